/*
 * Asks for a phone number and passes it on to Registerstart. The caller's czcll extra picks the
 * route: "0" first calls the ValidateNumber service through OkHttp and continues only on code
 * 10000, and any other value goes straight on. The OkHttp callback runs off the main thread, so it
 * posts its outcome as a Message to hqyzmhandler, whose what codes 0, 2 and 3 mean accepted,
 * server message and failure.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class LoginPhoneActivity extends Activity implements View.OnClickListener {
    private ImageView fanhuicc;
    private EditText et_login_phoneNumber;
    private RelativeLayout btn_login;
    private String phone;
    private String resultcode;
    private String czcll;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loginphone);
        Intent intent = getIntent();
        // Read once here; onClick compares it with "0", so the starting intent must supply it.
        czcll = intent.getStringExtra("czcll");
        initView();
    }

    private void initView() {
        fanhuicc = findViewById(R.id.fanhuicc);
        et_login_phoneNumber = findViewById(R.id.et_login_phoneNumber);
        btn_login = this.findViewById(R.id.btn_login);
        fanhuicc.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhuicc:
                finish();
                break;
            case R.id.btn_login:
                phone = et_login_phoneNumber.getText().toString().trim();

                // Only emptiness and a minimum of 11 characters are checked; "1380000" is
                // rejected, while a 12-character entry passes.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showLong("手机号码不能为空");
                    return;
                } else if (!(phone.length() >= 11)) {
                    ToastUtil.showLong("请输入正确的手机号码");
                    return;
                } else {
                    if (czcll.equals("0")) {
                        //网络请求,验证手机号是否已注册
                        requestData();
                    } else {
                        Intent intent = new Intent(LoginPhoneActivity.this, Registerstart.class);
                        intent.putExtra("czcll", czcll);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * The phone number is appended to the query as typed, and a new OkHttpClient is built for each
     * call.
     */
    private void requestData() {
        String url = ("https://center.app.example/center-important-business/important-service/RegisterController/ValidateNumber?&mobile=" +
                phone + XingZhengURl.xzurl());
        Log.e("aaa", "---判断是否已经注册-------" + url);
        final OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures post what = 3, as does any exception thrown while reading or parsing
                // the body in onResponse.
                Message message = new Message();
                message.what = 3;
                message.obj = "网络出错";
                hqyzmhandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    final String json = response.body().string();
                    Log.e("aaa", "判断是否注册数据" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    //成功时,响应码为10000
                    if ("10000".equals(jsonObject.getString("code"))) {
                        Message message = new Message();
                        message.what = 0;
                        // resultCode is passed as a String, and handleMessage stores it in
                        // resultcode.
                        message.obj = jsonObject.getString("resultCode");
                        hqyzmhandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = jsonObject.getString("message");
                        hqyzmhandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = "网络出错";
                    hqyzmhandler.sendMessage(message);
                }
            }
        });
    }

    //结果返回
    final Handler hqyzmhandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity, the
        // main thread, so this code can start activities and show toasts.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The number was accepted: go on to Registerstart with the same czcll and phone,
                // then close this screen.
                case 0:
                    resultcode = (String) msg.obj;
                    //跳转到注册页面
                    Intent intent = new Intent(LoginPhoneActivity.this, Registerstart.class);
                    intent.putExtra("czcll", czcll);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    //服务器返回的提示信息
                    ToastUtil.showShort((String) msg.obj);
                    break;
                case 3:
                    ToastUtil.showShort("连接服务器失败!");
                    break;
            }
        }
    };

    public void getMessage() {

    }
}
