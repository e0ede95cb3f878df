/*
 * Connects ScheduleDetailFragment's four text fields, four buttons and favourite check box to
 * views of its inflated layout, and clears them on unbind. Several fields sit under ids with other
 * names: cbFav under checkFavorites, btnWatchPresentation under btnPresentation and tvSpeaker
 * under speaker, so renaming a view id means changing the lookup here too. Each lookup is required
 * and typed, so a missing id or a view of the wrong class throws while binding. The fields stay
 * null from unbind until the next binding.
 */
package com.talsavia.jtsmith.ui.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class ScheduleDetailFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by the first unbind, so a second call throws instead of clearing again.
   */
  private ScheduleDetailFragment target;

  public ScheduleDetailFragment_ViewBinding(ScheduleDetailFragment target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.btnLocation = Utils.findRequiredViewAsType(source, R.id.btnLocation, "field 'btnLocation'", Button.class);
    target.cbFav = Utils.findRequiredViewAsType(source, R.id.checkFavorites, "field 'cbFav'", CheckBox.class);
    target.btnWatchPresentation = Utils.findRequiredViewAsType(source, R.id.btnPresentation, "field 'btnWatchPresentation'", Button.class);
    target.tvSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'tvSpeaker'", TextView.class);
    target.btnAttendance = Utils.findRequiredViewAsType(source, R.id.btnAttendance, "field 'btnAttendance'", Button.class);
    target.btnTakeAttendance = Utils.findRequiredViewAsType(source, R.id.btnTakeAttendance, "field 'btnTakeAttendance'", Button.class);
  }

  @Override
  public void unbind() {
    ScheduleDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.btnLocation = null;
    target.cbFav = null;
    target.btnWatchPresentation = null;
    target.tvSpeaker = null;
    target.btnAttendance = null;
    target.btnTakeAttendance = null;
  }
}
