/*
 * Holds one user-account record that Gson parses from a JSON response: identity and contact
 * details, wallet and AEPS balances, service flags with their messages, and a UPI id. Gson fills
 * the package-private fields by their @SerializedName keys, and the getters and setters then read
 * or replace one field each. Every field is a String, so balances and flags reach callers as text
 * and must be parsed before use as numbers or booleans. A key missing from the JSON leaves its
 * field null.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-argument one is the only constructor, and Gson
 * relies on it before it fills the fields.
 */
public class Datamodel_result {
    @SerializedName("Id")
    @Expose
    String Id;

    @SerializedName("ReferId")
    @Expose
    String ReferId;

    @SerializedName("Mobile")
    @Expose
    String Mobile;

    @SerializedName("Email")
    @Expose
    String Email;

    @SerializedName("ShopName")
    @Expose
    String ShopName;

    /**
     * IsUserActive, IsPassChange, IsDmtActive and IsAepsActive are String flags; Gson's String
     * reader turns a JSON true into "true", so callers compare text rather than booleans.
     */
    @SerializedName("IsUserActive")
    @Expose
    String IsUserActive;

    /**
     * This key starts lower-case while most keys here start upper-case; because matching is
     * case-sensitive, a key spelled "WalletBalance" would leave this field null.
     */
    @SerializedName("walletBalance")
    @Expose
    String walletBalance;

    @SerializedName("UserType")
    @Expose
    String UserType;

    @SerializedName("DistributorID")
    @Expose
    String DistributorID;

    @SerializedName("DistributorName")
    @Expose
    String DistributorName;

    @SerializedName("Company")
    @Expose
    String Company;

    @SerializedName("IsPassChange")
    @Expose
    String IsPassChange;

    /**
     * The JSON key is "Result" but the field is lower-case result, and getResult and setResult
     * work on it, so renaming the field leaves the key unchanged.
     */
    @SerializedName("Result")
    @Expose
    String result;

    @SerializedName("Pkid")
    @Expose
    String Pkid;

    /**
     * Gson's String reader also accepts a JSON number here and keeps its literal text, so 12.5 is
     * stored as "12.5".
     */
    @SerializedName("AEPSBalance")
    @Expose
    String AEPSBalance;

    @SerializedName("PanCard")
    @Expose
    String PanCard;

    @SerializedName("AdhaarCard")
    @Expose
    String AdhaarCard;

    @SerializedName("IsDmtActive")
    @Expose
    String IsDmtActive;

    @SerializedName("IsAepsActive")
    @Expose
    String IsAepsActive;

    @SerializedName("DmtMessage")
    @Expose
    String DmtMessage;

    @SerializedName("AepsMessage")
    @Expose
    String AepsMessage;

    @SerializedName("Message")
    @Expose
    String Message;

    @SerializedName("Image")
    @Expose
    String Image;

    @SerializedName("Ticker")
    @Expose
    String Ticker;

    @SerializedName("UpiId")
    @Expose
    String upiid;


    /**
     * Lists all 25 fields in declaration order, each as name='value'.
     */
    @Override
    public String toString() {
        // A null field is concatenated as the text null inside the quotes, so a missing key and
        // the string "null" print the same way.
        return "Datamodel_result{" +
                "Id='" + Id + '\'' +
                ", ReferId='" + ReferId + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Email='" + Email + '\'' +
                ", ShopName='" + ShopName + '\'' +
                ", IsUserActive='" + IsUserActive + '\'' +
                ", walletBalance='" + walletBalance + '\'' +
                ", UserType='" + UserType + '\'' +
                ", DistributorID='" + DistributorID + '\'' +
                ", DistributorName='" + DistributorName + '\'' +
                ", Company='" + Company + '\'' +
                ", IsPassChange='" + IsPassChange + '\'' +
                ", result='" + result + '\'' +
                ", Pkid='" + Pkid + '\'' +
                ", AEPSBalance='" + AEPSBalance + '\'' +
                ", PanCard='" + PanCard + '\'' +
                ", AdhaarCard='" + AdhaarCard + '\'' +
                ", IsDmtActive='" + IsDmtActive + '\'' +
                ", IsAepsActive='" + IsAepsActive + '\'' +
                ", DmtMessage='" + DmtMessage + '\'' +
                ", AepsMessage='" + AepsMessage + '\'' +
                ", Message='" + Message + '\'' +
                ", Image='" + Image + '\'' +
                ", Ticker='" + Ticker + '\'' +
                ", upiid='" + upiid + '\'' +
                '}';
    }

    /**
     * The accessors from here on only read or overwrite one field each, with no checks, so null or
     * empty values pass through unchanged.
     */
    public String getUpiid() {
        return upiid;
    }

    public void setUpiid(String upiid) {
        this.upiid = upiid;
    }

    public String getTicker() {
        return Ticker;
    }

    public void setTicker(String ticker) {
        Ticker = ticker;
    }

    public String getPanCard() {
        return PanCard;
    }

    public void setPanCard(String panCard) {
        PanCard = panCard;
    }

    public String getAdhaarCard() {
        return AdhaarCard;
    }

    public void setAdhaarCard(String adhaarCard) {
        AdhaarCard = adhaarCard;
    }

    public String getIsDmtActive() {
        return IsDmtActive;
    }

    public void setIsDmtActive(String isDmtActive) {
        IsDmtActive = isDmtActive;
    }

    public String getIsAepsActive() {
        return IsAepsActive;
    }

    public void setIsAepsActive(String isAepsActive) {
        IsAepsActive = isAepsActive;
    }

    public String getDmtMessage() {
        return DmtMessage;
    }

    public void setDmtMessage(String dmtMessage) {
        DmtMessage = dmtMessage;
    }

    public String getAepsMessage() {
        return AepsMessage;
    }

    public void setAepsMessage(String aepsMessage) {
        AepsMessage = aepsMessage;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getAEPSBalance() {
        return AEPSBalance;
    }

    public void setAEPSBalance(String aepsBalance) {
        AEPSBalance = aepsBalance;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getReferId() {
        return ReferId;
    }

    public void setReferId(String referId) {
        ReferId = referId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getIsUserActive() {
        return IsUserActive;
    }

    public void setIsUserActive(String isUserActive) {
        IsUserActive = isUserActive;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getDistributorID() {
        return DistributorID;
    }

    public void setDistributorID(String distributorID) {
        DistributorID = distributorID;
    }

    public String getDistributorName() {
        return DistributorName;
    }

    public void setDistributorName(String distributorName) {
        DistributorName = distributorName;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getIsPassChange() {
        return IsPassChange;
    }

    public void setIsPassChange(String isPassChange) {
        IsPassChange = isPassChange;
    }

    /**
     * Returns the value read from the "Result" key, a single string, not the whole record.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPkid() {
        return Pkid;
    }

    public void setPkid(String pkid) {
        Pkid = pkid;
    }
}
