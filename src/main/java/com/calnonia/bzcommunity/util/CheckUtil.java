package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Checks made before a request goes out.
 */
public class CheckUtil {

    public static boolean isNetworkConnected(Context context) {
        return MyUtils.isNetworkConnected(context);
    }

    /**
     * The account name (the mobile number) must be filled in; otherwise a toast asks for it and
     * false is returned. The callers check the password themselves (empty, fewer than 6 chars)
     * with their own messages.
     */
    public static boolean checkNameAndPwd(String name, String pwd) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入手机号");
            return false;
        }
        return true;
    }
}
