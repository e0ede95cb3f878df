/*
 * Gson model of the client's about data, holding only the privacy policy link, that can also
 * travel inside a Parcel. writeToParcel and the Parcel constructor form a matched pair, and
 * CREATOR gives Android that constructor when it rebuilds the object from a Bundle.
 */
package com.talsavia.jtsmith.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The client part of the show info, read by Gson inside ShowInfo and passed to AboutFragment as a
 * Parcelable.
 */
public class AboutClient implements Parcelable {

    @Expose
    @SerializedName("privacyPolicyUrl")
    private String privacyPolicyUrl;

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * No-argument constructor through which Gson builds the object; privacyPolicyUrl stays null
     * until the JSON supplies it.
     */
    public AboutClient() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null URL is written as a null string and reads back as null.
        dest.writeString(this.privacyPolicyUrl);
    }

    /**
     * Reads the single string written by writeToParcel; any new field must be written and read at
     * the same position.
     */
    protected AboutClient(Parcel in) {
        this.privacyPolicyUrl = in.readString();
    }

    /**
     * Android looks this field up by name, so it must stay public static final and named CREATOR.
     */
    public static final Creator<AboutClient> CREATOR = new Creator<AboutClient>() {
        @Override
        public AboutClient createFromParcel(Parcel source) {
            return new AboutClient(source);
        }

        @Override
        public AboutClient[] newArray(int size) {
            return new AboutClient[size];
        }
    };
}
