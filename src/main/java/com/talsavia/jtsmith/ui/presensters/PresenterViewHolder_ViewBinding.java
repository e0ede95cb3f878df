/*
 * Binds PresenterViewHolder's two text views from the item view when constructed, and clears them
 * again in unbind.
 */
package com.talsavia.jtsmith.ui.presensters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class PresenterViewHolder_ViewBinding implements Unbinder {
  private PresenterViewHolder target;

  public PresenterViewHolder_ViewBinding(PresenterViewHolder target, View source) {
    this.target = target;

    target.tvPresenterName = Utils.findRequiredViewAsType(source, R.id.tvPresenterName, "field 'tvPresenterName'", TextView.class);
    target.tvPresenterTitle = Utils.findRequiredViewAsType(source, R.id.tvPresenterTitle, "field 'tvPresenterTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PresenterViewHolder target = this.target;
    // unbind works once: it nulls target first, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPresenterName = null;
    target.tvPresenterTitle = null;
  }
}
