/*
 * Second step of sign-up or password recovery: sends an SMS code to the phone from the intent, and
 * once a code is typed passes phone, code and czcll on to Register. sendCode runs an OkHttp call
 * whose callback runs off the main thread, so it only builds a Message, and handler updates the
 * views on the main thread. The get-code button is disabled when tapped. It comes back at once on
 * failure, or only when the 60-second countdown ends after success.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.service.BaseServerConfig;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 注册/找回密码第二步：给手机号发送短信验证码，填写后进入设置密码页(Register)
 */
public class Registerstart extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, textphone, btn_getcode, btn_next;
    private EditText edyzm;
    /**
     * "0" means sign-up; any other value, including null, means password recovery. It is passed on
     * to Register unchanged.
     */
    private String czcll;
    private String phone;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerstart);
        czcll = getIntent().getStringExtra("czcll");
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        textphone = findViewById(R.id.textphone);
        edyzm = findViewById(R.id.edyzm);
        btn_getcode = findViewById(R.id.btn_getcode);
        btn_next = findViewById(R.id.btn_next);
        if ("0".equals(czcll)) {
            tv_title.setText("手机快速注册");
        } else {
            tv_title.setText("手机快速找回密码");
        }
        textphone.setText("验证码将发送至：" + phone);
        iv_back.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_getcode:
                // Disabled before the request so repeated taps cannot send several codes; only the
                // handler or the countdown turns it back on.
                btn_getcode.setClickable(false);
                sendCode();
                break;
            case R.id.btn_next:
                String yzm = edyzm.getText().toString().trim();
                // Only emptiness is checked here; the code itself is not verified on this screen.
                if (TextUtils.isEmpty(yzm)) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                Intent intent = new Intent(Registerstart.this, Register.class);
                intent.putExtra("mobile", phone);
                intent.putExtra("yzm", yzm);
                intent.putExtra("czcll", czcll);
                startActivity(intent);
                // Finishing removes this step, so going back from Register returns to the screen
                // before this one.
                finish();
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendCode() {
        // The mobile number is sent in the query string of a GET request.
        String url = BaseServerConfig.GET_CODECL + XingZhengURl.xzurl() + "&mobile=" + phone;
        Log.e("aaa", "---发送验证码-------" + url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The what codes are 0 when the code was sent, 2 when the server refused with its
                // message in obj, and 3 on a network or parse failure.
                Message message = new Message();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if ("10000".equals(jsonObject.getString("code"))) {
                        message.what = 0;
                    } else {
                        message.what = 2;
                        message.obj = jsonObject.getString("message");
                    }
                } catch (Exception e) {
                    message.what = 3;
                }
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument constructor
     * ties it to the main looper and handleMessage may touch views.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showShort("验证码已发送");
                    // On success the button stays disabled; the countdown is what re-enables it.
                    startCountDown();
                    break;
                case 2:
                    btn_getcode.setClickable(true);
                    ToastUtil.showShort((String) msg.obj);
                    break;
                case 3:
                    btn_getcode.setClickable(true);
                    ToastUtil.showShort("连接服务器失败!");
                    break;
            }
        }
    };

    /**
     * 60秒后才能再次获取验证码
     */
    private void startCountDown() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 45300 ms left shows "45秒后重新获取".
                btn_getcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                btn_getcode.setText("获取验证码");
                btn_getcode.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick or finish touches this screen's views after it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
