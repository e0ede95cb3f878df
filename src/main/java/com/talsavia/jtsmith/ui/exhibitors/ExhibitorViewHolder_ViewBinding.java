/*
 * Binds an exhibitor row's name, booth and favourite checkbox to the row view and clears them on
 * unbind. The row layout must hold the ids tvName, tvBooth and checkFavorites. The booth field and
 * the checkbox are named differently from their ids.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class ExhibitorViewHolder_ViewBinding implements Unbinder {
  private ExhibitorViewHolder target;

  public ExhibitorViewHolder_ViewBinding(ExhibitorViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvBoothNo = Utils.findRequiredViewAsType(source, R.id.tvBooth, "field 'tvBoothNo'", TextView.class);
    target.cbFavorites = Utils.findRequiredViewAsType(source, R.id.checkFavorites, "field 'cbFavorites'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ExhibitorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind stops at the check above.
    this.target = null;

    target.tvName = null;
    target.tvBoothNo = null;
    target.cbFavorites = null;
  }
}
