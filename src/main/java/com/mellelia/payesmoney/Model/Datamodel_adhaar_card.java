/*
 * Wraps one string that Gson reads from the JSON key "uid", with a getter, a setter and a toString
 * that prints it quoted, or as null when the key was absent.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_adhaar_card {

    @SerializedName("uid")
    @Expose
    String uid;

    @Override
    public String toString() {
        return "Datamodel_adhaar_card{" +
                "uid='" + uid + '\'' +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
