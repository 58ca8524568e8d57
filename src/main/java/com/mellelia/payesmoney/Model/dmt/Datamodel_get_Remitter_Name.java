/*
 * Holds an id, a mobile number and a remitter name that Gson reads from the JSON keys id,
 * MobileNumber and RemitterName. Any of the three stays null when its key is missing.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_get_Remitter_Name {
    @SerializedName("id")
    @Expose
    String id;
    @SerializedName("MobileNumber")
    @Expose
    String MobileNumber;
    @SerializedName("RemitterName")
    @Expose
    String RemitterName;

    @Override
    public String toString() {
        return "Datamodel_get_Remitter_Name{" +
                "id='" + id + '\'' +
                ", MobileNumber='" + MobileNumber + '\'' +
                ", RemitterName='" + RemitterName + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    /**
     * The setters for capitalised fields assign without this., since the lower-case parameter
     * names do not hide them.
     */
    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getRemitterName() {
        return RemitterName;
    }

    public void setRemitterName(String remitterName) {
        RemitterName = remitterName;
    }
}
