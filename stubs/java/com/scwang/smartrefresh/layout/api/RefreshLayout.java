// A small replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the
// project's calls: the layout handed to the refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
