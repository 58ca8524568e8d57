/*
 * Holds one bill-payment provider entry as Gson reads it from JSON. Each field is tied to its JSON
 * key by @SerializedName, and @Expose keeps it when the Gson instance filters on that annotation.
 * Every value, including the flag-like IsBBPSEnables and the Field* rules, arrives as a String, so
 * any comparison or parsing is the caller's job. The class is Serializable, so a whole instance
 * can go through Java serialization.
 */
package com.mellelia.payesmoney.Model.bbps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes it, and an older serialized instance then fails to read back.
 */
public class Datamodel_BBPS implements Serializable {
    @SerializedName("providerId")
    @Expose
    String providerId;
    @SerializedName("providerName")
    @Expose
    String providerName;
    @SerializedName("providerAlias")
    @Expose
    String providerAlias;
    @SerializedName("serviceId")
    @Expose
    String serviceId;
    @SerializedName("providerImage")
    @Expose
    String providerImage;
    @SerializedName("IsBBPSEnables")
    @Expose
    String IsBBPSEnables;
    /**
     * FieldRegex and the other Field* values are kept as raw strings, and nothing in this class
     * compiles or applies the pattern.
     */
    @SerializedName("FieldRegex")
    @Expose
    String FieldRegex;
    @SerializedName("FieldName")
    @Expose
    String FieldName;
    @SerializedName("FieldValidation")
    @Expose
    String FieldValidation;
    @SerializedName("FieldConnectionNo")
    @Expose
    String FieldConnectionNo;
    @SerializedName("FieldNumber")
    @Expose
    String FieldNumber;

    /**
     * Prints every field in declaration order, and a null field shows inside its quotes, e.g.
     * providerId='null'.
     */
    @Override
    public String toString() {
        return "Datamodel_BBPS{" +
                "providerId='" + providerId + '\'' +
                ", providerName='" + providerName + '\'' +
                ", providerAlias='" + providerAlias + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", providerImage='" + providerImage + '\'' +
                ", IsBBPSEnables='" + IsBBPSEnables + '\'' +
                ", FieldRegex='" + FieldRegex + '\'' +
                ", FieldName='" + FieldName + '\'' +
                ", FieldValidation='" + FieldValidation + '\'' +
                ", FieldConnectionNo='" + FieldConnectionNo + '\'' +
                ", FieldNumber='" + FieldNumber + '\'' +
                '}';
    }

    /**
     * Gson creates the object through this no-argument constructor before filling fields, so any
     * key missing from the JSON leaves its field null.
     */
    public Datamodel_BBPS() {
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderAlias() {
        return providerAlias;
    }

    public void setProviderAlias(String providerAlias) {
        this.providerAlias = providerAlias;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getProviderImage() {
        return providerImage;
    }

    public void setProviderImage(String providerImage) {
        this.providerImage = providerImage;
    }

    public String getIsBBPSEnables() {
        return IsBBPSEnables;
    }

    /**
     * The setters for capitalised fields assign without this., which works because the lower-case
     * parameter names do not hide the fields.
     */
    public void setIsBBPSEnables(String isBBPSEnables) {
        IsBBPSEnables = isBBPSEnables;
    }

    public String getFieldRegex() {
        return FieldRegex;
    }

    public void setFieldRegex(String fieldRegex) {
        FieldRegex = fieldRegex;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public String getFieldValidation() {
        return FieldValidation;
    }

    public void setFieldValidation(String fieldValidation) {
        FieldValidation = fieldValidation;
    }

    public String getFieldConnectionNo() {
        return FieldConnectionNo;
    }

    public void setFieldConnectionNo(String fieldConnectionNo) {
        FieldConnectionNo = fieldConnectionNo;
    }

    public String getFieldNumber() {
        return FieldNumber;
    }

    public void setFieldNumber(String fieldNumber) {
        FieldNumber = fieldNumber;
    }
}
