/*
 * Holds one scheduled event, including its speaker fields, that Gson fills from JSON and that
 * travels between Android components as a Parcelable. It also carries a local isHeader flag that
 * has no JSON mapping. getEventOpenDate is the one getter that changes its value, passing
 * non-empty dates through DateUtil, while writeToParcel writes the raw field. Values therefore do
 * not get formatted twice when an object is parceled and rebuilt. The parcel writer and the Parcel
 * constructor, reached through CREATOR, must keep the same order, including the QR flag that is
 * written and read only on Android Q and later.
 */
package com.talsavia.jtsmith.data.models;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talsavia.jtsmith.util.DateUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Schedule implements Parcelable {

    private boolean isHeader;

    /**
     * Filled from the JSON key "speakers", not "speakerId".
     */
    @Expose
    @SerializedName("speakers")
    private String speakerId;

    @Expose
    @SerializedName("speakerName")
    private String speakerName;

    public String getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    /**
     * Returns the same CREATOR instance as the static field.
     */
    public static Creator<Schedule> getCREATOR() {
        return CREATOR;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isQrCodeEnabled() {
        return isQrCodeEnabled;
    }

    public void setQrCodeEnabled(boolean qrCodeEnabled) {
        isQrCodeEnabled = qrCodeEnabled;
    }


      /**
       * A primitive boolean, so it is false unless the JSON sets it or a parcel on Q or later
       * supplies it.
       */
      @Expose
      @SerializedName("isQrCodeEnabled")
      private boolean isQrCodeEnabled;

      /**
       * Filled from the JSON key "videoLink".
       */
      @Expose
      @SerializedName("videoLink")
      private String videoUrl;

    public boolean isHeader() {
        return isHeader;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Expose
    @SerializedName("showCode")
    private String showCode;
    @Expose
    @SerializedName("eventId")
    private String eventId;
    @Expose
    @SerializedName("showStatus")
    private String showStatus;
    @Expose
    @SerializedName("eventName")
    private String eventName;
    @Expose
    @SerializedName("eventDescription")
    private String eventDescription;
    @Expose
    @SerializedName("eventLocation")
    private String eventLocation;
    @Expose
    @SerializedName("eventAddress")
    private String eventAddress;
    @Expose
    @SerializedName("eventOpenDate")
    private String eventOpenDate;
    @Expose
    @SerializedName("eventOpenTime")
    private String eventOpenTime;
    @Expose
    @SerializedName("eventClosingDate")
    private String eventClosingDate;
    @Expose
    @SerializedName("eventClosingTime")
    private String eventClosingTime;
    @Expose
    @SerializedName("dateLastModified")
    private String dateLastModified;
    @Expose
    @SerializedName("favouriteFlag")
    private Integer favouriteFlag;

    public String getShowCode() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Declared to return Object although showStatus is a String; getEventAddress and
     * getDateLastModified below do the same.
     */
    public Object getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public Object getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    /**
     * For a non-null, non-empty value, returns DateUtil.getDateWithMonthName applied to the stored
     * text. For null or "", it returns the value unchanged, so the stored field itself is never
     * modified.
     */
    public String getEventOpenDate() {
        if (!TextUtils.isEmpty(eventOpenDate))
            return DateUtil.getDateWithMonthName(eventOpenDate);
        else
            return eventOpenDate;
    }

    public void setEventOpenDate(String eventOpenDate) {
        this.eventOpenDate = eventOpenDate;
    }

    public String getEventOpenTime() {
        return eventOpenTime;
    }

    public void setEventOpenTime(String eventOpenTime) {
        this.eventOpenTime = eventOpenTime;
    }

    public String getEventClosingDate() {
        return eventClosingDate;
    }

    public void setEventClosingDate(String eventClosingDate) {
        this.eventClosingDate = eventClosingDate;
    }

    public String getEventClosingTime() {
        return eventClosingTime;
    }

    public void setEventClosingTime(String eventClosingTime) {
        this.eventClosingTime = eventClosingTime;
    }

    public Object getDateLastModified() {
        return dateLastModified;
    }

    public void setDateLastModified(String dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public Integer getFavouriteFlag() {
        return favouriteFlag;
    }

    public void setFavouriteFlag(Integer favouriteFlag) {
        this.favouriteFlag = favouriteFlag;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild Schedule objects and arrays
     * from a Parcel.
     */
    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel source) {
            return new Schedule(source);
        }


        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    /**
     * Leaves fields null and both booleans false; Gson can use it before it sets fields from JSON.
     */
    public Schedule() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isHeader goes first, as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeString(this.showCode);
        dest.writeString(this.eventId);
        dest.writeString(this.showStatus);
        dest.writeString(this.eventName);
        dest.writeString(this.eventDescription);
        dest.writeString(this.eventLocation);
        dest.writeString(this.eventAddress);
        // Writes the raw stored date, not getEventOpenDate's formatted result.
        dest.writeString(this.eventOpenDate);
        dest.writeString(this.eventOpenTime);
        dest.writeString(this.eventClosingDate);
        dest.writeString(this.eventClosingTime);
        dest.writeString(this.dateLastModified);
        // The speaker fields are written through their getters, which return the fields unchanged.
        dest.writeString(this.getSpeakerId());
        dest.writeString(this.getSpeakerName());
        // writeValue keeps a null favouriteFlag as null.
        dest.writeValue(this.favouriteFlag);
        dest.writeString(this.videoUrl);

          // The QR flag is appended only on Android Q and later, where Parcel.writeBoolean exists.
          // The constructor checks the same condition on the device that runs it, so on earlier
          // versions the flag is neither written nor read and comes back false.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(this.isQrCodeEnabled);
         }


    }

    /**
     * Reads the values in the same order writeToParcel wrote them; CREATOR calls this constructor.
     */
    protected Schedule(Parcel in) {
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel writes.
        this.isHeader = in.readByte() != 0;
        this.showCode = in.readString();
        this.eventId = in.readString();
        this.showStatus = in.readString();
        this.eventName = in.readString();
        this.eventDescription = in.readString();
        this.eventLocation = in.readString();
        this.eventAddress = in.readString();
        this.eventOpenDate = in.readString();
        this.eventOpenTime = in.readString();
        this.eventClosingDate = in.readString();
        this.eventClosingTime = in.readString();
        this.dateLastModified = in.readString();
        this.speakerId = in.readString();
        this.speakerName = in.readString();
        this.favouriteFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.videoUrl = in.readString();

           // This version check must match the one in writeToParcel so that the reader consumes
           // exactly what the writer appended.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
             this.isQrCodeEnabled = in.readBoolean();
         }
    }

}
