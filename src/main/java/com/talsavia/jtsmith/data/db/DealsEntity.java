/*
 * Represents one row of the deals table: a deal id that is the primary key, and a favourite flag.
 * It can travel between Android components as a Parcel, with the id written as an int and the flag
 * as one byte, and read back in the same order. Equality, hashing and ordering use only the id, so
 * two entities with the same id but different flags are equal and compare as 0.
 */
package com.talsavia.jtsmith.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "deals")
public class DealsEntity implements Comparable<DealsEntity>,Parcelable {

    public DealsEntity(int id, boolean isFav) {
        this.dealID = id;
        this.isFav = isFav;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one order without the
     * other would mix up the values.
     */
    protected DealsEntity(Parcel in) {
        dealID = in.readInt();
        isFav = in.readByte() != 0;
    }

    public static final Creator<DealsEntity> CREATOR = new Creator<DealsEntity>() {
        @Override
        public DealsEntity createFromParcel(Parcel in) {
            return new DealsEntity(in);
        }

        @Override
        public DealsEntity[] newArray(int size) {
            return new DealsEntity[size];
        }
    };


    /**
     * Ids come from callers rather than the database, so inserting a deal whose id already exists
     * replaces the row under DealsDao's REPLACE strategy.
     */
    @PrimaryKey(autoGenerate = false)
    @Expose
    @SerializedName("dealId")
    private int dealID;

    /**
     * Named isFavourite both in JSON and in the table column.
     */
    @NonNull
    @Expose
    @SerializedName("isFavourite")
    private boolean isFav;

    public int getDealID() {
        return dealID;
    }

    public void setDealID(int dealID) {
        this.dealID = dealID;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        this.isFav = fav;
    }


    @Override
    public String toString() {
        return "Schedule{" +
                "id='" + dealID + '\'' +
                ", isFAV='" + isFav + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Accepts DealsEntity or any subclass of it, then compares dealID alone.
        if (!DealsEntity.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final DealsEntity other = (DealsEntity) obj;
        if ((this.dealID == other.dealID)==true) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Depends only on dealID, in line with equals; e.g. id 5 gives 53 * (53 * 3 + 5) + 5 = 53
        // * 164 + 5 = 8697.
        int hash = 3;
        hash = 53 * hash + this.dealID;
        hash = 53 * hash + this.getDealID();
        return hash;
    }

    @Override
    public int compareTo(DealsEntity o) {
        // Compares with == and > instead of subtraction, so very large or very small ids cannot
        // overflow the result.
        if (this.dealID == o.getDealID())
            return 0;
        else if (this.dealID > o.getDealID())
            return 1;
        else
            return -1;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dealID);
        dest.writeByte((byte) (isFav ? 1 : 0));
    }
}
