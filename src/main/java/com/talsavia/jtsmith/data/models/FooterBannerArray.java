/*
 * Gson model of one footer banner, with a getter and a setter per field, so code can also build or
 * change a banner after parsing.
 */
package com.talsavia.jtsmith.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rotating footer banner of the login reply: the image to show and the link a tap opens.
 */
public class FooterBannerArray {

    /**
     * Either field is null when the reply omits its key.
     */
    @Expose
    @SerializedName("bannerLink")
    private String bannerLink;
    @Expose
    @SerializedName("bannerImageUrl")
    private String bannerImageUrl;

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }
}
