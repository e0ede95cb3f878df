/*
 * Describes one exhibitor category, an id and a display name both held as strings, that Gson fills
 * from JSON and that can be passed through a Parcel. writeToParcel writes the id then the name,
 * and the Parcel constructor reads them back in that order through CREATOR.
 */
package com.talsavia.jtsmith.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category implements Parcelable {

    @Expose
    @SerializedName("exhibitorCategoryID")
    private String exhibitorCategoryID;
    @Expose
    @SerializedName("exhibitorCategoryName")
    private String exhibitorCategoryName;

    public Category(String exhibitorCategoryID, String exhibitorCategoryName) {
        this.exhibitorCategoryID = exhibitorCategoryID;
        this.exhibitorCategoryName = exhibitorCategoryName;
    }


    public String getExhibitorCategoryID() {
        return exhibitorCategoryID;
    }

    public void setExhibitorCategoryID(String exhibitorCategoryID) {
        this.exhibitorCategoryID = exhibitorCategoryID;
    }

    public String getExhibitorCategoryName() {
        return exhibitorCategoryName;
    }

    public void setExhibitorCategoryName(String exhibitorCategoryName) {
        this.exhibitorCategoryName = exhibitorCategoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay in step with the Parcel constructor, which reads the id
        // first and the name second.
        dest.writeString(this.exhibitorCategoryID);
        dest.writeString(this.exhibitorCategoryName);
    }

    /**
     * Leaves both fields null; it allows an empty instance to be built before its values are set.
     */
    public Category() {
    }

    protected Category(Parcel in) {
        this.exhibitorCategoryID = in.readString();
        this.exhibitorCategoryName = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
