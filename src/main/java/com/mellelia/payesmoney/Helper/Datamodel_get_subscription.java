/*
 * Gson model of a reply that carries status and message strings; a field missing from the JSON
 * stays null.
 */
package com.mellelia.payesmoney.Helper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_get_subscription {
    @SerializedName("status")
    @Expose
    String status;
    @SerializedName("message")
    @Expose
    String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
