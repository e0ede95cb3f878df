/*
 * Binds DealsFragment's title, list, sort spinner and empty text to views in its layout. unbind
 * sets all four back to null once, and throws if it is repeated.
 */
package com.talsavia.jtsmith.ui.deals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class DealsFragment_ViewBinding implements Unbinder {
  private DealsFragment target;

  public DealsFragment_ViewBinding(DealsFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    // The list field takes the view with id presentersList, so the deals layout must give its
    // RecyclerView that id.
    target.dealsList = Utils.findRequiredViewAsType(source, R.id.presentersList, "field 'dealsList'", RecyclerView.class);
    target.spnSort = Utils.findRequiredViewAsType(source, R.id.spnSort, "field 'spnSort'", Spinner.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    DealsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.dealsList = null;
    target.spnSort = null;
    target.emptyView = null;
  }
}
