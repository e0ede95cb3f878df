/*
 * Binds DocumentListFragment's pager, tab indicator and previous/next buttons to the layout, and
 * clears them on unbind; the ids are the same ones ImageListFragment uses. Every lookup is
 * required: a missing id or wrong view type fails at bind time with the field named in the
 * message.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class DocumentListFragment_ViewBinding implements Unbinder {
  private DocumentListFragment target;

  public DocumentListFragment_ViewBinding(DocumentListFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.photos_viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tvPrevious = Utils.findRequiredViewAsType(source, R.id.tvPrevious, "field 'tvPrevious'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    DocumentListFragment target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.tvPrevious = null;
    target.tvNext = null;
  }
}
