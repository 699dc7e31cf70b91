package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView that reports its scroll position, so a surrounding pull-to-refresh can be enabled only
 * while the page is at its top.
 */
public class X5ObserWebView extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public X5ObserWebView(Context context) {
        super(context);
    }

    public X5ObserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5ObserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The X5 and the system kernel both hand their scroll changes to this method.
     */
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

    /**
     * Gets the new horizontal and vertical scroll position; 0 for t means the page is at its top.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }
}
