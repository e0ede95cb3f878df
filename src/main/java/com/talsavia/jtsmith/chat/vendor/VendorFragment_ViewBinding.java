/*
 * Connects six view fields of a VendorFragment to views found in its layout, then lets the
 * fragment drop them again. The constructor writes straight into the target's fields and unbind
 * clears the same six, so both must list the same fields. The target reference also serves as the
 * flag that shows whether the binding is still live.
 */
package com.talsavia.jtsmith.chat.vendor;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class VendorFragment_ViewBinding implements Unbinder {
  private VendorFragment target;

  @UiThread
  public VendorFragment_ViewBinding(VendorFragment target, View source) {
    this.target = target;

    // Every view is required, so a layout without one of these ids throws when binding.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.btnCross = Utils.findRequiredViewAsType(source, R.id.btnCross, "field 'btnCross'", ImageView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
    // The ids do not follow the field names here: tvTitle comes from R.id.title and vendorListView
    // from R.id.presentersList.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    target.vendorListView = Utils.findRequiredViewAsType(source, R.id.presentersList, "field 'vendorListView'", RecyclerView.class);
  }

  /**
   * Can run only once; a second call throws.
   */
  @Override
  public void unbind() {
    VendorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the null check above rejects any later call.
    this.target = null;

    target.tvCancel = null;
    target.btnCross = null;
    target.editSearch = null;
    target.tvTitle = null;
    target.emptyView = null;
    target.vendorListView = null;
  }
}
