/*
 * Maps a plan lookup reply. Gson fills tel, status and _operator as strings, and records as an
 * array of Datamodel_dth_details with one element per entry in the JSON "records" array.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_get_dth_plan {

    @SerializedName("tel")
    @Expose
    private String tel;
    /**
     * When the key is missing or null, this array is null rather than empty, so any loop over
     * getRecords needs a null check first.
     */
    @SerializedName("records")
    @Expose
    private Datamodel_dth_details[] records;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The leading underscore is part of both the JSON key and the Java name, which is why the
     * accessors are get_operator and set_operator.
     */
    @Expose
    @SerializedName("_operator")
    private String _operator;

    public Datamodel_dth_details[] getRecords() {
        return records;
    }

    public void setRecords(Datamodel_dth_details[] records) {
        this.records = records;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String get_operator() {
        return _operator;
    }

    public void set_operator(String _operator) {
        this._operator = _operator;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
