/*
 * Gson-mapped holder for one show's details and contact data, made Parcelable so it can travel
 * between Android components. Gson fills the exposed fields from JSON keys of the same names, and
 * the accessors read and replace them. writeToParcel and the protected Parcel constructor form a
 * pair: fields are written and read back in the same fixed order. CREATOR is the entry point the
 * framework uses to rebuild an instance through that constructor.
 */
package com.talsavia.jtsmith.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowInfo implements Parcelable
{

    /**
     * Boxed Integer rather than int, so a missing showId in the JSON stays null instead of
     * becoming 0.
     */
    @SerializedName("showId")
    @Expose
    private Integer showId;
    @SerializedName("showName")
    @Expose
    private String showName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("showTitle")
    @Expose
    private String showTitle;
    @SerializedName("showDescription")
    @Expose
    private String showDescription;
    @SerializedName("showLocation")
    @Expose
    private String showLocation;
    @SerializedName("showAddress")
    @Expose
    private String showAddress;
    @SerializedName("showIcon")
    @Expose
    private String showIcon;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("contactFaxNumber")
    @Expose
    private String contactFaxNumber;
    @SerializedName("contactEmail")
    @Expose
    private String contactEmail;
    @SerializedName("dateLastModified")
    @Expose
    private String dateLastModified;
    /**
     * Nested object; it is parceled with writeParcelable, so it round-trips together with this
     * object.
     */
    @SerializedName("aboutClient")
    @Expose
    private AboutClient aboutClient;

    public Integer getShowId() {
        return showId;
    }

    public void setShowId(Integer showId) {
        this.showId = showId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getShowDescription() {
        return showDescription;
    }

    public void setShowDescription(String showDescription) {
        this.showDescription = showDescription;
    }

    public String getShowLocation() {
        return showLocation;
    }

    public void setShowLocation(String showLocation) {
        this.showLocation = showLocation;
    }

    public String getShowAddress() {
        return showAddress;
    }

    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    public String getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactFaxNumber() {
        return contactFaxNumber;
    }

    public void setContactFaxNumber(String contactFaxNumber) {
        this.contactFaxNumber = contactFaxNumber;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getDateLastModified() {
        return dateLastModified;
    }

    public void setDateLastModified(String dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public AboutClient getAboutClient() {
        return aboutClient;
    }

    public void setAboutClient(AboutClient aboutClient) {
        this.aboutClient = aboutClient;
    }

    /**
     * Leaves every field null; Gson sets the fields afterwards, and callers can use the setters.
     */
    public ShowInfo() {
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null showId survives the round trip;
        // writeInt would throw on unboxing null.
        dest.writeValue(this.showId);
        // Strings go out in declaration order, and the Parcel constructor must read them in
        // exactly this order because a Parcel carries no field names.
        dest.writeString(this.showName);
        dest.writeString(this.description);
        dest.writeString(this.showTitle);
        dest.writeString(this.showDescription);
        dest.writeString(this.showLocation);
        dest.writeString(this.showAddress);
        dest.writeString(this.showIcon);
        dest.writeString(this.contactNumber);
        dest.writeString(this.contactFaxNumber);
        dest.writeString(this.contactEmail);
        dest.writeString(this.dateLastModified);
        // Passes the caller's flags through, so the nested object is written under the same
        // conditions as this one.
        dest.writeParcelable(this.aboutClient, flags);
    }

    /**
     * Mirrors writeToParcel step by step: adding, removing or swapping a field on only one side
     * shifts every later read onto the wrong value.
     */
    protected ShowInfo(Parcel in) {
        // readValue returns Object, so the cast is needed, and it yields null when a null was
        // written.
        this.showId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.showName = in.readString();
        this.description = in.readString();
        this.showTitle = in.readString();
        this.showDescription = in.readString();
        this.showLocation = in.readString();
        this.showAddress = in.readString();
        this.showIcon = in.readString();
        this.contactNumber = in.readString();
        this.contactFaxNumber = in.readString();
        this.contactEmail = in.readString();
        this.dateLastModified = in.readString();
        // The AboutClient class loader is needed to find its CREATOR, and the call returns null if
        // null was written.
        this.aboutClient = in.readParcelable(AboutClient.class.getClassLoader());
    }

    /**
     * The framework looks up this static field by the name CREATOR to unparcel ShowInfo objects
     * and arrays.
     */
    public static final Parcelable.Creator<ShowInfo> CREATOR = new Parcelable.Creator<ShowInfo>() {
        public ShowInfo createFromParcel(Parcel source) {
            return new ShowInfo(source);
        }

        // Returns an array of nulls that the framework fills element by element.
        public ShowInfo[] newArray(int size) {
            return new ShowInfo[size];
        }
    };


}
