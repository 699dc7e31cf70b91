/*
 * Converts between dp and pixels using the screen density read once when the class is initialised,
 * and reports the current display size. It also shrinks or grows an ImageView's height to the
 * height its drawable is actually drawn at. SCALE comes from CommonUtil at class-load time, so
 * BZApplication's context must already be available the first time this class is touched. The
 * window manager is looked up on first need and kept in a static field.
 */
package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calnonia.bzcommunity.global.BZApplication;

/**
 * 显示设置相关工具
 */
public class DisplayUtil {

    /**
     * Read during class initialisation, so a later change in display density is not picked up.
     */
    public static final float SCALE = CommonUtil.getResources().getDisplayMetrics().density;
    private static WindowManager mWindowManager = null;

    public static int dip2px(float dpValue) {
        // With density 3.0, dip2px(16.5f) gives 49.5, which rounds to 50. px2dip(50) gives 16.67,
        // which rounds to 17, so a round trip is not exact.
        return Math.round(dpValue * SCALE);
    }

    public static int px2dip(float pxValue) {
        return Math.round(pxValue / SCALE);
    }


    /**
     * Lazily obtained window manager
     */
    public static WindowManager getWindowManager() {
        // The null check means the system service is fetched once and then reused.
        if (null == mWindowManager) {
            mWindowManager = (WindowManager) BZApplication.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * Display width with pixel units
     */
    public static int getDisplayWidth() {
        // A fresh DisplayMetrics is filled on every call, so the result follows the display's
        // current size, for example after rotation.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Display height with pixel units
     */
    public static int getDisplayHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static void adjustImageHeight(final ImageView imageView) {
        // The listener waits until layout is done, when the view's size and its image matrix have
        // been set.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // The suppression covers removeGlobalOnLayoutListener, the older name of the removal
            // call.
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // 通过OnGlobalLayoutListener()得到了对应的ImageView的大小
                // 但是现在还不能得到imageView中drawable的大小

                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 1、首先得到imageView中drawable的大小
                int drawable_X = imageView.getDrawable().getBounds().width();
                // The view must already hold a drawable, since getDrawable() is dereferenced
                // directly.
                int drawable_Y = imageView.getDrawable().getBounds().height();
                LogUtil.i("lxy", "drawable_X = " + drawable_X + ", " + "drawable_Y = " + drawable_Y);

                // 2、得到drawable的缩放比例
                Matrix imageMatrix = imageView.getImageMatrix();
                // getValues fills the first nine entries; the tenth stays unused.
                float[] values = new float[10];
                imageMatrix.getValues(values);
                // Example: a drawable with bounds 400 px tall and a Y scale of 0.75 is shown 300
                // px tall, and 300 becomes the new height.
                float scale_X = values[Matrix.MSCALE_X];
                float scale_Y = values[Matrix.MSCALE_Y];
                LogUtil.i("lxy", "scale_X = " + scale_X + ", " + "scale_Y = " + scale_Y);

                // 3、计算得到imageView中drawable显示的大小(这里的大小是实际显示的大小，而不是占用的文件大小)
                double caculate_W = drawable_X * scale_X;
                double caculate_H = drawable_Y * scale_Y;
                LogUtil.i("lxy", "caculate_W = " + (int) caculate_W + ", " + "caculate_H = " + (int) caculate_H);

                // 我们只用高度
                int height = (int) caculate_H;

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = height;
                // setLayoutParams requests another layout. The listener was removed first, so the
                // adjustment runs once and does not trigger itself again.
                imageView.setLayoutParams(params);
            }
        });
    }

}
