/*
 * Connects MapFragment's pager, tab strip, back arrow and empty text to views of its inflated
 * layout, and clears those fields on unbind. The constructor fails when any of the four ids is
 * missing from the layout, so fragment_map must keep all of them.
 */
package com.talsavia.jtsmith.ui.maps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class MapFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by the first unbind, so a second unbind throws.
   */
  private MapFragment target;

  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mapPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.mapTabs, "field 'tabLayout'", TabLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.imgBack = null;
    target.emptyView = null;
  }
}
