/*
 * Read-only Gson model of one chat vendor, with vendorId kept as text.
 */
package com.talsavia.jtsmith.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vendor of the chat list. status is compared ignoring case with "online" and "offline".
 */
public class VendorList {

    @Expose
    @SerializedName("vendorId")
    private String vendorId;
    @Expose
    @SerializedName("vendorName")
    private String vendorName;
    /**
     * Raw text from the reply rather than an enum, so an unexpected value or null is kept exactly
     * as given.
     */
    @Expose
    @SerializedName("status")
    private String status;

    public String getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getStatus() {
        return status;
    }
}
