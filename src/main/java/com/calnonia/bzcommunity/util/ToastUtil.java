package com.calnonia.bzcommunity.util;

import android.widget.Toast;

import com.calnonia.bzcommunity.global.BZApplication;
import com.common.base.util.DlgUtil;

/**
 * Toasts on the application context, so callers need no Activity.
 */
public class ToastUtil {

    public static void showShort(String msg) {
        DlgUtil.showStringToast(BZApplication.getContext(), msg);
    }

    public static void showLong(String msg) {
        Toast.makeText(BZApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
