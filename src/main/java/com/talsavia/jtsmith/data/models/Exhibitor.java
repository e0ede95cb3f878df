/*
 * Holds one exhibitor record that Gson fills from JSON keys matching the field names, and carries
 * it between Android components as a Parcelable. The getters and setters read and replace fields
 * with no checks or copies, so a caller that passes in or gets back a list shares that same list
 * object with this instance. writeToParcel and the protected Parcel constructor, reached through
 * CREATOR, move every field in one fixed sequence. A new field must be added at the same position
 * in both methods, or every later field is read from the wrong slot.
 */
package com.talsavia.jtsmith.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Exhibitor implements Parcelable {

    /**
     * Unlike the other link fields, this one is a single String rather than a list, and it travels
     * through the parcel with writeString.
     */
    public String getCatalogLinkArray() {
        return catalogLinkArray;
    }

    public void setCatalogLinkArray(String catalogLinkArray) {
        this.catalogLinkArray = catalogLinkArray;
    }

    /**
     * Returns the stored list itself, so edits made through the returned reference change this
     * object.
     */
    public List<String> getImageLinkArray() {
        return imageLinkArray;
    }

    public void setImageLinkArray(List<String> imageLinkArray) {
        this.imageLinkArray = imageLinkArray;
    }

    public List<String> getFileLinkArray() {
        return fileLinkArray;
    }

    public void setFileLinkArray(List<String> fileLinkArray) {
        this.fileLinkArray = fileLinkArray;
    }

    public List<String> getVideoLinkArray() {
        return videoLinkArray;
    }

    public void setVideoLinkArray(List<String> videoLinkArray) {
        this.videoLinkArray = videoLinkArray;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    @Expose
    @SerializedName("exhibitorID")
    private String exhibitorID;

    /**
     * Boxed so that a missing or null JSON value stays null instead of becoming 0; for the same
     * reason it is parceled with writeValue rather than writeInt.
     */
    @Expose
    @SerializedName("userID")
    private Integer userID;

    @Expose
    @SerializedName("showCode")
    private String showCode;


    @Expose
    @SerializedName("exhibitorName")
    private String exhibitorName;

    @Expose
    @SerializedName("booth")
    private String booth;

    @Expose
    @SerializedName("originalURL")
    private String originalURL;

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
    @SerializedName("selfEditLink")
    private String selfEditLink;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("videoUrl")
    private String videoUrl;

    @Expose
    @SerializedName("pdfUrl")
    private String pdfUrl;

    @Expose
    @SerializedName("contactId")
    private String contactId;

    @Expose
    @SerializedName("sponsor")
    private String sponsor;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("exhibitorLogo")
    private String exhibitorLogo;

    @Expose
    @SerializedName("sponsorLogo")
    private String sponsorLogo;

    /**
     * Boxed like userID, so null, meaning no value received, is distinct from any number.
     */
    @Expose
    @SerializedName("favouriteFlag")
    private Integer favouriteFlag;

    /**
     * A JSON array of strings maps to this list; a JSON null or missing key leaves it null until
     * the object is parceled and rebuilt.
     */
    @Expose
    @SerializedName("category")
    private List<String> category;

    @Expose
    @SerializedName("fileLinkArray")
    private List<String> fileLinkArray;

    @Expose
    @SerializedName("imageLinkArray")
    private List<String> imageLinkArray;

    @Expose
    @SerializedName("videoLinkArray")
    private List<String> videoLinkArray;

    /**
     * Declared as a String although its key ends in "Array", so the JSON value must be a string,
     * not an array, for Gson to map it.
     */
    @Expose
    @SerializedName("catalogLinkArray")
    private String catalogLinkArray;


    public String getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(String exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public String getShowCode() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public String getExhibitorName() {
        return exhibitorName;
    }

    public void setExhibitorName(String exhibitorName) {
        this.exhibitorName = exhibitorName;
    }

    public String getBooth() {
        return booth;
    }

    public void setBooth(String booth) {
        this.booth = booth;
    }

    public String getOriginalURL() {
        return originalURL;
    }

    public void setOriginalURL(String originalURL) {
        this.originalURL = originalURL;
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

    /**
     * Declared to return Object even though the field is a String, so callers receive the String
     * typed as Object and must cast it to use it as text.
     */
    public Object getSelfEditLink() {
        return selfEditLink;
    }

    public void setSelfEditLink(String selfEditLink) {
        this.selfEditLink = selfEditLink;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExhibitorLogo() {
        return exhibitorLogo;
    }

    public void setExhibitorLogo(String exhibitorLogo) {
        this.exhibitorLogo = exhibitorLogo;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public void setSponsorLogo(String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
    }

    public Integer getFavouriteFlag() {
        return favouriteFlag;
    }

    public void setFavouriteFlag(Integer favouriteFlag) {
        this.favouriteFlag = favouriteFlag;
    }

    public List<String> getCategory() {
        return category;
    }

    /**
     * Takes a raw List, so the compiler does not check that the elements are Strings before the
     * list is stored in the List<String> field.
     */
    public void setCategory(List category) {
        this.category = category;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild Exhibitor objects and arrays
     * from a Parcel.
     */
    public static final Creator<Exhibitor> CREATOR = new Creator<Exhibitor>() {
        @Override
        public Exhibitor createFromParcel(Parcel source) {
            return new Exhibitor(source);
        }



        @Override
        public Exhibitor[] newArray(int size) {
            return new Exhibitor[size];
        }
    };

    /**
     * Leaves every field null; Gson can use this constructor before it sets fields from JSON.
     */
    public Exhibitor() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor below: exhibitorID first
        // and catalogLinkArray last.
        dest.writeString(this.exhibitorID);
        // writeValue records a type tag first, so a null Integer round-trips as null.
        dest.writeValue(this.userID);
        dest.writeString(this.showCode);
        dest.writeString(this.exhibitorName);
        dest.writeString(this.booth);
        dest.writeString(this.originalURL);
        dest.writeString(this.twitter);
        dest.writeString(this.facebook);
        dest.writeString(this.linkedin);
        dest.writeString(this.selfEditLink);
        dest.writeString(this.phone);
        dest.writeString(this.videoUrl);
        dest.writeString(this.pdfUrl);
        dest.writeString(this.contactId);
        dest.writeString(this.sponsor);
        dest.writeString(this.description);
        dest.writeString(this.exhibitorLogo);
        dest.writeString(this.sponsorLogo);
        dest.writeValue(this.favouriteFlag);
        // The four lists follow favouriteFlag in this order: category, fileLinkArray,
        // imageLinkArray, videoLinkArray.
        dest.writeList(this.category);
        dest.writeList(this.fileLinkArray);
        dest.writeList(this.imageLinkArray);
        dest.writeList(this.videoLinkArray);
        dest.writeString(this.catalogLinkArray);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; CREATOR calls this
     * constructor.
     */
    protected Exhibitor(Parcel in) {
        this.exhibitorID = in.readString();
        this.userID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.showCode = in.readString();
        this.exhibitorName = in.readString();
        this.booth = in.readString();
        this.originalURL = in.readString();
        this.twitter = in.readString();
        this.facebook = in.readString();
        this.linkedin = in.readString();
        this.selfEditLink = in.readString();
        this.phone = in.readString();
        this.videoUrl = in.readString();
        this.pdfUrl = in.readString();
        this.contactId = in.readString();
        this.sponsor = in.readString();
        this.description = in.readString();
        this.exhibitorLogo = in.readString();
        this.sponsorLogo = in.readString();
        this.favouriteFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList adds into an existing list, so each list is created empty first. A list written
        // as null carries a negative count and adds nothing, so after a round trip it comes back
        // as an empty ArrayList, not null.
        this.category = new ArrayList<>();
        this.fileLinkArray = new ArrayList<>();
        this.imageLinkArray = new ArrayList<>();
        this.videoLinkArray = new ArrayList<>();
        in.readList(this.category, Integer.class.getClassLoader());
        in.readList(this.fileLinkArray, Integer.class.getClassLoader());
        in.readList(this.imageLinkArray, Integer.class.getClassLoader());
        in.readList(this.videoLinkArray, Integer.class.getClassLoader());
        // Read last because it is written last, after the four lists.
        this.catalogLinkArray= in.readString();
    }

}
