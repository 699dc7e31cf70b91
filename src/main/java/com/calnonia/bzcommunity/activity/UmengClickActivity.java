/*
 * Opened when the user taps a push notification delivered through Umeng. onMessage reads the JSON
 * body, takes its extra field and starts SplashActivity with FLAG_ACTIVITY_NEW_TASK, passing that
 * value and tag 1, then closes. If the body cannot be parsed or lacks extra, SplashActivity is
 * started without them, and a null or empty body starts nothing. isExistMainActivity checks
 * whether a given activity is the root of a recent running task.
 */
package com.calnonia.bzcommunity.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calnonia.bzcommunity.R;
import com.umeng.message.UmengNotifyClickActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengClickActivity extends UmengNotifyClickActivity {
    private static final String TAG = UmengClickActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfr_message_layout);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d(TAG, "bundle: " + bundle);
        }
        String body = intent.getStringExtra("body");

        Log.d("eee", "body: " + body);
        // With no body, nothing is launched and the activity stays open showing its layout.
        if (!TextUtils.isEmpty(body)) {
            try {
                // The JSONException covers both a body that is not valid JSON and one with no
                // extra key, since getString throws when the key is missing.
                JSONObject jObject = new JSONObject(body);
                Log.e("eee", "onMessage: jDat:" + jObject);
                //取得extra字段的内容
                String extra = jObject.getString("extra");
                Log.e("eee", "onMessage: extra" + extra);
                Intent intent1 = new Intent(UmengClickActivity.this, SplashActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("extra", extra);
                intent1.putExtra("tag", 1);
                startActivity(intent1);
                finish();

            } catch (JSONException e) {
                Log.e("eee", "onMessage: " + e);
                e.printStackTrace();
                Intent intent2 = new Intent(UmengClickActivity.this, SplashActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                finish();
            }
        }
    }

    /**
     * 判断某个界面是否已在运行的任务中启动
     *
     * @param cls 某个界面名称
     */
    private boolean isExistMainActivity(Class<?> cls) {
        // Returns false when cls does not resolve to a component. Otherwise it compares cls with
        // the base activity of each task from getRunningTasks(10), so it finds cls only when it is
        // the root of one of those tasks.
        boolean isExist = false;
        Intent intent = new Intent(this, cls);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            ActivityManager.RunningTaskInfo runningTaskInfo = taskInfoList.get(0);
            int id = taskInfoList.get(0).numActivities;
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    isExist = true;
                    break;  //跳出循环，优化效率
                }
            }
        }

        return isExist;
    }
}
