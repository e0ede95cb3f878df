/*
 * Chat message model for the list: text, sender data, an optional display time, and whether the
 * current user sent it. The static getMessage methods turn server ChatRecord entries into
 * messages. A record counts as the user's own when its sender name differs from the vendor name.
 */
package com.talsavia.jtsmith.chat;

import com.talsavia.jtsmith.chat.vendor.ChatRecord;
import com.talsavia.jtsmith.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private String text;
    private String dateTime;
    private MemberData memberData;
    private boolean belongsToCurrentUser;

    public Message(String text, MemberData memberData, boolean belongsToCurrentUser) {
        this.text = text;
        this.memberData = memberData;
        this.belongsToCurrentUser = belongsToCurrentUser;
    }

    /**
     * Leaves memberData null and belongsToCurrentUser false; getMessage fills them in afterwards.
     */
    public Message(String text) {
        this.text = text;
    }

    /**
     * Keeps the order of the records, one message per record.
     */
    public static List<Message> getMessage(ChatRecord[] records, String vendorName) {
        List<Message> list = new ArrayList<>();
        for (ChatRecord record : records) {
            list.add(getMessage(record, vendorName));
        }
        return list;
    }

    public static Message getMessage(ChatRecord chatRecord, String vendorName) {

        Message message = new Message(chatRecord.getMessage());
        // Compared ignoring case: sender "Vendor" with vendorName "vendor" counts as the vendor's
        // message, and any other name counts as the user's.
        message.belongsToCurrentUser = !chatRecord.getSenderName().equalsIgnoreCase(vendorName);
        message.dateTime = DateUtil.getMessageTime(chatRecord);
        MemberData data = new MemberData();
        data.setName(chatRecord.getSenderName());
        message.memberData = data;

        return message;
    }

    public String getText() {
        return text;
    }

    public MemberData getMemberData() {
        return memberData;
    }

    public boolean isBelongsToCurrentUser() {
        return belongsToCurrentUser;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
