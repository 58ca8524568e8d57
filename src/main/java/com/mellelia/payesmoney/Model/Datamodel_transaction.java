/*
 * Carries one transaction entry that Gson reads from JSON: provider and service, mobile number,
 * amount, status, transaction id, date, description, the balance after it, its type, two DMT
 * commission values, and remitter and receiver details. Gson writes the package-private String
 * fields by their exact @SerializedName keys, and the getters and setters expose them one by one
 * without checks. Amounts, dates and balances stay text, so sorting or arithmetic needs parsing by
 * the caller. Keys missing from an entry leave their fields null.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only the implicit no-argument constructor exists, and Gson uses it before setting the fields.
 */
public class Datamodel_transaction {
    @SerializedName("Image")
    @Expose
    String Image;
    @SerializedName("Provider")
    @Expose
    String Provider;
    @SerializedName("Service")
    @Expose
    String Service;
    @SerializedName("Mobile")
    @Expose
    String Mobile;
    /**
     * A JSON number here keeps its literal text through Gson's String reader, so 100.50 is stored
     * as "100.50", not as 100.5.
     */
    @SerializedName("Amount")
    @Expose
    String Amount;
    @SerializedName("Status")
    @Expose
    String Status;
    @SerializedName("TransactionID")
    @Expose
    String TransactionID;
    /**
     * The date is kept as the server sent it; nothing here parses it, so comparing two of these
     * strings compares text, not times.
     */
    @SerializedName("Date")
    @Expose
    String Date;
    @SerializedName("Description")
    @Expose
    String Description;
    @SerializedName("AfterBalance")
    @Expose
    String AfterBalance;
    @SerializedName("TransactionType")
    @Expose
    String TransactionType;
    @SerializedName("DmtInPutComm")
    @Expose
    String DmtInPutComm;
    @SerializedName("DmtOutputCom")
    @Expose
    String DmtOutputCom;
    @SerializedName("Remitter")
    @Expose
    String Remitter;
    /**
     * These two keys start lower-case while the others start upper-case; Gson matching is
     * case-sensitive, so each spelling must stay as written.
     */
    @SerializedName("remitterName")
    @Expose
    String remitterName;
    @SerializedName("receiverName")
    @Expose
    String receiverName;


    /**
     * The accessors only read or overwrite one field each, with no validation, so null passes
     * straight through.
     */
    public String getRemitterName() {
        return remitterName;
    }

    public void setRemitterName(String remitterName) {
        this.remitterName = remitterName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getProvider() {
        return Provider;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAfterBalance() {
        return AfterBalance;
    }

    public void setAfterBalance(String afterBalance) {
        AfterBalance = afterBalance;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getDmtInPutComm() {
        return DmtInPutComm;
    }

    public void setDmtInPutComm(String dmtInPutComm) {
        DmtInPutComm = dmtInPutComm;
    }

    public String getDmtOutputCom() {
        return DmtOutputCom;
    }

    public void setDmtOutputCom(String dmtOutputCom) {
        DmtOutputCom = dmtOutputCom;
    }

    public String getRemitter() {
        return Remitter;
    }

    public void setRemitter(String remitter) {
        Remitter = remitter;
    }

    /**
     * Prints all 16 fields in declaration order as name='value', with a null field shown as null
     * in quotes.
     */
    @Override
    public String toString() {
        return "Datamodel_transaction{" +
                "Image='" + Image + '\'' +
                ", Provider='" + Provider + '\'' +
                ", Service='" + Service + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Amount='" + Amount + '\'' +
                ", Status='" + Status + '\'' +
                ", TransactionID='" + TransactionID + '\'' +
                ", Date='" + Date + '\'' +
                ", Description='" + Description + '\'' +
                ", AfterBalance='" + AfterBalance + '\'' +
                ", TransactionType='" + TransactionType + '\'' +
                ", DmtInPutComm='" + DmtInPutComm + '\'' +
                ", DmtOutputCom='" + DmtOutputCom + '\'' +
                ", Remitter='" + Remitter + '\'' +
                ", remitterName='" + remitterName + '\'' +
                ", receiverName='" + receiverName + '\'' +
                '}';
    }
}
