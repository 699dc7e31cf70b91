/*
 * Lays a header TextView behind the inflated content and moves both by one offset. applyOffset
 * keeps the header just above the content's top edge. dispatchTouchEvent sees every gesture before
 * the children do. Once a downward drag qualifies, it cancels the content's gesture and drives the
 * offset itself, moving state through PULLING and RELEASE_TO_REFRESH to REFRESHING. refreshFinish
 * moves to DONE, and the closing animation returns the state to INIT. A pull can start only in
 * INIT, so none begins while a refresh runs or the header is still closing.
 */
package com.calnonia.bzcommunity.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnonia.bzcommunity.util.ShouYeObserWebview;

/**
 * Pull-to-refresh container for the home page. Its child from the layout is the content; a header
 * above it shows the pull state. A ShouYeObserWebview content decides itself when a downward drag
 * may pull (setCanPullDown), any other content may pull when it is scrolled to its top. Releasing
 * past the header's height calls the OnRefreshListener; refreshFinish closes the header again.
 */
public class WebViewPullToRefreshView extends FrameLayout {

    /**
     * Result codes for refreshFinish; any value other than SUCCEED shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * setState has no case for DONE, so in that state the header keeps the result text set by
     * refreshFinish.
     */
    private static final int INIT = 0;
    private static final int PULLING = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    private static final int DONE = 4;

    private final int touchSlop;
    private final int headerHeight;
    private final TextView header;
    private View content;
    private OnRefreshListener onRefreshListener;

    private int state = INIT;
    /**
     * Pull distance in pixels: 0 when closed, headerHeight while refreshing.
     */
    private float offset;
    private float downX;
    private float downY;
    /**
     * True from the move that claims the gesture until its up or cancel event.
     */
    private boolean pulling;
    private ValueAnimator animator;

    public WebViewPullToRefreshView(Context context) {
        this(context, null);
    }

    public WebViewPullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewPullToRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.parseColor("#666666"));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.setText("下拉刷新");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must read the layout's child before the header is inserted at index 0, which shifts the
        // content to index 1. canPullDown and applyOffset rely on this content being present.
        content = getChildAt(0);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        // Offset 0 moves the header up by its whole height, hiding it above the top.
        applyOffset(0);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Ends a refresh: shows the result for a moment, then closes the header. Does nothing when no
     * refresh is running.
     *
     * @param refreshResult SUCCEED (0) or FAIL
     */
    public void refreshFinish(int refreshResult) {
        if (state != REFRESHING) {
            return;
        }
        state = DONE;
        header.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        // Waits 500 ms, then slides closed over 200 ms. INIT is set only when the slide ends, so
        // no pull can start before then.
        postDelayed(() -> animateOffsetTo(0, () -> setState(INIT)), 500);
    }

    private boolean canPullDown() {
        if (content instanceof ShouYeObserWebview) {
            return ((ShouYeObserWebview) content).canPullDown();
        }
        // With no upward scroll left, the content is at its top.
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && state == INIT) {
                    float dy = event.getY() - downY;
                    // The drag must pass the touch slop, be more vertical than horizontal and
                    // start from content that can pull. For example, with a slop of 8, dy of 20
                    // and dx of 5, the pull starts.
                    if (dy > touchSlop && dy > Math.abs(event.getX() - downX) && canPullDown()) {
                        pulling = true;
                        // Resets the start point so the header begins at 0 here instead of jumping
                        // by the slop distance.
                        downY = event.getY();
                        // the content loses this gesture
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // The cancel goes through super so the children end their own press or
                        // scroll.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling) {
                    // the header follows the finger at half its speed
                    applyOffset(Math.max(0, (event.getY() - downY) / 2));
                    // For example, a header of 180 px at density 3 and a finger 400 px down give
                    // an offset of 200, which is past the threshold.
                    setState(offset >= headerHeight ? RELEASE_TO_REFRESH : PULLING);
                    // Consuming the event keeps these moves from reaching the content.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (state == RELEASE_TO_REFRESH) {
                        setState(REFRESHING);
                        // Holds the header fully open. The listener is called at once, without
                        // waiting for the animation.
                        animateOffsetTo(headerHeight, null);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0, () -> setState(INIT));
                    }
                    return true;
                }
                break;
        }
        // Events that are not part of a pull go to the children unchanged.
        return super.dispatchTouchEvent(event);
    }

    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case INIT:
            case PULLING:
                header.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                header.setText("释放立即刷新");
                break;
            case REFRESHING:
                header.setText("正在刷新...");
                break;
        }
    }

    /**
     * Uses translation only, so the layout positions never change.
     */
    private void applyOffset(float newOffset) {
        offset = newOffset;
        header.setTranslationY(offset - headerHeight);
        content.setTranslationY(offset);
    }

    private void animateOffsetTo(float target, Runnable end) {
        // Cancelling also delivers onAnimationEnd to the old animator's listener, so its end
        // action still runs.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so an interrupted slide carries on from where it
        // stopped.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> applyOffset((Float) animation.getAnimatedValue()));
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
