/*
 * Connects six views of a layout to MainActivity's annotated fields by id, casting each to its
 * declared type, and unbind clears them again. The fields must stay non-private because they are
 * assigned directly here.
 */
package com.fenlenix.pms.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.fenlenix.pms.R;
import com.fenlenix.pms.util.view.HorizontalCanScrollViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
	protected T target;

	@UiThread
	public MainActivity_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws with a message naming the field if the id is missing from
		// source or the view has another type.
		target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", RelativeLayout.class);
		target.homeTab = Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'homeTab'", CommonTabLayout.class);
		target.homeVp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'homeVp'", HorizontalCanScrollViewPager.class);
		target.culture = Utils.findRequiredViewAsType(source, R.id.culture, "field 'culture'", Button.class);
		target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", Button.class);
		target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", Button.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws because target is cleared at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling the fields releases the views so the activity no longer holds them after
		// unbinding.
		target.layoutProgress = null;
		target.homeTab = null;
		target.homeVp = null;
		target.culture = null;
		target.home = null;
		target.message = null;

		this.target = null;
	}
}
