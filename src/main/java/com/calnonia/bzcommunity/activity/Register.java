/*
 * Handles two flows on one screen, chosen by the "czcll" extra: "0" registers a new account, and
 * any other value resets the password. Registration first fetches a number from the server into
 * hqsjc, then builds two MD5 hex values: the password hash in jmma and a value in jmqm that
 * combines mobile, hqsjc and jmma. It sends them with the code from the Intent and an imei that
 * comes from the device or is generated at random. Both flows check the password, send a Volley
 * GET, and on code "10000" or "50000" post a MessageEventZC with the mobile number and plain
 * password, then finish.
 */
package com.calnonia.bzcommunity.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MessageEventZC;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import de.greenrobot.event.EventBus;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面(基于EventBus)
 */
public class Register extends Activity implements View.OnClickListener {
    /**
     * edyqm belongs to linearyqm, which initViews hides in both flows.
     */
    private EditText edpassword,edyqm;
    private TextView title,textpassword;
    private ImageView fanhuicc;
    /**
     * czcll selects the flow and must be present in the Intent, because initViews and onClick call
     * equals on it.
     */
    private String mobile,czcll;
    private String code;
    private String jmma;
    private RelativeLayout btn_register;
    /**
     * Filled by register1 from the server's "resultCode". It is used both in the jmqm input and as
     * the "time" parameter.
     */
    private int hqsjc;
    /**
     * Set by loadPhoneStatus when allowed; otherwise register fills it with 15 random digits.
     */
    private String imei;
    private LinearLayout linearyqm;
    /**
     * Written as a side effect of MD5; register sends it as "autograph".
     */
    private String jmqm;

