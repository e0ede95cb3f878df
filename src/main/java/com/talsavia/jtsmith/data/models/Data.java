/*
 * Groups the vendor list with chat and video call settings as one JSON object that Gson fills
 * through @SerializedName keys. It only stores and returns values and has no logic of its own.
 */
package com.talsavia.jtsmith.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    @SerializedName("vendorList")
    @Expose
    private List<VendorList> vendorList = null;
    @SerializedName("chatUrl")
    @Expose
    private String chatUrl;
    @SerializedName("videoCallUrl")
    @Expose
    private String videoCallUrl;
    /**
     * Boxed Boolean, so there are three states: true, false, or null when the key is missing;
     * unboxing null would throw.
     */
    @SerializedName("isVideoEnabled")
    @Expose
    private Boolean isVideoEnabled;
    @SerializedName("isChatEnabled")
    @Expose
    private Boolean isChatEnabled;


    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    /**
     * @return The vendorList
     */
    public List<VendorList> getVendorList() {
        return vendorList;
    }

    /**
     * @param vendorList The vendorList
     */
    public void setVendorList(List<VendorList> vendorList) {
        this.vendorList = vendorList;
    }

    public String getVideoCallUrl() {
        return videoCallUrl;
    }

    public void setVideoCallUrl(String videoCallUrl) {
        this.videoCallUrl = videoCallUrl;
    }

    public Boolean getIsVideoEnabled() {
        return isVideoEnabled;
    }

    public void setIsVideoEnabled(Boolean isVideoEnabled) {
        this.isVideoEnabled = isVideoEnabled;
    }

    public Boolean getIsChatEnabled() {
        return isChatEnabled;
    }

    public void setIsChatEnabled(Boolean isChatEnabled) {
        this.isChatEnabled = isChatEnabled;
    }
}
