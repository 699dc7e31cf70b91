package com.fenlalio;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Every method returns FloatingView, so calls can be chained on one instance.
 */
public interface IFloatingView {

    /**
     * 添加悬浮控件
     *
     * @param parent FrameLayout
     * @return FloatingView
     */
    FloatingView attach(FrameLayout parent);

    /**
     * 添加悬浮控件
     *
     * @param activity Activity
     * @return FloatingView
     */
    FloatingView attach(Activity activity);

    /**
     * 移除悬浮控件
     *
     * @param activity Activity
     * @return FloatingView
     */
    FloatingView detach(Activity activity);

    /**
     * 移除悬浮控件
     *
     * @param parent FrameLayout
     * @return FloatingView
     */
    FloatingView detach(FrameLayout parent);

    /**
     * 显示悬浮控件
     *
     * @return FloatingView
     */
    FloatingView add();

    /**
     * 隐藏悬浮控件
     *
     * @return FloatingView
     */
    FloatingView remove();

    /**
     * 悬浮控件的布局参数
     * 注意：是其父布局的布局参数
     * <p>
     * for example:
     * 0. FrameLayout -> FrameLayout.LayoutParams
     * 1. LinearLayout -> LinearLayout.LayoutParams
     * 2. RelativeLayout -> RelativeLayout.LayoutParams
     * 3. ConstraintLayout -> ConstraintLayout.LayoutParams
     * 4. TableLayout -> TableLayout.LayoutParams
     *
     * @param params ViewGroup.LayoutParams
     * @return FloatingView
     */
    FloatingView layoutParams(ViewGroup.LayoutParams params);

    /**
     * 设置自定义view
     *
     * @param layoutId 布局id
     * @return FloatingView
     */
    FloatingView customView(int layoutId);

    /**
     * 设置图标  ImageView
     *
     * @param resId 资源id
     * @return FloatingView
     */
    FloatingView icon(int resId);


    /**
     * Takes an already built view in place of inflating a layout id.
     */
    FloatingView customView(FloatingMagnetView view);

    FloatingMagnetView getView();

    /**
     * Registers the magnet listener; trg is passed through together with it.
     */
    FloatingView listener(String trg, MagnetViewListener magnetViewListener);

}
