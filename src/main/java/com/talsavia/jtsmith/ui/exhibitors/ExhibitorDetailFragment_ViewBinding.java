/*
 * Connects ExhibitorDetailFragment's annotated view fields to the views of an inflated layout and
 * clears them again. The constructor assigns the nine fields from the source view by id.
 * ButterKnife.bind returns this object as the fragment's Unbinder, and the fragment calls unbind
 * in onDestroyView to set the fields back to null.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class ExhibitorDetailFragment_ViewBinding implements Unbinder {
  private ExhibitorDetailFragment target;

  public ExhibitorDetailFragment_ViewBinding(ExhibitorDetailFragment target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of another type fails here instead of leaving a
    // null field. btnLocation is taken from the icCart id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCatValue = Utils.findRequiredViewAsType(source, R.id.tvCatValue, "field 'tvCatValue'", TextView.class);
    target.tvUrlValue = Utils.findRequiredViewAsType(source, R.id.tvUrlValue, "field 'tvUrlValue'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.btnLocation = Utils.findRequiredViewAsType(source, R.id.icCart, "field 'btnLocation'", ImageView.class);
    target.cbFavorite = Utils.findRequiredViewAsType(source, R.id.checkFavorites, "field 'cbFavorite'", CheckBox.class);
    target.imgExhibitor = Utils.findRequiredViewAsType(source, R.id.imgLogoExh, "field 'imgExhibitor'", ImageView.class);
    target.imgSponsor = Utils.findRequiredViewAsType(source, R.id.imgLogoPres, "field 'imgSponsor'", ImageView.class);
    target.tvCatalog = Utils.findRequiredViewAsType(source, R.id.tvCatalog, "field 'tvCatalog'", TextView.class);
  }

  @Override
  public void unbind() {
    ExhibitorDetailFragment target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCatValue = null;
    target.tvUrlValue = null;
    target.tvDesc = null;
    target.btnLocation = null;
    target.cbFavorite = null;
    target.imgExhibitor = null;
    target.imgSponsor = null;
    target.tvCatalog = null;
  }
}
