/*
 * Connects PresentersFragment's RecyclerView, found under the presentersList id, and its empty
 * text to the inflated layout, and clears both on unbind. Both views are required, so a missing id
 * throws while binding.
 */
package com.talsavia.jtsmith.ui.presensters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class PresentersFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by the first unbind, so a second unbind throws.
   */
  private PresentersFragment target;

  public PresentersFragment_ViewBinding(PresentersFragment target, View source) {
    this.target = target;

    target.presenterList = Utils.findRequiredViewAsType(source, R.id.presentersList, "field 'presenterList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    PresentersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.presenterList = null;
    target.emptyView = null;
  }
}
