/*
 * Binds six view fields of HomeFragmentNew to their layout ids when constructed, failing at once
 * if any view is missing or of the wrong type. unbind clears the same fields so the fragment holds
 * no views, and it may run only once.
 */
package com.talsavia.jtsmith.ui.home;

import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class HomeFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private HomeFragmentNew target;

  @UiThread
  public HomeFragmentNew_ViewBinding(HomeFragmentNew target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.imgSwitcher = Utils.findRequiredViewAsType(source, R.id.imageSwitcher1, "field 'imgSwitcher'", ImageSwitcher.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", ImageView.class);
    target.imgFooter = Utils.findRequiredViewAsType(source, R.id.footer_visit_ll, "field 'imgFooter'", ImageView.class);
    target.imgbG = Utils.findRequiredViewAsType(source, R.id.imgbG, "field 'imgbG'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.featureList, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragmentNew target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.imgSwitcher = null;
    target.imgHeader = null;
    target.imgFooter = null;
    target.imgbG = null;
    target.recyclerView = null;
  }
}
