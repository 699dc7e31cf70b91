/*
 * Shows the general-settings screen with a back button and an account-cancellation button.
 * Cancellation first asks for confirmation in a dialog, and network() runs only when the user
 * confirms. network() sends the stored user id and version to the server as a GET request; on a
 * success code it wipes the stored login keys and closes the screen. Every other outcome,
 * including an unparseable response or a failed request, ends in the same failure toast and leaves
 * the stored keys as they were.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.OkhtttpUtils;
import com.calnonia.bzcommunity.util.SpUtil;

import org.json.JSONObject;

//设置-通用

public class PrivacyActivity extends Activity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private FrameLayout zhuxiao_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);

        //初始化控件
        initViews();
    }

    private void initViews() {

        tv_title = findViewById(R.id.tv_title);
        zhuxiao_btn = findViewById(R.id.zhuxiao_btn);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title.setText("通用");
        zhuxiao_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.zhuxiao_btn:
                System.out.println("sdasdasdaaaaaaaaaaaaaaaaaaaaa");
                // The dialog cannot be dismissed by tapping outside or pressing back, so the user
                // has to pick a button. The negative button does nothing beyond closing the
                // dialog, and only the positive one reaches network().
                new AlertDialog.Builder(this).setTitle("警告提示-注销当前账号")
                        .setMessage("执行注销账号后,您的所有信息将被清空,且不可恢复,请谨慎操作!")
                        .setCancelable(false)
                        .setNegativeButton("取消", (dialog, which) -> {

                        })
                        .setPositiveButton("确定", (dialog, which) -> {
                            Log.e("aaa", "onClick: .注销了昂!");
                            network();
                        }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both query values come from SpUtil with an empty-string default, so a missing user id still
     * sends the request, with an empty uid parameter.
     */
    public void network(){
        String url = "http://api.example/member-important/MemberCancleCOntroller/cancle?&uid="
                + SpUtil.get("user_id", "")+"&version="+SpUtil.get("banben", "");
        Log.e("aaa", "---注销账号-----" + url);
        OkhtttpUtils.getInstance().doGet(url
                , new OkhtttpUtils.OkCallback() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // A body that is not JSON, or one with no code field, throws into the
                            // catch below and shows the same failure toast as a server-reported
                            // error.
                            JSONObject jsonObject = new JSONObject(result);
                            String s = jsonObject.getString("code");
                            // Only the exact string "10000" counts as success. On it the token,
                            // uid, user_id and qfyz keys are overwritten with empty strings rather
                            // than removed, and then the activity finishes.
                            if ("10000".equals(s)) {
                                //清空缓存
                                SpUtil.put("token","");
                                SpUtil.put("uid","");
                                SpUtil.put("user_id","");
                                SpUtil.put("qfyz","");
                                //结束ac
                                finish();
                            }else{
                                //提示注销失败
                                Toast.makeText(PrivacyActivity.this,"注销失败",Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            //提示注销失败
                            Toast.makeText(PrivacyActivity.this,"注销失败",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        //提示注销失败
                        Toast.makeText(PrivacyActivity.this,"注销失败",Toast.LENGTH_LONG).show();
                    }
                });
    }


}
