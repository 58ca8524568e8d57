/*
 * Pairs an int rs with a string desc, both read by Gson from JSON keys of the same names.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_records {
    @SerializedName("rs")
    @Expose
    int rs;
    @SerializedName("desc")
    @Expose
    String desc;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    @Override
    public String toString() {
        return "Datamodel_records{" +
                "rs='" + rs + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
