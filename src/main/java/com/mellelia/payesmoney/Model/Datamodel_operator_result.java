/*
 * Holds the single string that Gson reads from the JSON key "Result". Its toString prints that
 * string quoted, or as null when the key was absent.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_operator_result {
    @SerializedName("Result")
    @Expose
    String Result;

    @Override
    public String toString() {
        return "Datamodel_operator_result{" +
                "Result='" + Result + '\'' +
                '}';
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
