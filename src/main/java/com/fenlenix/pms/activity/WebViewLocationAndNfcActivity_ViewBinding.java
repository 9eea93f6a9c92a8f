/*
 * Binds the activity's five layout views to its fields by resource id and clears them again on
 * unbind. The constructor fills the progress bar, GIF view, overlay layout, WebView and spinner.
 * unbind nulls the same five fields and then drops the target, so a second call throws.
 */
package com.fenlenix.pms.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.fenlenix.pms.R;
import com.fenlenix.pms.util.dsbridge.LocationAndNfcWebView;

import pl.droidsonroids.gif.GifImageView;

public class WebViewLocationAndNfcActivity_ViewBinding<T extends WebViewLocationAndNfcActivity> implements Unbinder {
  protected T target;

  public WebViewLocationAndNfcActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong type, so a layout change without a matching field change fails here.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_img, "field 'gifImageView'", GifImageView.class);
    target.progressback = Utils.findRequiredViewAsType(source, R.id.progress_back, "field 'progressback'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.message_detail_web, "field 'webView'", LocationAndNfcWebView.class);
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKitView'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.gifImageView = null;
    target.progressback = null;
    target.webView = null;
    target.spinKitView = null;

    this.target = null;
  }
}
