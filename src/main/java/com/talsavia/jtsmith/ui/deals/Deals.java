/*
 * Plain data holder for a deal record that Gson maps to and from JSON through its annotations,
 * with a getter and setter per field and no other logic.
 */
package com.talsavia.jtsmith.ui.deals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Deals{

	/**
	 * SerializedName fixes the JSON key for each field, and Expose marks the field for a Gson
	 * instance built to skip fields without that annotation.
	 */
	@SerializedName("dealId")
	@Expose
	private Integer dealId;
	@SerializedName("dealTitle")
	@Expose
	private String dealTitle;
	/**
	 * The numeric fields are boxed Integers, so a key absent from the JSON leaves them null
	 * instead of zero; callers that unbox them must check first.
	 */
	@SerializedName("showId")
	@Expose
	private Integer showId;
	@SerializedName("company")
	@Expose
	private String company;
	@SerializedName("booth")
	@Expose
	private String booth;
	@SerializedName("logoFile")
	@Expose
	private String logoFile;
	@SerializedName("dealDescription")
	@Expose
	private String dealDescription;
	/**
	 * Kept as the raw number from the JSON; no meaning is given to its values here.
	 */
	@SerializedName("dealType")
	@Expose
	private Integer dealType;
	/**
	 * Timestamps stay as raw strings; nothing here parses them.
	 */
	@SerializedName("createdAt")
	@Expose
	private String createdAt;
	@SerializedName("updatedAt")
	@Expose
	private String updatedAt;

	public Integer getDealId() {
		return dealId;
	}

	public void setDealId(Integer dealId) {
		this.dealId = dealId;
	}

	public String getDealTitle() {
		return dealTitle;
	}

	public void setDealTitle(String dealTitle) {
		this.dealTitle = dealTitle;
	}

	public Integer getShowId() {
		return showId;
	}

	public void setShowId(Integer showId) {
		this.showId = showId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getBooth() {
		return booth;
	}

	public void setBooth(String booth) {
		this.booth = booth;
	}

	public String getLogoFile() {
		return logoFile;
	}

	public void setLogoFile(String logoFile) {
		this.logoFile = logoFile;
	}

	public String getDealDescription() {
		return dealDescription;
	}

	public void setDealDescription(String dealDescription) {
		this.dealDescription = dealDescription;
	}

	public Integer getDealType() {
		return dealType;
	}

	public void setDealType(Integer dealType) {
		this.dealType = dealType;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

}
