/*
 * Looks up MapsWebViewFragment's progress bar and WebView by id in the constructor, and nulls both
 * fields in unbind; a second unbind throws.
 */
package com.gardeno.insurance.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

/**
 * Binds the progress bar and web view of the web map, and clears them again on unbind.
 */
public class MapsWebViewFragment_ViewBinding implements Unbinder {
  private MapsWebViewFragment target;

  public MapsWebViewFragment_ViewBinding(MapsWebViewFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // mWebView comes from the webView id; the lookup fails, naming the field, if the id is absent
    // or the view is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    MapsWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mWebView = null;
  }
}
