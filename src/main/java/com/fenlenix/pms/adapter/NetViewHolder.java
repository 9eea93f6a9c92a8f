/*
 * Binds one String item of a banner into the item_banner layout, loading it with Glide into the
 * banner image view.
 */
package com.fenlenix.pms.adapter;

import android.view.View;
import android.widget.ImageView;

import com.fenlenix.pms.R;
import com.fenlenix.pms.util.GlideApp;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * Function : 网络图片加载
 */
public class NetViewHolder implements ViewHolder<String> {
    @Override
    public void onBind(View itemView, String data, int position, int pageSize) {
        ImageView imageView = (ImageView) itemView.findViewById(R.id.banner_image);
        // The string is handed to Glide as the load source. The default image shows until loading
        // finishes.
        GlideApp.with(itemView).load(data).placeholder(R.mipmap.defalut_img).into(imageView);
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_banner;
    }
}
