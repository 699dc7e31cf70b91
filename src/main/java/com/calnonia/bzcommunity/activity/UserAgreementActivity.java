/*
 * Shows the user agreement from BaseServerConfig.USER_AGREE_AGREEMENT in a WebView with JavaScript
 * on, keeping any link the page opens inside the same view. The back button closes the screen.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.service.BaseServerConfig;
import com.calnonia.bzcommunity.R;

/**
 * 用户协议
 */
public class UserAgreementActivity extends Activity {
    private WebView user_agreement;
    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("用户协议");
        iv_back.setOnClickListener(view -> finish());

        user_agreement = findViewById(R.id.user_agreement_web);
        user_agreement.getSettings().setJavaScriptEnabled(true);
        user_agreement.requestFocus();
        //在本WebView打开链接，而不是浏览器
        user_agreement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading tells the WebView the link is handled, so it does
                // not load the same address a second time itself.
                view.loadUrl(url);
                return true;
            }
        });
        user_agreement.loadUrl(BaseServerConfig.USER_AGREE_AGREEMENT);
    }
}
