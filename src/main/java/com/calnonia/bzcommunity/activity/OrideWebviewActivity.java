/*
 * Hosts the order list web page in an X5 WebView and bridges it to native screens. onCreate builds
 * the start address from stored user values, then initlayout wires pull-to-refresh, the link
 * policy, the "Android" JavaScript bridge and the chrome client that tracks titles and progress.
 * Page script calls the bridge to open shop, rider map or payment screens, or to hand over share
 * and back data; onActivityResult answers file chooser requests and reloads the start page after
 * payment. The titles list mirrors the page history, and both the back icon and the hardware back
 * key use it to decide between going back in the page and finishing.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.FileManager;
import com.calnonia.bzcommunity.util.MessageEventMySelf;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.VerticalSwipeRefreshLayout;
import com.calnonia.bzcommunity.util.X5ObserWebView;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrideWebviewActivity extends Activity implements View.OnClickListener {
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    /**
     * Request code for the camera launched by toCamera; onActivityResult matches it to return
     * fileUri.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    public static final int TYPE_CAMERA = 0x01;
    public static final int TYPE_GALLERY = 0x02;


    /**
     * File chooser callback saved by onShowFileChooser; it is set to null once answered, so each
     * request gets a single reply.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Single-Uri chooser callback; onActivityResult answers it only when mUploadCallbackAboveL is
     * null.
     */
    public ValueCallback<Uri> mUploadMessage;

    /**
     * Set by toCamera before the camera starts, so the same Uri can be handed back once the photo
     * is taken.
     */
    private Uri fileUri;
    private String pdfhstr;

    private ImageView iv_back;
    private X5ObserWebView webview;
    private VerticalSwipeRefreshLayout lfh5swipe_container;
    private TextView tv_title, tvfenxiang;
    private String type, vrurl;
    public String miaoshuz, urlz, titlez, imgz;   //标题最后请求的标题,描述，链接，图片
    public final int pdfbsxct = 0;
    /**
     * Filled from the four '#'-separated parts of the page's fenxiang meta tag by
     * showDescriptionc.
     */
    public String imgs, texts, urls, mss, loggs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitationcodex5);
        type = this.getIntent().getStringExtra("type");
        // Start address built from the type extra and values stored in SpUtil, each defaulting to
        // an empty string, followed by XingZhengURl.xzurl(). isOwnPage compares links against this
        // address, and the result handler reloads it.
        vrurl = "http://orders.example:8899/UserProject/order/MyTable?mobile=" + SpUtil.get("user_mobile", "")
                + "&type=" + type + "&token=" + SpUtil.get("token", "") + "&city_id=" + SpUtil.get("diquid", "")
                + "&uid=" + SpUtil.get("user_id", "") + "&version=" + SpUtil.get("banben", "") + XingZhengURl.xzurl();
        Log.e("aaa", "-----我的订单页面H5------");
        initlayout();
    }

    private void initlayout() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tvfenxiang = findViewById(R.id.tvfenxiang);
        lfh5swipe_container = findViewById(R.id.lfh5swipe_container);
        webview = findViewById(R.id.webview);
        // The refresh gesture is enabled only while the callback reports dy as 0, so any other dy
        // keeps a pull from triggering a reload.
        webview.setOnScrollChangedCallback((dx, dy) -> lfh5swipe_container.setEnabled(dy == 0));
        // Pull-to-refresh reloads whatever page is currently shown, not the start address.
        lfh5swipe_container.setOnRefreshListener(() -> webview.loadUrl(webview.getUrl()));
        iv_back.setOnClickListener(this);
        tvfenxiang.setOnClickListener(this);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.requestFocus();
        // Exposes JavascriptImgInterface to page script as window.Android, the name the scripts in
        // onPageFinished call.
        webview.addJavascriptInterface(new JavascriptImgInterface(), "Android");

        webview.setWebViewClient(new myWebClient());
        // wvcc holds the real title and progress handling, and MyWebChromeClient forwards to it.
        // It must be assigned before the chrome client is set and the first page loads, or the
        // forwarded calls would hit null.
        wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    tv_title.setText(title);
                    // Every received title is pushed onto titles; back handling treats its last
                    // entry as the title of the current page.
                    titles.add(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 stops the refresh spinner; any lower value starts it, and the
                // isRefreshing check avoids calling setRefreshing again while it already spins.
                if (newProgress == 100) {
                    lfh5swipe_container.setRefreshing(false);
                } else {
                    if (!lfh5swipe_container.isRefreshing()) lfh5swipe_container.setRefreshing(true);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        webview.setWebChromeClient(new MyWebChromeClient());

        webview.loadUrl(vrurl);
    }

    /**
     * 打开系统相册
     */
    public void showOptions(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Uses the literal request code 2, which onActivityResult checks for the gallery
            // result.
            activity.startActivityForResult(intent, 2);
        } catch (Exception e) {

        }

    }

    /**
     * 打开系统相机
     */
    public void toCamera(Activity activity) {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 提前创建好照片文件,获取对应的uri
        File file = FileManager.getImgFile(activity.getApplicationContext());
        fileUri = Uri.fromFile(file);
        Log.e("aaa", "" + fileUri.getPath());
        // 将这个uri传递到相机应用,保存照片到本地
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // onActivityResult handles this request: on RESULT_OK it returns fileUri to whichever
        // chooser callback is waiting.
        activity.startActivityForResult(imageCaptureIntent, REQUEST_CODE_IMAGE_CAPTURE);
    }

    /**
     * 定义这个webView的监听
     */
    WebChromeClient wvcc = null;
    /**
     * Page titles in load order, pushed by onReceivedTitle and popped when going back.
     */
    final List<String> titles = new ArrayList<>();

    /**
     * Same-site test: scheme and host must match vrurl ignoring case, and the ports must be equal.
     * Example: a link on the same host but another port fails the test, and a link with no scheme
     * fails as well.
     */
    private boolean isOwnPage(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(vrurl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // tel: links open the dialer; links on the start page's site stay in this WebView; any
            // other link goes to an ACTION_VIEW intent, and a failure to start it is only logged.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (isOwnPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Always returns true because every case is handled above, so the WebView never loads
            // the link on its own.
            return true;
        }

        /**
         * After each page loads, two scripts read the content of the meta tags named backurl and
         * fenxiang and pass them to showDescription and showDescriptionc.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            //返回
            view.loadUrl("javascript:window.Android.showDescription(document.querySelector('meta[name=\"backurl\"]').getAttribute('content'));");
            //分享数据
            view.loadUrl("javascript:window.Android.showDescriptionc(document.querySelector('meta[name=\"fenxiang\"]').getAttribute('content'));");
            super.onPageFinished(view, url);
        }
    }


    /**
     * 接口回调
     */
    public class JavascriptImgInterface {

        /**
         * Saves the chosen city under diquid, which onCreate reads as city_id for the next start
         * address. It then posts an event on the default EventBus and opens ShopActivity with the
         * id and city.
         */
        @JavascriptInterface
        public void postMessageshop(String id, String city) {
            SpUtil.put("diquid", city);
            MessageEventMySelf myselfoldinfo = new MessageEventMySelf("111", "222");
            Log.e("aaa", "进入之前店铺发送" + myselfoldinfo.getMobile());
            EventBus.getDefault().post(myselfoldinfo);
            Intent mintent = new Intent();
            mintent.setClass(OrideWebviewActivity.this, ShopActivity.class);
            mintent.putExtra("id", id);
            mintent.putExtra("city", city);
            startActivity(mintent);
        }

        /**
         * Opens QishouMap with the qsid the page passes.
         */
        @JavascriptInterface
        public void postMessageDD(String qsid) {
            Intent mintent = new Intent();
            mintent.setClass(OrideWebviewActivity.this, QishouMap.class);
            mintent.putExtra("qsid", qsid);
            startActivity(mintent);
        }

        /**
         * types "1", "2" and "3" each open ChaoshiOrderPayActivityPingDan with daifu set to "1",
         * "3" and "0"; "2" and "3" also set pd, and only "3" passes moba_id. Any other value opens
         * nothing. Request code 1000 makes onActivityResult reload the start page when payment
         * returns.
         */
        @JavascriptInterface
        public void postMessages(String price, String shoplist, String title, String types, String moba_id, String shipping) {
            if ("1".equals(types) || "1".equals(types)) {
                Intent intent = new Intent();
                intent.putExtra("price", price);
                intent.putExtra("mList", shoplist);
                intent.putExtra("type", types);
                intent.putExtra("title", title);
                intent.putExtra("daifu", "1");
                intent.putExtra("shippingMethod", shipping);
                intent.setClass(OrideWebviewActivity.this, ChaoshiOrderPayActivityPingDan.class);
                OrideWebviewActivity.this.startActivityForResult(intent, 1000);

            } else if ("2".equals(types) || "2".equals(types)) {
                Intent intent = new Intent();
                intent.putExtra("type", types);
                intent.putExtra("price", price);
                intent.putExtra("mList", shoplist);
                intent.putExtra("shippingMethod", shipping);
                intent.putExtra("title", title);
                intent.putExtra("daifu", "3");
                intent.putExtra("pd", "6");
                intent.setClass(OrideWebviewActivity.this, ChaoshiOrderPayActivityPingDan.class);
                OrideWebviewActivity.this.startActivityForResult(intent, 1000);

            } else if ("3".equals(types) || "3".equals(types)) {
                Intent intent = new Intent();
                intent.putExtra("type", types);
                intent.putExtra("price", price);
                intent.putExtra("title", title);
                intent.putExtra("mList", shoplist);
                intent.putExtra("daifu", "0");
                intent.putExtra("pd", "0");
                intent.putExtra("moba_id", moba_id);
                intent.putExtra("shippingMethod", shipping);
                intent.setClass(OrideWebviewActivity.this, ChaoshiOrderPayActivityPingDan.class);
                OrideWebviewActivity.this.startActivityForResult(intent, 1000);
            }
        }

        //分享调用的方法
        @JavascriptInterface
        public void postMessagePDFX(String miaoshu, String url, String title, String img) {
            imgz = img;
            miaoshuz = miaoshu;
            urlz = url;
            titlez = title;
            // The share click fires only when all four values are non-empty; post queues
            // performClick on tvfenxiang's view thread instead of running it inside the bridge
            // call.
            if (!("".equals(titlez) || "".equals(imgz) || "".equals(miaoshuz) || "".equals(urlz))) {
                tvfenxiang.post(() -> tvfenxiang.performClick());
            }

        }

        /*返回*/
        @JavascriptInterface
        public void showDescription(final String str) {
            // Keeps the content of the backurl meta tag read after the page finished loading.
            pdfhstr = str;
        }

        /*分享数据*/
        @JavascriptInterface
        public void showDescriptionc(String str) {
            // Example: "a#b#c#d" sets imgs "a", texts "b", urls "c", mss "d". With fewer than four
            // parts the fields keep their earlier values, and parts beyond the fourth are ignored.
            String[] idratio = str.split("#");
            if (idratio.length < 4) {
                return;
            }
            imgs = idratio[0];
            texts = idratio[1];
            urls = idratio[2];
            mss = idratio[3];
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                // If the last title is "我的订单", the screen closes even when history exists.
                // Otherwise the page goes back and the last title is popped. Example: titles
                // ["我的订单", "Detail"] goes back, leaves ["我的订单"] and shows "我的订单".
                if (webview.canGoBack()) {
                    String lastTitle = titles.get(titles.size() - 1);
                    if (lastTitle.equals("我的订单")) {
                        tv_title.setText("");
                        finish();
                    } else {
                        webview.goBack();
                        // Only this back-icon path switches the page to no-cache loading; the
                        // hardware back key does not.
                        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        try {
                            int totalTitleSize = titles.size();
                            titles.remove(totalTitleSize - 1);
                            tv_title.setText(titles.get(titles.size() - 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    tv_title.setText("");
                    finish();
                }
                break;
            //分享的头部右标题
            case R.id.tvfenxiang:
                // The share click only prints the four collected values.
                System.out.println("===>>" + miaoshuz + "====>" + urlz + "====>" + titlez + "=====>" + imgz);
                break;
        }
    }

    //返回网页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same decision as the back icon. Going back inside the page consumes the key by returning
        // true, while the finishing paths fall through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview.canGoBack()) {
                String lastTitle = titles.get(titles.size() - 1);
                if (lastTitle.equals("我的订单")) {
                    tv_title.setText("");
                    finish();
                } else {
                    webview.goBack();
                    try {
                        int totalTitleSize = titles.size();
                        titles.remove(totalTitleSize - 1);
                        tv_title.setText(titles.get(titles.size() - 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } else {
                tv_title.setText("");
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards title and progress events to wvcc so that both are handled in one place. A file
     * chooser request stores its callback and opens the gallery, which replies through request
     * code 2.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.e("aaa", "运行方法 onShowFileChooser");
            mUploadCallbackAboveL = filePathCallback;
            showOptions(OrideWebviewActivity.this);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            wvcc.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            wvcc.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful photo the single fileUri is returned. If the camera is cancelled, the
        // array callback gets whatever parseResult makes of the result, while the single-Uri
        // callback still receives fileUri.
        if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                if (null != mUploadCallbackAboveL) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{fileUri});
                    mUploadCallbackAboveL = null;
                } else if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(fileUri);
                    mUploadMessage = null;
                }
            } else {
                if (null != mUploadCallbackAboveL) {
                    mUploadCallbackAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    mUploadCallbackAboveL = null;
                } else if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(fileUri);
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == 2) {  // 选择图库并选择图片时的回调
            if (null != mUploadCallbackAboveL) {
                mUploadCallbackAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                mUploadCallbackAboveL = null;
            } else if (null != mUploadMessage) {
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                Log.e("aaa", "huoqu shibai");
            }
        }
        // Any return from the payment screen, whatever its result code, reloads the start address
        // so the order list is refreshed.
        if (requestCode == 1000) {
            webview.loadUrl(vrurl);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
