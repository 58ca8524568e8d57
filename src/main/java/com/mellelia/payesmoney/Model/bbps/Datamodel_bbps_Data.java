/*
 * Gson target for a bill fetch answer: four string fields read from the JSON keys named in their
 * @SerializedName, left null when a key is missing.
 */
package com.mellelia.payesmoney.Model.bbps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_bbps_Data {
    @SerializedName("billnetamount")
    @Expose
    String billnetamount;
    /**
     * The key is matched case-sensitively; only "cellNumber" fills this field.
     */
    @SerializedName("cellNumber")
    @Expose
    String CellNumber;
    @SerializedName("dueDate")
    @Expose
    String DueDate;
    @SerializedName("userName")
    @Expose
    String UserName;

    public String getBillnetamount() {
        return billnetamount;
    }

    public String getCellNumber() {
        return CellNumber;
    }

    public String getDueDate() {
        return DueDate;
    }

    public String getUserName() {
        return UserName;
    }

}
