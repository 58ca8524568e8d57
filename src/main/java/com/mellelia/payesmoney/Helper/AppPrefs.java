/*
 * A process-wide singleton over the private SharedPreferences file payes_prefs. Every value is
 * stored and read as a string through get and set, one key per getter/setter pair, each key
 * spelled like its accessor's suffix. Writes use apply, and clearPref removes all keys at once.
 */
package com.mellelia.payesmoney.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session and profile values, kept in one SharedPreferences file; each getter gives "" when
 * the value was never stored.
 */
public class AppPrefs {
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static AppPrefs instance;
    private final SharedPreferences preferences;

    private AppPrefs(Context context) {
        // Takes the application context whatever context is passed in, so the first caller's
        // Activity is not held by the singleton.
        preferences = context.getApplicationContext().getSharedPreferences("payes_prefs", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two first calls at the same time cannot build two instances; once one
     * exists, the context argument is ignored.
     */
    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    private String get(String key) {
        // Because of the "" default, a missing key and a stored empty string look the same to
        // callers; getString throws if the key holds a non-string value.
        return preferences.getString(key, "");
    }

    private void set(String key, String value) {
        // apply updates memory at once and writes to disk later without reporting failure; a null
        // value removes the key, so the getter returns "" afterwards.
        preferences.edit().putString(key, value).apply();
    }

    public void clearPref() {
        // Wipes token, user id and every other key in this file together.
        preferences.edit().clear().apply();
    }

    public String getAppToken() {
        // Sent with each AEPS request together with getUserID.
        return get("AppToken");
    }

    public void setAppToken(String value) {
        set("AppToken", value);
    }

    public String getUserID() {
        return get("UserID");
    }

    public void setUserID(String value) {
        set("UserID", value);
    }

    public String getUserPassword() {
        return get("UserPassword");
    }

    public void setUserPassword(String value) {
        set("UserPassword", value);
    }

    /**
     * Wallet amounts are kept as text, so callers must parse them before doing arithmetic.
     */
    public String getWALLET_AMOUNT() {
        return get("WALLET_AMOUNT");
    }

    public void setWALLET_AMOUNT(String value) {
        set("WALLET_AMOUNT", value);
    }

    public String getAEPS_WALLET_AMOUNT() {
        return get("AEPS_WALLET_AMOUNT");
    }

    public void setAEPS_WALLET_AMOUNT(String value) {
        set("AEPS_WALLET_AMOUNT", value);
    }

    public String getEMAIL_ID() {
        return get("EMAIL_ID");
    }

    public void setEMAIL_ID(String value) {
        set("EMAIL_ID", value);
    }

    public String getMOBILE_No() {
        return get("MOBILE_No");
    }

    public void setMOBILE_No(String value) {
        set("MOBILE_No", value);
    }

    public String getDISTRIBUTOR_ID() {
        return get("DISTRIBUTOR_ID");
    }

    public void setDISTRIBUTOR_ID(String value) {
        set("DISTRIBUTOR_ID", value);
    }

    public String getDISTRIBUTOR_NAME() {
        return get("DISTRIBUTOR_NAME");
    }

    public void setDISTRIBUTOR_NAME(String value) {
        set("DISTRIBUTOR_NAME", value);
    }

    public String getCOMPANY_NAME() {
        return get("COMPANY_NAME");
    }

    public void setCOMPANY_NAME(String value) {
        set("COMPANY_NAME", value);
    }

    public String getSHOP_NAME() {
        return get("SHOP_NAME");
    }

    public void setSHOP_NAME(String value) {
        set("SHOP_NAME", value);
    }

    /**
     * Flags are strings too, so callers compare text rather than booleans.
     */
    public String getISUSER_ACTIVE() {
        return get("ISUSER_ACTIVE");
    }

    public void setISUSER_ACTIVE(String value) {
        set("ISUSER_ACTIVE", value);
    }

    public String getIsPASS_CHANGE() {
        return get("IsPASS_CHANGE");
    }

    public void setIsPASS_CHANGE(String value) {
        set("IsPASS_CHANGE", value);
    }

    public String getPAN_CARD() {
        return get("PAN_CARD");
    }

    public void setPAN_CARD(String value) {
        set("PAN_CARD", value);
    }

    public String getADHAAR_CARD() {
        return get("ADHAAR_CARD");
    }

    public void setADHAAR_CARD(String value) {
        set("ADHAAR_CARD", value);
    }

    public String getIsDmtActive() {
        return get("IsDmtActive");
    }

    public void setIsDmtActive(String value) {
        set("IsDmtActive", value);
    }

    public String getIsAepsActive() {
        return get("IsAepsActive");
    }

    public void setIsAepsActive(String value) {
        set("IsAepsActive", value);
    }

    public String getDmtMessage() {
        return get("DmtMessage");
    }

    public void setDmtMessage(String value) {
        set("DmtMessage", value);
    }

    public String getAepsMessage() {
        return get("AepsMessage");
    }

    public void setAepsMessage(String value) {
        set("AepsMessage", value);
    }

    public String getMessage() {
        return get("Message");
    }

    public void setMessage(String value) {
        set("Message", value);
    }

    public String getImage() {
        return get("Image");
    }

    public void setImage(String value) {
        set("Image", value);
    }

    public String getTICKER() {
        return get("TICKER");
    }

    public void setTICKER(String value) {
        set("TICKER", value);
    }

    public String getUPI_ID() {
        return get("UPI_ID");
    }

    public void setUPI_ID(String value) {
        set("UPI_ID", value);
    }
}
