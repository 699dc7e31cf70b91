/*
 * Shows a web page after payment in an embedded WebView with JavaScript on. The address joins the
 * full YHQHD address with the pd extra, the stored token and mobile, and XingZhengURl.xzurl().
 * Links tapped in the page open in the same WebView.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.service.BaseServerConfig;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

/**
 * 支付成功后的活动页(城市开启 promotions 时打开)。Extra pd: which page to show for this payment.
 */
public class PaymentAdvertising extends Activity {
    private ImageView iv_back;
    private TextView tv_title;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_advertising);
        String pd = getIntent().getStringExtra("pd");
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview_zfcg);
        tv_title.setText("支付成功");
        iv_back.setOnClickListener(v -> finish());

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        String token = SpUtil.get("token", "");
        String url = MyUrlUtils.getFullURL(BaseServerConfig.YHQHD) + "&pd=" + pd + "&token=" + token
                + "&mobile=" + SpUtil.get("user_mobile", "") + XingZhengURl.xzurl();
        // Only the token is masked in the log.
        Log.e("aaa", "-----支付成功活动页-----" + url.replace("&token=" + token, "&token=***"));
        webview.loadUrl(url);
    }
}
