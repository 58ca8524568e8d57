/*
 * Holds the reply to a transfer request as three strings that Gson fills from the JSON keys
 * "Result", "Id" and "Tid". A key absent from the JSON leaves its field null.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_TransferResponse {

    @SerializedName("Result")
    @Expose
    String Result;
    @SerializedName("Id")
    @Expose
    String Id;
    @SerializedName("Tid")
    @Expose
    String Tid;

    @Override
    public String toString() {
        return "Datamodel_TransferResponse{" +
                "Id='" + Id + '\'' +
                ", Result='" + Result + '\'' +
                ", Tid='" + Tid + '\'' +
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

    public String getTid() {
        return Tid;
    }

    public void setTid(String tid) {
        Tid = tid;
    }
}
