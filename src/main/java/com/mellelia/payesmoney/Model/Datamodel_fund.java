/*
 * Carries six strings that Gson reads from the JSON keys "Date", "OldBalance", "Fund",
 * "AfterBalance", "Status" and "Remark". The date and the amounts stay as the exact text sent, so
 * no date parsing or rounding happens here. Any arithmetic requires an explicit parse by the
 * caller.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_fund {
    @SerializedName("Date")
    @Expose
    String Date;
    /**
     * The three amount fields are not checked against each other. For example, "100", "50" and
     * "160" are stored exactly as given, even though 100 plus 50 is not 160.
     */
    @SerializedName("OldBalance")
    @Expose
    String OldBalance;
    @SerializedName("Fund")
    @Expose
    String Fund;
    @SerializedName("AfterBalance")
    @Expose
    String AfterBalance;
    @SerializedName("Status")
    @Expose
    String Status;
    @SerializedName("Remark")
    @Expose
    String Remark;

    @Override
    public String toString() {
        return "Datamodel_fund{" +
                "Date='" + Date + '\'' +
                ", OldBalance='" + OldBalance + '\'' +
                ", Fund='" + Fund + '\'' +
                ", AfterBalance='" + AfterBalance + '\'' +
                ", Status='" + Status + '\'' +
                ", Remark='" + Remark + '\'' +
                '}';
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getOldBalance() {
        return OldBalance;
    }

    public void setOldBalance(String oldBalance) {
        OldBalance = oldBalance;
    }

    public String getFund() {
        return Fund;
    }

    public void setFund(String fund) {
        Fund = fund;
    }

    public String getAfterBalance() {
        return AfterBalance;
    }

    public void setAfterBalance(String afterBalance) {
        AfterBalance = afterBalance;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
