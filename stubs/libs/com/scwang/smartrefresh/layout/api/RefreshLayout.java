// Stand-in for SmartRefreshLayout's RefreshLayout: the layout as its refresh listener sees it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);
}
