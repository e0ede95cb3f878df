/*
 * Fills seven view fields of DealsDetailFragment from an inflated layout and clears them on
 * unbind. Each lookup fails with an exception naming the field if the layout lacks the id or holds
 * another view type there, so the layout must contain all seven. unbind works once per binding: it
 * forgets the fragment first, so a second call throws.
 */
package com.talsavia.jtsmith.ui.deals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class DealsDetailFragment_ViewBinding implements Unbinder {
  private DealsDetailFragment target;

  public DealsDetailFragment_ViewBinding(DealsDetailFragment target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'img'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCompanyValue = Utils.findRequiredViewAsType(source, R.id.tvCompanyValue, "field 'tvCompanyValue'", TextView.class);
    target.tvPresenterTitleValue = Utils.findRequiredViewAsType(source, R.id.tvPresenterTitleValue, "field 'tvPresenterTitleValue'", TextView.class);
    target.tvUrlValue = Utils.findRequiredViewAsType(source, R.id.tvUrlValue, "field 'tvUrlValue'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    // The field tvScheduleValue takes the view whose id is tvScheduleName; the field names and ids
    // also differ for img.
    target.tvScheduleValue = Utils.findRequiredViewAsType(source, R.id.tvScheduleName, "field 'tvScheduleValue'", TextView.class);
  }

  @Override
  public void unbind() {
    DealsDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tvTitle = null;
    target.tvCompanyValue = null;
    target.tvPresenterTitleValue = null;
    target.tvUrlValue = null;
    target.tvDesc = null;
    target.tvScheduleValue = null;
  }
}
