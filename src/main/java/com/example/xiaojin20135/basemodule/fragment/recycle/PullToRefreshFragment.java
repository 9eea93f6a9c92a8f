/*
 * List fragment that fills a RecyclerView page by page and can refresh by pulling down. initView
 * reads the row layout and list style only after calling initItemLayout, so the subclass's setters
 * have to run inside that method. Scrolling to the bottom calls loadMoreData at most once until
 * dismissProgress clears the loading flag; loadComplete reaches that method through BaseFragment.
 * showList appends each page and stops further paging when a page comes back short, while
 * advancing page and sending the requests is left to the subclass.
 */
package com.example.xiaojin20135.basemodule.fragment.recycle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xiaojin20135.basemodule.R;
import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.example.xiaojin20135.basemodule.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 说明：下拉刷新、滑到底加载下一页的列表。布局里要有 R.id.base_rv_list (RecyclerView) 和
 * R.id.base_swipe_refresh_lay (SwipeRefreshLayout)；initItemLayout 里给出行布局和列表样式。
 */

public abstract class PullToRefreshFragment extends BaseFragment {

    /**
     * Only loadFirstData changes page here, resetting it to 1; advancing it for each new page is
     * up to the subclass.
     */
    protected int page = 1;
    /**
     * Page size; any page shorter than this ends paging. Example: with rows 10, a page of 7 sets
     * hasMore to false.
     */
    protected int rows = 10;
    protected BaseQuickAdapter<Map, BaseViewHolder> rvAdapter;
    protected BaseActivity baseActivity;

    /**
     * Zero until initItemLayout calls setLayoutResId; the adapter is built with whatever value the
     * field holds at that moment.
     */
    private int layoutResId;
    /**
     * 0 means a single column; any other value is used as the grid's column count.
     */
    private int listType;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean withDivider;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    // true from loadMoreData until the request ends
    private boolean loading;
    // false once a page comes back shorter than rows
    private boolean hasMore = true;

    /**
     * 给出行布局和列表样式：setLayoutResId、setListType
     */
    protected abstract void initItemLayout();

    protected abstract void MyHolder(BaseViewHolder helper, Object item);

    protected abstract void itemClick(int position);

    protected abstract void loadMoreData();

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    protected void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * @param listType    0 单列，大于 0 时为列数
     * @param canRefresh  可否下拉刷新
     * @param canLoadMore 滑到底时可否加载下一页
     * @param withDivider 行间是否加分隔线
     */
    protected void setListType(int listType, boolean canRefresh, boolean canLoadMore, boolean withDivider) {
        this.listType = listType;
        this.canRefresh = canRefresh;
        this.canLoadMore = canLoadMore;
        this.withDivider = withDivider;
    }

    /**
     * 绑定本 Fragment 的控件 (ButterKnife)
     */
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.base_rv_list);
        swipeRefreshLayout = view.findViewById(R.id.base_swipe_refresh_lay);
        initItemLayout();
        // Example: listType 3 gives a three-column grid, and listType 0 a vertical single-column
        // list.
        recyclerView.setLayoutManager(listType == 0
                ? new LinearLayoutManager(getActivity())
                : new GridLayoutManager(getActivity(), listType));
        if (withDivider) {
            // A vertical-orientation divider draws horizontal lines between rows.
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }
        // Starts empty; rows appear only through showList or setEmpty.
        rvAdapter = new BaseQuickAdapter<Map, BaseViewHolder>(layoutResId, new ArrayList<Map>()) {
            @Override
            protected void convert(BaseViewHolder helper, Map item) {
                // Every row is drawn by the subclass's MyHolder with that row's Map.
                MyHolder(helper, item);
            }
        };
        recyclerView.setAdapter(rvAdapter);
        // Disabling the layout only blocks the pull gesture; the refresh listener is still set in
        // initEvents.
        swipeRefreshLayout.setEnabled(canRefresh);
    }

    @Override
    protected void initEvents(View view) {
        rvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(position);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page only when paging is allowed, the last page was full, no load
                // is in flight, the user is scrolling down and the list cannot scroll any further.
                // loading is set before the call, so the many onScrolled events at the bottom
                // start a single request.
                if (canLoadMore && hasMore && !loading && dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    loadMoreData();
                }
            }
        });
    }

    /**
     * 重新从第一页加载；子类在此发出请求
     */
    protected void loadFirstData() {
        // hasMore and the rows stay as they were, and showList appends, so the first page lands
        // after the old rows unless setEmpty runs first.
        page = 1;
    }

    /**
     * 把一页数据加到列表末尾
     */
    protected void showList(List list) {
        // Only the most recent page decides hasMore. Example: with rows 10, a page of 10 keeps
        // paging on, while a page of 4 or an empty page turns it off.
        hasMore = list.size() >= rows;
        rvAdapter.addData(list);
    }

    /**
     * 清空列表
     */
    protected void setEmpty() {
        // hasMore keeps its value, so after a short page, paging stays off until showList receives
        // a full page, for example after a pull-down refresh.
        rvAdapter.setNewData(new ArrayList<Map>());
    }

    /**
     * Called when a request ends either way: also stops the pull-down spinner and allows the next
     * page to load.
     */
    @Override
    public void dismissProgress() {
        // Resets both load states before forwarding to the host's dialog, so a later scroll to the
        // bottom can start the next page.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        super.dismissProgress();
    }
}
