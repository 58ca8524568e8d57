/*
 * Holds the fields Gson reads from a bank reply: status, message, ackno, balanceamount, amount,
 * bankrrn, response and mobilenumber. Each field is a String under a lower-case key of the same
 * name, so numeric values arrive as text and missing keys stay null. The accessors read or
 * overwrite one field each without checks.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datmodel_bank_response {

	@SerializedName("status")
	@Expose
	String status;

	@SerializedName("message")
	@Expose
	String message;

	@SerializedName("ackno")
	@Expose
	String ackno;

	/**
	 * Gson stores a JSON number here and in amount as its literal text, so 2500 becomes "2500".
	 */
	@SerializedName("balanceamount")
	@Expose
	String balanceamount;

	@SerializedName("amount")
	@Expose
	String amount;

	@SerializedName("bankrrn")
	@Expose
	String bankrrn;

	/**
	 * response is a separate key beside status and message; all three are read independently, and
	 * none is derived from another here.
	 */
	@SerializedName("response")
	@Expose
	String response;

	@SerializedName("mobilenumber")
	@Expose
	String mobilenumber;

	/**
	 * Prints all eight fields in declaration order as name='value', with null shown for missing
	 * ones.
	 */
	@Override
	public String toString() {
		return "Datmodel_bank_response{" +
				"status='" + status + '\'' +
				", message='" + message + '\'' +
				", ackno='" + ackno + '\'' +
				", balanceamount='" + balanceamount + '\'' +
				", amount='" + amount + '\'' +
				", bankrrn='" + bankrrn + '\'' +
				", response='" + response + '\'' +
				", mobilenumber='" + mobilenumber + '\'' +
				'}';
	}

	public String getAckno() {
		return ackno;
	}

	public void setAckno(String ackno) {
		this.ackno = ackno;
	}

	public String getBalanceamount() {
		return balanceamount;
	}

	public void setBalanceamount(String balanceamount) {
		this.balanceamount = balanceamount;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBankrrn() {
		return bankrrn;
	}

	public void setBankrrn(String bankrrn) {
		this.bankrrn = bankrrn;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
