/*
 * Holds one feature entry as Gson maps it from JSON, where each field takes the key named in its
 * @SerializedName, and can be passed between Android components as a Parcelable. writeToParcel
 * writes the eight fields in a fixed order. Both the Parcel constructor used by CREATOR and
 * readFromParcel read them back in that same order, so any new field must go into all three at the
 * same position.
 */
package com.talsavia.jtsmith.ui.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model Class for Feature Information
 */
public class Feature implements Parcelable {
    /**
     * Boxed type, so a missing key stays null; writeValue and readValue carry that null through
     * the parcel.
     */
    @Expose
    @SerializedName("featureId")
    private Integer featureId;

    @Expose
    @SerializedName("featureTitle")
    private String featureTitle;

    @Expose
    @SerializedName("featureDescription")
    private String featureDescription;

    /**
     * Read and written by both getActive/setActive and getIsActive/setIsActive.
     */
    @Expose
    @SerializedName("isActive")
    private Boolean isActive;

    @Expose
    @SerializedName("displayName")
    private String displayName;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("featureIcon")
    private String featureIcon;

    @Expose
    @SerializedName("webUrl")
    private String webUrl;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFeatureIcon() {
        return featureIcon;
    }

    public void setFeatureIcon(String featureIcon) {
        this.featureIcon = featureIcon;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Leaves every field except the title and the active flag null.
     */
    public Feature(String featureTitle, Boolean isActive) {
        this.featureTitle = featureTitle;
        this.isActive = isActive;
    }

    public Integer getFeatureId() {
        return featureId;
    }

    public void setFeatureId(Integer featureId) {
        this.featureId = featureId;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    /**
     * Stored as a String but returned as Object, so callers must cast it or call toString.
     */
    public Object getFeatureDescription() {
        return featureDescription;
    }

    public void setFeatureDescription(String featureDescription) {
        this.featureDescription = featureDescription;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integer and Boolean use writeValue, which records a type tag and allows null; the
        // strings use writeString.
        dest.writeValue(this.featureId);
        dest.writeString(this.featureTitle);
        dest.writeString(this.featureDescription);
        dest.writeValue(this.isActive);
        dest.writeString(this.displayName);
        dest.writeString(this.type);
        dest.writeString(this.featureIcon);
        dest.writeString(this.webUrl);
    }

    /**
     * Refills an existing instance from a parcel positioned at data that writeToParcel wrote.
     */
    public void readFromParcel(Parcel source) {
        this.featureId = (Integer) source.readValue(Integer.class.getClassLoader());
        this.featureTitle = source.readString();
        this.featureDescription = source.readString();
        this.isActive = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.displayName = source.readString();
        this.type = source.readString();
        this.featureIcon = source.readString();
        this.webUrl = source.readString();
    }

    protected Feature(Parcel in) {
        this.featureId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.featureTitle = in.readString();
        this.featureDescription = in.readString();
        this.isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.displayName = in.readString();
        this.type = in.readString();
        this.featureIcon = in.readString();
        this.webUrl = in.readString();
    }

    /**
     * Android rebuilds instances through this static CREATOR, and newArray supplies typed arrays
     * for parcelled arrays and lists.
     */
    public static final Parcelable.Creator<Feature> CREATOR = new Parcelable.Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel source) {
            return new Feature(source);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
