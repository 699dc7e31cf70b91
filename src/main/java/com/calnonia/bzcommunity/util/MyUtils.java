/*
 * Stateless screen helpers for distance display and sorting, login and token handling, and network
 * checks. The only shared state is the static isToken flag, which checkToken overwrites on each
 * call before posting it to the caller's Handler.
 */
package com.calnonia.bzcommunity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.calnonia.bzcommunity.activity.LoginAndRegisterActivity;
import com.calnonia.bzcommunity.bean.NearByBean;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import torvonor.iosdialog.widget.AlertDialog;

/**
 * 公共工具类
 */

public class MyUtils {
    private static boolean isToken = false;
    /**
     * Pattern 0.00 always gives two decimals, e.g. 1234 metres formats as 1.23.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    //获取距离
    public static String getDistance(String distance) {
        // Null or empty input yields 未知; non-numeric text throws NumberFormatException from
        // parseDouble.
        if (distance == null || distance.equals("") || distance.equals("")) {
            return "未知";
        }

        System.out.println("米数：" + distance);
        System.out.println("转换后：" + decimalFormat.format(Double.parseDouble(distance) / 1000));
        // Kilometres are used only above 1 km: "1500" gives 1.50km, while exactly "1000" gives
        // 1000m with the raw string unchanged.
        if (Double.parseDouble(distance) / 1000 > 1) {
            return decimalFormat.format(Double.parseDouble(distance) / 1000) + "km";
        } else {
            return distance + "m";
        }
    }

    /**
     * Sorts the given list in place and returns the same instance; each distance must parse as an
     * int, or the comparator throws NumberFormatException.
     */
    public static List<NearByBean> getPxList(List<NearByBean> list, String text) {
        Collections.sort(list, (o1, o2) -> {
            int prog1 = Integer.parseInt(o1.distance);
            int prog2 = Integer.parseInt(o2.distance);

            //按距离升序或降序排列
            if (text.equals("asc")) {
                return prog1 - prog2;
            } else if (text.equals("desc")) {
                return prog2 - prog1;
            } else {
                // Any text other than asc or desc makes all items compare equal, and since
                // Collections.sort is stable, the order is left as it was.
                return 0;
            }
        });
        return list;
    }

    /**
     * 根据标记通知token是否有效
     */
    public static void checkToken(String flag, String token, Context ctx, Handler handler) {
        // Any flag other than "1", including "0", reports false; a null flag throws
        // NullPointerException.
        if (flag.equals("1")) {
            isToken = true;
            // Message.obtain(handler) targets the message at that handler; obj carries a Boolean
            // for the handler to read.
            Message msg = Message.obtain(handler);
            msg.obj = isToken;
            handler.sendMessage(msg);
        } else {
            isToken = false;
            Message msg = Message.obtain(handler);
            msg.obj = isToken;
            handler.sendMessage(msg);
        }
    }

    //提示登录
    public static void gotoHome(Context ctx, boolean isgo, boolean istype) {
        // ctx must be an Activity, because both buttons cast it in order to finish it. The dialog
        // cannot be cancelled, so the user must choose: confirm opens the login screen and closes
        // the current one, while cancel only closes it.
        AlertDialog alertDialog = new AlertDialog(ctx).builder();
        alertDialog.setTitle("提示").setMsg("登录超时或尚未登录，是否立即登录？").setPositiveButton("确定", view -> {
            ctx.startActivity(new Intent(ctx, LoginAndRegisterActivity.class));
            ((Activity) ctx).finish();

        }).setNegativeButton("取消", view -> {
            ((Activity) ctx).finish();
        }).setCancelable(false).show();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network returns false; otherwise the result is whether the
        // active network is available.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
