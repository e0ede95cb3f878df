/*
 * Binds DocumentFragment's WebView and ImageView from the inflated page and clears both on unbind,
 * which throws if it is called again.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class DocumentFragment_ViewBinding implements Unbinder {
  private DocumentFragment target;

  public DocumentFragment_ViewBinding(DocumentFragment target, View source) {
    this.target = target;

    // The WebView comes from the id webViewVideos; a layout without it, or with another view type
    // there, makes binding fail.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webViewVideos, "field 'webView'", WebView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    DocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.image = null;
  }
}
