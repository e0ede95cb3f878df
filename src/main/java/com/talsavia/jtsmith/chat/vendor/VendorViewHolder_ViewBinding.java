/*
 * Fills the three view fields of one VendorViewHolder from its row view and clears them in unbind.
 * The target reference is set in the constructor and nulled in unbind, and it records whether the
 * binding is still live.
 */
package com.talsavia.jtsmith.chat.vendor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class VendorViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private VendorViewHolder target;

  @UiThread
  public VendorViewHolder_ViewBinding(VendorViewHolder target, View source) {
    this.target = target;

    // Throws if an id is missing from item_vendor or its view has another type.
    target.tvVendorName = Utils.findRequiredViewAsType(source, R.id.tvVendorName, "field 'tvVendorName'", TextView.class);
    target.tvVendorTitle = Utils.findRequiredViewAsType(source, R.id.tvVendorTitle, "field 'tvVendorTitle'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
  }

  /**
   * Can run only once; a second call throws.
   */
  @Override
  public void unbind() {
    VendorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind hits the check above and throws instead of clearing
    // fields again.
    this.target = null;

    target.tvVendorName = null;
    target.tvVendorTitle = null;
    target.imgStatus = null;
  }
}
