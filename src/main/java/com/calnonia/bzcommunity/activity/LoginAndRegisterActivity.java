/*
 * Logs a member in with a phone number and password. A login tap, or a MessageEventZC event
 * received over EventBus, stores the credentials and calls register(), which fetches a time value
 * from the server with Volley. On success, MD51 hashes the password into jmma, MD5 hashes the
 * phone number, time and that hash into jmqm, and login() sends all three with stored settings as
 * query parameters. A successful login saves the returned user fields through SpUtil, sets push
 * alias and tags, closes the activity and may open BargainActivity. The hash fields are shared
 * between steps, so MD51 must run before MD5, and both before login().
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.helper.PushHelper;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MessageEventZC;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.UUIDUtil;
import com.calnonia.bzcommunity.util.Valueutil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.security.MessageDigest;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAndRegisterActivity extends Activity implements View.OnClickListener {
    private EditText et_login_phoneNumber;
    private EditText et_login_password;
    private RelativeLayout btn_login;
    private TextView tv_forget;
    private String uname;
    private String passwd;
    private ImageView imagqk;
    private ImageView fanhuicc;
    private LinearLayout lineargg;
    private TextView textzc;
    private CheckBox loginAndAgree;
    private String address;
    private String str;

    /**
     * Time value parsed as an int from the getTime response's resultCode; it goes into the
     * signature input and is sent as the time parameter.
     */
    private int hqsjc;
    /**
     * Lowercase hex MD5 of the password, set by MD51; sent as passwd and also part of the
     * signature input.
     */
    private String jmma;
    /**
     * Hex MD5 signature set by MD5 over phone number, time and jmma; sent as autograph.
     */
    private String jmqm;

    /**
     * Package-private so ProgressDismissTask can dismiss and clear it; login() creates it when
     * null and sets it back to null after each successful response.
     */
    ProgressDialog progressDialog;
    /**
     * Wall-clock time in ms of the last accepted login tap; 0 means no tap has been accepted yet.
     */
    private long t1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        EventBus.getDefault().register(this);
        initViews();

        // The setSpan calls below use the character ranges [6,14) and [15,19) of this text, so
        // changing the text shifts what each coloured, clickable range covers.
        SpannableStringBuilder style = new SpannableStringBuilder("登录代表同意云示例用户协议,隐私政策,并授权使用您的云示例账号信息(如昵称、头像、收获地址)以便您统一管理");
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#f8c555")), 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#f8c555")), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the ranges
        // would only be coloured.
        loginAndAgree.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new TextClick(), 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new TextClick2(), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        loginAndAgree.setText(style);
    }

    /**
     * Clickable span over the second range; a tap opens PrivacyAgreementActivity.
     */
    private class TextClick2 extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(LoginAndRegisterActivity.this, PrivacyAgreementActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Clickable span over the first range; a tap opens UserAgreementActivity.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(LoginAndRegisterActivity.this, UserAgreementActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Binds the views and routes their clicks to onClick through this; it must run before the span
     * setup in onCreate, which uses loginAndAgree.
     */
    private void initViews() {
        et_login_phoneNumber = this.findViewById(R.id.et_login_phoneNumber);
        et_login_password = this.findViewById(R.id.et_login_password);
        btn_login = this.findViewById(R.id.btn_login);
        tv_forget = this.findViewById(R.id.tv_forget);
        textzc = this.findViewById(R.id.textzc);
        loginAndAgree = this.findViewById(R.id.loginAndAgree);

        imagqk = this.findViewById(R.id.imagqk);
        lineargg = this.findViewById(R.id.lineargg);
        fanhuicc = this.findViewById(R.id.fanhuicc);

        btn_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        textzc.setOnClickListener(this);

        imagqk.setOnClickListener(this);
        lineargg.setOnClickListener(this);
        fanhuicc.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 登录
            case R.id.btn_login:
                // Nothing is sent unless the agreement box is checked.
                if (loginAndAgree.isChecked()) {
                    // Debounce: the first tap always proceeds, later taps only when more than 1000
                    // ms have passed since the last accepted one; taps at T and T+800 send once,
                    // and a third at T+1200 sends again.
                    if (t1 == 0) {
                        t1 = new Date().getTime();
                        uname = et_login_phoneNumber.getText().toString().trim();
                        passwd = et_login_password.getText().toString().trim();
                        register();
                    } else {
                        long t2 = new Date().getTime();
                        System.out.println("两次单击间隔时间：" + (t2 - t1));
                        if (t2 - t1 > 1000) {
                            t1 = t2;
                            uname = et_login_phoneNumber.getText().toString().trim();
                            passwd = et_login_password.getText().toString().trim();
                            register();
                        }
                    }
                } else {
                    ToastUtil.showShort("您需要同意隐私政策及用户协议才能继续使用本应用");
                }
                break;
            // Forgot-password and register both open LoginPhoneActivity; czcll "1" here and "0"
            // for textzc decide whether that screen checks the number with the server first.
            case R.id.tv_forget:
                //设置密码
                Intent i = new Intent();
                i.setClass(LoginAndRegisterActivity.this, LoginPhoneActivity.class);
                i.putExtra("czcll", "1");
                startActivity(i);
                break;
            case R.id.textzc:
                Intent ic = new Intent();
                ic.setClass(LoginAndRegisterActivity.this, LoginPhoneActivity.class);
                ic.putExtra("czcll", "0");
                startActivity(ic);
                break;
            case R.id.imagqk:
                et_login_password.setText("");
                break;
            // Opens MainActivity and closes this screen without logging in.
            case R.id.lineargg:
                Intent i1 = new Intent(LoginAndRegisterActivity.this, MainActivity.class);
                startActivity(i1);
                finish();
                break;
            case R.id.fanhuicc:
                finish();
        }
    }

    // MD5加密方式
    public String MD5(String pwd) {
        // Returns the lowercase hex MD5 of pwd and also stores it in jmqm, which login() reads.
        // Each char is cast to a byte, keeping only its low 8 bits, before hashing. If MD5 is
        // unavailable it returns an empty string and leaves jmqm unchanged.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        char[] charArray = pwd.toCharArray();
        byte[] bc = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            bc[i] = (byte) charArray[i];
        }
        byte[] bytes = messageDigest.digest(bc);
        StringBuffer sBuffer = new StringBuffer(); // 避免字符串不断创建
        String temp = null;
        for (byte b : bytes) {
            // b & 0xFF turns the signed byte into 0..255, so toHexString gives no sign-extended
            // prefix; a one-digit result such as "a" for 0x0a is padded to "0a", giving 32 hex
            // chars in all.
            temp = Integer.toHexString(b & 0xFF);
            if (temp.length() == 1) {
                sBuffer.append("0");
            }
            sBuffer.append(temp);

        }
        // login() reads this field rather than the return value.
        jmqm = sBuffer.toString();
        return sBuffer.toString();

    }

    /**
     * Same hashing as MD5 but stores the result in jmma; register() calls it first because MD5's
     * input includes jmma.
     */
    public String MD51(String pwd) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        char[] charArray = pwd.toCharArray();
        byte[] bc = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            bc[i] = (byte) charArray[i];
        }
        byte[] bytes = messageDigest.digest(bc);
        StringBuffer sBuffer = new StringBuffer(); // 避免字符串不断创建
        String temp = null;
        for (byte b : bytes) {
            temp = Integer.toHexString(b & 0xFF);
            if (temp.length() == 1) {
                sBuffer.append("0");
            }
            sBuffer.append(temp);
        }
        jmma = sBuffer.toString();
        return sBuffer.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so EventBus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * First step of a login: fetches the server's time value, then builds the hashes and calls
     * login(). It reads the uname and passwd fields, so callers set them first.
     */
    private void register() {
        String port = "https://center.app.example/center-important-business/important-service/MemeberLoginController/getTime?";

        if (!CheckUtil.isNetworkConnected(LoginAndRegisterActivity.this)) {
            Toast.makeText(this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
        } else {
            JsonObjectRequest jsonObjectRequests = new JsonObjectRequest(Request.Method.GET, port, null, response -> {
                try {
                    //成功时,响应码为10000
                    if ("10000".equals(response.getString("code"))) {
                        hqsjc = Integer.parseInt(response.getString("resultCode"));
                        // Order matters: this sets jmma, which the next call reads. The signature
                        // input is plain concatenation, so phone 13800000000, time 42 and hash h
                        // give "1380000000042h".
                        MD51(passwd);
                        MD5(uname + hqsjc + jmma);
                        login();
                    } else {
                        ToastUtil.showShort(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                try {
                    LogUtil.e("VolleyError", error.getMessage());
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
            });
            //设置请求响应事件30s=30000 最大尝试次数1次 重发请求的回退乘数为1.0f
            jsonObjectRequests.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            // Requests go through the shared application queue; Volley delivers the callbacks on
            // the main thread, so the toasts and the login() call run there.
            BZApplication.getRequestQueue().add(jsonObjectRequests);
        }
    }

    /**
     * 根据观察者模式，接收到MessageEventZC这个信息时调用
     *
     * @param event 传递进来的值
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(final MessageEventZC event) {
        // Lets another component start a login with credentials carried in a MessageEventZC;
        // PostThread runs this on the thread that posted the event.
        uname = event.getMobile();
        passwd = event.getPasswd();
        register();
    }

    /**
     * Second step: validates the input, shows a progress dialog, then sends the phone number,
     * hashed password jmma, signature jmqm and time hqsjc. It relies on register() having set
     * those three fields.
     */
    private void login() {
        if (!CheckUtil.isNetworkConnected(LoginAndRegisterActivity.this)) {
            Toast.makeText(this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
        } else {
            String uname = this.uname;
            // Validation happens only here, after hashing, so rejected input has already cost one
            // time request.
            if (!CheckUtil.checkNameAndPwd(uname, passwd)) {
                return;
            }
            // A 5-character password, for example, stops here with a toast.
            if (passwd.length() < 6) {
                ToastUtil.showShort("密码长度不正确");
                return;
            }
            // 禁用登录按钮
            btn_login.setClickable(false);
            // The dialog is reused if one still exists; the success handler sets it to null
            // afterwards.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage("加载中");
            progressDialog.show();

            // Stored settings default to empty strings when absent, and XingZhengURl.xzurl()
            // appends further parameters at the end.
            String url = ("https://rider.app.example/member-important/memberimportant/LoginController/login?" + "&" + "city=" + SpUtil.get("diquid", "") +
                    "&" + "version=" + SpUtil.get("banben", "") + "&" + "uname=" + uname + "&" + "passwd=" + jmma +
                    "&" + "autograph=" + jmqm + "&" + "time=" + hqsjc + "&" + "xx=" + SpUtil.get("xx", "") + "&"
                    + "yy=" + SpUtil.get("yy", "") + "&" + "imei=" + UUIDUtil.getUUID() + "&" + "umengToken=" + SpUtil.get("umengToken", "")
                    + XingZhengURl.xzurl());
            Log.e("aaa", "***********找回密码:*******");

            JsonObjectRequest jsonObjectRequests = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
                //初始进度条 销毁
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    if ("10000".equals(response.getString("code"))) {
                        // On success resultCode holds a JSON object as a string. A missing key
                        // below throws JSONException, which skips the rest of this block but still
                        // runs finally.
                        JSONObject json = new JSONObject(response.getString("resultCode"));
                        JPushInterface.resumePush(getApplicationContext());
                        SpUtil.put("token", "1");
                        SpUtil.put("user_mobile", json.getString("mobile"));
                        SpUtil.put("user_id", json.getString("id"));
                        SpUtil.put("uid", json.getString("uid"));
                        SpUtil.put("qfyz", json.getString("qfyz"));
                        String uuid = json.getString("imei");
                        // The server's device id replaces the local UUID only when it is non-empty
                        // and not the literal string "null".
                        if (!uuid.isEmpty() && !"null".equals(uuid)) {
                            UUIDUtil.changeUUID(uuid);
                            SpUtil.put("item", uuid);
                            Log.e("SpUtil: ", "--LoginAndRegisterActivity 412行 uuid:" + uuid);
                        }
                        PushHelper.setUmengToken(SpUtil.get("umengToken", ""));
                        // The push alias is the phone number; the single tag is the value stored
                        // under the 定位中 key, or empty if unset.
                        JPushInterface.setAlias(this, uname, null);
                        Set<String> set = new HashSet<>();
                        set.add(SpUtil.get("定位中", ""));

                        Valueutil.requestDataCZ(this, "start", "");
                        JPushInterface.setTags(this, set, null);
                        // finish() only schedules destruction, so the BargainActivity started
                        // below still launches.
                        finish();
                        // Only an is_bargain of exactly "1" opens the bargain screen, and the
                        // returned price is passed along.
                        if (json.getString("is_bargain").equals("1")) {
                            Intent intent = new Intent();
                            intent.setClass(LoginAndRegisterActivity.this, BargainActivity.class);
                            intent.putExtra("price", json.getString("price"));
                            System.out.println("是否砍价:" + json.getString("is_bargain") + " 砍价价格:" + json.getString("price"));
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showShort(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // 启用登录按钮
                    btn_login.setClickable(true);
                    // Besides the immediate dismissal below, this task is posted to run on the
                    // main thread after 500 ms and dismiss the dialog if it is showing again.
                    ProgressDismissTask o = new ProgressDismissTask(LoginAndRegisterActivity.this);

                    new Handler(Looper.getMainLooper()).postDelayed(o, 500);
                    if (null != progressDialog) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                    }
                }
            }, e -> {
                // Error path: dismisses the dialog and re-enables the button.
                progressDialog.dismiss();
                // 启用登录按钮
                btn_login.setClickable(true);
                try {
                    LogUtil.e("VolleyError", e.getMessage());
                } catch (final Exception error) {
                    error.printStackTrace();
                }
                Toast.makeText(this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
            });
            //设置请求响应事件30s=30000 最大尝试次数1次 重发请求的回退乘数为1.0f
            jsonObjectRequests.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            BZApplication.getRequestQueue().add(jsonObjectRequests);
        }
    }
}
