/*
 * Holds four strings that Gson reads from the JSON keys "Result", "Id", "MobileNo" and "SMS", each
 * left null when its key is missing. The setters only replace the stored reference and perform no
 * checks.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_forgot {
    @SerializedName("Result")
    @Expose
    String Result;
    @SerializedName("Id")
    @Expose
    String Id;
    @SerializedName("MobileNo")
    @Expose
    String MobileNo;
    @SerializedName("SMS")
    @Expose
    String SMS;

    @Override
    public String toString() {
        return "Datamodel_forgot{" +
                "Id='" + Id + '\'' +
                ", Result='" + Result + '\'' +
                ", MobileNo='" + MobileNo + '\'' +
                ", SMS='" + SMS + '\'' +
                '}';
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getSMS() {
        return SMS;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is required. Without it
     * the assignment would go to the parameter and the field would stay unchanged.
     */
    public void setSMS(String SMS) {
        this.SMS = SMS;
    }
}
