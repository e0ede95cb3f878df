/*
 * Holds one exhibitor's favourite flag in three forms: as a Room row in the exhibitors table keyed
 * by exhibitor id, as a Gson object whose exposed fields use the keys exhibitorId and isFavourite,
 * and as a Parcelable that can be passed between Android components. Equality, hashing and
 * ordering depend on the id alone, so toggling the favourite flag never changes how two instances
 * compare or where they sort.
 */
package com.talsavia.jtsmith.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "exhibitors")
public class ExhibitorEntity implements Comparable<ExhibitorEntity>, Parcelable {

    /**
     * Primary key. Room and the constructor expect it to be non-null, and equals, hashCode and
     * compareTo all read it.
     */
    @NonNull
    @Expose
    @SerializedName("exhibitorId")
    @PrimaryKey
    private String exhibitorId;

    @Expose
    @SerializedName("isFavourite")
    private boolean isFav;

    public ExhibitorEntity(@NonNull String id, boolean isFAV) {
        this.exhibitorId = id;
        this.isFav = isFAV;
    }

    @NonNull
    public String getExhibitorId() {
        return exhibitorId;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setExhibitorId(@NonNull String exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    @Override
    public String toString() {
        return "Exhibitor{" +
                "ExhibitorId='" + exhibitorId + '\'' +
                ", isFAV='" + isFav + '\'' +
                '}';
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // isAssignableFrom lets a subclass instance equal a plain one when the ids match. isFav is
        // not compared, so ("A", true) equals ("A", false).
        if (!ExhibitorEntity.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final ExhibitorEntity other = (ExhibitorEntity) obj;
        if ((this.exhibitorId == null) ? (other.exhibitorId != null) : !this.exhibitorId.equals(other.exhibitorId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 53 * hash + (this.exhibitorId != null ? this.exhibitorId.hashCode() : 0);
        hash = 53 * hash + this.exhibitorId.hashCode();
        return hash;
    }

    @Override
    public int compareTo(ExhibitorEntity o) {
        // Orders by String.compareTo on the id, so "B10" sorts before "B2" because '1' is less
        // than '2'.
        return this.exhibitorId.compareTo(o.getExhibitorId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id first and then the flag as one byte. The Parcel constructor below must
        // read them back in this same order.
        dest.writeString(this.exhibitorId);
        dest.writeByte(this.isFav ? (byte) 1 : (byte) 0);
    }

    protected ExhibitorEntity(Parcel in) {
        this.exhibitorId = in.readString();
        this.isFav = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ExhibitorEntity> CREATOR = new Parcelable.Creator<ExhibitorEntity>() {
        @Override
        public ExhibitorEntity createFromParcel(Parcel source) {
            return new ExhibitorEntity(source);
        }

        @Override
        public ExhibitorEntity[] newArray(int size) {
            return new ExhibitorEntity[size];
        }
    };
}
