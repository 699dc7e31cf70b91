/*
 * Lets the user enter a recharge amount and pay for it through WeChat or Alipay. On creation it
 * loads the promotion list with Volley and shows each entry's remark. The pay button builds a
 * recharge URL and requests the order with OkHttp on a background thread. The callback turns each
 * outcome into a Handler message (1 failure, 2 Alipay result, 3 WeChat order, 4 server error), so
 * the UI is only touched on the main thread. Alipay finishes inside the callback, but the WeChat
 * outcome arrives later as an EventBus event handled by getmessage.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.DefaultRetryPolicy;
import com.common.base.util.DlgUtil;
import com.google.gson.reflect.TypeToken;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.alipay.PayResult;
import com.calnonia.bzcommunity.bean.KuaiDianHuoDongBean;
import com.calnonia.bzcommunity.bean.WeiXinPayBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.MessageEventFHWX;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChongZhiActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_kd_huodong;
    private EditText chongzhi_jine;
    private RadioButton rbtn_wx, rbtn_zfb;
    private RelativeLayout btn_chongzhi;
    /**
     * The WeChat API is built with the activity as its context in onCreate, once the activity has one.
     */
    IWXAPI msgApi;
    private PayReq req;
    private StringBuffer sb;
    private WeiXinPayBean mWxBean;
    private String chongzhi_money;
    private int pay_type = 2;//支付方式 6 支付宝，2微信支付 默认微信
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.activity_chongzhi);
        // Registration happens before any payment can start, so the WeChat result event cannot
        // arrive unheard; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        // The promotion text is fetched once per creation and is not refreshed when the activity
        // resumes.
        chongZhiManZeng();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        chongzhi_jine = findViewById(R.id.chongzhi_jine);
        chongzhi_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                String result = e.toString();
                // This blocks a lone zero rather than every leading zero: typing "0" into an empty
                // field clears it, and deleting the "1" from "10" leaves "0", which is also
                // cleared, but "05" is kept because its length is 2.
                if (e.toString().length() == 1 && result.equals("0")) {
                    e.clear();
                }
            }
        });
        rbtn_wx = findViewById(R.id.rbtn_wx);
        rbtn_zfb = findViewById(R.id.rbtn_zfb);
        tv_kd_huodong = findViewById(R.id.tv_kd_huodong);
        btn_chongzhi = findViewById(R.id.btn_chongzhi);
        tv_title.setText("购买快点");
        iv_back.setOnClickListener(this);
        btn_chongzhi.setOnClickListener(this);
    }

    private void chongZhiManZeng() {
        if (!CheckUtil.isNetworkConnected(this)) {
            Toast.makeText(this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
        } else {
            String mszhUrl = "https://center.example/center-general-business/centergeneral/WalletPtIndexController/manjian?";
            // Token and mobile come from SpUtil with "" as the fallback, so a logged-out user
            // still sends the request with empty values; the mobile is sent both in the query and
            // in the form map.
            mszhUrl += XingZhengURl.xzurl() +  "&token=" + SpUtil.get("token", "") + "&mobile=" + SpUtil.get("user_mobile", "");
            Log.e("aaa", "===充值满赠活动url==");
            Map<String, String> map = new HashMap<>();
            map.put("mobile", SpUtil.get("user_mobile", ""));
            NormalPostRequest request = new NormalPostRequest(mszhUrl, response -> {
                try {
                    String code = response.getString("code");
                    if ("10000".equals(code)) {
                        String result = response.getString("resultCode");
                        // resultCode carries a JSON array as a string; each element is parsed into
                        // one bean.
                        List<KuaiDianHuoDongBean> beanList = JsonUtil.parseJsonToList(result, new TypeToken<List<KuaiDianHuoDongBean>>() {
                        }.getType());
                        StringBuilder text = new StringBuilder();
                        // For two beans with remarks "A" and "B" the label reads "A; B; ",
                        // trailing separator included; a null or empty list gives an empty label.
                        if (null != beanList) {
                            for (KuaiDianHuoDongBean bean : beanList) {
                                text.append(bean.remark).append("; ");
                            }
                        }
                        tv_kd_huodong.setText(text.toString());
                    } else if ("30000".equals(response.getString("code"))) {
                        ToastUtil.showShort(response.getString("message"));
                    } else {
                        ToastUtil.showShort(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> Toast.makeText(ChongZhiActivity.this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show(), map);
            // The first attempt waits 30000 ms, and one retry is allowed; with a backoff
            // multiplier of 1.0 the retry also waits 30000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            BZApplication.getRequestQueue().add(request);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_chongzhi:
                // Only emptiness is checked here; the trimmed text is appended to the URL as money
                // exactly as typed.
                chongzhi_money = chongzhi_jine.getText().toString().trim();
                if (chongzhi_money.isEmpty()) {
                    ToastUtil.showShort("请输入充值金额");
                    return;
                }
                // If neither button is checked, pay_type keeps its last value, which starts as 2
                // (WeChat).
                if (rbtn_zfb.isChecked()) {
                    pay_type = 6;
                } else if (rbtn_wx.isChecked()) {
                    pay_type = 2;
                }
                url = "https://center.example/center-important-business/centerimportant/KdController/recharge?";
                url += XingZhengURl.xzurl() + "&type=" + pay_type + "&token=" + SpUtil.get("token", "") + "&mobile=" + SpUtil.get("user_mobile", "") + "&respectively=2&money=" + chongzhi_money;
                Log.e("aaa", "-----------充值支付-----=" + pay_type);
                zhiFuRequest(url);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void zhiFuRequest(String url) {
        // The dialog is shown before the connectivity check, so the offline branch has to dismiss
        // it itself.
        DlgUtil.ZfshowNoTitleProgressDlg(ChongZhiActivity.this, "正在加载数据，请稍后...");
        if (!CheckUtil.isNetworkConnected(ChongZhiActivity.this)) {
            Toast.makeText(ChongZhiActivity.this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
            DlgUtil.dismissProgressDlg();
        } else {
            // The button stays disabled until a handler case re-enables it, which keeps pay_type
            // from changing while the background callback still reads it.
            btn_chongzhi.setClickable(false);
            // A new client with 30-second connect, write and read timeouts is built for each
            // payment request.
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Log.e("aaa", "==== 快点充值url =========");
            // enqueue runs the callbacks on an OkHttp worker thread, so they only post messages
            // and leave all view work to mHandler.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    Log.e("aaa", "=======支付接口 onFailure ======" + "");
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }

                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The response body can be read only once, so it is kept in result and
                        // parsed from there.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        if ("10000".equals(code)) {
                            if (pay_type == 6) {
                                // PayTask.pay blocks until the user leaves the Alipay flow, which
                                // is acceptable here only because this code runs off the main
                                // thread; passing true lets the SDK show its own loading
                                // indicator.
                                PayTask alipay = new PayTask(ChongZhiActivity.this);
                                // 调用支付接口，获取支付结果
                                String result1 = alipay.pay(jsonObject.getString("resultCode"), true);
                                Message message = Message.obtain(mHandler);
                                message.what = 2;
                                message.obj = result1;
                                mHandler.sendMessage(message);
                            } else if (pay_type == 2) {
                                // The parsed order is kept in mWxBean because genPayReq reads it
                                // later on the main thread, not from the message object.
                                mWxBean = JsonUtil.parseJsonToBean(jsonObject.getString("resultCode"), WeiXinPayBean.class);
                                Message message = Message.obtain(mHandler);
                                message.what = 3;
                                message.obj = mWxBean;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = jsonObject.getString("message");
                            mHandler.sendMessage(message);
                        }

                    } catch (JSONException | IOException e) {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so it is bound
     * to the main looper and may touch views.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Every case dismisses the progress dialog and re-enables the button, so a
                // finished request never leaves the screen blocked.
                case 1://请求失败或返回数据无法解析
                    try {
                        DlgUtil.dismissProgressDlg();
                        btn_chongzhi.setClickable(true);
                        ToastUtil.showShort("获取数据失败!");
                    } catch (Exception e) {
                    }
                    break;
                case 2: //支付宝
                    try {
                        DlgUtil.dismissProgressDlg();
                        btn_chongzhi.setClickable(true);
                        String resultInfo = (String) msg.obj;
                        PayResult payResult = new PayResult(resultInfo);
                        String resultStatus = payResult.getResultStatus();

                        // Only result status "9000" counts as success and closes the screen; any
                        // other status, or a missing one, is shown as a failure and the user stays
                        // on the page.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(ChongZhiActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ChongZhiActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                    }
                    break;
                case 3: //微信
                    try {
                        // The WeChat case does not dismiss the dialog itself; sendPayReq does that
                        // after handing off the order, and the final outcome arrives through
                        // getmessage.
                        getWinXin();
                        btn_chongzhi.setClickable(true);
                    } catch (Exception e) {
                    }
                    break;
                case 4: //服务端返回失败信息
                    try {
                        DlgUtil.dismissProgressDlg();
                        btn_chongzhi.setClickable(true);
                        ToastUtil.showLong("支付失败,原因是:" + (String) msg.obj);
                    } catch (Exception e) {
                    }
                    break;
                // This default case covers message codes that none of the cases above handle.
                default:
                    DlgUtil.dismissProgressDlg();
                    btn_chongzhi.setClickable(true);
                    break;
            }
        }
    };

    //微信支付
    private void getWinXin() {
        // req and sb are recreated for each payment, and the app is registered with the WeChat API
        // before genPayReq fills req and sendPayReq sends it; sendReq must come after both.
        req = new PayReq();
        sb = new StringBuffer();
        msgApi.registerApp("YOUR_WX_APP_ID");
        genPayReq();
        sendPayReq();
    }

    private void genPayReq() {
        req.appId = mWxBean.appid;
        req.partnerId = mWxBean.partnerid;
        req.prepayId = mWxBean.prepayid;
        // The package value is a fixed constant, while every other field, including the signature,
        // is copied from the server's response without being computed or checked here.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = mWxBean.noncestr;
        req.timeStamp = mWxBean.timestamp;
        req.sign = mWxBean.sign;
    }

    private void sendPayReq() {

        // The dialog is dismissed as soon as the request is handed to WeChat, not when the payment
        // finishes, because that result comes back through EventBus.
        msgApi.sendReq(req);
        DlgUtil.dismissProgressDlg();

    }

    /**
     * PostThread delivers the event on whichever thread posted it, so the toasts and finish() here
     * depend on the poster using the main thread.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(MessageEventFHWX messageEventwxfh) {
        try {
            Log.e("eee", "messageEventwxfh.getWxfh(): " + messageEventwxfh.getWxfh());
            // "0" closes the screen as a success, "-1" and "-2" show failure and cancel messages,
            // and any other value is ignored.
            switch (messageEventwxfh.getWxfh()) {
                case "0":
                    finish();
                    break;
                case "-1":
                    ToastUtil.showLong("支付失败");
                    break;
                case "-2":
                    ToastUtil.showLong("您已经取消了支付");
                    break;
            }
        } catch (Exception e) {

        }
    }
}
