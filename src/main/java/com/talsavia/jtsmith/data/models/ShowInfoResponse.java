/*
 * Gson envelope whose data is one object rather than a list, which is why it does not use
 * BaseResponse. Only data has a getter.
 */
package com.talsavia.jtsmith.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Shows/GetShowClientInfo: {"status":200,"message":"...","data":{...}}, where data is one
 * ShowInfo.
 */
public class ShowInfoResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private ShowInfo data;

    public ShowInfo getData() {
        return data;
    }
}
