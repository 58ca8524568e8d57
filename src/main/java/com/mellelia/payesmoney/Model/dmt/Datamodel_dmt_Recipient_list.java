/*
 * Describes one saved transfer recipient, built by Gson for each element of recipient_list in
 * Datamodel_dmt_Data. Twenty string fields hold the account, IFSC, mobile, name and ids, plus a
 * set of channel and status flags, each tied to its snake_case JSON key by @SerializedName. Flags
 * such as is_verified and is_otp_required stay as Strings, so every check against them is a string
 * comparison made by the caller. Beyond getters, setters and toString the class has no behaviour.
 */
package com.mellelia.payesmoney.Model.dmt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_dmt_Recipient_list {
    /**
     * The four channel fields (channel_absolute, available_channel, channel, allowed_channel) come
     * from separate JSON keys. Nothing here derives one from another, so each must be read through
     * its own getter.
     */
    @SerializedName("channel_absolute")
    @Expose
    String channel_absolute;
    @SerializedName("available_channel")
    @Expose
    String available_channel;
    @SerializedName("account_type")
    @Expose
    String account_type;
    @SerializedName("ifsc_status")
    @Expose
    String ifsc_status;
    @SerializedName("is_self_account")
    @Expose
    String is_self_account;
    @SerializedName("channel")
    @Expose
    String channel;
    @SerializedName("is_imps_scheduled")
    @Expose
    String is_imps_scheduled;
    /**
     * recipient_id_type is stored apart from recipient_id. This class never relates the two, so
     * any pairing is up to the caller.
     */
    @SerializedName("recipient_id_type")
    @Expose
    String recipient_id_type;
    /**
     * imps_inactive_reason is filled only if the reply carries that key. Otherwise it stays null,
     * and toString prints it as 'null'.
     */
    @SerializedName("imps_inactive_reason")
    @Expose
    String imps_inactive_reason;
    @SerializedName("allowed_channel")
    @Expose
    String allowed_channel;
    @SerializedName("is_verified")
    @Expose
    String is_verified;
    @SerializedName("bank")
    @Expose
    String bank;
    @SerializedName("is_otp_required")
    @Expose
    String is_otp_required;
    @SerializedName("recipient_mobile")
    @Expose
    String recipient_mobile;
    @SerializedName("recipient_name")
    @Expose
    String recipient_name;
    /**
     * ifsc and account are kept as raw text with no format or length check, so an empty string
     * from the server is stored as empty.
     */
    @SerializedName("ifsc")
    @Expose
    String ifsc;
    @SerializedName("account")
    @Expose
    String account;
    @SerializedName("recipient_id")
    @Expose
    String recipient_id;
    /**
     * Like the other is_ fields, this one keeps whatever the JSON holds. If the JSON value is a
     * boolean true, Gson's String reading stores the text "true".
     */
    @SerializedName("is_rblbc_recipient")
    @Expose
    String is_rblbc_recipient;
    /**
     * recipient_info is a plain String, so a JSON object under this key makes Gson's parse fail
     * instead of filling the field.
     */
    @SerializedName("recipient_info")
    @Expose
    String recipient_info;

    /**
     * Lists all twenty fields in declaration order, so the output contains the account number,
     * IFSC and mobile number verbatim, and logging it writes those values in full.
     */
    @Override
    public String toString() {
        return "Datamodel_dmt_Recipient_list{" +
                "channel_absolute='" + channel_absolute + '\'' +
                ", available_channel='" + available_channel + '\'' +
                ", account_type='" + account_type + '\'' +
                ", ifsc_status='" + ifsc_status + '\'' +
                ", is_self_account='" + is_self_account + '\'' +
                ", channel='" + channel + '\'' +
                ", is_imps_scheduled='" + is_imps_scheduled + '\'' +
                ", recipient_id_type='" + recipient_id_type + '\'' +
                ", imps_inactive_reason='" + imps_inactive_reason + '\'' +
                ", allowed_channel='" + allowed_channel + '\'' +
                ", is_verified='" + is_verified + '\'' +
                ", bank='" + bank + '\'' +
                ", is_otp_required='" + is_otp_required + '\'' +
                ", recipient_mobile='" + recipient_mobile + '\'' +
                ", recipient_name='" + recipient_name + '\'' +
                ", ifsc='" + ifsc + '\'' +
                ", account='" + account + '\'' +
                ", recipient_id='" + recipient_id + '\'' +
                ", is_rblbc_recipient='" + is_rblbc_recipient + '\'' +
                ", recipient_info='" + recipient_info + '\'' +
                '}';
    }

    public String getChannel_absolute() {
        return channel_absolute;
    }

    public void setChannel_absolute(String channel_absolute) {
        this.channel_absolute = channel_absolute;
    }

    public String getAvailable_channel() {
        return available_channel;
    }

    public void setAvailable_channel(String available_channel) {
        this.available_channel = available_channel;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getIfsc_status() {
        return ifsc_status;
    }

    public void setIfsc_status(String ifsc_status) {
        this.ifsc_status = ifsc_status;
    }

    public String getIs_self_account() {
        return is_self_account;
    }

    public void setIs_self_account(String is_self_account) {
        this.is_self_account = is_self_account;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIs_imps_scheduled() {
        return is_imps_scheduled;
    }

    public void setIs_imps_scheduled(String is_imps_scheduled) {
        this.is_imps_scheduled = is_imps_scheduled;
    }

    public String getRecipient_id_type() {
        return recipient_id_type;
    }

    public void setRecipient_id_type(String recipient_id_type) {
        this.recipient_id_type = recipient_id_type;
    }

    public String getImps_inactive_reason() {
        return imps_inactive_reason;
    }

    public void setImps_inactive_reason(String imps_inactive_reason) {
        this.imps_inactive_reason = imps_inactive_reason;
    }

    public String getAllowed_channel() {
        return allowed_channel;
    }

    public void setAllowed_channel(String allowed_channel) {
        this.allowed_channel = allowed_channel;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIs_otp_required() {
        return is_otp_required;
    }

    public void setIs_otp_required(String is_otp_required) {
        this.is_otp_required = is_otp_required;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        this.recipient_mobile = recipient_mobile;
    }

    /**
     * This recipient_name is separate from the one in Datamodel_data, even though both read a JSON
     * key of the same name.
     */
    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRecipient_id() {
        return recipient_id;
    }

    public void setRecipient_id(String recipient_id) {
        this.recipient_id = recipient_id;
    }

    public String getIs_rblbc_recipient() {
        return is_rblbc_recipient;
    }

    public void setIs_rblbc_recipient(String is_rblbc_recipient) {
        this.is_rblbc_recipient = is_rblbc_recipient;
    }

    public String getRecipient_info() {
        return recipient_info;
    }

    public void setRecipient_info(String recipient_info) {
        this.recipient_info = recipient_info;
    }
}
