// Stand-in for zhpan BannerViewPager's ViewHolder: the layout of one page and how an item fills it.
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int pageSize);
}
