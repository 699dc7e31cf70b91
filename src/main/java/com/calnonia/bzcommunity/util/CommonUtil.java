/*
 * Static helpers that reach app resources and the main-thread handler through BZApplication's
 * shared context, so callers need no Context of their own; every resource lookup goes through
 * getResources(), which asks the context again on each call.
 */
package com.calnonia.bzcommunity.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calnonia.bzcommunity.global.BZApplication;

public class CommonUtil {

    /**
     * Handler.post only queues the runnable, so it never runs inline, not even when the caller is
     * already on the handler's thread.
     */
    public static void runOnUIThread(Runnable r) {
        BZApplication.getMainHandler().post(r);
    }


    public static Resources getResources() {
        return BZApplication.getContext().getResources();
    }

    /**
     * A null view, or a view with no parent or a parent that is not a ViewGroup, is left alone.
     */
    public static void removeSelfFromParent(View v) {
        if (v != null) {
            ViewParent tParent = v.getParent();
            if (tParent instanceof ViewGroup) {
                ((ViewGroup) tParent).removeView(v);
            }
        }
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static Drawable getDrawable(int resId) {


        return getResources().getDrawable(resId);
    }


    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static float getDimens(int resId) {
        return getResources().getDimension(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

}
