/*
 * Connects a schedule row holder's favourite check box, description and time to the views of its
 * row, and clears them on unbind. All three are required, so every row layout used with this
 * holder must have these ids.
 */
package com.talsavia.jtsmith.ui.schedule;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class ScheduleViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind, so a second call throws.
   */
  private ScheduleViewHolder target;

  public ScheduleViewHolder_ViewBinding(ScheduleViewHolder target, View source) {
    this.target = target;

    target.cbFavorites = Utils.findRequiredViewAsType(source, R.id.checkFavorites, "field 'cbFavorites'", CheckBox.class);
    target.tvEventDesc = Utils.findRequiredViewAsType(source, R.id.tvEventDesc, "field 'tvEventDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbFavorites = null;
    target.tvEventDesc = null;
    target.tvTime = null;
  }
}
