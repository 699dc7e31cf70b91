/*
 * Shows a web page in a Tencent X5 WebView, loading the URL from the intent with the stored token,
 * mobile, city, coordinates, version and XingZhengURl.xzurl() parameters appended. Every link
 * loads inside the same view. The back arrow and the hardware back key both step back through web
 * history first, then reload and close the screen. Page script can call Android.postMessage to
 * open one of two native screens, chosen by a type value.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class YykjWebviewActivity extends Activity implements View.OnClickListener {
    private ImageView imagxxfh;
    private WebView webview;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybargain);
        url=getIntent().getStringExtra("url");
        initlayout();
    }
    private void initlayout() {
        imagxxfh = findViewById(R.id.imagxxfh);
        webview = findViewById(R.id.webview);
        imagxxfh.setOnClickListener(this);

        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.requestFocus();
        webview.setVisibility(View.VISIBLE);
        webview.getSettings().setJavaScriptEnabled(true);
        //设置缓存
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setBlockNetworkImage(false);
        webview.requestFocus();
        // Registered under the name "Android", so page script calls Android.postMessage(id,
        // marketId, goodsId, type).
        webview.addJavascriptInterface(new JavascriptImgInterface(), "Android");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // "?" is appended straight after the extra, which assumes the URL carries no query string
        // of its own.
        webview.loadUrl(url + "?token="+ SpUtil.get("token", "")+"&mobile="+ SpUtil.get("user_mobile", "")+
                "&city_id="+ SpUtil.get("diquid", "")+"&xx="+ SpUtil.get("xx", "")+"&yy="+
                SpUtil.get("yy", "")+"&version="+ SpUtil.get("banben", "")+ XingZhengURl.xzurl());
        // Logs the same URL with the token masked.
        System.out.println("===zhend=="+url + "?token=***"+"&mobile="+ SpUtil.get("user_mobile", "")+
                "&city_id="+ SpUtil.get("diquid", "")+"&xx="+ SpUtil.get("xx", "")+"&yy="+
                SpUtil.get("yy", "")+"&version="+ SpUtil.get("banben", "")+ XingZhengURl.xzurl());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagxxfh:
                // The arrow goes back one page while there is history, and only then reloads and
                // closes.
                if (webview.canGoBack()) {
                    webview.goBack();// 返回前一个页面
                }else {
                    webview.reload();
                    finish();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when history handles the key; otherwise the activity finishes and the
        // key still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            }else {
                webview.reload();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Bridge methods run on a WebView background thread, so any work on views or activities is
     * posted with runOnUiThread.
     */
    public  class JavascriptImgInterface {
        @JavascriptInterface
        public  void postMessage(final String id, final String marketId,final String goodsId,final String type) {
            //view無關UI，記得用runOnUiThread
            runOnUiThread(()->{
                    Intent intent = new Intent();
                    // Type "1" and type "2" open different screens, and both pass the same three
                    // extras under the keys id, goodsid and marketid.
                    if(type.equals("1")){
                        intent.setClass(YykjWebviewActivity.this,YiyuankanjiaActivityTwo.class);
                        intent.putExtra("id",id);
                        intent.putExtra("goodsid",goodsId);
                        intent.putExtra("marketid",marketId);
                        System.out.println("type:"+type+"id:"+id+"goods_id:"+goodsId+"market_id:"+marketId);
                    }else if(type.equals("2")){
                        intent.setClass(YykjWebviewActivity.this,SupermarketOrderSubmissionYYKJ.class);
                        intent.putExtra("id",id);
                        intent.putExtra("goodsid",goodsId);
                        intent.putExtra("marketid",marketId);
                    }
                YykjWebviewActivity.this.startActivity(intent);
            });
        }

    }
}
