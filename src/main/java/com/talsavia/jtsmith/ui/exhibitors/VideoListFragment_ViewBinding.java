/*
 * Binds VideoListFragment's tab indicator, pager and next/previous buttons from its layout, and
 * clears them on unbind. It uses the same ids as the image and document screens. Any missing id or
 * mismatched view type makes binding fail with the field named.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.photos_viewpager, "field 'viewPager'", ViewPager.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
    target.tvPrevious = Utils.findRequiredViewAsType(source, R.id.tvPrevious, "field 'tvPrevious'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeated unbind into the exception above rather than a second
    // pass.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tvNext = null;
    target.tvPrevious = null;
  }
}
