// Stand-in for zhpan BannerViewPager: a looping, auto-playing support ViewPager with indicator bars.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {
    // Pages offered each way when looping, so a swipe past the last item comes back to the first.
    private static final int LOOP_ROUNDS = 100;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(next);
            } else {
                viewPager.setCurrentItem(0, false);
            }
            handler.postDelayed(this, interval);
        }
    };
    private List<T> data = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private int interval = 3000;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private int indicatorWidth;
    private int normalColor = 0xFF888888;
    private int checkedColor = 0xFFFFFFFF;
    private int indicatorGravity = Gravity.CENTER_HORIZONTAL;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorWidth = Math.round(8 * getResources().getDisplayMetrics().density);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position % data.size());
            }
        });
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    // Slide mode, indicator style and scroll duration are the ViewPager's and bars' own here.
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        // The argument is ignored here, unlike the library's BannerViewPager, which uses this mode
        // to pick how the indicator moves between pages.
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int indicatorStyle) {
        // The argument is ignored, so the indicator is always the rounded bars drawn in
        // showIndicator, whereas the library picks the indicator's shape from this style.
        return this;
    }

    /**
     * The argument is ignored, so pages change at the ViewPager's own scroll speed, whereas the
     * library applies this duration to the page scroll.
     */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    /** A Gravity for the bottom row of bars; 0 centres it. */
    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity == 0 ? Gravity.CENTER_HORIZONTAL : gravity;
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public void create(List<T> data) {
        this.data = data;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | indicatorGravity;
        indicator.removeAllViews();
        if (data.size() > 1) {
            int height = Math.max(1, indicatorWidth / 4);
            for (int i = 0; i < data.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, height);
                params.setMargins(height, 0, height, height * 2);
                indicator.addView(new View(getContext()), params);
            }
        }
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(isLooping() ? LOOP_ROUNDS * data.size() : 0, false);
        showIndicator(0);
    }

    public void startLoop() {
        handler.removeCallbacks(loopTask);
        if (autoPlay && isLooping()) {
            handler.postDelayed(loopTask, interval);
        }
    }

    public void stopLoop() {
        handler.removeCallbacks(loopTask);
    }

    private boolean isLooping() {
        return canLoop && data.size() > 1;
    }

    private void showIndicator(int checked) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable bar = new GradientDrawable();
            bar.setCornerRadius(indicatorWidth);
            bar.setColor(i == checked ? checkedColor : normalColor);
            indicator.getChildAt(i).setBackground(bar);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? data.size() * LOOP_ROUNDS * 2 : data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = position % data.size();
            VH holder = holderCreator.createViewHolder();
            View page = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
            holder.onBind(page, data.get(realPosition), realPosition, data.size());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
