/*
 * Top-level reply of a money-transfer call as Gson maps it. Status ids, message, amount, service
 * charge, refundable flag and total debit are held as Strings, and the key data holds a nested
 * Datamodel_dmt_Data. Gson fills the nested object, and through it the recipient array, in one
 * parse, so the whole tree exists once fromJson returns. Amounts are text, so any sum such as
 * amount plus service_charge has to be parsed and worked out by the caller.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_dmt_response {
    @SerializedName("response_status_id")
    @Expose
    String response_status_id;
    @SerializedName("amount")
    @Expose
    String amount;
    @SerializedName("service_charge")
    @Expose
    String service_charge;
    @SerializedName("refundable")
    @Expose
    String refundable;
    @SerializedName("response_type_id")
    @Expose
    String response_type_id;
    @SerializedName("message")
    @Expose
    String message;
    @SerializedName("totaldebit")
    @Expose
    String totaldebit;
    @SerializedName("status")
    @Expose
    String status;
    /**
     * This field is bound to the JSON key data, not to its own name. If the reply has no data key
     * or data is null, getDatamodel_dmt_data returns null, so callers must check before reading
     * recipients.
     */
    @SerializedName("data")
    @Expose
    Datamodel_dmt_Data datamodel_dmt_data;

    public String getResponse_status_id() {
        return response_status_id;
    }

    public void setResponse_status_id(String response_status_id) {
        this.response_status_id = response_status_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getRefundable() {
        return refundable;
    }

    public void setRefundable(String refundable) {
        this.refundable = refundable;
    }

    public String getResponse_type_id() {
        return response_type_id;
    }

    public void setResponse_type_id(String response_type_id) {
        this.response_type_id = response_type_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTotaldebit() {
        return totaldebit;
    }

    public void setTotaldebit(String totaldebit) {
        this.totaldebit = totaldebit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Datamodel_dmt_Data getDatamodel_dmt_data() {
        return datamodel_dmt_data;
    }

    public void setDatamodel_dmt_data(Datamodel_dmt_Data datamodel_dmt_data) {
        this.datamodel_dmt_data = datamodel_dmt_data;
    }

    /**
     * Prints the scalar fields first, then the nested data through its own toString, which prints
     * every recipient through Arrays.toString, so one call can produce a long string.
     */
    @Override
    public String toString() {
        return "Datamodel_dmt_response{" +
                "response_status_id='" + response_status_id + '\'' +
                ", amount='" + amount + '\'' +
                ", service_charge='" + service_charge + '\'' +
                ", refundable='" + refundable + '\'' +
                ", response_type_id='" + response_type_id + '\'' +
                ", message='" + message + '\'' +
                ", totaldebit='" + totaldebit + '\'' +
                ", status='" + status + '\'' +
                ", datamodel_dmt_data=" + datamodel_dmt_data +
                '}';
    }
}
