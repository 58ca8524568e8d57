/*
 * Holds the data object of a Datamodel_dmt_response: a PAN flag, the remaining limit before PAN is
 * needed, and the array of recipients. Gson fills the array from the JSON key recipient_list,
 * building one Datamodel_dmt_Recipient_list per element. The flag and the limit are both Strings,
 * so callers parse them.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Datamodel_dmt_Data {
    @SerializedName("pan_required")
    @Expose
    String pan_required;
    /**
     * The field name differs from its JSON key, and Gson goes by the annotation, so the string
     * recipient_list must stay as it is. An absent key leaves the array null, not empty.
     */
    @SerializedName("recipient_list")
    @Expose
    Datamodel_dmt_Recipient_list[] datamodel_dmt_recipient_lists;
    @SerializedName("remaining_limit_before_pan_required")
    @Expose
    String remaining_limit_before_pan_required;

    @Override
    public String toString() {
        return "Datamodel_dmt_Data{" +
                "pan_required='" + pan_required + '\'' +
                ", datamodel_dmt_recipient_lists=" + Arrays.toString(datamodel_dmt_recipient_lists) +
                ", remaining_limit_before_pan_required='" + remaining_limit_before_pan_required + '\'' +
                '}';
    }

    public String getPan_required() {
        return pan_required;
    }

    public void setPan_required(String pan_required) {
        this.pan_required = pan_required;
    }

    /**
     * Returns the stored array itself, so a caller that edits its elements changes this object
     * too.
     */
    public Datamodel_dmt_Recipient_list[] getDatamodel_dmt_recipient_lists() {
        return datamodel_dmt_recipient_lists;
    }

    public void setDatamodel_dmt_recipient_lists(Datamodel_dmt_Recipient_list[] datamodel_dmt_recipient_lists) {
        this.datamodel_dmt_recipient_lists = datamodel_dmt_recipient_lists;
    }

    public String getRemaining_limit_before_pan_required() {
        return remaining_limit_before_pan_required;
    }

    public void setRemaining_limit_before_pan_required(String remaining_limit_before_pan_required) {
        this.remaining_limit_before_pan_required = remaining_limit_before_pan_required;
    }
}
