/*
 * Binds a message's text and time into a row. When the message has no stored time,
 * DateUtil.getMessageTime() with no argument supplies the time shown.
 */
package com.talsavia.jtsmith.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.util.DateUtil;

class MyMessageHolder extends RecyclerView.ViewHolder {
    public TextView messageBody, tvTime;

    public MyMessageHolder(View itemView) {
        super(itemView);
        messageBody = itemView.findViewById(R.id.message_body);
        tvTime = itemView.findViewById(R.id.time);
    }

    public void bind(Message message) {
        messageBody.setText(message.getText());
        // Messages built in ChatFragment's send and receive paths carry no dateTime and take this
        // fallback; history messages carry their record's time.
        if (message.getDateTime() != null && !TextUtils.isEmpty(message.getDateTime())) {
            tvTime.setText(message.getDateTime());
        } else {
            tvTime.setText(DateUtil.getMessageTime());
        }
    }
}
