/*
 * Connects MineFragment to its layout. The constructor finds each required view by id, stores it
 * in the fragment's package-visible fields, and puts a debouncing click listener that forwards to
 * onViewClicked on six rows. unbind reverses this, clearing the fragment's fields and the
 * listeners, and it may run only once per instance.
 */
package com.fenlenix.pms.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenix.pms.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  /**
   * The six clickable views are kept in fields only so that unbind can detach their listeners.
   */
  private View llAbout;

  private View clickChangePwd;

  private View clickClearCatch;

  private View clickExit;

  private View clickQuite;

  private View feedBackClick;

  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view has a different type. The quoted description appears in that message.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.usercode = Utils.findRequiredViewAsType(source, R.id.usercode, "field 'usercode'", TextView.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", TextView.class);
    target.user_email = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'user_email'", TextView.class);
    target.personnel_dept = Utils.findRequiredViewAsType(source, R.id.personnel_dept, "field 'personnel_dept'", TextView.class);
    target.work_dept = Utils.findRequiredViewAsType(source, R.id.work_dept, "field 'work_dept'", TextView.class);
    target.stafflevel = Utils.findRequiredViewAsType(source, R.id.stafflevel, "field 'stafflevel'", TextView.class);
    target.mineVersion = Utils.findRequiredViewAsType(source, R.id.mine_version, "field 'mineVersion'", TextView.class);
    target.homtop = Utils.findRequiredViewAsType(source, R.id.home_top, "field 'homtop'", CardView.class);
    target.fragmentImg = Utils.findRequiredViewAsType(source, R.id.fragment_img, "field 'fragmentImg'", ImageView.class);
    // One local is reused for each clickable view in turn, and its value is copied into the
    // matching field before the listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    llAbout = view;
    // DebouncingOnClickListener uses one shared flag to ignore further clicks until a posted
    // re-enable runs. A quick double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_change_pwd, "method 'onViewClicked'");
    clickChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_clear_catch, "method 'onViewClicked'");
    clickClearCatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_exit, "method 'onViewClicked'");
    clickExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_quite, "method 'onViewClicked'");
    clickQuite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the other rows, this one forwards the view itself, and onViewClicked picks its branch
    // from the view's id.
    view = Utils.findRequiredView(source, R.id.feed_back_click, "method 'onViewClicked'");
    feedBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, which is why MineFragment must unbind only once
    // for each bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields lets the old view tree be collected after onDestroyView while
    // the fragment instance lives on.
    target.tv_version = null;
    target.username = null;
    target.usercode = null;
    target.user_phone = null;
    target.user_email = null;
    target.personnel_dept = null;
    target.work_dept = null;
    target.stafflevel = null;
    target.mineVersion = null;
    target.homtop = null;
    target.fragmentImg = null;

    // Each listener captures target, so the listeners are removed before the view references are
    // dropped.
    llAbout.setOnClickListener(null);
    llAbout = null;
    clickChangePwd.setOnClickListener(null);
    clickChangePwd = null;
    clickClearCatch.setOnClickListener(null);
    clickClearCatch = null;
    clickExit.setOnClickListener(null);
    clickExit = null;
    clickQuite.setOnClickListener(null);
    clickQuite = null;
    feedBackClick.setOnClickListener(null);
    feedBackClick = null;

    this.target = null;
  }
}
