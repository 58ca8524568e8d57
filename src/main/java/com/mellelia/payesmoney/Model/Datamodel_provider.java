/*
 * Describes one provider entry with five strings that Gson reads from camel-case JSON keys into
 * fields with an s_ prefix. Callers go through getters and setters named after the Java fields,
 * such as getS_provider_id, not after the JSON keys.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_provider {

    /**
     * Each annotation fixes its JSON key, so a field can be renamed without affecting parsing.
     * Editing the quoted key instead changes which JSON value Gson reads into that field.
     */
    @SerializedName("providerId")
    @Expose
    String s_provider_id;

    @SerializedName("providerName")
    @Expose
    String s_provider_name;

    @SerializedName("providerImage")
    @Expose
    String s_provider_image;

    /**
     * Like the other fields, this is a String, so Gson's string handling keeps a numeric
     * "serviceId" in the JSON as text, such as "3", rather than failing.
     */
    @SerializedName("serviceId")
    @Expose
    String s_service_id;

    @SerializedName("providerAlias")
    @Expose
    String s_provider_alias;

    public String getS_provider_id() {
        return s_provider_id;
    }

    public void setS_provider_id(String s_provider_id) {
        this.s_provider_id = s_provider_id;
    }

    public String getS_provider_name() {
        return s_provider_name;
    }

    public void setS_provider_name(String s_provider_name) {
        this.s_provider_name = s_provider_name;
    }

    public String getS_provider_image() {
        return s_provider_image;
    }

    public void setS_provider_image(String s_provider_image) {
        this.s_provider_image = s_provider_image;
    }

    public String getS_service_id() {
        return s_service_id;
    }

    public void setS_service_id(String s_service_id) {
        this.s_service_id = s_service_id;
    }

    public String getS_provider_alias() {
        return s_provider_alias;
    }

    public void setS_provider_alias(String s_provider_alias) {
        this.s_provider_alias = s_provider_alias;
    }

    @Override
    public String toString() {
        return "Datamodel_provider{" +
                "s_provider_id='" + s_provider_id + '\'' +
                ", s_provider_name='" + s_provider_name + '\'' +
                ", s_provider_image='" + s_provider_image + '\'' +
                ", s_service_id='" + s_service_id + '\'' +
                ", s_provider_alias='" + s_provider_alias + '\'' +
                '}';
    }
}
