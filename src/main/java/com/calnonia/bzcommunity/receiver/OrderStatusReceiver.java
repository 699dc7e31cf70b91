/*
 * Fetches the user's current order status from a backend, turns the returned stage timestamps into
 * a timeline of labels and times, and shows it through a floating view that opens a dialog.
 * orderStutas sends the GET request; on code "10000" it stores the JSON in orderTime and posts
 * message 300 to a main-looper handler, which runs assignment. assignment rebuilds list1, list2
 * and str and, when str is non-empty, posts message 100, which runs initDialogs. All of this state
 * is held in static fields, so each fetch replaces the previous order's data. addOrderId
 * separately reports an order id and only logs the reply.
 */
package com.calnonia.bzcommunity.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenlalio.CustomDialog;
import com.fenlalio.FloatingMagnetView;
import com.fenlalio.FloatingView;
import com.fenlalio.MagnetViewListener;
import com.calnonia.bzcommunity.util.OkhtttpUtils;
import com.calnonia.bzcommunity.util.SpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusReceiver {
    /**
     * The context is saved by orderStutas and reused when message 100 builds the dialog and when
     * the dialog's listener starts a refresh.
     */
    public static Context context_M;
    /**
     * Holds the order-time JSON from the last successful response, which the handler reads for
     * message 300.
     */
    public static JSONObject orderTime;
    public static CustomDialog dialog;
    /**
     * Holds the label of the latest stage reached; if it stays empty, no dialog is built.
     */
    public static String str = "";
    /**
     * Stage labels in timeline order; list2 holds each stage's time at the same index, so both
     * lists must always grow together.
     */
    public static List<String> list1 = new ArrayList<>();
    public static List<String> list2 = new ArrayList<>();
    /**
     * flag[0] becomes "1" once the out_time stage is added; only flag[0] is read.
     */
    private static String[] flag;

    /**
     * Bound to the main looper so the timeline rebuild and the UI work run on the main thread
     * instead of inside the HTTP callback.
     */
    public static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.e("eee", "msg.what: " + msg.what);
            // Case 300 rebuilds the timeline and case 100 builds the dialog; each catches and logs
            // its exceptions, so a bad payload is only logged.
            switch (msg.what) {
                case 300:
                    try {
                        assignment(orderTime);
                    } catch (Exception e) {
                        Log.e("eee", "handleMessage-Exception-300: " + e);
                    }
                    break;
                case 100:
                    try {
                        initDialogs(context_M);
                    } catch (Exception e) {
                        Log.e("eee", "handleMessage-Exception-100: " + e);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each timestamp field that is not "0" appends a label/time pair and overwrites str, so stages
     * go in a fixed order and str ends as the last stage present. getString throws JSONException
     * on a missing key, which the handler logs.
     */
    private static void assignment(JSONObject orderTime) throws JSONException, ParseException {
        if (orderTime != null) {
            // Clearing first keeps a refresh from piling new entries on top of the previous
            // response's entries.
            list1.clear();
            list2.clear();
            str = "";
            flag = new String[]{"0", "0"};
            Log.e("eee", "orderTime:能进来" + orderTime);
            // When support_time is "0" but add_time is set, the time comes from the saved
            // preference, with an empty default.
            if ("0".equals(orderTime.getString("support_time")) && !"0".equals(orderTime.getString("add_time"))) {
                String str3 = SpUtil.get("support_time", "");
                list1.add("等待商家接单");
                list2.add(str3);
                str = "等待商家接单";
            }
            if (!"0".equals(orderTime.getString("support_time"))) {
                // Here the saved preference takes precedence, and the response's support_time is
                // only used as the default.
                String str3 = SpUtil.get("support_time", orderTime.getString("support_time"));
                list1.add("等待商家接单");
                list2.add(str3);
                str = "等待商家接单";
                Log.e("eee", "orderTime-str:" + str);
            }
            // 接单
            if (!"0".equals(orderTime.getString("wancheng_time"))) {
                list1.add("商家已接单,正在为您安排骑手");
                list2.add(orderTime.getString("wancheng_time"));
                str = "商家已接单\n正在为您安排骑手";
            }
            if (!"0".equals(orderTime.getString("single_time"))) {
                list1.add("骑手已接单");
                list2.add(orderTime.getString("single_time"));
                str = "骑手已接单";
            }
            if (!"0".equals(orderTime.getString("rider_time"))) {
                list1.add("骑手正在赶往商家取餐");
                list2.add(orderTime.getString("rider_time"));
                str = "骑手正在赶往商家取餐";
                Log.e("eee", "datasA长度1:" + list1.size());
            }
            // 出餐
            if (!"0".equals(orderTime.getString("out_time"))) {
                list1.add("商家已出餐");
                list2.add(orderTime.getString("out_time"));
                str = "商家已出餐";
                flag[0] = "1";
            }

            // 到店
            if (!"0".equals(orderTime.getString("arrive_time"))) {
                list1.add("骑手已到达商家");
                list2.add(orderTime.getString("arrive_time"));
                str = "骑手已到达商家";
                // If the rider has arrived but no out_time stage was added, a placeholder pair
                // with an unknown time follows the arrival entry. For example, out_time "0" with
                // arrive_time set gives the arrival pair, then the placeholder.
                if ("0".equals(flag[0])) {
                    list1.add("商家出餐时间");
                    list2.add("未知");
                }
            }
            // 送餐
            if (!"0".equals(orderTime.getString("fahuo_time"))) {
                list1.add("骑手已取餐，正在火速为您送餐");
                list2.add(orderTime.getString("fahuo_time"));
                str = "骑手已取餐\n正在火速为您送餐";
            }
            if (!"0".equals(orderTime.getString("shouhuo_time"))) {
                list1.add("订单已完成，祝您用餐愉快");
                list2.add(orderTime.getString("shouhuo_time"));
                str = "订单已完成\n祝您用餐愉快";
            }

            Log.e("eee", "str: " + str);
            // The dialog step runs only if at least one stage matched; when every checked field is
            // "0", nothing is shown.
            if (!"".equals(str)) {
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
        }
    }

    /*
     *初始化弹窗信息
     */
    private static void initDialogs(Context context) {
        // The arrays are snapshots, so later clears of list1 and list2 do not change what this
        // dialog was given.
        String[] datasA = list1.toArray(new String[list1.size()]);
        String[] datasB = list2.toArray(new String[list2.size()]);
        Log.e("eee", "datasA长度:" + datasA.length);
        try {
            // Looper.prepare throws if the thread already has a looper; the empty catch lets setup
            // continue in that case.
            Looper.prepare();
        } catch (Exception e) {

        }
        dialog = new CustomDialog(context);
        // The dialog's listener starts a fresh fetch with the saved context, which repeats the
        // whole 300-then-100 cycle.
        dialog.init(datasA, datasB, v -> {
            Log.e("eee", "list1: " + list1);
            orderStutas(context_M);
        });
        Log.e("eee", "datasB长度:" + datasB.length);
        FloatingView.get().add();
        // str is passed along with the listener; tapping the floating view shows the dialog built
        // above.
        FloatingView.get().listener(str, new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                Log.e("eee", "str: " + str);
                dialog.show();
            }
        });
        Log.e("eee", "Oj8k");
    }

    private static boolean compareTimeString(String str1, String str2) throws ParseException {
        Log.e("eee", "datasA长度3:" + list1.size());
        Log.e("eee", "str1:" + str1 + "_____str2:" + str2);
        Date date1 = new SimpleDateFormat("hh:mm:ss").parse(str1);
        Date date2 = new SimpleDateFormat("hh:mm:ss").parse(str2);
        Log.e("eee", "date1:" + date1 + "_____date2:" + date2);
        return date1.getTime() < date2.getTime();
    }

    /**
     * This is the entry point: it saves the context, then requests the status using city, user id
     * and version read from preferences. The result is handed to mHandler instead of being
     * processed in the callback.
     */
    public static void orderStutas(Context context) {
        context_M = context;
        String url = "http://backend.example/member-important/memberimportant/OrderStatusController/selestOrderStatus?" +
                "&city=" + SpUtil.get("diquid", "") +
                "&uid=" + SpUtil.get("user_id", "") +
                "&version=" + SpUtil.get("banben", "");
        Log.e("eee", "---获取订单信息-----" + url);
        OkhtttpUtils.getInstance().doGet(url, new OkhtttpUtils.OkCallback() {
            @Override
            public void onFailure(Exception e) {
                FloatingView.get().remove();
                Log.e("eee", "orderStutas-onFailure:" + e);
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject j_Data = new JSONObject(result);
                    Log.e("eee", "jDat.code:" + j_Data.getString("code"));
                    // Only code "10000" counts as success. resultCode carries the order-time JSON
                    // as a string, which is parsed and also saved to preferences under
                    // StrOrderTime.
                    if ("10000".equals(j_Data.getString("code"))) {
                        orderTime = new JSONObject(j_Data.getString("resultCode"));
                        SpUtil.put("StrOrderTime", j_Data.getString("resultCode"));
                        Log.e("eee", "orderTime:" + orderTime);
                        Message msg = new Message();
                        msg.what = 300;
                        mHandler.sendMessage(msg);
                        Log.e("eee", "Ok");
                    } else {
                        // On a non-success code, a request failure or a parse error, the floating
                        // view is removed so an outdated status is not left on screen.
                        FloatingView.get().remove();
                        Log.e("eee", "error:" + j_Data.getString("message"));
                    }
                } catch (Exception e) {
                    FloatingView.get().remove();
                    Log.e("eee", "orderStutas:" + e);
                }
            }
        });
    }

    /**
     * Sends the order id together with the user id and version from preferences. The reply is only
     * logged, and no shared state changes.
     */
    public static void addOrderId(String orderId) {
        String url = "http://backend.example/member-important/memberimportant/OrderStatusController/addCurrentOrderId?" +
                "&order_id=" + orderId +
                "&uid=" + SpUtil.get("user_id", "") +
                "&version=" + SpUtil.get("banben", "");
        Log.e("eee", "---储存订单id-----" + url);
        OkhtttpUtils.getInstance().doGet(url, new OkhtttpUtils.OkCallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e("eee", "addOrderId-onFailure:" + e);
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject j_Data = new JSONObject(result);
                    Log.e("eee", "jDat.code:" + j_Data.getString("code"));
                    if ("10000".equals(j_Data.getString("code"))) {
                        Log.e("eee", j_Data.getString("resultCode"));
                    } else {
                        Log.e("eee", "error:" + j_Data.getString("message"));
                    }
                } catch (Exception e) {
                    Log.e("eee", "addOrderId" + e);
                }
            }
        });
    }
}
