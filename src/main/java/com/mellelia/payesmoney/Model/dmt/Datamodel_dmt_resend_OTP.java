/*
 * Gson target holding only the "id" string of an OTP resend answer.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_dmt_resend_OTP {
    @SerializedName("id")
    @Expose
    String id;

    public String getId() {
        return id;
    }

}
