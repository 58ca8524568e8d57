/*
 * Holds one transfer route as Gson reads it: id, limit, a user-exists flag, OTP length, route name
 * and a transfer-on flag, all as Strings. Callers that need the limit or OTP length as numbers
 * must parse them, and a missing key leaves its field null.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_dmt_routes {
    @SerializedName("routeid")
    @Expose
    String routeid;
    @SerializedName("limit")
    @Expose
    String limit;
    @SerializedName("isuserexists")
    @Expose
    String isuserexists;
    /**
     * OtpLength is text, so a value such as "6" must go through Integer.parseInt before it can be
     * used as a number, and parsing a null value throws NumberFormatException.
     */
    @SerializedName("OtpLength")
    @Expose
    String OtpLength;
    @SerializedName("RouteName")
    @Expose
    String RouteName;
    /**
     * The JSON key IsTransferOn maps to a snake_case field, and the getter and setter follow the
     * field name, so code and JSON spell it differently.
     */
    @SerializedName("IsTransferOn")
    @Expose
    String is_transfer_on;

    @Override
    public String toString() {
        return "Datamodel_dmt_routes{" +
                "routeid='" + routeid + '\'' +
                ", limit='" + limit + '\'' +
                ", isuserexists='" + isuserexists + '\'' +
                ", OtpLength='" + OtpLength + '\'' +
                ", RouteName='" + RouteName + '\'' +
                ", is_transfer_on='" + is_transfer_on + '\'' +
                '}';
    }

    public String getIs_transfer_on() {
        return is_transfer_on;
    }

    public void setIs_transfer_on(String is_transfer_on) {
        this.is_transfer_on = is_transfer_on;
    }

    public String getOtpLength() {
        return OtpLength;
    }

    public void setOtpLength(String otpLength) {
        OtpLength = otpLength;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public String getRouteid() {
        return routeid;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getIsuserexists() {
        return isuserexists;
    }

    public void setIsuserexists(String isuserexists) {
        this.isuserexists = isuserexists;
    }
}
