/*
 * Lets the user pick today's delivery time for an order with hour and minute pickers, then submits
 * the order and opens the payment screen. On create it shows a loading dialog, reads the order
 * details from intent extras and builds zero-padded labels. It then starts a GET request whose
 * callbacks post messages to the main-thread handler. The handler fills the content text and sets
 * both pickers to the server's last_time, which is the earliest time allowed. On confirm the
 * chosen time must be strictly later than last_time before addOrder posts it as "yyyy-MM-dd
 * HH:mm". The confirm button stays unclickable until the order request answers.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.common.base.http.HttpPost;
import com.common.base.http.model.GsonObjModel;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.ChaoshiOrderALLBeanPL;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YuanJuLidingdanActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private String mobile_xx;
    private String mobile_yy;
    private String orderId;
    private String note;
    private String title;
    private TextView neirong;
    /**
     * Hour and minute parsed from last_time in the handler's success case; both stay 0 until that
     * runs, so a confirm before loading compares against 00:00.
     */
    private int fen1, shi1;
    /**
     * Minute labels "00" to "59"; index equals minute, so a picker value indexes its own label
     * directly.
     */
    private String[] strs;
    private NumberPickerView kpickers, jpickers;
    /**
     * Hour labels "00" to "23", built the same way as the minute labels.
     */
    private String[] strsshi;
    /**
     * Raw last_time text, shown in the too-early toast; null until the success case runs.
     */
    private String tisisj;
    private ChaoshiOrderALLBeanPL chaoshiallzhifu;
    private Button yesoride;
    private AnimDrawableAlertDialog progressDrawableAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jlddbj);
        //動畫
        progressDrawableAlertDialog = new AnimDrawableAlertDialog(this);
        // Shown before any data arrives; only the handler dismisses it, in the 404 case or at the
        // end of the success case.
        progressDrawableAlertDialog.show();
        progressDrawableAlertDialog.text("加载中...");
        // Missing extras come back as null and are passed unchanged into the order form in
        // addOrder.
        try {
            mobile_xx = getIntent().getStringExtra("mobile_xx");
            mobile_yy = getIntent().getStringExtra("mobile_yy");
            orderId = getIntent().getStringExtra("orderId");
            note = getIntent().getStringExtra("note");
            title = getIntent().getStringExtra("title");
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        neirong = findViewById(R.id.neirong);
        yesoride = findViewById(R.id.yesoride);
        tv_title.setText("预送达时间");
        iv_back.setOnClickListener(this);
        yesoride.setOnClickListener(this);
        try {
            // Single digits get a leading zero, so i = 7 gives "07" and i = 42 gives "42".
            strs = new String[60];
            for (int i = 0; i < strs.length; i++) {
                if (i < 10) {
                    strs[i] = "0" + i;
                } else {
                    strs[i] = i + "";
                }
            }
            strsshi = new String[24];
            for (int i = 0; i < strsshi.length; i++) {
                if (i < 10) {
                    strsshi[i] = "0" + i;
                } else {
                    strsshi[i] = i + "";
                }
            }
            // Looked up inside the same try, so an exception here leaves the later fields null
            // while caohuji below still runs.
            kpickers = findViewById(R.id.kpickers);
            jpickers = findViewById(R.id.jpickers);
            baochunann = findViewById(R.id.baochunann);
            sjbjann = findViewById(R.id.sjbjann);
            textjksd = findViewById(R.id.textjksd);
        } catch (Exception e) {

        }
        // Started only after the pickers are found, because the handler's success case configures
        // them.
        caohuji();
    }

    private TextView textjksd;
    private TextView sjbjann;
    private TextView baochunann;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.yesoride: {
                //时间选择器
                // 获取当前格式化时间
                Date date = new Date();
                // The date part is always the device's current day; only hour and minute come from
                // the pickers.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = formatter.format(date);
                // 选中时间
                int kpickerss = Integer.parseInt(strsshi[kpickers.getValue()]);
                int jpickerss = Integer.parseInt(strs[jpickers.getValue()]);
                // An earlier hour is rejected, the same hour needs a strictly greater minute, and
                // a later hour takes any minute. With last_time "14:30", 14:30 is rejected, while
                // 14:31 and 15:00 are submitted.
                if (kpickerss < shi1) {
                    Toast.makeText(YuanJuLidingdanActivity.this, "预送时间不能小于" + tisisj, Toast.LENGTH_SHORT).show();
                } else if (kpickerss == shi1) {
                    if (jpickerss <= fen1) {
                        Toast.makeText(YuanJuLidingdanActivity.this, "预送时间不能小于" + tisisj, Toast.LENGTH_SHORT).show();

                    } else {
                        String ksh = "";
                        if (kpickerss < 10) {
                            ksh = "0" + kpickerss;
                        } else {
                            ksh = kpickerss + "";
                        }
                        if (jpickerss < 10) {
                            // Disabled before the request so repeat taps cannot submit twice; both
                            // HttpPost callbacks turn it back on.
                            yesoride.setClickable(false);
                            // A pick of 9:05 gives the date part followed by " 09:05".
                            addOrder(dateString + " " + ksh + ":0" + jpickerss);
                        } else {
                            yesoride.setClickable(false);
                            addOrder(dateString + " " + ksh + ":" + jpickerss);

                        }
                    }

                } else {

                    // A later hour than last_time, padded the same way as the same-hour branch
                    // above.
                    String ksh = "";
                    if (kpickerss < 10) {
                        ksh = "0" + kpickerss;
                    } else {
                        ksh = kpickerss + "";
                    }
                    if (jpickerss < 10) {
                        yesoride.setClickable(false);
                        addOrder(dateString + " " + ksh + ":0" + jpickerss);
                    } else {
                        yesoride.setClickable(false);
                        addOrder(dateString + " " + ksh + ":" + jpickerss);

                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Built with no looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch views for the OkHttp callback thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 404 is this class's own code for every failure, carrying the text to show; the
                // pickers are left unconfigured.
                case 404:
                    try {
                        progressDrawableAlertDialog.dismiss();
                        ToastUtil.showShort((String) msg.obj);
                    } catch (Exception e) {
                    }
                    break;
                case 1:
                    try {
                        // msg.obj is the resultCode value from the response, parsed again here as
                        // an object holding content and last_time.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        neirong.setText(jsonObject.getString("content"));
                        String ttiii = jsonObject.getString("last_time");
                        // last_time is split on ":", so "14:30" gives shi1 = 14 and fen1 = 30. Any
                        // exception here is caught silently and skips the remaining steps,
                        // including dismissing the dialog.
                        String[] asd = ttiii.split(":");
                        tisisj = jsonObject.getString("last_time");
                        shi1 = Integer.parseInt(asd[0]);
                        fen1 = Integer.parseInt(asd[1]);
                        // Labels are set before the range, and the maximum of 23 matches the 24
                        // hour labels.
                        kpickers.setDisplayedValues(strsshi);
                        kpickers.setMaxValue(23);
                        kpickers.setMinValue(0);
                        // Starts on last_time itself, which the confirm check rejects, so the user
                        // must move at least one minute forward.
                        kpickers.setValue(shi1);

                        jpickers.setDisplayedValues(strs);
                        jpickers.setMaxValue(59);
                        jpickers.setMinValue(0);
                        jpickers.setValue(fen1);
                        progressDrawableAlertDialog.dismiss();
                    } catch (Exception e) {
                    }
                    break;
            }
        }

        ;
    };

    public void caohuji() {
        // enqueue is already asynchronous; this thread only builds the URL and hands the call to
        // OkHttp's dispatcher.
        new Thread(() -> {
            try {
                // Query built from the base path, XingZhengURl.xzurl() and the stored mobile and
                // version values.
                String url_dashi = MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=pre_order") + XingZhengURl.xzurl() +
                        "&mobile=" + SpUtil.get("user_mobile", "") + "&version=" + SpUtil.get("banben", "");
                System.out.println("====>>" + url_dashi);
                new OkHttpClient().newCall(new Request.Builder().url(url_dashi).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = new Message();
                        msg.what = 404;
                        msg.obj = "网络连接失败";
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {

                            String s = response.body().string();
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            // "10000" marks success; any other code sends the server's message
                            // text to the 404 case.
                            if ("10000".equals(code)) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = jsonObject.getString("resultCode");
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 404;
                                msg.obj = jsonObject.getString("message");
                                handler.sendMessage(msg);
                            }

                        } catch (JSONException e) {
                            Message msg = new Message();
                            msg.what = 404;
                            msg.obj = "网络连接失败";
                            handler.sendMessage(msg);
                        }
                    }
                });

            } catch (Exception e) {
                Message msg = new Message();
                msg.what = 404;
                msg.obj = "网络连接失败";
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Posts the chosen songtime with the order extras and stored user values as form fields; the
     * anonymous subclass supplies the result callbacks.
     */
    private void addOrder(String songtime) {
        RequestParams entityleft = new RequestParams();
        entityleft.addBodyParameter("token", SpUtil.get("token", ""));
        entityleft.addBodyParameter("mobile", SpUtil.get("user_mobile", ""));
        entityleft.addBodyParameter("mobile_xx", mobile_xx);
        entityleft.addBodyParameter("mobile_yy", mobile_yy);
        entityleft.addBodyParameter("songtime", songtime);
        entityleft.addBodyParameter("orderId", orderId);
        entityleft.addBodyParameter("note", note);
        entityleft.addBodyParameter("city", SpUtil.get("diquid", ""));
        entityleft.addBodyParameter("qfyz", SpUtil.get("qfyz", ""));
        entityleft.addBodyParameter("uid", SpUtil.get("uid", ""));
        // Logs the same fields with the token masked.
        System.out.println("提交订单数据--two---->:http://shop.example/member-important/important/MarketOrder/dashi?" + "&token=***" +
                "&mobile=" + SpUtil.get("user_mobile", "") + "&mobile_xx=" + mobile_xx
                + "&mobile_yy=" + mobile_yy + "&songtime=" + songtime + "&orderId=" + orderId + "&note=" + note);
        new HttpPost<GsonObjModel<ChaoshiOrderALLBeanPL>>("http://shop.example/member-important/important/MarketOrder/dashi?", entityleft, this) {

            @Override
            public void onParseSuccess(GsonObjModel<ChaoshiOrderALLBeanPL> result, String json) {
                // On "10000" the returned order_zj and orderId go to the payment screen as price
                // and mList, and daifu and pd are fixed at "0". The activity then finishes, so
                // back from payment skips this screen.
                if ("10000".equals(result.code)) {

                    chaoshiallzhifu = result.resultCode;
                    Intent intent = new Intent();
                    intent.putExtra("price", chaoshiallzhifu.order_zj);
                    intent.putExtra("title", title);
                    intent.putExtra("mList", chaoshiallzhifu.orderId);
                    intent.putExtra("daifu", "0");
                    intent.putExtra("pd", "0");
                    intent.setClass(YuanJuLidingdanActivity.this, ChaoshiOrderPayActivityPingDan.class);
                    startActivity(intent);
                    yesoride.setClickable(true);
                    finish();
                } else {
                    // Any other code shows the server message and re-enables confirm so the user
                    // can retry.
                    Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
                    yesoride.setClickable(true);
                }

            }

            @Override
            public void onParseError(GsonObjModel<String> result, String json) {

                Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
                yesoride.setClickable(true);

            }

        };

    }

}
