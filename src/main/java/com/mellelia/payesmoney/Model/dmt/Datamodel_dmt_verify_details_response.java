/*
 * Maps a reply holding a message, a status id and a status as Strings, with the nested data object
 * mapped to Datamodel_data, which carries the recipient name. Gson builds both objects in one
 * parse, and a reply without data leaves datamodel_data null.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_dmt_verify_details_response {

    @SerializedName("message")
    @Expose
    String message;
    @SerializedName("response_status_id")
    @Expose
    String response_status_id;
    @SerializedName("status")
    @Expose
    String status;
    /**
     * The JSON key is data while the field is datamodel_data. The annotation is what ties them, so
     * only the key string has to match the reply.
     */
    @SerializedName("data")
    @Expose
    Datamodel_data datamodel_data;

    /**
     * Includes the nested object through its own toString, or the word null when it is absent.
     */
    @Override
    public String toString() {
        return "Datamodel_dmt_verify_details_response{" +
                "message='" + message + '\'' +
                ", response_status_id='" + response_status_id + '\'' +
                ", status='" + status + '\'' +
                ", datamodel_data=" + datamodel_data +
                '}';
    }

    public Datamodel_data getDatamodel_data() {
        return datamodel_data;
    }

    public void setDatamodel_data(Datamodel_data datamodel_data) {
        this.datamodel_data = datamodel_data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResponse_status_id() {
        return response_status_id;
    }

    public void setResponse_status_id(String response_status_id) {
        this.response_status_id = response_status_id;
    }
}
