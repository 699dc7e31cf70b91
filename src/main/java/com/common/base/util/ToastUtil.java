package com.common.base.util;

import android.content.Context;

/**
 * Short toast with the caller's context.
 */
public class ToastUtil {

    public static void showShortToast(Context context, String msg) {
        DlgUtil.showStringToast(context, msg);
    }
}
