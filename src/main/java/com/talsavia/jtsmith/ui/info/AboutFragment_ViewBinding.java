/*
 * Connects AboutFragment's webView and imgLogo fields to views of an inflated layout and clears
 * them again. The constructor does both lookups at once, and unbind must be called exactly once,
 * after which the fragment no longer holds these views.
 */
package com.talsavia.jtsmith.ui.info;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

/**
 * Binds the privacy policy WebView and the logo of AboutFragment.
 */
public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, which is how a second unbind is
   * detected.
   */
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Both views are required, so fragment_about without one of these ids throws when binding.
    target.webView = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'webView'", WebView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.imgLogo = null;
  }
}
