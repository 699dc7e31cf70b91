/*
 * Shows an about page: onCreate inflates the layout, sets the title bar and its back button, then
 * loads a page from an address passed through MyUrlUtils.getFullURL into the WebView, with
 * JavaScript enabled and clicked links kept inside the view.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.MyUrlUtils;

/**
 * 关于我们
 */
public class AboutoneActivity extends Activity {
    /**
     * WebView
     */
    private WebView user_agreement;

    private ImageView top_left;
    private TextView top_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setTitleBar and initView, because both look up views with
        // findViewById, which finds nothing without it.
        setContentView(R.layout.activity_user_agreementone);
        setTitleBar();
        initView();
    }

    private void initView() {
        user_agreement = findViewById(R.id.user_agreement);
        user_agreement.loadUrl(MyUrlUtils.getFullURL("https://jrider.example/marketnormalbusiness/NormalBusiness/ActionLogController/OtherInfo?id=2"));
        WebSettings webSettings = user_agreement.getSettings();
        //如果你要显示的网页中有一些JS，你必须用这个方法设置可支持JS
        webSettings.setJavaScriptEnabled(true);
        // 获得焦点
        user_agreement.requestFocus();
        //加这句。是在本WebView打开链接，而不是浏览器
        user_agreement.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app has handled this navigation itself, so
                // only the loadUrl here opens the link.
                view.loadUrl(url);
                return true;
            }

        });
    }

    private void setTitleBar() {
        top_left = findViewById(R.id.iv_title_left);
        top_text = findViewById(R.id.tv_title_layout);
        top_text.setText("关于我们");
        /**
         * 返回监听
         */
        top_left.setOnClickListener(view -> {
            // Closes this screen and returns to the previous one on the back stack.
            finish();
        });
    }
}
