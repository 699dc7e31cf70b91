/*
 * Shows a city-picker web page in an X5 WebView and returns the chosen place to the caller through
 * setResult. The page URL carries the incoming "diziming" address, the stored version and
 * coordinates from SpUtil, and groupid=2. The page calls postMessage through the JavaScript bridge
 * named "Android", which returns address, xx, yy and city. Leaving by the back icon or the back
 * key instead returns address "0" with no coordinates.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.X5ObserWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class DizhiHtml extends Activity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_back;
    /**
     * Address from the intent; it may be null, and the URL then uses an empty value.
     */
    private String datedizi;
    private X5ObserWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuanzechengshiliebiao);
        try {
            datedizi = getIntent().getStringExtra("diziming");
            Log.e("aaa", "------地址-------" + datedizi);
            Intent intent = new Intent();
            intent.putExtra("dizhi", datedizi);
        } catch (Exception e) {
            Log.e("aaa", "------地址-------", e);
        }
        initlayout();
    }

    private void initlayout() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview);
        iv_back.setOnClickListener(this);
        tv_title.setText("选择城市");
        // JavaScript must be on for the page to run and to reach the bridge;
        // addJavascriptInterface exposes this activity's @JavascriptInterface methods, here
        // postMessage, under the name "Android".
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.requestFocus();
        webview.addJavascriptInterface(this, "Android");
        // Uri.encode keeps spaces and non-ASCII characters in the address from breaking the query;
        // the SpUtil values are appended as stored.
        String urldaohuo = "http://city.example:8899/UserProject/selectCity?"
                + "&address=" + Uri.encode(datedizi != null ? datedizi : "")
                + "&version=" + SpUtil.get("banben", "")
                + "&xx=" + SpUtil.get("xx", "") + "&yy=" + SpUtil.get("yy", "")
                + "&groupid=2";
        Log.e("eee",   "urleeeeeeeeeeeeeeeeeeeeeeeeeeeeee: "  + urldaohuo   );

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(urldaohuo);// 加载的网页
            }
        });

        webview
                .setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(
                            com.tencent.smtt.sdk.WebView view, String url) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(url);// 加载的网页
                            }
                        });
                        return true;
                    }
                });
        // Enables remote debugging of WebView contents on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon returns address "0" so the caller receives a result rather than a
                // cancel.
                Intent intent = new Intent();
                intent.putExtra("address", "0");
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("address", "0");
            setResult(RESULT_OK, intent);
            finish();
            // The result is set before finish; super is skipped, so the default back handling does
            // not run as well.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no network it shows a toast and returns, leaving the picker open. Otherwise it returns
     * title as "address" together with xx, yy and city, then closes.
     */
    @JavascriptInterface
    public void postMessage(String title, final String xx, final String yy,
                            final String city) {
        if (!CheckUtil.isNetworkConnected(DizhiHtml.this)) {
            Toast.makeText(DizhiHtml.this, "网络连接失败，请检查网络...",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("aaa", "******************postMessage*******************"+city+"------title----"+title);
        Intent intent = new Intent();
        intent.putExtra("address", title);// 这里的value是要返回的值
        intent.putExtra("xx", xx);
        intent.putExtra("yy", yy);
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

}
