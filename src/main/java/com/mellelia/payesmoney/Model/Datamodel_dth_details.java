/*
 * Gson target for a DTH customer lookup answer. Each field is filled from the JSON key in its
 * @SerializedName, keys missing from the answer stay null, and the getters only return the fields.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_dth_details {
    @SerializedName("status")
    @Expose
    String status;
    /**
     * Keys are matched case-sensitively, so the answer must send "customerName" and
     * "lastrechargedate" in exactly these cases even though the field names differ.
     */
    @SerializedName("customerName")
    @Expose
    String CustomerName;
    @SerializedName("MonthlyRecharge")
    @Expose
    String MonthlyRecharge;
    @SerializedName("Balance")
    @Expose
    String Balance;
    @SerializedName("NextRechargeDate")
    @Expose
    String NextRechargeDate;
    @SerializedName("lastrechargedate")
    @Expose
    String Lastrechargedate;
    @SerializedName("planname")
    @Expose
    String Planname;

    public String getStatus() {
        return status;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getMonthlyRecharge() {
        return MonthlyRecharge;
    }

    public String getBalance() {
        return Balance;
    }

    public String getNextRechargeDate() {
        return NextRechargeDate;
    }

    public String getLastrechargedate() {
        return Lastrechargedate;
    }

    public String getPlanname() {
        return Planname;
    }

}
