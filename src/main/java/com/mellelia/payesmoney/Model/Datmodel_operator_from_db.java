/*
 * Describes one operator entry from JSON: its name, image and alias. Gson maps the keys
 * providerName, providerImage and providerAlias onto fields named differently, so the fields and
 * accessors can be renamed without touching the JSON, but the @SerializedName strings cannot.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datmodel_operator_from_db {
	@SerializedName("providerName")
	@Expose
	String s_provider_name;

	@SerializedName("providerImage")
	@Expose
	String s_provider_image;

	@SerializedName("providerAlias")
	@Expose
	String s_provider_alias;

	/**
	 * Prints the Java field names, not the JSON keys.
	 */
	@Override
	public String toString() {
		return "Datmodel_operator_from_db{" +
				"s_provider_name='" + s_provider_name + '\'' +
				", s_provider_image='" + s_provider_image + '\'' +
				", s_provider_alias='" + s_provider_alias + '\'' +
				'}';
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

	public String getS_provider_alias() {
		return s_provider_alias;
	}

	public void setS_provider_alias(String s_provider_alias) {
		this.s_provider_alias = s_provider_alias;
	}
}
