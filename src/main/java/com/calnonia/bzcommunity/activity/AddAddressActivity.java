/*
 * Collects a delivery address and posts it to the server through the shared Volley queue. The
 * address has a name, an 11-digit phone number, an area picked on a map screen, a detail line and
 * a default flag. Opening the map picker needs ACCESS_FINE_LOCATION. The first time it is missing,
 * the screen requests it and records that in the "shenqingt" preference; later taps only show a
 * toast. The map screen's result fills the area label and the xx/yy coordinates that submit()
 * sends. An optional marketId from the launching intent is passed along, and a server code of
 * "10000" ends the screen with result 10000.
 */
package com.calnonia.bzcommunity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XPermissionUtils;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AddAddressActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "AddAddressActivity";
    private RelativeLayout bt_submit;
    private CheckBox ck_isdefault;

    private EditText et_address;//添加地址详情
    private EditText et_mobile;//添加地址电话
    private EditText et_name;//添加地址姓名
    private ImageView iv_back;
    private TextView tv_choose_address;
    private FrameLayout mAdContainer;
    private String sheng_id, shi_id, qu_id, marketId;
    private String xx, yy, adname;


    public static float getScreenWidthDp(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Converts the screen width from pixels to dp and adds 0.5. A density of zero or less is
        // treated as 1 to avoid dividing by zero. For example, 1080 px at density 3.0 gives 360 +
        // 0.5 = 360.5.
        return context.getResources().getDisplayMetrics().widthPixels / (density <= 0 ? 1 : density) + 0.5f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // This may be null when the launching intent has no such extra; submit() only adds it to
        // the request when it is non-null.
        marketId = getIntent().getStringExtra("marketId");
        initViews();


    }


    private void initViews() {

        iv_back = findViewById(R.id.iv_back);
        bt_submit = findViewById(R.id.bt_submit);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_address = findViewById(R.id.et_address);
        tv_choose_address = findViewById(R.id.tv_choose_address);
        ck_isdefault = findViewById(R.id.ck_isdefault);
        iv_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tv_choose_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_choose_address: {
                if (!MyUtils.isNetworkConnected(this)) {
                    ToastUtil.showShort("网络连接失败！");
                    return;

                } else
                    //动态权限申请
                    if (ContextCompat.checkSelfPermission(AddAddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {//尚未授权访问位置
                        // The flag defaults to "0", so the first tap without permission asks for
                        // it once. The shown code only ever writes "1" here, so every later tap
                        // just shows the toast.
                        if ("0".equals(SpUtil.get("shenqingt", "0"))) {
                            startAppSettings();
                            SpUtil.put("shenqingt", "1");
                        } else {
                            ToastUtil.showShort("请给予定位权限并打开定位");
                        }
                    } else {

                        Intent intent = new Intent();  //意图对象：动作 + 数据
                        intent.setClass(this, AddressMapActivity.class); //设置跳转的源和目标
                        // Request code 0 is not checked on return; onActivityResult reads the
                        // extras for any RESULT_OK.
                        startActivityForResult(intent, 0);  //执行跳转, 结果
                    }
            }
            break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
                if (!CheckUtil.isNetworkConnected(this)) {
                    Toast.makeText(this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
                    return;
                } else
                    submit();
                break;
        }
    }

    protected void showTipsDialog1() {
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("请开启定位权限")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> finish())
                .setPositiveButton("确定", (dialog, which) -> startAppSettings())
                .show();
    }

    private void startAppSettings() {//用来开启定位权限弹框的方法
        Log.e("shenqing", SpUtil.get("shenqing", ""));
        // Request code 1 with a single-permission array. A denial is silently ignored, and the
        // user can tap the area label again.
        XPermissionUtils.requestPermissions(this, 1, PERMISSION, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {//已授权访问位置
                ToastUtil.showShort("定位已开启,正在定位捏~");
            }

            @Override
            public void onPermissionDenied() {
            }
        });
    }

    /**
     * 需要申请的定位权限
     */
    static final String[] PERMISSION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,           //精准定位

    };
    /**
     * A new dialog is created on each submit. Every response path (success, server error, JSON
     * error, network error) dismisses it.
     */
    private AnimDrawableAlertDialog progressDrawableAlertDialog;

    private void submit() {//添加收货地址的方法
        String name = et_name.getText().toString().trim();// 姓名
        String mobile = et_mobile.getText().toString().trim();// 电话
        String houseAddress = et_address.getText().toString().trim();// 详细地址
        // Only the map result sets this label, and it becomes the first part of the combined
        // address.
        String address = tv_choose_address.getText().toString();
        // Area label and detail are joined with one space, e.g. "A区" and "3号楼" become "A区 3号楼".
        String add = address + " " + houseAddress;

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShort("请输入手机号");
            return;
        }

        // Only the length is checked, so any 11 trimmed characters pass.
        if (mobile.length() != 11) {
            ToastUtil.showShort("手机号长度有误");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请选择地区");
            return;
        }
        // The trimmed detail text must be at least one character.
        if (et_address.getText().toString().trim().length() < 1) {
            ToastUtil.showShort("请填写详细地址以便准确送达商品");
            return;
        }
        progressDrawableAlertDialog = new AnimDrawableAlertDialog(AddAddressActivity.this);
        progressDrawableAlertDialog.show();
        progressDrawableAlertDialog.text("加载中...");

        Map<String, String> params = new HashMap<>();
        params.put("token", SpUtil.get("token", ""));
        params.put("mobile", SpUtil.get("user_mobile", ""));
        params.put("name", name);
        params.put("address_mobile", mobile);
        params.put("address", add);
        params.put("isdefault", ck_isdefault.isChecked() ? "1" : "0");
        // When no map result has arrived, xx and yy are null, and String.valueOf sends the text
        // "null".
        params.put("xx", String.valueOf(xx));
        params.put("yy", String.valueOf(yy));
        if (null != marketId) {
            params.put("marketId", marketId);
        }
        String url = "http://api.bzcommunity.example/member-general/membergemeral/AddressController/addAddress?" + XingZhengURl.xzurl();
        // 日志中不含token
        Log.e("aaa", "----添加地址----" + url);
        NormalPostRequest normalPostRequest = new NormalPostRequest(url, response -> {
            try {
                // Success is the string code "10000". Result 10000 tells the calling screen that
                // an address was added.
                if ("10000".equals(response.getString("code"))) {
                    LogUtil.e("添加地址", response.toString());
                    ToastUtil.showShort("添加成功");
                    progressDrawableAlertDialog.dismiss();
                    setResult(10000);
                    finish();
                } else {
                    progressDrawableAlertDialog.dismiss();

                    // On any other code the server's own message is shown and the form stays open.
                    ToastUtil.showShort(response.getString("message"));
                }
            } catch (JSONException e) {
                progressDrawableAlertDialog.dismiss();

                LogUtil.e("JSONException", e.getMessage());
            }
        }, error -> {
            progressDrawableAlertDialog.dismiss();
            LogUtil.e("VolleyError", error.getMessage());
        }, params);
        // 30-second timeout with the default retry count. A backoff multiplier of 1.0 keeps every
        // retry at 30 seconds.
        normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        BZApplication.getRequestQueue().add(normalPostRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//回调方法
        // Request code 1322 rechecks location permission with the same once-only prompt rule used
        // by the area label.
        if (requestCode == 1322) {
            if (ContextCompat.checkSelfPermission(AddAddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if ("0".equals(SpUtil.get("shenqingt", "0"))) {
                    startAppSettings();
                    SpUtil.put("shenqingt", "1");
                } else {
                    ToastUtil.showShort("请给予定位权限并打开定位");
                }
            }
        }
        // RESULT_OK must come with an intent carrying "lat", "long" and "title". Latitude and
        // longitude end up in xx and yy, and the title becomes the area label.
        if (resultCode == RESULT_OK) {//判断返回的结果
            sheng_id = data.getStringExtra("lat");
            shi_id = data.getStringExtra("long");
            qu_id = data.getStringExtra("title");
            adname = data.getStringExtra("adname");
            tv_choose_address.setText(qu_id);
            xx = sheng_id;
            yy = shi_id;
        }
    }
}
