/*
 * Generic Gson envelope of the list replies. Status and message are parsed but have no getters, so
 * callers see only the data list.
 */
package com.talsavia.jtsmith.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Common wrapper of the list replies: {"status":200,"message":"...","data":[...]}. Gson reads the
 * element type from the declared T of the Retrofit call.
 */
public class BaseResponse<T> {

    /**
     * Boxed, so a missing status reads as null rather than 0.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the key is absent or null in the JSON.
     */
    @Expose
    @SerializedName("data")
    private List<T> data;

    /**
     * Callers must handle null here, since the list is never defaulted to an empty one.
     */
    public List<T> getData() {
        return data;
    }
}
