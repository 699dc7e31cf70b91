/*
 * Shows the user's invite code and inviter's code, both read from SpUtil on create. Each time the
 * screen resumes, it checks the stored token through MyUtils.checkToken, passing mHandler. That
 * handler expects a Boolean in msg.obj and sends the user home when it is false.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.SpUtil;

/**
 * 我的邀请码
 */
public class AddYqmActivity extends Activity implements View.OnClickListener {


    public ImageView iv_backcll;
    public ImageView noyqmone;
    public TextView tv_titlecll;
    public TextView yqmetext;
    public TextView yqmetextyqr;

    /**
     * Bound to the main looper, so the token check's reply is handled on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (!((Boolean) msg.obj).booleanValue()) {
                MyUtils.gotoHome(AddYqmActivity.this, true, true);
            }
        }
    };

    @Override
    public void onResume() {//重写的onResume方法
        // The token check is started before super.onResume(), using the stored token and mobile.
        MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), this, this.mHandler);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addyqm);
        noyqmone = findViewById(R.id.noyqmone);
        yqmetext = findViewById(R.id.yqmetext);
        yqmetextyqr = findViewById(R.id.yqmetextyqr);
        iv_backcll = findViewById(R.id.iv_backcll);
        tv_titlecll = findViewById(R.id.tv_titlecll);
        tv_titlecll.setText("邀请码");
        iv_backcll.setOnClickListener(this);
        noyqmone.setOnClickListener(this);
        yqmetext.setText(SpUtil.get("user_yqm", ""));
        yqmetextyqr.setText(SpUtil.get("user_yqryqm", ""));

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_backcll:
                finish();
                break;
            // The image shown for a missing code only closes the screen, the same as the back
            // button.
            case R.id.noyqmone:
                finish();
                break;
        }
    }
}
