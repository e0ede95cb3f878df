/*
 * Holds one speaker entry tied to an event, which Gson fills from JSON, and carries it between
 * Android components as a Parcelable. The getters and setters store and return values without
 * checks. writeToParcel and the protected Parcel constructor, reached through CREATOR, move the
 * fields in their own fixed order, which differs from the order the fields are declared in. Any
 * field added to one method must go to the same position in the other.
 */
package com.talsavia.jtsmith.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Presenter  implements Parcelable {


    @Expose
    @SerializedName("speakerId")
    private String speakerId;
    @Expose
    @SerializedName("eventId")
    private String eventId;
    @Expose
    @SerializedName("eventName")
    private String eventName;
    /**
     * Boxed so that a missing JSON value stays null; it is parceled with writeValue, which keeps
     * that null.
     */
    @Expose
    @SerializedName("showId")
    private Integer showId;
    @Expose
    @SerializedName("eventLocation")
    private String eventLocation;

    @Expose
    @SerializedName("speakerName")
    private String speakerName;
    @Expose
    @SerializedName("jobTitle")
    private String jobTitle;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("orgUrl")
    private String orgUrl;
    @Expose
    @SerializedName("twitter")
    private String twitter;
    @Expose
    @SerializedName("facebook")
    private String facebook;
    @Expose
    @SerializedName("linkedin")
    private String linkedin;
    @Expose
    @SerializedName("picture")
    private String picture;

    /**
     * eventId, eventName and videoUrl sit at the end of the parcel layout, after favouriteFlag,
     * even though they are declared earlier.
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Filled from the JSON key "videoLink", not "videoUrl", so the JSON name differs from the Java
     * name.
     */
    @Expose
    @SerializedName("videoLink")
    private String videoUrl;


    @Expose
    @SerializedName("selfEditLink")
    private String selfEditLink;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    /**
     * A single String here, unlike Exhibitor, where category is a list of strings.
     */
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("favouriteFlag")
    private Integer favouriteFlag;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Returns the same CREATOR instance as the static field.
     */
    public static Creator<Presenter> getCREATOR() {
        return CREATOR;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public Integer getShowId() {
        return showId;
    }

    public void setShowId(Integer showId) {
        this.showId = showId;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Declared to return Object although orgUrl is a String, so callers must cast the value to use
     * it as text.
     */
    public Object getOrgUrl() {
        return orgUrl;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getSelfEditLink() {
        return selfEditLink;
    }

    public void setSelfEditLink(String selfEditLink) {
        this.selfEditLink = selfEditLink;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getFavouriteFlag() {
        return favouriteFlag;
    }

    public void setFavouriteFlag(Integer favouriteFlag) {
        this.favouriteFlag = favouriteFlag;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild Presenter objects and arrays
     * from a Parcel.
     */
    public static final Creator<Presenter> CREATOR = new Creator<Presenter>() {
        @Override
        public Presenter createFromParcel(Parcel source) {
            return new Presenter(source);
        }



        @Override
        public Presenter[] newArray(int size) {
            return new Presenter[size];
        }
    };

    /**
     * Leaves all fields null; Gson can use it before it sets fields from JSON.
     */
    public Presenter() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence: speakerId, showId, the profile and contact strings, category, description,
        // favouriteFlag, then eventId, eventName and videoUrl. The Parcel constructor depends on
        // this exact order.
        dest.writeString(this.speakerId);
        dest.writeValue(this.showId);
        dest.writeString(this.speakerName);
        dest.writeString(this.jobTitle);
        dest.writeString(this.company);
        dest.writeString(this.orgUrl);
        dest.writeString(this.twitter);
        dest.writeString(this.facebook);
        dest.writeString(this.linkedin);
        dest.writeString(this.picture);
        dest.writeString(this.selfEditLink);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.category);
        dest.writeString(this.description);
        // writeValue adds a type tag, so a null favouriteFlag stays null when read back.
        dest.writeValue(this.favouriteFlag);
        dest.writeString(this.eventId);
        dest.writeString(this.eventName);
        dest.writeString(this.videoUrl);
    }

    /**
     * Mirrors writeToParcel one read per write; a missing or extra read shifts every later field,
     * for example placing eventName's text into eventId.
     */
    protected Presenter(Parcel in) {
        this.speakerId = in.readString();
        this.showId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.speakerName = in.readString();
        this.jobTitle = in.readString();
        this.company = in.readString();
        this.orgUrl = in.readString();
        this.twitter = in.readString();
        this.facebook = in.readString();
        this.linkedin = in.readString();
        this.picture = in.readString();
        this.selfEditLink = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.category = in.readString();
        this.description = in.readString();
        this.favouriteFlag = (Integer) in.readValue(Integer.class.getClassLoader());

        // These three reads must stay last because writeToParcel writes them after favouriteFlag.
        this.eventId= in.readString();
        this.eventName= in.readString();
        this.videoUrl= in.readString();
    }

}
