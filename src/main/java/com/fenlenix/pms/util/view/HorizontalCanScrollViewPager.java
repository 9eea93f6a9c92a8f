/*
 * A ViewPager subclass that adds only the two standard constructors, so ViewPager's paging and
 * touch handling stay unchanged.
 */
package com.fenlenix.pms.util.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of MainActivity's tab pages.
 */
public class HorizontalCanScrollViewPager extends ViewPager {

    public HorizontalCanScrollViewPager(Context context) {
        super(context);
    }

    public HorizontalCanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
