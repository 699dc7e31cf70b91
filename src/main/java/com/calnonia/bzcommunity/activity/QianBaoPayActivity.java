/*
 * Runs a wallet payment for one order: onCreate shows a PayFragment with the amount, and when the
 * password entry calls back into onInputFinish the password is hashed and the saved token is
 * checked. mHandlers receives the result of that check and, on success, starts zhifu, which sends
 * the order, hash and stored account values over OkHttp. The network callback turns the reply into
 * a numbered Message for handler_mima, which updates the UI on the main thread and closes the page
 * or lets the user try again. jiami_md5 is the state shared along this path, so it must be set
 * before zhifu runs.
 */
package com.calnonia.bzcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.common.base.util.DlgUtil;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.MessageEventQK;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.calnonia.bzcommunity.view.PayFragment;
import com.calnonia.bzcommunity.view.PayPwdView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class QianBaoPayActivity extends AppCompatActivity implements PayPwdView.InputCallBack {
    private PayFragment fragment;
    private String price;
    private String orderId;
    /**
     * Static, so it is shared by every instance; each onCreate overwrites it, and a successful
     * payment forwards it as the "pd" extra to PaymentAdvertising.
     */
    public static String pdhtj;
    /**
     * Written by onInputFinish and read by zhifu when it builds the request, so a payment call
     * always carries the hash of the most recently entered password.
     */
    private String jiami_md5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        price = intent.getStringExtra("price");
        orderId = intent.getStringExtra("orderId");
        pdhtj = intent.getStringExtra("pdhtj");
        Bundle bundle = new Bundle();
        // The fragment receives the amount text under "extra_content"; for example price "12.50"
        // becomes "支付金额：¥ 12.50", and a missing extra concatenates as "null".
        bundle.putString("extra_content", "支付金额：¥ " + price);
        fragment = new PayFragment();
        fragment.setArguments(bundle);
        // Registers this activity as the PayPwdView.InputCallBack, which is how the typed password
        // reaches onInputFinish.
        fragment.setPaySuccessCallBack(this);
        fragment.show(getSupportFragmentManager(), "Pay");
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Returns the MD5 digest as lowercase hex, or "" if MessageDigest cannot supply MD5.
     */
    public String MD51(String message) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        char[] charArray = message.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            // The cast keeps only the low 8 bits of each char, so ASCII input such as digits
            // hashes exactly like its byte encoding.
            byteArray[i] = (byte) charArray[i];
        }

        byte[] md5Bytes = md.digest(byteArray);
        StringBuilder hexValue = new StringBuilder();

        for (byte b : md5Bytes) {
            int val = b & 0xff;
            // Pads single-digit values so each byte takes two characters; byte 0x0a gives val 10,
            // written as "0a", and the 16-byte digest always yields 32 characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    @Override
    public void onInputFinish(String password) {
        // The hash is stored before the token check because the check's result, delivered to
        // mHandlers, is what starts zhifu, and zhifu reads jiami_md5.
        jiami_md5 = MD51(password);
        MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), this, mHandlers);

    }
    private void zhifu() {
        // When offline, this dismisses the progress dialog that mHandlers opened and leaves the
        // page open without sending anything.
        if (!CheckUtil.isNetworkConnected(this)) {
            Toast.makeText(this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
            DlgUtil.dismissProgressDlg();
            return;
        }
        String str_url = "http://wallet.example:100//home.php/WalletPaymentPt/opearateCallback?"+XingZhengURl.xzurl()+"&token="+SpUtil.get("token", "")+"&orderid="+orderId+"&type=4&mobile="+SpUtil.get("user_mobile", "")+"&pwd="+jiami_md5+"&in_wallet="+SpUtil.get("in_wallet", "")+"&market_uid="+SpUtil.get("market_uid", "");
        // enqueue runs the Callback off the main thread, so neither branch touches views; each
        // outcome is passed to handler_mima as a Message.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(str_url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 3;
                handler_mima.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    JSONObject jsonObject = null;
                    if (!body.isEmpty()) {
                        jsonObject = new JSONObject(body);
                    }
                    // 返回内容为空时按获取数据失败处理
                    if (jsonObject == null) {
                        Message message = new Message();
                        message.what = 3;
                        handler_mima.sendMessage(message);
                        return;
                    }
                    // Code "10000" maps to what=1 carrying "msg", "20000" maps to what=6, and any
                    // other code maps to what=2 carrying the server's "msg" text.
                    if ("10000".equals(jsonObject.getString("code"))) {
                        Message message = new Message();
                        message.obj = jsonObject.getString("msg");
                        message.what = 1;
                        handler_mima.sendMessage(message);
                    } else if ("20000".equals(jsonObject.getString("code"))) {
                        Message message = new Message();
                        message.what = 6;
                        handler_mima.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.obj = jsonObject.getString("msg");
                        message.what = 2;
                        handler_mima.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 3;
                    handler_mima.sendMessage(message);
                }
            }
        });
    }
    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread. Cases 1, 2 and 3 end the page. Case 6 keeps it open.
     */
    final Handler handler_mima=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    DlgUtil.dismissProgressDlg();
                    ToastUtil.showShort("支付成功！");
                    MessageEventQK messageEvent = new MessageEventQK("1");
                    EventBus.getDefault().post(messageEvent);
                    // The advert page is launched only when the stored "promotions" value is
                    // exactly "1". It starts before finish(), so it replaces this page.
                    if((SpUtil.get("promotions", "")).equals("1")){
                        Intent intent=new Intent();
                        intent.setClass(QianBaoPayActivity.this,PaymentAdvertising.class);
                        intent.putExtra("pd",pdhtj);
                        startActivity(intent);
                    }
                    // Only the success case dismisses fragment.dialog explicitly before tearing
                    // the fragment down.
                    fragment.dialog.dismiss();
                    fragment.onDestroy();
                    finish();

                    break;
                case 2:
                    DlgUtil.dismissProgressDlg();
                    ToastUtil.showLong("支付失败的原因是："+(String)msg.obj);
                    fragment.onDestroy();
                    finish();
                    break;
                case 3:
                    DlgUtil.dismissProgressDlg();
                    ToastUtil.showShort("获取数据失败");
                    fragment.onDestroy();
                    finish();
                    break;
                // A wrong password leaves the fragment and activity open, so the user can type
                // again, which re-enters onInputFinish and repeats the token check.
                case 6:
                    DlgUtil.dismissProgressDlg();
                    ToastUtil.showShort("密码错误！");
                    break;
            }
        }
    };
    /**
     * Receives the outcome of MyUtils.checkToken, with msg.obj expected to be a Boolean.
     */
    private final Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean result = (boolean) msg.obj;
            if (result) {
                DlgUtil.ZfshowNoTitleProgressDlg(QianBaoPayActivity.this, "正在支付，请稍后...");
                zhifu();
            } else {
                // When the token check fails, no payment is attempted and the user is sent to the
                // home screen.
                MyUtils.gotoHome(QianBaoPayActivity.this, false, false);
            }

        }
    };

}
