package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The home page's WebView (the system WebView, as the home screen's clients are android.webkit
 * ones). It reports its scroll position and tells WebViewPullToRefreshView whether a downward drag
 * may pull to refresh.
 */
public class ShouYeObserWebview extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;
    private boolean canPullDown;

    public ShouYeObserWebview(Context context) {
        super(context);
    }

    public ShouYeObserWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShouYeObserWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public boolean canPullDown() {
        return canPullDown;
    }

    /**
     * Gets the new horizontal and vertical scroll position; 0 for t means the page is at its top.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }
}
