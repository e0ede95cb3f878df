/*
 * Holds one alert as returned in JSON, mapped by Gson through @SerializedName keys that match the
 * field names. It has only getters and setters and does no checks or conversions. Dates and times
 * arrive as raw strings, so any parsing or comparison of the alert window happens wherever these
 * values are used.
 */
package com.talsavia.jtsmith.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alert {
    /**
     * contactId is a String while userId is an Integer, so the two identifiers are handled as
     * different types.
     */
    @SerializedName("contactId")
    @Expose
    private String contactId;
    @SerializedName("alertNotes")
    @Expose
    private String alertNotes;

    /**
     * Boxed Integer, so an alert whose JSON lacks alertId keeps null here instead of 0; unboxing
     * it without a check would throw.
     */
    @SerializedName("alertId")
    @Expose
    private Integer alertId;
    @SerializedName("alertDescription")
    @Expose
    private String alertDescription;
    /**
     * The status is kept as free text; no set of allowed values is enforced.
     */
    @SerializedName("alertStatus")
    @Expose
    private String alertStatus;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds, such as a map for an
     * object, a list for an array, or a string or number.
     */
    @SerializedName("bannerAds")
    @Expose
    private Object bannerAds;
    /**
     * Start and end times and dates are four separate strings, so a full start moment needs both
     * alertStartDate and alertStartTime.
     */
    @SerializedName("alertStartTime")
    @Expose
    private String alertStartTime;
    @SerializedName("alertEndTime")
    @Expose
    private String alertEndTime;
    /**
     * Boxed Integer, so it stays null when the key is absent from the JSON.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("alertStartDate")
    @Expose
    private String alertStartDate;
    @SerializedName("alertEndDate")
    @Expose
    private String alertEndDate;

    /**
     * @return The alertId
     */
    public Integer getAlertId() {
        return alertId;
    }

    /**
     * @param alertId The alertId
     */
    public void setAlertId(Integer alertId) {
        this.alertId = alertId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getAlertNotes() {
        return alertNotes;
    }

    public void setAlertNotes(String alertNotes) {
        this.alertNotes = alertNotes;
    }

    /**
     * @return The alertDescription
     */
    public String getAlertDescription() {
        return alertDescription;
    }

    /**
     * @param alertDescription The alertDescription
     */
    public void setAlertDescription(String alertDescription) {
        this.alertDescription = alertDescription;
    }

    /**
     * @return The alertStatus
     */
    public String getAlertStatus() {
        return alertStatus;
    }

    /**
     * @param alertStatus The alertStatus
     */
    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    /**
     * @return The bannerAds
     */
    public Object getBannerAds() {
        return bannerAds;
    }

    /**
     * @param bannerAds The bannerAds
     */
    public void setBannerAds(Object bannerAds) {
        this.bannerAds = bannerAds;
    }

    public String getAlertStartTime() {
        return alertStartTime;
    }

    public void setAlertStartTime(String alertStartTime) {
        this.alertStartTime = alertStartTime;
    }

    public String getAlertEndTime() {
        return alertEndTime;
    }

    public void setAlertEndTime(String alertEndTime) {
        this.alertEndTime = alertEndTime;
    }

    public String getAlertStartDate() {
        return alertStartDate;
    }

    public void setAlertStartDate(String alertStartDate) {
        this.alertStartDate = alertStartDate;
    }

    public String getAlertEndDate() {
        return alertEndDate;
    }

    public void setAlertEndDate(String alertEndDate) {
        this.alertEndDate = alertEndDate;
    }
}
