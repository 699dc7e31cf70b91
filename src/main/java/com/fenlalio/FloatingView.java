package com.fenlalio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.base.R;

import java.lang.ref.WeakReference;

/**
 * The one floating order-status view of the app. add() asks for it to be shown, remove() takes it
 * away; attach/detach move it into the content frame of the screen in front (the view follows the
 * user from screen to screen), so it appears once a screen is attached.
 */
public class FloatingView implements IFloatingView {

    private static volatile FloatingView mInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private FloatingMagnetView mEnFloatingView;
    private WeakReference<FrameLayout> mContainer;
    private boolean mShown;
    private int mLayoutId = R.layout.en_floating_view;
    private int mIconRes;
    private ViewGroup.LayoutParams mLayoutParams;
    private FloatingMagnetView mCustomView;
    private MagnetViewListener mMagnetViewListener;
    private String mText;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public FloatingView attach(Activity activity) {
        return attach((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Override
    public FloatingView attach(FrameLayout parent) {
        mContainer = new WeakReference<>(parent);
        if (mShown) {
            ensureFloatingView();
            if (mEnFloatingView.getParent() != parent) {
                if (mEnFloatingView.getParent() != null) {
                    ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
                }
                parent.addView(mEnFloatingView);
            }
        }
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        return detach((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Override
    public FloatingView detach(FrameLayout parent) {
        if (mEnFloatingView != null && mEnFloatingView.getParent() == parent) {
            parent.removeView(mEnFloatingView);
        }
        if (getContainer() == parent) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingView add() {
        mMainHandler.removeCallbacksAndMessages(null);
        mShown = true;
        FrameLayout container = getContainer();
        if (container != null) {
            attach(container);
        }
        return this;
    }

    /**
     * Takes the view away (on the main thread, as callers may be on a network thread) and tells the
     * listener.
     */
    @Override
    public FloatingView remove() {
        mMainHandler.post(() -> {
            mShown = false;
            if (mEnFloatingView == null) {
                return;
            }
            FloatingMagnetView view = mEnFloatingView;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mEnFloatingView = null;
            if (mMagnetViewListener != null) {
                mMagnetViewListener.onRemove(view);
            }
        });
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView customView(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    @Override
    public FloatingView icon(int resId) {
        mIconRes = resId;
        if (mEnFloatingView instanceof EnFloatingView) {
            ((EnFloatingView) mEnFloatingView).setIconImage(resId);
        }
        return this;
    }

    @Override
    public FloatingView customView(FloatingMagnetView view) {
        mCustomView = view;
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    /**
     * @param trg the status text the view shows
     */
    @Override
    public FloatingView listener(String trg, MagnetViewListener magnetViewListener) {
        mText = trg;
        mMagnetViewListener = magnetViewListener;
        if (mEnFloatingView != null) {
            applyListenerAndText();
        }
        return this;
    }

    private void ensureFloatingView() {
        if (mEnFloatingView != null) {
            return;
        }
        FrameLayout container = getContainer();
        if (mCustomView != null) {
            mEnFloatingView = mCustomView;
        } else {
            EnFloatingView view = new EnFloatingView(container.getContext().getApplicationContext(), mLayoutId);
            if (mIconRes != 0) {
                view.setIconImage(mIconRes);
            }
            mEnFloatingView = view;
        }
        mEnFloatingView.setLayoutParams(mLayoutParams != null ? mLayoutParams : defaultParams(container));
        applyListenerAndText();
    }

    private void applyListenerAndText() {
        mEnFloatingView.setMagnetViewListener(mMagnetViewListener);
        TextView text = mEnFloatingView.findViewById(R.id.riderText);
        if (text != null && mText != null) {
            text.setText(mText);
        }
    }

    /**
     * Bottom right, above the tab bar.
     */
    private static FrameLayout.LayoutParams defaultParams(FrameLayout container) {
        float density = container.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.bottomMargin = (int) (120 * density);
        params.rightMargin = (int) (12 * density);
        return params;
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }
}
