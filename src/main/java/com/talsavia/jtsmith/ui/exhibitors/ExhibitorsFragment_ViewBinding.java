/*
 * Binds seven views of ExhibitorsFragment and clears them on unbind: the list, the sort and filter
 * spinners, the search box with its cancel and clear controls, and the empty text. All seven ids
 * are required, so the layout must contain each one with a matching view type, or binding fails
 * with the field named. unbind runs once per binding, and after it the fragment's view fields stay
 * null until the next bind.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class ExhibitorsFragment_ViewBinding implements Unbinder {
  private ExhibitorsFragment target;

  public ExhibitorsFragment_ViewBinding(ExhibitorsFragment target, View source) {
    this.target = target;

    target.exhibitorList = Utils.findRequiredViewAsType(source, R.id.exhibitorList, "field 'exhibitorList'", RecyclerView.class);
    target.spnSort = Utils.findRequiredViewAsType(source, R.id.spnSort, "field 'spnSort'", Spinner.class);
    target.spnFilter = Utils.findRequiredViewAsType(source, R.id.spnFilter, "field 'spnFilter'", Spinner.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.btnCross = Utils.findRequiredViewAsType(source, R.id.btnCross, "field 'btnCross'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExhibitorsFragment target = this.target;
    // The guard makes a second unbind an error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exhibitorList = null;
    target.spnSort = null;
    target.spnFilter = null;
    target.editSearch = null;
    target.tvCancel = null;
    target.btnCross = null;
    target.emptyView = null;
  }
}
