/*
 * Finds the required banner view in the fragment's layout and stores it in the banner field.
 * unbind clears that field and throws if it is called again after the first time.
 */
package com.fenlenix.pms.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenix.pms.R;
import com.youth.banner.Banner;

public class MyOaMenuItemFragment_ViewBinding<T extends MyOaMenuItemFragment> implements Unbinder {
  protected T target;

  public MyOaMenuItemFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;

    this.target = null;
  }
}
