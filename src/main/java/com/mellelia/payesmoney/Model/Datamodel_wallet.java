/*
 * Holds wallet figures Gson reads from JSON: wallet and AEPS balances, today's earning and sale, a
 * DMT enable flag and its message. All seven fields are Strings filled by their exact keys, so
 * numbers and flags arrive as text and absent keys stay null. The accessors and toString only read
 * or write these fields.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_wallet {
	@SerializedName("Id")
	@Expose
	String Id;
	@SerializedName("WalletBalance")
	@Expose
	String WalletBalance;
	@SerializedName("AEPSBalance")
	@Expose
	String AEPSBalance;
	@SerializedName("todayEarning")
	@Expose
	String todayEarning;
	@SerializedName("todaySale")
	@Expose
	String todaySale;
	/**
	 * Stored as a String, so a JSON true becomes "true" and callers compare text.
	 */
	@SerializedName("IsDmtEnable")
	@Expose
	String IsDmtEnable;
	/**
	 * The key here is lower-case "dmtMessage"; because Gson matching is case-sensitive, a key
	 * spelled "DmtMessage" would leave this field null.
	 */
	@SerializedName("dmtMessage")
	@Expose
	String dmtMessage;

	@Override
	public String
	toString() {
		return "Datamodel_wallet{" +
				"Id='" + Id + '\'' +
				", WalletBalance='" + WalletBalance + '\'' +
				", AEPSBalance='" + AEPSBalance + '\'' +
				", todayEarning='" + todayEarning + '\'' +
				", todaySale='" + todaySale + '\'' +
				", IsDmtEnable='" + IsDmtEnable + '\'' +
				", dmtMessage='" + dmtMessage + '\'' +
				'}';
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

	public String getWalletBalance() {
		return WalletBalance;
	}

	public void setWalletBalance(String walletBalance) {
		WalletBalance = walletBalance;
	}

	public String getTodayEarning() {
		return todayEarning;
	}

	public void setTodayEarning(String todayEarning) {
		this.todayEarning = todayEarning;
	}

	public String getTodaySale() {
		return todaySale;
	}

	public void setTodaySale(String todaySale) {
		this.todaySale = todaySale;
	}

	public String getIsDmtEnable() {
		return IsDmtEnable;
	}

	public void setIsDmtEnable(String isDmtEnable) {
		IsDmtEnable = isDmtEnable;
	}

	public String getDmtMessage() {
		return dmtMessage;
	}

	public void setDmtMessage(String dmtMessage) {
		this.dmtMessage = dmtMessage;
	}
}
