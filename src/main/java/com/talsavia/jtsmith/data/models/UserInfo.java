/*
 * Gson model of the user profile that can also be written to and rebuilt from a Parcel. All
 * fourteen fields are strings with getters only, so values arrive either from Gson or from the
 * Parcel constructor. writeToParcel writes the fields in a fixed order and the Parcel constructor
 * reads them back in that same order, while CREATOR connects that constructor to Android's
 * unparceling. A new field has to go into the same position in both methods, or every later field
 * shifts by one.
 */
package com.talsavia.jtsmith.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user of a show, from the login reply. It is stored per show as Gson JSON and
 * passed to ProfileFragment as a Parcelable.
 */
public class UserInfo implements Parcelable {

    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("mailingAddress")
    private String mailingAddress;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("zipCode")
    private String zipCode;
    /**
     * Held as text, so a value sent as a JSON string keeps any leading zeros; the same holds for
     * confirmationNo and customerNumber.
     */
    @Expose
    @SerializedName("buyerNo")
    private String buyerNo;
    @Expose
    @SerializedName("confirmationNo")
    private String confirmationNo;
    @Expose
    @SerializedName("customerNumber")
    private String customerNumber;
    /**
     * Shown as text only. A String also accepts a JSON number, which Gson turns into its text.
     */
    @Expose
    @SerializedName("type")
    private String type;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCompany() {
        return company;
    }

    public String getMailingAddress() {
        return mailingAddress;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getBuyerNo() {
        return buyerNo;
    }

    public String getConfirmationNo() {
        return confirmationNo;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getType() {
        return type;
    }

    /**
     * No-argument constructor that Gson uses when parsing the login reply or the stored JSON;
     * every field starts as null.
     */
    public UserInfo() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel entries carry no names, only positions: fourteen strings go out in this order,
        // and any of them may be null.
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.company);
        dest.writeString(this.mailingAddress);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.country);
        dest.writeString(this.zipCode);
        dest.writeString(this.buyerNo);
        dest.writeString(this.confirmationNo);
        dest.writeString(this.customerNumber);
        dest.writeString(this.type);
    }

    /**
     * Reads the fourteen strings back in writeToParcel's order. For example, swapping the email
     * and phoneNumber reads would quietly put each value into the other field, because both are
     * strings and nothing checks them.
     */
    protected UserInfo(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.phoneNumber = in.readString();
        this.company = in.readString();
        this.mailingAddress = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.country = in.readString();
        this.zipCode = in.readString();
        this.buyerNo = in.readString();
        this.confirmationNo = in.readString();
        this.customerNumber = in.readString();
        this.type = in.readString();
    }

    /**
     * Android looks this field up by name, so it must stay public static final and named CREATOR.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the field order is defined in only one place
            // on the reading side.
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new UserInfo[size];
        }
    };
}
