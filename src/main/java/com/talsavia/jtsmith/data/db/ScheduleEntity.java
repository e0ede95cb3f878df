/*
 * Models one schedule entry as a Room row in `schedules`, a Gson-mapped JSON object and a
 * Parcelable. Identity depends only on eventID: equals, hashCode and compareTo all ignore isFav,
 * so entries for the same event count as equal whatever their favourite state. The Parcel form is
 * the eventID string followed by one flag byte, and the Parcel constructor reads them back in that
 * same order.
 */
package com.talsavia.jtsmith.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "schedules")
public class ScheduleEntity implements Comparable<ScheduleEntity>, Parcelable {

    /**
     * The key is not generated by Room, so every entity must arrive with its eventID already set.
     */
    @PrimaryKey(autoGenerate = false)
    @Expose
    @SerializedName("eventId")
    @NonNull
    private String eventID;

    @Expose
    @SerializedName("isFavourite")
    private boolean isFav;

    public ScheduleEntity(String eventID, boolean isFav) {
        this.eventID = eventID;
        this.isFav = isFav;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other would misread the data.
     */
    protected ScheduleEntity(Parcel in) {
        eventID = in.readString();
        isFav = in.readByte() != 0;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    @Override
    public String toString() {
        return "Schedule{" +
                "id='" + eventID + '\'' +
                ", isFAV='" + isFav + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object another) {
        if (another == null) return false;
        // isAssignableFrom also accepts subclasses of ScheduleEntity as equal when their eventID
        // matches.
        if (!ScheduleEntity.class.isAssignableFrom(another.getClass()))
            return false;
        final ScheduleEntity other = (ScheduleEntity) another;
        if ((this.eventID == null) ? (other.eventID != null)
                : !this.eventID.equals(other.eventID))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is built from eventID only, which keeps it consistent with equals, where isFav
        // plays no part.
        int hash = 3;
        hash = 53 * hash + (eventID != null ? eventID.hashCode() : 0);
        hash = 53 * hash + this.getEventID().hashCode();
        return hash;
    }

    @Override
    public int compareTo(ScheduleEntity compareSchedule) {
        // Ordering is plain string comparison, so "10" sorts before "9" because the character '1'
        // is lower than '9'.
        return eventID.compareTo(compareSchedule.getEventID());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventID);
        // The flag is written as byte 1 or 0, and the Parcel constructor treats any non-zero byte
        // as true.
        dest.writeByte((byte) (isFav ? 1 : 0));
    }

    public static final Creator<ScheduleEntity> CREATOR = new Creator<ScheduleEntity>() {
        @Override
        public ScheduleEntity createFromParcel(Parcel in) {
            return new ScheduleEntity(in);
        }

        @Override
        public ScheduleEntity[] newArray(int size) {
            return new ScheduleEntity[size];
        }
    };
}
