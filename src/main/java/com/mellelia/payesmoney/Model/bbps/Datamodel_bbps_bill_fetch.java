/*
 * Wraps a bill-fetch reply made of a success string and an array of Datamodel_bbps_Data entries,
 * which toString prints element by element through Arrays.toString (or null for a null array).
 */
package com.mellelia.payesmoney.Model.bbps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Datamodel_bbps_bill_fetch {
    @SerializedName("success")
    @Expose
    String success;
    private Datamodel_bbps_Data[] data;

    @Override
    public String toString() {
        return "Datamodel_bbps_bill_fetch{" +
                "success='" + success + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Returns the stored array itself with no copy, so changes a caller makes to its elements are
     * seen by this object.
     */
    public Datamodel_bbps_Data[] getData() {
        return data;
    }

    public void setData(Datamodel_bbps_Data[] data) {
        this.data = data;
    }
}
