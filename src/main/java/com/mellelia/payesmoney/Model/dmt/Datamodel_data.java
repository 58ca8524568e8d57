/*
 * Holds a single recipient_name string read by Gson as the data object of
 * Datamodel_dmt_verify_details_response. toString shows the name in quotes, or null when the key
 * was absent.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_data {
    @SerializedName("recipient_name")
    @Expose
    String recipient_name;

    @Override
    public String toString() {
        return "Datamodel_data{" +
                "recipient_name='" + recipient_name + '\'' +
                '}';
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }
}