    /**
     * Returns Build.VERSION.SDK_INT; loadPhoneStatus uses it to read the device id only on API 28
     * and below.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        initViews();
        loadPhoneStatus();
    }

    private void initViews() {
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("yzm");
        czcll= getIntent().getStringExtra("czcll");
        textpassword=findViewById(R.id.textpassword) ;
        fanhuicc=findViewById(R.id.fanhuicc) ;
        edpassword = findViewById(R.id.edpassword);
        linearyqm=findViewById(R.id.linearyqm);
        title=findViewById(R.id.title);
        // The title text is the only difference between the two flows here; the invitation row is
        // hidden in both.
        if (czcll.equals("0")){
            title.setText("手机快速注册");
            linearyqm.setVisibility(View.GONE);
        }else {
            title.setText("手机快速找回密码");
            linearyqm.setVisibility(View.GONE);
        }
        edyqm = findViewById(R.id.edyqm);
        edpassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password label takes one color while the field has text and the other when
                // it is empty.
                if (edpassword.getText().toString().length() > 0) {
                    textpassword.setTextColor(Color.parseColor("#e93332"));
                }else {
                    textpassword.setTextColor(Color.parseColor("#252525"));
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
        btn_register=findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        fanhuicc.setOnClickListener(this);
    }
    /**
     * 提交注册或找回密码，返回键关闭页面
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Registration starts with register1, which must obtain hqsjc before register can
                // build its hashes; a password reset goes straight to submit.
                if (czcll.equals("0")){
                     register1();
                }else {
                    submit();
                }

                break;
            case R.id.fanhuicc:
                finish();
                break;
        }
    }
    private void register1() {
        String url = "https://center.example/center-important-business/important-service/MemeberLoginController/getTime?";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String code = response.getString("code");
                    if ("10000".equals(code)) {
                        // The value is stored before register() is called, because register reads
                        // hqsjc to build the jmqm input and the "time" parameter.
                        hqsjc=Integer.parseInt(response.getString("resultCode"));
                        register();
                    } else {
                        Toast.makeText(Register.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Register.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    LogUtil.e("VolleyError", error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(Register.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        BZApplication.getRequestQueue().add(jsonObjectRequest);
    }
    private void register() {
        // Runs only when loadPhoneStatus did not set imei. Each digit is (int)(Math.random()*10),
        // which is 0 to 9. The value is kept in the field, so a second attempt reuses the same 15
        // digits.
        if (imei==null){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 15; i++) {
                sb.append((int) (Math.random() * 10));
            }
            imei =sb.toString();
        }
        final String loginPwd = edpassword.getText().toString().trim();
        String yzm=edyqm.getText().toString().trim();
        // The order matters: MD51 stores the password hash in jmma, and MD5 then reads jmma. With
        // mobile "139", hqsjc 42 and a password hash H, the MD5 input is "13942" followed by H.
        MD51(loginPwd);
        MD5(mobile+hqsjc+jmma);
        // Validation runs after hashing. If it rejects the input, the method returns without
        // sending a request, and jmma and jmqm keep the values just computed.
        boolean isRight = CheckUtil.checkNameAndPwd(mobile, loginPwd);
        if (!isRight) {
            return;
        }
        // 设置密码
        if (TextUtils.isEmpty(loginPwd)) {
            ToastUtil.showShort("请设置您的密码");
            return;
        }
        // 密码长度不能少于6个字符
        if (loginPwd.length()<6 ) {
            ToastUtil.showShort("密码长度不正确");
            return;
        }
        // Sends the password only as jmma. The city id and version come from the stored "diquid"
        // and "banben" values, and XingZhengURl.xzurl() is appended last.
        String str_url= "https://center.example/center-important-business/important-service/RegisterController/prepay?"+"&mobile="+mobile+"&passwd="+jmma+"&invitation="+yzm+"&code="+code+"&imei="+imei+"&autograph="+jmqm+"&time="+hqsjc+"&city_id="+SpUtil.get("diquid","")+"&version="+ SpUtil.get("banben","")+XingZhengURl.xzurl();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, str_url, null, response -> {
            try {
                String code = response.getString("code");
                if ("10000".equals(code)) {
                    Toast.makeText(Register.this,"注册成功",Toast.LENGTH_SHORT).show();
                    MessageEventZC messageEvent = new MessageEventZC(mobile, loginPwd);
                    EventBus.getDefault().post(messageEvent);
                    finish();
                }else if ("50000".equals(code)) {
                    MessageEventZC messageEvent = new MessageEventZC(mobile, loginPwd);
                    EventBus.getDefault().post(messageEvent);
                    finish();
                }  else {
                    ToastUtil.showShort(response.getString("message"));
                }

            } catch (JSONException e) {
                Toast.makeText(Register.this,"网络出错,请检查网络",Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Register.this,"网络出错,请检查网络",Toast.LENGTH_SHORT).show();
            }
        });
        // 30-second first timeout with one retry; Volley grows the timeout by the 1.0 multiplier,
        // so the retry waits up to 60 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BZApplication.getRequestQueue().add(jsonObjectRequest);
    }
    /**
     * Same MD5-to-lowercase-hex steps as in QianBaoPayActivity: each char is narrowed to one byte,
     * and every byte becomes two hex characters. This version also keeps the result in jmma.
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
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md.digest(byteArray);
        StringBuilder hexValue = new StringBuilder();
        for (byte b : md5Bytes) {
            int val = b & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        // Register and submit read jmma for the request, so they must call MD51 before building
        // the URL.
        jmma= hexValue.toString();
        return hexValue.toString();
    }
    public String MD5(String message) {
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
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md.digest(byteArray);
        StringBuilder hexValue = new StringBuilder();
        for (byte b : md5Bytes) {
            int val = b & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        // Same digest as MD51, but the result goes to jmqm, which register sends as "autograph".
        jmqm= hexValue.toString();
        return hexValue.toString();
    }
    /**
     * 修改密码
     */
    private void submit() {
        // 设置密码
        final String loginPwd = edpassword.getText().toString().trim();
        // Unlike register, the reset flow validates before hashing, then calls MD51 only once the
        // password passes every check.
        boolean isRight = CheckUtil.checkNameAndPwd(mobile, loginPwd);
        if (!isRight) {
            return;
        }
        if (TextUtils.isEmpty(loginPwd)) {
            ToastUtil.showShort("请设置您的密码");
            return;
        }

        // 密码长度不能少于6个字符
        if (loginPwd.length()<6 ) {
            ToastUtil.showShort("密码长度不正确");
            return;
        }
        // Sets jmma from the accepted password; the URL below sends jmma as "password" together
        // with the code from the Intent.
        MD51(loginPwd);
        String url = "https://center.example/center-important-business/centerimportant/ResetPwdController/restPwd?" + "&mobile="
                + mobile + "&password=" + jmma + "&getcode=" + code
                +XingZhengURl.xzurl();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String code = response.getString("code");
                    if ("10000".equals(code)) {
                        Toast.makeText(Register.this,"找回密码成功",Toast.LENGTH_SHORT).show();
                        MessageEventZC messageEvent = new MessageEventZC(mobile, loginPwd);
                        EventBus.getDefault().post(messageEvent);
                        finish();
                    }else if ("50000".equals(code)) {
                        MessageEventZC messageEvent = new MessageEventZC(mobile, loginPwd);
                        EventBus.getDefault().post(messageEvent);
                        finish();
                    }  else {
                        ToastUtil.showShort(response.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    LogUtil.e("VolleyError", error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(Register.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BZApplication.getRequestQueue().add(jsonObjectRequest);
    }
    /**
     * 获取手机系统参数
     */
    @SuppressLint("MissingPermission")
    private void loadPhoneStatus() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The device id is read only when READ_PHONE_STATE is already granted and the API level is
        // 28 or below; in any other case imei stays null until register generates one.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && getSDKVersionNumber() <= 28) {
            imei = telephonyManager.getDeviceId();
        }
    }
}
