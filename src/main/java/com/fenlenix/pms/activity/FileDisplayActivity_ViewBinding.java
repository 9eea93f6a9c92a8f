/*
 * Binds views of FileDisplayActivity: the constructor finds the two required views by id in the
 * source view and stores them into the activity's fields. unbind nulls those fields and drops the
 * target.
 */
package com.fenlenix.pms.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fenlenix.pms.R;

public class FileDisplayActivity_ViewBinding<T extends FileDisplayActivity> implements Unbinder {
  protected T target;

  public FileDisplayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.myimg = Utils.findRequiredViewAsType(source, R.id.myimg, "field 'myimg'", SubsamplingScaleImageView.class);
    target.file_deail_rl = Utils.findRequiredViewAsType(source, R.id.file_deail_rl, "field 'file_deail_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myimg = null;
    target.file_deail_rl = null;

    this.target = null;
  }
}
