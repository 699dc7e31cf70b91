// A small replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the
// project's calls: a FrameLayout around the content, without header or footer views. A finger pulling
// down where the scrolling view under it can't scroll further up calls the refresh listener; pulling
// up by the footer height where it can't scroll further down calls the load-more listener (with auto
// load-more on, any pull up there does). Each fires once until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * How far (in dp) a finger must pull down to refresh.
     */
    private static final int HEADER_HEIGHT_DP = 100;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private int footerHeightDp = 60;
    private boolean refreshing = false;
    private boolean loading = false;
    private float downY;
    private View target;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setFooterHeight(float heightDp) {
        footerHeightDp = (int) heightDp;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                target = findScrollingView(this, ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getY() - downY;
                float density = getResources().getDisplayMetrics().density;
                View view = target != null ? target : (getChildCount() > 0 ? getChildAt(0) : this);
                if (pulled > HEADER_HEIGHT_DP * density && enableRefresh && !refreshing && !loading
                        && !view.canScrollVertically(-1) && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (pulled < 0 && (enableAutoLoadMore || -pulled > footerHeightDp * density)
                        && enableLoadMore && !loading && !refreshing
                        && !view.canScrollVertically(1) && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMore(this);
                }
                target = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                target = null;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The innermost visible scrolling view (list, recycler or scroll view) under the point, given in
     * the parent's coordinates; null when there is none.
     */
    private static View findScrollingView(ViewGroup parent, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child instanceof ViewGroup) {
                View inner = findScrollingView((ViewGroup) child,
                        x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY());
                if (inner != null) {
                    return inner;
                }
            }
            if (child instanceof ScrollingView || child instanceof AbsListView || child instanceof ScrollView) {
                return child;
            }
        }
        return null;
    }
}
