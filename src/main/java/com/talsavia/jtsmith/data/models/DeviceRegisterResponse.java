/*
 * Holds the reply to a device registration, which Gson fills from JSON: a status and message, a
 * boolean data flag, the show id, user info, banner images and rotation time, page URLs, the
 * feature list and social media links. @Expose marks every field, so all of them are also read
 * when Gson is built to skip fields without that annotation. The class only stores and returns
 * values and runs no logic.
 */
package com.talsavia.jtsmith.data.models;

import com.talsavia.jtsmith.ui.home.Feature;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceRegisterResponse<T> {

    /**
     * Boxed Integer, so a reply without a status key leaves null here; unlike showId it does not
     * fall back to 0.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Primitive boolean, so a missing data key reads as false and cannot be told apart from an
     * explicit false.
     */
    @Expose
    @SerializedName("data")
    private boolean data;
    /**
     * Primitive int, so a missing showId reads as 0.
     */
    @Expose
    @SerializedName("showId")
    private int showId;
    @Expose
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @Expose
    @SerializedName("bannerUrl")
    private String bannerUrl;

    /**
     * Starts as null and stays null when the JSON has no footerBannerArray key.
     */
    @Expose
    @SerializedName("footerBannerArray")
    private List<FooterBannerArray> footerBannerArray = null;

    @Expose
    @SerializedName("footerBanner")
    private String footerBanner;
    @Expose
    @SerializedName("footerBannerUrl")
    private String footerBannerUrl;
    @Expose
    @SerializedName("bannerRotationTime")
    private int bannerRotationTime = 0;

    @Expose
    @SerializedName("reportsUrl")
    private String reportsUrl;

    /**
     * The JSON key "showURL" fills orderPageUrl, so the accessors are named after the order page
     * rather than the key.
     */
    @Expose
    @SerializedName("showURL")
    private String orderPageUrl;

    @Expose
    @SerializedName("features")
    private List<Feature> features;

    /**
     * The JSON key "appLogo" fills the field appLogo, which getAppLogo and setAppLogo expose.
     */
    @Expose
    @SerializedName("appLogo")
    private String appLogo;

    @Expose
    @SerializedName("instagramUrl")
    private String instagramUrl;

    @Expose
    @SerializedName("facebookUrl")
    private String facebookUrl;

    @Expose
    @SerializedName("twitterUrl")
    private String twitterUrl;

    @Expose
    @SerializedName("linkedInUrl")
    private String linkedInUrl;

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getOrderPageUrl() {
        return orderPageUrl;
    }

    public void setOrderPageUrl(String orderPageUrl) {
        this.orderPageUrl = orderPageUrl;
    }

    public String getFooterBanner() {
        return footerBanner;
    }

    public void setFooterBanner(String footerBanner) {
        this.footerBanner = footerBanner;
    }

    public String getFooterBannerUrl() {
        return footerBannerUrl;
    }

    public void setFooterBannerUrl(String footerBannerUrl) {
        this.footerBannerUrl = footerBannerUrl;
    }

    public String getLinkedInUrl() {
        return linkedInUrl;
    }

    public void setLinkedInUrl(String linkedInUrl) {
        this.linkedInUrl = linkedInUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    public List<FooterBannerArray> getFooterBannerArray() {
        return footerBannerArray;
    }

    public void setFooterBannerArray(List<FooterBannerArray> footerBannerArray) {
        this.footerBannerArray = footerBannerArray;
    }

    public int getBannerRotationTime() {
        return bannerRotationTime;
    }

    public void setBannerRotationTime(int bannerRotationTime) {
        this.bannerRotationTime = bannerRotationTime;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public String getReportsUrl() {
        return reportsUrl;
    }

    public void setReportsUrl(String reportsUrl) {
        this.reportsUrl = reportsUrl;
    }

    /**
     * Returns the primitive flag, which is false when the reply did not include data.
     */
    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
