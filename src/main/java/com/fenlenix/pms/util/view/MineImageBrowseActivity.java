/*
 * Shows the strings from the imageList extra as swipeable pages, starting at the index extra. When
 * fromNet is set, Glide loads each page from a URL carrying the stored Authorization header;
 * otherwise it loads a local file. loadData fills imageList and fromNet, which the adapter built
 * in initView reads, so loadData must run first.
 */
package com.fenlenix.pms.util.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.example.xiaojin20135.basemodule.activity.ToolBarActivity;
import com.fenlenix.pms.R;
import com.fenlenix.pms.util.SpUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片浏览：imageList 中的图片左右滑动查看，从第 index 张开始；fromNet 为 true 时是网络地址，否则是本地路径
 */
public class MineImageBrowseActivity extends ToolBarActivity {

    private ArrayList<String> imageList;
    private boolean fromNet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_image_browse;
    }

    @Override
    protected void loadData() {
        imageList = getIntent().getStringArrayListExtra("imageList");
        if (imageList == null) {
            // A missing extra becomes an empty list, so the pager shows no pages instead of
            // failing on size().
            imageList = new ArrayList<>();
        }
        fromNet = getIntent().getBooleanExtra("fromNet", false);
    }

    @Override
    protected void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_browse_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made for each page and destroyItem removes it, so views are
                // not reused between pages.
                ImageView imageView = new ImageView(container.getContext());
                String image = imageList.get(position);
                if (fromNet) {
                    // 附件下载要带 token，与 DownLoadFileUtils.downloadFileWithToken 相同
                    GlideUrl url = new GlideUrl(image, new LazyHeaders.Builder()
                            .addHeader("Authorization", SpUtils.get("Authorization", "")).build());
                    Glide.with(MineImageBrowseActivity.this).load(url).into(imageView);
                } else {
                    Glide.with(MineImageBrowseActivity.this).load(new File(image)).into(imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the pager has pages to move to; without the extra it starts at
        // the first image.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void initEvents() {
    }
}
