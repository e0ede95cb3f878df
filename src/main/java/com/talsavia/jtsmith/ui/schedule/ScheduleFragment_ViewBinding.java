/*
 * Connects ScheduleFragment's expandable list (found under the product_list id), its date spinner
 * and its empty text to the inflated layout, and clears them on unbind. All three are required, so
 * the layout must hold each id with the matching view class.
 */
package com.talsavia.jtsmith.ui.schedule;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class ScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by the first unbind, so a second unbind throws.
   */
  private ScheduleFragment target;

  public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
    this.target = target;

    target.scheduleList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'scheduleList'", ExpandableListView.class);
    target.spnrDate = Utils.findRequiredViewAsType(source, R.id.spnDate, "field 'spnrDate'", Spinner.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleList = null;
    target.spnrDate = null;
    target.emptyView = null;
  }
}
