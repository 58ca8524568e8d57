/*
 * Gson target for a money transfer answer holding response_code, message, tid and date as strings;
 * keys absent from the answer leave their fields null.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_dmt_money_transfer_response {
    @SerializedName("response_code")
    @Expose
    String response_code;
    @SerializedName("message")
    @Expose
    String message;
    @SerializedName("tid")
    @Expose
    String tid;
    @SerializedName("date")
    @Expose
    String date;

    public String getResponse_code() {
        return response_code;
    }

    public String getMessage() {
        return message;
    }

    public String getTid() {
        return tid;
    }

    public String getDate() {
        return date;
    }

}
