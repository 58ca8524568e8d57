/*
 * Gson target for a remitter lookup answer. It holds status, message, name and mobile as strings
 * plus a "routes" array of Datamodel_dmt_routes, each left null when its key is absent.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_dmt_check_remitter {
    @SerializedName("status")
    @Expose
    String status;
    @SerializedName("message")
    @Expose
    String message;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("mobile")
    @Expose
    String mobile;
    /**
     * An empty JSON array gives a zero-length array rather than null, so callers must handle both.
     */
    @SerializedName("routes")
    @Expose
    Datamodel_dmt_routes[] datamodel_dmt_routes;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public Datamodel_dmt_routes[] getDatamodel_dmt_routes() {
        return datamodel_dmt_routes;
    }
}
