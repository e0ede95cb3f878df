/*
 * Fills DealsViewHolder's six view fields by looking up their ids in the row view, and unbind sets
 * the same six fields back to null. findRequiredViewAsType fails if a view is missing or has
 * another type, and the quoted field name identifies which one.
 */
package com.talsavia.jtsmith.ui.deals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class DealsViewHolder_ViewBinding implements Unbinder {
  private DealsViewHolder target;

  public DealsViewHolder_ViewBinding(DealsViewHolder target, View source) {
    this.target = target;

    target.tvAttendeeName = Utils.findRequiredViewAsType(source, R.id.tvAttendeeName, "field 'tvAttendeeName'", TextView.class);
    target.tvAttendeeType = Utils.findRequiredViewAsType(source, R.id.tvAttendeeType, "field 'tvAttendeeType'", TextView.class);
    target.tvDesgTitle = Utils.findRequiredViewAsType(source, R.id.tvDesgTitle, "field 'tvDesgTitle'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvMobile'", TextView.class);
    target.cbFav = Utils.findRequiredViewAsType(source, R.id.checkFavorites, "field 'cbFav'", CheckBox.class);
    target.imgDeal = Utils.findRequiredViewAsType(source, R.id.imgDeals, "field 'imgDeal'", ImageView.class);
  }

  @Override
  public void unbind() {
    DealsViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAttendeeName = null;
    target.tvAttendeeType = null;
    target.tvDesgTitle = null;
    target.tvMobile = null;
    target.cbFav = null;
    target.imgDeal = null;
  }
}
