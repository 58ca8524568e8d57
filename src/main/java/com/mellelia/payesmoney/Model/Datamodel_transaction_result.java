/*
 * Holds the two-field reply Gson parses for a transaction request, an Id and a Result string, each
 * null when its key is absent.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_transaction_result {
    @SerializedName("Id")
    @Expose
    String Id;
    @SerializedName("Result")
    @Expose
    String Result;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    /**
     * Prints both fields, showing null for a missing one.
     */
    @Override
    public String toString() {
        return "Datamodel_transaction_result{" +
                "Id='" + Id + '\'' +
                ", Result='" + Result + '\'' +
                '}';
    }
}
