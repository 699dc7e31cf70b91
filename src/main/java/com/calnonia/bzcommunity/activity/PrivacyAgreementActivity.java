/*
 * Displays the privacy agreement from a bundled asset HTML file in a WebView under a fixed title,
 * with a back button that closes the screen. Links clicked inside the page open in the same
 * WebView.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;

public class PrivacyAgreementActivity extends Activity {


    private ImageView top_left;
    private TextView top_text;
    private WebView user_agreement;
    private TextView tv_title;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreementone);
        initView();
    }

    private void initView() {



        user_agreement = findViewById(R.id.user_agreement);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_title.setText("隐私协议");
        user_agreement.loadUrl("file:///android_asset/ysxy2.html");
        //启用javascript
        user_agreement.getSettings().setJavaScriptEnabled(true);

        // Focus is requested so the WebView takes key and scroll input as soon as the screen
        // appears.
        user_agreement.requestFocus();
        iv_back.setOnClickListener((view -> {
            finish();
        }));


        //不让其跳转系统浏览器
        user_agreement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of letting the system hand it to another app such as a browser.
                view.loadUrl(url);
                return true;
            }


        });

    }

}
