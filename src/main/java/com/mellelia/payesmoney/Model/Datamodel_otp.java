/*
 * Holds the two strings that Gson reads from the JSON keys "Result" and "Id". A missing key leaves
 * its field null.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_otp {
    @SerializedName("Result")
    @Expose
    String Result;
    @SerializedName("Id")
    @Expose
    String Id;

    @Override
    public String toString() {
        return "Datamodel_otp{" +
                "Id='" + Id + '\'' +
                ", Result='" + Result + '\'' +
                '}';
    }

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
}
