/*
 * Gson target for a transfer charge quote. amount, service_charge, refundable and totaldebit all
 * arrive as strings, so any arithmetic needs parsing first; missing keys stay null.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_dmt_getCharges {
    @SerializedName("amount")
    @Expose
    String amount;
    @SerializedName("service_charge")
    @Expose
    String service_charge;
    @SerializedName("refundable")
    @Expose
    String refundable;
    @SerializedName("totaldebit")
    @Expose
    String totaldebit;

    public String getAmount() {
        return amount;
    }

    public String getService_charge() {
        return service_charge;
    }

    public String getRefundable() {
        return refundable;
    }

    public String getTotaldebit() {
        return totaldebit;
    }

}
