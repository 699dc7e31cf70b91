/*
 * Builds and starts one ObjectAnimator that moves a view's X and Y together along a Path. The
 * setters only store settings in fields, so they can be called in any order before start. start
 * reads whatever is set at that moment, and calling it again builds a fresh animator from the same
 * settings. Without accelerate the animator's own default interpolator applies.
 */
package com.calnonia.bzcommunity.Anima;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Small builder for a view animation: {@code ViewAnimator.animate(view).path(path).accelerate()
 * .duration(400).onStop(listener).start()} moves the view's top-left corner (its x and y in the
 * parent) along the path.
 */
public class ViewAnimator {

    private final View view;
    private Path path;
    private Interpolator interpolator;
    /**
     * In milliseconds. It stays 300 unless duration is called.
     */
    private long duration = 300;
    private AnimationListener.Stop stopListener;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator path(Path path) {
        this.path = path;
        return this;
    }

    public ViewAnimator accelerate() {
        interpolator = new AccelerateInterpolator();
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        // The two-property Path overload feeds each point's x to View.X and its y to View.Y. Each
        // of these is left or top plus translation, so the view's corner follows the path in
        // parent coordinates.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.X, View.Y, path);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (stopListener != null) {
            // onAnimationEnd also runs after a cancel, so the stop listener hears both a normal
            // finish and a cancellation.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    stopListener.onStop();
                }
            });
        }
        animator.start();
        return this;
    }

    public interface AnimationListener {
        interface Stop {
            void onStop();
        }
    }
}
