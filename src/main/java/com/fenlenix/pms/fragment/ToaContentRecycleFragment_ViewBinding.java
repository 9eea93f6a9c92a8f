/*
 * Looks up views under a source View, stores them in a ToaContentRecycleFragment's fields, and
 * sends clicks on three of them to its onViewClicked; unbind later undoes all of it. Each lookup
 * is required, so the source view must contain every listed id or construction fails. The binding
 * keeps the target and the three clickable views in fields so unbind can null the fragment's
 * fields, detach the listeners and drop its own references. unbind works once: after it, target is
 * null and a second call throws.
 */
package com.fenlenix.pms.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenix.pms.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * T lets this binding serve ToaContentRecycleFragment or any subclass, with the listeners calling
 * onViewClicked on that type directly.
 */
public class ToaContentRecycleFragment_ViewBinding<T extends ToaContentRecycleFragment> implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Keeps the message_question_click view only so unbind can remove its click listener; the next
   * two fields do the same for message_check_cancle and message_check_ok.
   */
  private View view2131296760;

  private View view2131296753;

  private View view2131296754;

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public ToaContentRecycleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup, and copied into its own field before the next lookup
    // overwrites it.
    View view;
    target.ll_card_subsidy = Utils.findRequiredViewAsType(source, R.id.ll_card_subsidy, "field 'll_card_subsidy'", LinearLayout.class);
    target.daily_subsidy = Utils.findRequiredViewAsType(source, R.id.daily_subsidy, "field 'daily_subsidy'", LinearLayout.class);
    target.eat_subsidy = Utils.findRequiredViewAsType(source, R.id.eat_subsidy, "field 'eat_subsidy'", LinearLayout.class);
    target.card_money = Utils.findRequiredViewAsType(source, R.id.card_money, "field 'card_money'", TextView.class);
    target.card_morning_money = Utils.findRequiredViewAsType(source, R.id.card_morning_money, "field 'card_morning_money'", TextView.class);
    // This id is both a fragment field and a click source, so it is found untyped first, then cast
    // to ImageView; the description names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.message_question_click, "field 'message_question_click' and method 'onViewClicked'");
    target.message_question_click = Utils.castView(view, R.id.message_question_click, "field 'message_question_click'", ImageView.class);
    view2131296760 = view;
    // The debouncing listener drops a quick repeat click, so a burst of taps leads to one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three listeners call the same onViewClicked with the clicked view, so that method
        // must tell them apart by the view's id.
        target.onViewClicked(clicked);
      }
    });
    target.plan_search_view = Utils.findRequiredViewAsType(source, R.id.plan_search_view, "field 'plan_search_view'", SearchView.class);
    target.search_tv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'search_tv'", TextView.class);
    target.search_show = Utils.findRequiredViewAsType(source, R.id.search_show, "field 'search_show'", LinearLayout.class);
    target.message_ll = Utils.findRequiredViewAsType(source, R.id.message_ll, "field 'message_ll'", LinearLayout.class);
    target.searchAll = Utils.findRequiredViewAsType(source, R.id.search_all, "field 'searchAll'", RadioButton.class);
    target.searchYd = Utils.findRequiredViewAsType(source, R.id.search_yd, "field 'searchYd'", RadioButton.class);
    target.searchWd = Utils.findRequiredViewAsType(source, R.id.search_wd, "field 'searchWd'", RadioButton.class);
    target.searchPaixu = Utils.findRequiredViewAsType(source, R.id.search_paixu, "field 'searchPaixu'", RadioGroup.class);
    target.searchPaixuRl = Utils.findRequiredViewAsType(source, R.id.search_paixu_rl, "field 'searchPaixuRl'", RelativeLayout.class);
    target.baseRvList = Utils.findRequiredViewAsType(source, R.id.base_rv_list, "field 'baseRvList'", SwipeMenuRecyclerView.class);
    target.baseSwipeRefreshLay = Utils.findRequiredViewAsType(source, R.id.base_swipe_refresh_lay, "field 'baseSwipeRefreshLay'", SwipeRefreshLayout.class);
    target.multiLl = Utils.findRequiredViewAsType(source, R.id.multi_ll, "field 'multiLl'", LinearLayout.class);
    target.isCheckAll = Utils.findRequiredViewAsType(source, R.id.message_check_all, "field 'isCheckAll'", CheckBox.class);
    // Cancel and OK have no field on the fragment; they are bound only for clicks, so this binding
    // holds the only reference to them.
    view = Utils.findRequiredView(source, R.id.message_check_cancle, "method 'onViewClicked'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_check_ok, "method 'onViewClicked'");
    view2131296754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind arrives here with target null and fails instead of calling
    // setOnClickListener on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's view fields are null, so fragment code running after unbind must
    // not touch them.
    target.ll_card_subsidy = null;
    target.daily_subsidy = null;
    target.eat_subsidy = null;
    target.card_money = null;
    target.card_morning_money = null;
    target.message_question_click = null;
    target.plan_search_view = null;
    target.search_tv = null;
    target.search_show = null;
    target.message_ll = null;
    target.searchAll = null;
    target.searchYd = null;
    target.searchWd = null;
    target.searchPaixu = null;
    target.searchPaixuRl = null;
    target.baseRvList = null;
    target.baseSwipeRefreshLay = null;
    target.multiLl = null;
    target.isCheckAll = null;

    // Each listener is removed before its field is cleared, because the field is the only handle
    // this class has on that view.
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
    view2131296754.setOnClickListener(null);
    view2131296754 = null;

    // Cleared last, so the null check at the top catches any later call.
    this.target = null;
  }
}
