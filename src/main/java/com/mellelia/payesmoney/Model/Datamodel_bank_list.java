/*
 * Describes one bank entry as ten string fields that Gson fills from matching JSON keys. Ids,
 * codes and flags all stay as the text the server sent, so any conversion to numbers or booleans
 * is left to the code that reads them. The fields are package-private, so classes in this package
 * can read or assign them directly without the accessors.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_bank_list {
    /**
     * The field name differs from its JSON key "bankid". The annotation fixes the key, so renaming
     * the field does not affect parsing, but editing the quoted key changes which JSON value lands
     * here.
     */
    @SerializedName("bankid")
    @Expose
    String bank_id;
    /**
     * Same pattern for the key "BankName", which is held in bank_name. Its getter and setter
     * therefore carry the Java name, not the JSON key.
     */
    @SerializedName("BankName")
    @Expose
    String bank_name;
    @SerializedName("BankImage")
    @Expose
    String BankImage;

    @SerializedName("PkId")
    @Expose
    String PkId;
    @SerializedName("BankCode")
    @Expose
    String BankCode;
    @SerializedName("BankEkoID")
    @Expose
    String BankEkoID;
    /**
     * The three Is... flags are strings, not booleans. A missing key leaves null rather than
     * false, so a null check belongs before any comparison of their text.
     */
    @SerializedName("IsNeftAllowed")
    @Expose
    String IsNeftAllowed;
    @SerializedName("IsImpsAllowed")
    @Expose
    String IsImpsAllowed;

    @SerializedName("IsVerifyAllowed")
    @Expose
    String IsVerifyAllowed;
    @SerializedName("BankIfsc")
    @Expose
    String BankIfsc;

    public String getPkId() {
        return PkId;
    }

    public void setPkId(String pkId) {
        PkId = pkId;
    }

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public String getBankEkoID() {
        return BankEkoID;
    }

    public void setBankEkoID(String bankEkoID) {
        BankEkoID = bankEkoID;
    }

    public String getIsNeftAllowed() {
        return IsNeftAllowed;
    }

    public void setIsNeftAllowed(String isNeftAllowed) {
        IsNeftAllowed = isNeftAllowed;
    }

    public String getIsImpsAllowed() {
        return IsImpsAllowed;
    }

    public void setIsImpsAllowed(String isImpsAllowed) {
        IsImpsAllowed = isImpsAllowed;
    }

    public String getIsVerifyAllowed() {
        return IsVerifyAllowed;
    }

    public void setIsVerifyAllowed(String isVerifyAllowed) {
        IsVerifyAllowed = isVerifyAllowed;
    }

    public String getBankIfsc() {
        return BankIfsc;
    }

    public void setBankIfsc(String bankIfsc) {
        BankIfsc = bankIfsc;
    }

    @Override
    public String toString() {
        return "Datamodel_bank_list{" +
                "bank_id='" + bank_id + '\'' +
                ", bank_name='" + bank_name + '\'' +
                ", BankImage='" + BankImage + '\'' +
                ", PkId='" + PkId + '\'' +
                ", BankCode='" + BankCode + '\'' +
                ", BankEkoID='" + BankEkoID + '\'' +
                ", IsNeftAllowed='" + IsNeftAllowed + '\'' +
                ", IsImpsAllowed='" + IsImpsAllowed + '\'' +
                ", IsVerifyAllowed='" + IsVerifyAllowed + '\'' +
                ", BankIfsc='" + BankIfsc + '\'' +
                '}';
    }

    public String getBankImage() {
        return BankImage;
    }

    public void setBankImage(String bankImage) {
        BankImage = bankImage;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
