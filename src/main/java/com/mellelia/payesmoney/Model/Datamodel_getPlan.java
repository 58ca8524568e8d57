/*
 * Gson wrapper whose only field takes the JSON "records" array; it stays null when that key is
 * absent.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_getPlan {
    @SerializedName("records")
    @Expose
    Datamodel_records[] datamodel_records;

    public Datamodel_records[] getDatamodel_records() {
        return datamodel_records;
    }
}
