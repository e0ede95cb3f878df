/*
 * Fills the five view fields of a MessageListAdapter row holder from the row view, and nulls them
 * all again on unbind. findRequiredViewAsType needs each id to be present with the given type, and
 * the quoted field name is passed for its error message.
 */
package com.talsavia.jtsmith.ui.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageListAdapter.ViewHolder target;

  @UiThread
  public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Field names and ids differ: tvName binds msgTitle, tvDate binds noteDate and tvTime binds
    // noteTime.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.msgTitle, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.noteDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.noteTime, "field 'tvTime'", TextView.class);
    target.msgDesc = Utils.findRequiredViewAsType(source, R.id.msgDesc, "field 'msgDesc'", TextView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDate = null;
    target.tvTime = null;
    target.msgDesc = null;
    target.imgDelete = null;
  }
}
