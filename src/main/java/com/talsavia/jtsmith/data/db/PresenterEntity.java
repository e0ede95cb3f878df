/*
 * Holds one presenter's favourite flag in three forms: as a Room row in the presenters table keyed
 * by speakerId, as a Gson object with the keys speakerId and isFavourite, and as a Parcelable for
 * passing between Android components. getPresenterId and getSpeakerId return the same field.
 * Equality, hashing and ordering use only the speaker id, so changing the favourite flag never
 * changes how two instances compare.
 */
package com.talsavia.jtsmith.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "presenters")
public class PresenterEntity implements Comparable<PresenterEntity>, Parcelable {

    /**
     * Primary key. A second insert with the same id conflicts with the row already stored.
     */
    @Expose
    @SerializedName("speakerId")
    @PrimaryKey
    @NonNull
    private String speakerId;

    @Expose
    @SerializedName("isFavourite")
    private boolean isFav;

    public PresenterEntity(@NonNull String speakerId, boolean isFav) {
        this.speakerId = speakerId;
        this.isFav = isFav;
    }

    /**
     * Returns the same value as getSpeakerId. compareTo reads the other instance's id through this
     * getter.
     */
    @NonNull
    public String getPresenterId() {
        return speakerId;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setSpeakerId(@NonNull String speakerId) {
        this.speakerId = speakerId;
    }

    @NonNull
    public String getSpeakerId() {
        return speakerId;
    }

    @Override
    public String toString() {
        return "Speaker{" +
                "SpeakerId='" + speakerId + '\'' +
                ", isFAV='" + isFav + '\'' +
                '}';
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (!PresenterEntity.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final PresenterEntity other = (PresenterEntity) obj;
        // Only speakerId is compared, so ("7", true) equals ("7", false). isAssignableFrom also
        // lets a subclass instance match.
        if ((this.speakerId == null) ? (other.speakerId != null) : !this.speakerId.equals(other.speakerId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + (this.speakerId != null ? this.speakerId.hashCode() : 0);
        hash = 59 * hash + this.speakerId.hashCode();
        return hash;
    }

    @Override
    public int compareTo(PresenterEntity o) {
        // Uses lexicographic String order, so "10" sorts before "9".
        return this.speakerId.compareTo(o.getPresenterId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.speakerId);
        dest.writeByte(this.isFav ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: the string first, then one byte
     * where any nonzero value means favourite.
     */
    protected PresenterEntity(Parcel in) {
        this.speakerId = in.readString();
        this.isFav = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PresenterEntity> CREATOR = new Parcelable.Creator<PresenterEntity>() {
        @Override
        public PresenterEntity createFromParcel(Parcel source) {
            return new PresenterEntity(source);
        }

        @Override
        public PresenterEntity[] newArray(int size) {
            return new PresenterEntity[size];
        }
    };
}
