/*
 * Connects AttendeesFragment's list and empty-text fields to views in the inflated layout, and
 * releases them again. The constructor fills both fields from source. unbind sets them back to
 * null and may run only once per binding; a second call throws because target is already null.
 */
package com.talsavia.jtsmith.ui.attendee;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class AttendeesFragment_ViewBinding implements Unbinder {
  private AttendeesFragment target;

  public AttendeesFragment_ViewBinding(AttendeesFragment target, View source) {
    this.target = target;

    target.attendeeList = Utils.findRequiredViewAsType(source, R.id.attendeeList, "field 'attendeeList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendeesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attendeeList = null;
    target.emptyView = null;
  }
}
