/*
 * Runs the settings screen: account rows, cache clearing, a hotline dial, agreement pages, a Wi-Fi
 * switch, logout and a version check. Each onResume asks MyUtils.checkToken to validate the stored
 * token, which reports back through mHandler. It also fetches the latest version in the background
 * so the update badge stays current. The flag field sets how loud that check is: onResume clears
 * it, while tapping the version row sets it to "1", so the same reply also starts UpdateManger or
 * says the app is up to date. Logout only resets two stored values and finishes with result code
 * 9000 for the caller to handle.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.DataCleanManager;
import com.calnonia.bzcommunity.util.GetVersion;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.UpdateManger;
import com.calnonia.bzcommunity.util.XingZhengURl;

import org.json.JSONObject;

import torvonor.iosdialog.widget.AlertDialog;

/**
 * 设置
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    View view;
    private ImageView iv_back, iv_update_bb;
    private TextView tv_title;
    private Context context;
    /**
     * An empty string means a background check that only updates the badge. "1" means the user
     * tapped the version row; see Versionupdate.
     */
    private String flag = "";
    private TextView iv_wifi, iv_wifi1;
    private WifiManager mWm;
    private RelativeLayout framel1_id, relative_banben;
    private TextView yonghu_id, yinsi_zhengce_btn, btn_logout, qingkong, caijin_id, guanyu_id, tongyong, banben_id;
    private FrameLayout framelayout_id;
    String banben;
    /**
     * The latest version number parsed from the server, kept after each successful check.
     */
    public int bb;
    private UpdateManger mUpdateManger;
    /**
     * Bound to the main looper, so the view changes below run on the UI thread whichever thread
     * posts the message. It expects msg.obj to be a Boolean. A false result shows a re-login
     * prompt and hides both the address entry and the logout button.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean checkToken = (boolean) msg.obj;
            if (!checkToken) {
                Toast.makeText(SettingActivity.this, "请重新登录账号", Toast.LENGTH_SHORT).show();

                framelayout_id.setVisibility(View.GONE);
                btn_logout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onResume() {
        // The result of the token check arrives later through mHandler, not as the return of this
        // call.
        MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), SettingActivity.this, mHandler);
        // Reset before the request, so the reply to this automatic check only shows or hides the
        // badge.
        flag = "";
        requestDatabbh();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();

        // context is assigned after initViews. This works because the Wi-Fi listeners that read it
        // only run on a later click.
        context = this;
        findViewById(R.id.fenxiang).setOnClickListener(v -> {
        });
    }

    private void initViews() {
        // Must run before banben_id.setText below, which reads banben.
        getAPPVersion();
        qingkong = findViewById(R.id.qingkong);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        framel1_id = findViewById(R.id.framel1_id);
        iv_wifi = findViewById(R.id.iv_wifi);
        iv_wifi1 = findViewById(R.id.iv_wifi1);
        banben_id = findViewById(R.id.banben_id);
        guanyu_id = findViewById(R.id.guanyu_id);
        yonghu_id = findViewById(R.id.yonghu_id);
        yinsi_zhengce_btn = findViewById(R.id.yinsi_zhengce_btn);
        caijin_id = findViewById(R.id.caijin_id);
        tongyong = findViewById(R.id.tongyong);
        btn_logout = findViewById(R.id.btn_logout);
        framelayout_id = findViewById(R.id.framelayout_id);
        relative_banben = findViewById(R.id.relative_banben);
        iv_update_bb = findViewById(R.id.iv_update_bb);
        yonghu_id = findViewById(R.id.yonghu_id);
        yonghu_id.setOnClickListener(this);
        yinsi_zhengce_btn.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        qingkong.setOnClickListener(this);
        caijin_id.setOnClickListener(this);
        guanyu_id.setOnClickListener(this);
        tongyong.setOnClickListener(this);
        framelayout_id.setOnClickListener(this);
        relative_banben.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_title.setText("设置");
        banben_id.setText("v" + banben);

        // Clicking iv_wifi swaps it for iv_wifi1, tints the row blue and asks WifiManager to turn
        // Wi-Fi off. The iv_wifi1 listener below undoes each step and asks for Wi-Fi to be turned
        // on.
        iv_wifi.setOnClickListener(arg0 -> {
            iv_wifi.setVisibility(View.GONE);
            iv_wifi1.setVisibility(View.VISIBLE);
            framel1_id.setBackgroundColor(context.getResources().getColor(R.color.blue));

            // The system service is taken from the application context, so the manager is not tied
            // to this activity.
            mWm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            // 是否开启wifi
            boolean connectionStatus = false;
            // 连接或断开wifi
            mWm.setWifiEnabled(connectionStatus);
        });
        iv_wifi1.setOnClickListener(arg0 -> {
            iv_wifi.setVisibility(View.VISIBLE);
            framel1_id.setBackgroundResource(R.drawable.setting_btn);
            iv_wifi1.setVisibility(View.GONE);
            mWm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            // 是否开启wifi
            boolean connectionStatus = true;
            // 连接或断开wifi
            mWm.setWifiEnabled(connectionStatus);
        });
    }

    /**
     * 获取当前app版本
     */
    private void getAPPVersion() {
        PackageManager packageManager = getPackageManager();

        // getPackageName()是当前应用的包名，0表示不附加额外标志
        PackageInfo packInfo = null;
        try {
            // Flag 0 asks for no extra package data; only versionName is read.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            banben = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
    }

    private void requestDatabbh() {
        String url = "https://center.example/center-general-business/general-business/VersionController/getVersion?&type=1&appType=1&version=" + SpUtil.get("banben", "") + XingZhengURl.xzurl();
        Log.e("aaa", "-----版本更新 设置页面-----" + url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // Only code "10000" is acted on. Other codes, a network error and any
                        // parse failure, including a non-numeric banben caught by the broad catch,
                        // all leave bb and the badge as they were.
                        if ("10000".equals(response.getString("code"))) {
                            JSONObject json = new JSONObject(response.getString("resultCode"));
                            bb = Integer.parseInt(json.getString("banben"));
                            // Stored in preferences, overwriting the download link saved by any
                            // earlier check.
                            SpUtil.put("downloadUrl", json.getString("downloadUrl"));
                            Versionupdate(bb);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                }
        );
        BZApplication.getRequestQueue().add(request);
    }

    private void Versionupdate(int latestVersion) {
        // Compares the server's integer with the installed version reported by GetVersion.
        // Example: the server sends "15" and the app reports 14, so the badge appears and, if the
        // row was tapped, UpdateManger starts its check. At 15 or above, the badge hides instead.
        if (latestVersion > GetVersion.getAppVersionName(this)) {
            // Only a check the user started (flag "1") opens the update flow; the onResume check
            // just shows the badge.
            if (flag.equals("1")) {
                mUpdateManger = new UpdateManger(this, this);
                mUpdateManger.checkUpdateInfo();
            }

            iv_update_bb.setVisibility(View.VISIBLE);
        } else {
            iv_update_bb.setVisibility(View.GONE);
            // The "already latest" toast likewise appears only when the user tapped the version
            // row.
            if (flag.equals("1")) {
                Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.iv_back:
                SettingActivity.this.finish();
                break;
            case R.id.qingkong:
                try {
                    // Passes the app's internal files directory to DataCleanManager. Any exception
                    // it throws is shown as a failure toast instead of crashing the screen.
                    DataCleanManager.cleanApplicationData(SettingActivity.this, getApplicationContext().getFilesDir()
                            .getAbsolutePath());
                    Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "清除失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.caijin_id:
                try {
                    Intent phoneIntent = new Intent();
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, so no call permission is needed.
                    phoneIntent.setAction("android.intent.action.DIAL");
                    // The number comes from the mobile_service preference, so an empty value opens
                    // the dialer blank. Any exception, such as a missing dialer app, is swallowed.
                    phoneIntent.setData(Uri.parse("tel:" + SpUtil.get("mobile_service", "")));
                    startActivity(phoneIntent);
                } catch (Exception e) {
                }
                break;
            case R.id.guanyu_id:
                startActivity(new Intent(this, AboutoneActivity.class));

                break;
            case R.id.yonghu_id:
                startActivity(new Intent(this, UserAgreementActivity.class));

                break;
            case R.id.yinsi_zhengce_btn:
                startActivity(new Intent(this, PrivacyAgreementActivity.class));
                break;
            case R.id.btn_logout:
                new AlertDialog(this).builder()
                        .setTitle("退出当前帐号")
                        .setMsg("是否确认退出登录？")
                        .setPositiveButton("确认退出", view2 -> {
                            // This screen clears no token itself. It only sets these two
                            // preferences and reports 9000 to its caller.
                            SpUtil.put("lingqucoupon", "0");
                            SpUtil.put("lingqucoupon1111111", "222");
                            setResult(9000);
                            SettingActivity.this.finish();
                        }).setNegativeButton("取消", view2 -> {
                }).show();
                break;
            case R.id.tongyong:
                it = new Intent(this, PrivacyActivity.class);
                startActivity(it);
                break;
            case R.id.framelayout_id:
                it = new Intent();
                it.setClass(this, AddressActivitytow.class);
                it.putExtra("dzpd", "0");
                startActivity(it);
                break;
            case R.id.relative_banben:
                //版本
                flag = "1";
                requestDatabbh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
