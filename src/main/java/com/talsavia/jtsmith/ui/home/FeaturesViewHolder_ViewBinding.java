/*
 * Binds FeaturesViewHolder's squareButtonFeature to the btnFeature view in the constructor and
 * clears it in unbind.
 */
package com.talsavia.jtsmith.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.ui.widget.SquareButton;

public class FeaturesViewHolder_ViewBinding implements Unbinder {
  private FeaturesViewHolder target;

  public FeaturesViewHolder_ViewBinding(FeaturesViewHolder target, View source) {
    this.target = target;

    // Throws if btnFeature is missing or is not a SquareButton; the quoted text names the field in
    // that error.
    target.squareButtonFeature = Utils.findRequiredViewAsType(source, R.id.btnFeature, "field 'squareButtonFeature'", SquareButton.class);
  }

  @Override
  public void unbind() {
    FeaturesViewHolder target = this.target;
    // A second unbind throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.squareButtonFeature = null;
  }
}
