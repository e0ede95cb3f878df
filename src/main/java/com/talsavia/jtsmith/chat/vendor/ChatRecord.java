/*
 * A read-only carrier for one history entry. Gson fills its three fields by the JSON keys named in
 * @SerializedName, and there are no setters, so callers only read the sender, the text and the
 * timestamp string.
 */
package com.talsavia.jtsmith.chat.vendor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of the chat history returned by the hub's GetChatHistory, read by the SignalR
 * client's Gson.
 */
public class ChatRecord {

    @Expose
    @SerializedName("senderName")
    private String senderName;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * When the message was sent, ISO text such as "2021-05-03T14:05:00" (local time) or with a
     * trailing "Z" (UTC). DateUtil.getMessageTime turns it into the bubble's time.
     */
    @Expose
    @SerializedName("createdDate")
    private String createdDate;

    /**
     * Null when the JSON entry has no such key.
     */
    public String getSenderName() {
        return senderName;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
