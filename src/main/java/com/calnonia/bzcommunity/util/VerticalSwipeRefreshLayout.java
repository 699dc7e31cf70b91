/*
 * Intercepts touches like SwipeRefreshLayout, except for gestures that move sideways. Once a
 * gesture moves further sideways than down, and further than the touch slop, the layout stops
 * intercepting it for the rest of that gesture, so the child keeps it. The down point and the flag
 * are reset on every ACTION_DOWN.
 */
package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that leaves horizontal drags to its child, so sideways swipes inside a page do
 * not start a refresh.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mPrevX;
    private float mPrevY;
    /**
     * Stays set for the rest of a gesture once it is judged horizontal, and is cleared on down, up
     * and cancel.
     */
    private boolean mHorizontalDrag;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mPrevY = event.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontalDrag) {
                    return false;
                }
                // Distances are measured from the down point, not from the last move, so a slow
                // drift adds up. With a slop of 16, dx 20 and dy 5 count as horizontal.
                float dx = Math.abs(event.getX() - mPrevX);
                float dy = Math.abs(event.getY() - mPrevY);
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontalDrag = false;
                break;
        }
        // Vertical and not-yet-decided moves go to SwipeRefreshLayout's own logic, which decides
        // whether to start the refresh drag.
        return super.onInterceptTouchEvent(event);
    }
}
