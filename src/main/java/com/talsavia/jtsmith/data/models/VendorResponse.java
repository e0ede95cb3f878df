/*
 * Gson envelope whose data is a single Data object. Status and message are parsed but not exposed.
 */
package com.talsavia.jtsmith.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Vendor/GetAllVendorist: {"status":200,"message":"...","data":{...}}, where data is one
 * Data object holding the vendor list and the chat settings.
 */
public class VendorResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Null when the reply has no data key.
     */
    public Data getData() {
        return data;
    }
}
