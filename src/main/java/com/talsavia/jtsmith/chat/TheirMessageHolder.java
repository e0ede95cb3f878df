/*
 * Binds a message's text, sender name and time into a row. It uses the same time fallback as
 * MyMessageHolder for messages without a stored time.
 */
package com.talsavia.jtsmith.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.util.DateUtil;

class TheirMessageHolder extends RecyclerView.ViewHolder {
    public TextView messageBody, name, tvTime;
    /**
     * Looked up here but never set by bind.
     */
    public View avatar;
    private Message message;

    public TheirMessageHolder(View itemView) {
        super(itemView);
        messageBody = itemView.findViewById(R.id.message_body);
        avatar = itemView.findViewById(R.id.avatar);
        name = itemView.findViewById(R.id.name);
        tvTime = itemView.findViewById(R.id.time);
    }

    public void bind(Message message) {
        this.message = message;
        messageBody.setText(message.getText());
        // memberData must be non-null; the hub handler, sendMessage and getMessage all set it.
        name.setText(message.getMemberData().getName());
        if (message.getDateTime() != null && !TextUtils.isEmpty(message.getDateTime())) {
            tvTime.setText(message.getDateTime());
        } else {
            tvTime.setText(DateUtil.getMessageTime());
        }
    }
}
