/*
 * Feeds a RecyclerView from an in-memory list that only grows. add and addAll append and announce
 * the inserted positions, and getItemViewType picks one of two row kinds from each message's
 * isBelongsToCurrentUser flag. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the message to whichever holder came back. Nothing removes or reorders
 * entries, so positions already shown never shift.
 */
package com.talsavia.jtsmith.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's rows in arrival order: the user's own messages in my_message bubbles, everyone
 * else's in their_message bubbles with the sender's name.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_MY_MESSAGE = 0;
    private static final int VIEW_TYPE_THEIR_MESSAGE = 1;

    /**
     * Every callback reads this list, so change it only through add or addAll, which pair each
     * change with its notify call.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends one message and shows it.
     */
    public void add(Message message) {
        messages.add(message);
        // The new item is always the last one, so with three messages already shown this reports
        // position 3.
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Appends the messages in their order and shows them; the history load relies on this.
     */
    public void addAll(List<Message> newMessages) {
        int start = messages.size();
        messages.addAll(newMessages);
        // With 5 messages shown and 3 new ones, the range starts at 5 and covers positions 5 to 7;
        // an empty list reports a range of zero.
        notifyItemRangeInserted(start, newMessages.size());
    }

    @Override
    public int getItemViewType(int position) {
        // A message flagged for the current user gets VIEW_TYPE_MY_MESSAGE; every other message,
        // whoever sent it, gets VIEW_TYPE_THEIR_MESSAGE.
        return messages.get(position).isBelongsToCurrentUser() ? VIEW_TYPE_MY_MESSAGE : VIEW_TYPE_THEIR_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_MY_MESSAGE) {
            View view = inflater.inflate(R.layout.my_message, parent, false);
            return new MyMessageHolder(view);
        }
        View view = inflater.inflate(R.layout.their_message, parent, false);
        return new TheirMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
        // The holder's class stands in for the view type, so any holder that is not a
        // MyMessageHolder is cast to TheirMessageHolder.
        if (holder instanceof MyMessageHolder) {
            ((MyMessageHolder) holder).bind(message);
        } else {
            ((TheirMessageHolder) holder).bind(message);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
