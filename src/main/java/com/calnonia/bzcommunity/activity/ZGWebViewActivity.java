/*
 * Shows the web page named by the "url" intent extra in an X5 web view, with a title bar, a
 * progress bar and pull-to-refresh, and links that page to native screens. onCreate reads the URL
 * and finds the views, then webviewDe sets up the view, installs both clients and the "Android"
 * script object, and starts the load. Link taps are routed three ways: tel: links ask before
 * dialling, http(s) links on the start URL's host and port stay in the view, and the rest go to an
 * outside app. After each page finishes, injected scripts pass meta-tag values back through the
 * script object into the fx fields and the share icon's visibility, and the back key walks the web
 * history before closing.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.VerticalSwipeRefreshLayout;
import com.calnonia.bzcommunity.util.WebProgressBarView;
import com.calnonia.bzcommunity.util.X5ObserWebView;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class ZGWebViewActivity extends Activity implements View.OnClickListener {

    private X5ObserWebView webviewx5;
    private WebProgressBarView progressBarView;
    private ImageView iv_back;
    private TextView iv_title;
    private ImageView iv_fenxiang;
    /**
     * Start URL from the intent, and also the base that isSameHost compares against; when it is
     * null, isSameHost is false, so every non-tel link goes outside.
     */
    public String url;
    /**
     * fxtitle, fxes, fximg and fxurl are set only by the script callbacks after a page finishes,
     * and stay null until a page supplies the matching meta tag.
     */
    public String fxtitle;
    public String fxes;
    public String fximg;
    public String fxurl;
    final List<String> titles = new ArrayList<>();
    private VerticalSwipeRefreshLayout lfh5swipe_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.title_hong));//设置了这两个，状态栏就变成了你设置的颜色了。
        }

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.zgwebview);

        try {
            Intent intent = getIntent();
            url = intent.getStringExtra("url");
        } catch (Exception e) {
        }


        webviewx5 = findViewById(R.id.webviewx5);
        progressBarView = findViewById(R.id.webprogress);
        iv_back = findViewById(R.id.iv_back);
        iv_title = findViewById(R.id.iv_title);
        iv_fenxiang = ((ImageView) findViewById(R.id.iv_fenxiang));


        lfh5swipe_container = findViewById(R.id.lfh5swipe_container);

        iv_back.setOnClickListener(this);

        //只有滚动到顶部时才允许下拉刷新
        webviewx5.setOnScrollChangedCallback((dx, dy) -> lfh5swipe_container.setEnabled((dy == 0)));


        // A refresh reloads the page the user is on now, not the start URL; onPageFinished stops
        // the spinner again.
        lfh5swipe_container.setOnRefreshListener(() -> {
            webviewx5.loadUrl(webviewx5.getUrl());
        });


        // Runs after every view is found, because it uses the web view, the progress bar and the
        // refresh layout, and it issues the first load.
        webviewDe();


    }

    /**
     * Settings, the script bridge and both clients are all set before the loadUrl at the end, so
     * the first page already gets routing, progress and meta reading.
     */
    private void webviewDe() {
        WebSettings webSettings = this.webviewx5.getSettings();
        // A wide viewport together with overview mode lays the page out at its own viewport width
        // and then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Scripts must be on both for the page itself and for the javascript: URLs injected in
        // onPageFinished.
        webSettings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setGeolocationEnabled(true);

        webSettings.setDomStorageEnabled(true);//DOM Storage

        //允许http与https混合内容
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        //滚动条在WebView外侧显示
        webviewx5.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // 滚动条不自动隐藏
        IX5WebViewExtension x5WebViewExtension = this.webviewx5.getX5WebViewExtension();
        // The scroll-bar tweak applies only when the view exposes the X5 extension; otherwise the
        // default fading stays.
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setScrollBarFadingEnabled(false);
        }

        //允许http与https混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        this.webviewx5.requestFocus();
        // The page can reach JavascriptImgInterface as window.Android, which is the name the
        // onPageFinished scripts call.
        this.webviewx5.addJavascriptInterface(new JavascriptImgInterface(), "Android");



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webviewx5.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // A tel: URL is never loaded. The dialog shows it, and only the positive button
                // opens the dialler with the number filled in, without placing the call.
                if (url.startsWith("tel:")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("提示").setMessage(url).setPositiveButton("确定", (dialog, which) -> {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }).setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else if (isSameHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        downloadBrowser(url);
                    } catch (Exception e) {
                    }
                }
                // Every branch returns true, so the view never navigates by itself; links on the
                // same host are loaded by the explicit loadUrl above.
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {         //WebViewClient帮助WebView去处理一些页面控制和请求通知
                System.out.println("开始加载了");
                // Skips setRefreshing(true) when a pull gesture already shows the spinner.
                if (lfh5swipe_container.isRefreshing()) {
                    //什么也不做
                } else {
                    lfh5swipe_container.setRefreshing(true);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {                                      //结束加载网页

                System.out.println("结束加载了");
                lfh5swipe_container.setRefreshing(false);
                // Each script reads one meta tag's content and hands it to the bridge method of
                // the same name: fx to showfx, fxtitle to showfxtitle, fximg, fxurl, and fxdes,
                // which ends up in fxes.
                view.loadUrl("javascript:window.Android.showfx(document.querySelector('meta[name=" + "\"fx\"" + "]').getAttribute('content'));");
                view.loadUrl("javascript:window.Android.showfxtitle(document.querySelector('meta[name=" + "\"fxtitle\"" + "]').getAttribute('content'));");
                view.loadUrl("javascript:window.Android.showfximg(document.querySelector('meta[name=" + "\"fximg\"" + "]').getAttribute('content'));");
                view.loadUrl("javascript:window.Android.showfxurl(document.querySelector('meta[name=" + "\"fxurl\"" + "]').getAttribute('content'));");
                view.loadUrl("javascript:window.Android.showfxdes(document.querySelector('meta[name=" + "\"fxdes\"" + "]').getAttribute('content'));");
                // The share icon gets its listener only once a page has finished, so taps before
                // that do nothing.
                iv_fenxiang.setOnClickListener(ZGWebViewActivity.this);

                super.onPageFinished(view, url);
            }
        });

        webviewx5.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title bar follows each loaded document's title.
                iv_title.setText(title);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {

                // Shows the bar again at the start of a new load if it was hidden.
                if (View.GONE == progressBarView.getVisibility()) {
                    progressBarView.setVisibility(View.VISIBLE);
                }
                // From 99 the load counts as done. isContinue makes repeated 99 and 100 reports
                // start setCurProgress only once, and its callback clears the flag and hides the
                // bar.
                if (progress >= 99) {
                    if (isContinue) {
                        return;
                    }
                    isContinue = true;

                    progressBarView.setCurProgress(1000, () -> {
                        isContinue = false;
                        if (progressBarView.getVisibility() == View.VISIBLE) {
                            progressBarView.hideProgress(progressBarView, ZGWebViewActivity.this);
                        }

                    });
                } else {
                    // Below 99 the 0–100 progress value is passed on unchanged.
                    progressBarView.setNormalProgress(progress);
                }


            }
        });
        webviewx5.loadUrl(url);

    }

    /**
     * Shared by onProgressChanged and the setCurProgress callback; it is true while the finishing
     * step is running.
     */
    boolean isContinue;

    /**
     * Returns true only for an http or https target whose host matches the start URL's host
     * (case-insensitive) and whose port matches. Uri.getPort gives -1 when no port is written, so
     * a host with no port and the same host with ":80" do not match. The base scheme is not
     * compared, so http and https on the same host with no port do match.
     */
    private boolean isSameHost(String target) {
        if (url == null || target == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri dest = Uri.parse(target);
        String scheme = dest.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return base.getHost() != null && base.getHost().equalsIgnoreCase(dest.getHost())
                && base.getPort() == dest.getPort();
    }

    /**
     * The URL goes to any app that handles a browsable VIEW intent. startActivity throws when no
     * app does; shouldOverrideUrlLoading catches that, downloadByBrowser does not.
     */
    private void downloadBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    //点击事件
    @Override
    public void onClick(View view) {
        // Only the back icon is handled, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    //监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves through the web history first and uses up the key. Restoring the title
            // drops the last entry in titles and shows the one before it; any exception (for
            // example, fewer than two entries) is logged, and the title is left to
            // onReceivedTitle.
            if (webviewx5.canGoBack()) {
                webviewx5.goBack();
                try {
                    titles.remove(titles.size() - 1);
                    iv_title.setText(titles.get(titles.size() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else {
                // With no history, the title is cleared and the screen finishes, and the key still
                // goes on to super.
                iv_title.setText("");
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        // Removing the view from its parent before destroy, stopping the load and turning scripts
        // off keeps the page from calling the bridge during teardown. destroy is wrapped in a
        // catch for any Throwable so super.onDestroy always runs.
        if (webviewx5 != null) {
            ViewParent parent = webviewx5.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webviewx5);
            }

            webviewx5.stopLoading();
            webviewx5.getSettings().setJavaScriptEnabled(false);
            webviewx5.clearHistory();
            webviewx5.clearView();
            webviewx5.removeAllViews();

            try {
                webviewx5.destroy();
            } catch (Throwable ex) {

            }
        }

        super.onDestroy();
    }


    public class JavascriptImgInterface {

        //跳转到商品详情的webview里面点击选择新闻或商品等时，点击新闻或点击商品进入相对应的类，h5传递一个值，根据值判断
        @JavascriptInterface
        public void postMessage(String id, String type, String lftid, String extra, String spid, String url) {        //供js调用---点击事件方法

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // type chooses the action. "1" opens ShopActivity with id. "2" opens
                    // ClassiFication with id as flid. "3" opens ShopActivity with id, spid, lftid
                    // and gwcpd "0". "4" loads url in this view. Any other value does nothing.
                    switch (type) {
                        case "1":
                            //跳转到商品，传id值---接收到的id值
                            Intent shopintentInt = new Intent();
                            shopintentInt.setClass(ZGWebViewActivity.this, ShopActivity.class);
                            shopintentInt.putExtra("id", id);
                            startActivity(shopintentInt);
                            break;
                        case "2":
                            //跳转到分类
                            Intent classiintentInt = new Intent();
                            classiintentInt.setClass(ZGWebViewActivity.this, ClassiFication.class);
                            classiintentInt.putExtra("flid", id);
                            classiintentInt.putExtra("type", type);
                            classiintentInt.putExtra("name", "分类");
                            startActivity(classiintentInt);
                            break;
                        case "3":
                            //跳转到每日一抢-------------------分享界面
                            Intent shopintentStr = new Intent();
                            shopintentStr.setClass(ZGWebViewActivity.this, ShopActivity.class);
                            shopintentStr.putExtra("id", id);
                            shopintentStr.putExtra("spid", spid);
                            shopintentStr.putExtra("lftid", lftid);
                            shopintentStr.putExtra("gwcpd", "0");
                            startActivity(shopintentStr);
                            break;
                        /*跳转类型为4表示 在原webview中加载传递过来的 url*/
                        case "4":
                            if (isSameHost(url)) {
                                // A same-host URL gets token, mobile, city, coordinates and
                                // version from SpUtil added with "&", so it is expected to already
                                // carry a "?"; for example "…/p?a=1" becomes
                                // "…/p?a=1&token=…&mobile=…". Any other non-null URL loads
                                // unchanged.
                                String urls = url + "&token=" + SpUtil.get("token", "") + "&mobile=" + SpUtil.get("user_mobile", "") + "&city_id=" + SpUtil.get("diquid", "") + "&xx=" + SpUtil.get("xx", "") + "&yy=" + SpUtil.get("yy", "") + "&version=" + SpUtil.get("banben", "");
                                webviewx5.loadUrl(urls);//在webview中加载url
                            } else if (url != null) {
                                webviewx5.loadUrl(url);
                            }
                            break;

                        default:

                            break;
                    }
                }
            });
        }


        //处理 no 浏览器下载apk----点击显示
        @JavascriptInterface
        public void downloadByBrowser(String downloadUrl) {
            //如果手机里面没有第三方的浏览器的话，可以在页面里面输入下载链接，然后进行点击，就可以进行下载了
            Log.e("aaa", "-------no 浏览器下载apk downloadByBrowser------" + downloadUrl);

            // Opens the link in an outside app; an exception here is not caught.
            downloadBrowser(downloadUrl);
        }

        @JavascriptInterface
        public void showfx(String fx) {
            runOnUiThread(() -> {
                // Only the exact string "0" hides the icon; any other value, null included, shows
                // it.
                if ("0".equals(fx)) {
                    iv_fenxiang.setVisibility(View.GONE);
                } else {
                    iv_fenxiang.setVisibility(View.VISIBLE);
                }
            });

        }

        /**
         * showfxtitle, showfximg, showfxurl and showfxdes only store the raw meta content in a
         * field and touch no views, so they skip runOnUiThread.
         */
        @JavascriptInterface
        public void showfxtitle(String fx) {
            fxtitle = fx;
        }

        @JavascriptInterface
        public void showfximg(String fx) {
            fximg = fx;
        }

        @JavascriptInterface
        public void showfxurl(String fx) {
            fxurl = fx;
        }

        @JavascriptInterface
        public void showfxdes(String fx) {
            fxes = fx;
        }

    }


}
