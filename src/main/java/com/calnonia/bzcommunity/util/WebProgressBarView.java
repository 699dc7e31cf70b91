/*
 * Draws a red bar whose width tracks mProgress out of 1000 and animates each change from the value
 * currently shown. Both public progress setters go through animateTo, which cancels any running
 * animation, so only the latest target is followed. hideProgress fades out a given view and then
 * resets the progress to 0.
 */
package com.calnonia.bzcommunity.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

/**
 * Thin page-load progress bar. Progress runs from 0 to 1000: setNormalProgress takes the page's
 * percent, setCurProgress moves to a value on the 0..1000 scale and then reports the end.
 */
public class WebProgressBarView extends View {

    /**
     * Finer than percent, so the animated steps are smaller. onDraw divides by it.
     */
    private static final int MAX = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    /**
     * The animation currently running, if any. Each call to animateTo replaces it.
     */
    private ValueAnimator mAnimator;

    public WebProgressBarView(Context context) {
        this(context, null);
    }

    public WebProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#F23030"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar's width is mProgress / 1000 of the view's width: at 500 on a 1080 px view the
        // bar ends at 540 px.
        canvas.drawRect(0, 0, getWidth() * mProgress / (float) MAX, getHeight(), mPaint);
    }

    private void setProgressValue(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * @param progress the page's load progress in percent (0..100)
     */
    public void setNormalProgress(int progress) {
        // Converts percent to the 1000 scale with integer math, so 37 becomes 370. No end listener
        // is attached.
        animateTo(progress * MAX / 100, 300, null);
    }

    /**
     * Moves the bar to curProgress (0..1000) and calls listener once it is there.
     */
    public void setCurProgress(int curProgress, OnEndListener listener) {
        animateTo(curProgress, 300, listener);
    }

    private void animateTo(int target, long duration, final OnEndListener listener) {
        if (mAnimator != null) {
            // Cancelling a running ValueAnimator also fires its onAnimationEnd, so an end listener
            // added by an earlier setCurProgress is called even though that target was not
            // reached.
            mAnimator.cancel();
        }
        // Starts from the value shown now, so an interrupted animation carries on without a jump.
        // Targets above 1000 are capped.
        mAnimator = ValueAnimator.ofInt(mProgress, Math.min(target, MAX));
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        // Each frame stores the value and invalidates the view, which leads to onDraw.
        mAnimator.addUpdateListener(animation -> setProgressValue((Integer) animation.getAnimatedValue()));
        if (listener != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onEnd();
                }
            });
        }
        mAnimator.start();
    }

    /**
     * Fades the given bar out, hides it and resets it to 0 for the next page.
     */
    public void hideProgress(final View view, Context context) {
        Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                // Resets this bar's own progress, and only after the fade, so the bar stays drawn
                // while it fades out.
                setProgressValue(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeOut);
    }

    public interface OnEndListener {
        void onEnd();
    }
}
