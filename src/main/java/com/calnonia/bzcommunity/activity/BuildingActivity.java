/*
 * Hosts a web page in an X5 WebView and bridges it to native screens; the start address comes from
 * the "url" intent extra. Pages call back through the "Android" JavaScript object to report a back
 * address and share data, open the login, shop or category screens, or start a download. Each
 * received page title is pushed onto a list that the title bar, pull-to-refresh and back handling
 * all read; publishing pages turn refresh off and make back ask for confirmation. File inputs open
 * a pick-or-capture dialog, and onActivityResult hands the chosen image's Uri to the pending
 * chooser callback.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.ImageUtil;
import com.calnonia.bzcommunity.util.VerticalSwipeRefreshLayout;
import com.calnonia.bzcommunity.util.X5ObserWebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BuildingActivity extends Activity implements View.OnClickListener {
    private X5ObserWebView webview;
    /**
     * Start address, loaded once in initlayout; its host also decides which links stay inside this
     * WebView.
     */
    private String vrurl;
    private VerticalSwipeRefreshLayout lfh5swipe_container;
    private ImageView iv_back;
    private TextView tv_title, tvfenxiang;
    /**
     * Grows by one entry per onReceivedTitle, reloads included; back handling removes the last
     * entry and shows the new last one.
     */
    final List<String> titles = new ArrayList<>();
    /**
     * pdfhstr holds the page's backurl meta value: "1" makes back finish, "0" makes back walk the
     * WebView history, and any other non-empty value is loaded as a URL; null or empty behaves
     * like "0".
     */
    private String pdfhstr, id, name;
    /**
     * Set to 1 while a publishing page is shown, so the scroll callback cannot turn refresh back
     * on.
     */
    public int pdfbsxct = 0;
    WebChromeClient wvcc = null;
    /**
     * imgs, texts, urls and mss are filled from the share meta by showDescriptionc; loggs keeps
     * the last login flag the page passed in.
     */
    public String imgs, texts, urls, mss, loggs;

    public class myWebClient extends WebViewClient {
        public myWebClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Routing: tel: links open the dialer, a link whose host differs from the start URL's
            // host opens in an outside app, and links with no host or the same host load here.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BuildingActivity.this.startActivity(intent);
            } else if (Uri.parse(url).getHost() != null
                    && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(vrurl).getHost())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BuildingActivity.this.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Always true, because each branch has already handled the link itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 读取页面 meta 中的返回地址和分享信息
            view.loadUrl("javascript:(function(){var m=document.querySelector('meta[name=\"backurl\"]');window.Android.showDescription(m?m.getAttribute('content'):'');})();");
            // This script reads the fenxiang meta directly, so showDescriptionc is only reached
            // when that meta exists.
            view.loadUrl("javascript:window.Android.showDescriptionc(document.querySelector('meta[name=\"fenxiang\"]').getAttribute('content'));");
            super.onPageFinished(view, url);
        }
    }

    class AndroidAndJSInterface {

        @JavascriptInterface
        public void fenxingh5(final String title, final String desc, String imgUrl, final String link, String loggs) {
            // A flag of "1" opens login with request code 1314, and onActivityResult finishes this
            // activity when that request returns.
            BuildingActivity.this.loggs = loggs;
            if (loggs.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(BuildingActivity.this, LoginAndRegisterActivity.class);
                startActivityForResult(intent, 1314);
            }

        }

        // 此处的参数用于接收H5传递过来的数据
        @JavascriptInterface
        public void postMessagesdownload(final String userInfo, final String downloadUrl) {
            Log.e("aaa", "======postMessagesdownload=====" + downloadUrl);
            // The download address goes to whatever app handles a browsable VIEW intent, so the
            // download leaves the WebView.
            Intent intent = new Intent();
            intent.setData(Uri.parse(downloadUrl));
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            BuildingActivity.this.startActivity(intent);
        }

        //供js调用的函数，
        @JavascriptInterface
        public void postGenDan(String id, final String type, String lftid, String extra3,
                               String spid, String extra5) {
            // type "1" opens the shop with id, "2" opens the category list with id passed as flid,
            // and any other type opens the shop with spid, lftid and gwcpd "0".
            if (type.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(BuildingActivity.this, ShopActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if (type.equals("2")) {
                Intent intent = new Intent();
                intent.setClass(BuildingActivity.this, ClassiFication.class);
                intent.putExtra("flid", id);
                intent.putExtra("name", "分类");
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(BuildingActivity.this, ShopActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("spid", spid);
                intent.putExtra("lftid", lftid);
                intent.putExtra("gwcpd", "0");
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void showDescription(String backurl) {
            // Only stores the value; it is read when back is pressed.
            pdfhstr = backurl;

        }

        // 分享信息以#分隔
        @JavascriptInterface
        public void showDescriptionc(String str) {
            // split drops trailing empty parts, so "a#b#c" gives imgs "a", texts "b", urls "c",
            // mss "", and "a##" gives a one-element array, leaving every field but imgs empty.
            String arr[] = str.split("#");
            imgs = arr[0];
            texts = arr.length > 1 ? arr[1] : "";
            urls = arr.length > 2 ? arr[2] : "";
            mss = arr.length > 3 ? arr[3] : "";
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitationcodex5);
        // flid and name are read here, but this class does not use them.
        vrurl = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("flid");
        name = getIntent().getStringExtra("name");
        initlayout();
    }

    private void initlayout() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tvfenxiang = findViewById(R.id.tvfenxiang);
        lfh5swipe_container = findViewById(R.id.lfh5swipe_container);
        webview = findViewById(R.id.webview);
        // Refresh is allowed only at the very top (t == 0), so a downward drag in the middle of
        // the page scrolls the page instead of starting a refresh.
        webview.setOnScrollChangedCallback((l, t) -> {           //解決嵌套滑动冲突
            //判断监听的webview是否在顶部
            if (pdfbsxct != 1) {
                lfh5swipe_container.setEnabled(t == 0);    //开启刷新
            }
        });
        //刷新
        lfh5swipe_container.setOnRefreshListener(() -> webview.loadUrl(webview.getUrl()));
        iv_back.setOnClickListener(this);
        tvfenxiang.setOnClickListener(this);
        WebSettings settings = webview.getSettings();
        settings.setUseWideViewPort(true);//让webview读取手机屏幕的宽度
        settings.setLoadWithOverviewMode(true);//缩小页面以适应屏幕

        //开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (webview.getX5WebViewExtension() != null) { // null without an X5 core (the system WebView)
            webview.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(0);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webview.requestFocus();
        // The name must match window.Android in the scripts that onPageFinished injects.
        webview.addJavascriptInterface(new AndroidAndJSInterface(), "Android");
        webview.setWebViewClient(new myWebClient());
        wvcc = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", null);
                builder.setOnKeyListener((dialog, keyCode, event) -> {
                    Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                    return true;
                });
                builder.setCancelable(false);  // 屏蔽返回键关闭对话框
                AlertDialog dialog = builder.create();
                dialog.show();
                // The alert is confirmed at once, so the page's script goes on running without
                // waiting for the user.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {// 網頁加載完成
                    lfh5swipe_container.setRefreshing(false);//停止
                } else { // 加載中
                    // Loads that did not start from a swipe also show the spinner.
                    if (!lfh5swipe_container.isRefreshing()) { //判斷是否開始刷新,reload瀏覽器進頁面也要開始刷新
                        lfh5swipe_container.setRefreshing(true);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            // Pushes the title, shows the share button only on the property-detail title, and sets
            // both refresh and pdfbsxct from the publishing-page titles.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    tv_title.setText(title);
                    titles.add(title);
                    if ("房产信息详情".equals(title)) {
                        tvfenxiang.setVisibility(View.VISIBLE);
                    } else {
                        tvfenxiang.setVisibility(View.GONE);
                    }
                    // 发布页面禁用下拉刷新
                    if (title.equals("添加厂房仓库信息") || title.equals("添加写字楼信息") || title.equals("添加小区租信息") || title.equals
                            ("添加商铺信息")) {
                        lfh5swipe_container.setEnabled(false);
                        pdfbsxct = 1;
                    } else {
                        lfh5swipe_container.setEnabled(true);
                        pdfbsxct = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true means the app must later call onReceiveValue on this callback;
                // onActivityResult or ReOnCancelListener does that.
                mUploadMsg5Plus = filePathCallback;
                showOptions();
                return true;
            }

            // 单文件选择回调
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMsg = valueCallback;
                showOptions();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                mUploadMsg = valueCallback;
                showOptions();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMsg = valueCallback;
                showOptions();
            }
        };

        webview.setWebChromeClient(wvcc);
        webview.loadUrl(vrurl);
        // Makes sure the image directory exists before any capture writes into it.
        fixDirPath();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        //回退
        if (v.getId() == R.id.iv_back) {
            // Checks the page's back address first; with no address, history is used, and finish
            // runs when there is none.
            if (!"".equals(pdfhstr) && pdfhstr != null) {
                if ("1".equals(pdfhstr) || "1".equals(pdfhstr)) {
                    tv_title.setText("");
                    finish();
                } else if ("0".equals(pdfhstr) || "0".equals(pdfhstr)) {
                    if (webview.canGoBack() == true) {
                        // A publishing page as the last title asks before going back, so entered
                        // data is not dropped by accident.
                        if (!titles.get(titles.size() - 1).equals("添加厂房仓库信息") &&
                                !titles.get(titles.size() - 1).equals("添加写字楼信息") && !titles.get(titles.size() - 1).equals("添加小区租信息")
                                && !titles.get(titles.size() - 1).equals("添加商铺信息")) {
                            webview.goBack();
                            try {
                                // Removes the current page's title and shows the previous one; the
                                // try covers the list running short of entries.
                                titles.remove(titles.size() - 1);
                                tv_title.setText(titles.get(titles.size() - 1));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Confirming does the same goBack and title removal as the direct
                            // branch, and cancelling leaves the page as it is.
                            new torvonor.iosdialog.widget.AlertDialog(this).builder().setTitle("提示")
                                    .setMsg("是否放弃发布？")
                                    .setPositiveButton("确认", v1 -> {
                                        webview.goBack();
                                        try {
                                            titles.remove(titles.size() - 1);
                                            tv_title.setText(titles.get(titles.size() - 1));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    })
                                    .setNegativeButton("取消", v12 -> {

                                    }).show();
                        }
                    } else {
                        tv_title.setText("");
                        finish();
                    }
                } else {
                    // Any value other than "1" or "0" is treated as an address to load rather than
                    // a history step.
                    webview.loadUrl(pdfhstr);
                }
            } else {
                //如果不做任何处理，浏览网页，点击系统“Back”键,整个Browser会调用finish()而结束自身
                if (webview.canGoBack() == true) {
                    if (!titles.get(titles.size() - 1).equals("添加厂房仓库信息") && !titles.get(titles.size() -
                            1).equals("添加写字楼信息") && !titles.get(titles.size() - 1).equals("添加小区租信息") && !titles.get
                            (titles.size() - 1).equals("添加商铺信息")) {
                        webview.goBack();
                        try {
                            titles.remove(titles.size() - 1);
                            tv_title.setText(titles.get(titles.size() - 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        new torvonor.iosdialog.widget.AlertDialog(this).builder().setTitle("提示")
                                .setMsg("是否放弃发布？")
                                .setPositiveButton("确认", v13 -> {
                                    webview.goBack();
                                    try {
                                        titles.remove(titles.size() - 1);
                                        tv_title.setText(titles.get(titles.size() - 1));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                })
                                .setNegativeButton("取消", v14 -> {

                                }).show();
                    }
                } else {
                    tv_title.setText("");
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!"".equals(pdfhstr) && pdfhstr != null) {
                if ("1".equals(pdfhstr) || "1".equals(pdfhstr)) {
                    tv_title.setText("");
                    finish();
                } else if ("0".equals(pdfhstr) || "0".equals(pdfhstr)) {
                    if (webview.canGoBack() == true) {
                        if (!titles.get(titles.size() - 1).equals("添加厂房仓库信息") &&
                                !titles.get(titles.size() - 1).equals("添加写字楼信息") && !titles.get(titles.size() - 1).equals("添加小区租信息") && !titles.get(titles.size() - 1).equals("添加商铺信息")) {
                            webview.goBack();
                            try {
                                titles.remove(titles.size() - 1);
                                tv_title.setText(titles.get(titles.size() - 1));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        } else {
                            new torvonor.iosdialog.widget.AlertDialog(this).builder().setTitle("提示")
                                    .setMsg("是否放弃发布？")
                                    .setPositiveButton("确认", v -> {
                                        webview.goBack();
                                        try {
                                            titles.remove(titles.size() - 1);
                                            tv_title.setText(titles.get(titles.size() - 1));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    })
                                    .setNegativeButton("取消", v -> {

                                    }).show();
                            return true;
                        }
                    } else {
                        tv_title.setText("");
                        // After finish, control falls through to super.onKeyDown, like every key
                        // other than back.
                        finish();
                    }
                } else {
                    webview.loadUrl(pdfhstr);
                    return true;
                }
            } else {
                //如果不做任何处理，浏览网页，点击系统“Back”键,整个Browser会调用finish()而结束自身
                if (webview.canGoBack() == true) {
                    if (!titles.get(titles.size() - 1).equals("添加厂房仓库信息") && !titles.get(titles.size() -
                            1).equals("添加写字楼信息") && !titles.get(titles.size() - 1).equals("添加小区租信息") && !titles.get
                            (titles.size() - 1).equals("添加商铺信息")) {
                        webview.goBack();
                        try {
                            titles.remove(titles.size() - 1);
                            tv_title.setText(titles.get(titles.size() - 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else {
                        new torvonor.iosdialog.widget.AlertDialog(this).builder().setTitle("提示")
                                .setMsg("是否放弃发布？")
                                .setPositiveButton("确认", v -> {
                                    webview.goBack();
                                    try {
                                        titles.remove(titles.size() - 1);
                                        tv_title.setText(titles.get(titles.size() - 1));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                })
                                .setNegativeButton("取消", v -> {

                                }).show();
                        return true;
                    }
                } else {
                    tv_title.setText("");
                    finish();
                }
            }
        }
        // Reached for non-back keys and after the finish branches.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The login screen's result closes this screen whatever it returns, and the code below
        // still runs.
        if (requestCode == 1314) {
            finish();
        }
        // A cancelled or failed result still delivers null to the pending callback, which WebView
        // requires before the page can open another chooser.
        if (resultCode != RESULT_OK) {
            try {
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                } else {
                    mUploadMsg5Plus.onReceiveValue(null);
                    mUploadMsg5Plus = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Picked and captured images share one path because both end in a file path.
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
            case REQUEST_CODE_IMAGE_CAPTURE:
                try {
                    if (mUploadMsg != null || mUploadMsg5Plus != null) {
                        // Both the intent that started the picker or camera, kept in
                        // mSourceIntent, and the returned intent are passed to ImageUtil to work
                        // out the path.
                        String sourcePath = ImageUtil.retrievePath(this, mSourceIntent,
                                intent);
                        // An empty path or a missing file is handled as a cancel, delivering null.
                        if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                            Uri uri = Uri.fromFile(new File(sourcePath));
                            // The single-Uri callback takes priority; only when it is unset does
                            // the array callback receive a one-element array.
                            if (mUploadMsg != null) {//H5界面好像传过来的都是单个图片，所以使用一个Uri就可
                                mUploadMsg.onReceiveValue(uri);
                                mUploadMsg = null;
                            } else {
                                mUploadMsg5Plus.onReceiveValue(new Uri[]{uri});
                                mUploadMsg5Plus = null;
                            }
                        } else {
                            new ReOnCancelListener().onCancel(null);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends null to both callbacks and clears them; used when the options dialog is cancelled and
     * when no image file is found.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
        }
    }

    /**
     * Set by the openFileChooser variants and cleared to null once a value is delivered.
     */
    private ValueCallback<Uri> mUploadMsg;

    /**
     * Set by onShowFileChooser and cleared the same way.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * The intent from the last showOptions choice, kept so onActivityResult can find where the
     * image went.
     */
    private Intent mSourceIntent;

    /**
     * Both request codes differ from the login request code 1314.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("操作");
        builder.setItems(R.array.options,
                (dialog, which) -> {
                    // Item 0 opens the picture picker and any other item opens the camera; both
                    // set mSourceIntent before starting.
                    if (which == 0) {
                        mSourceIntent = ImageUtil.choosePicture();
                        startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                    } else {
                        mSourceIntent = ImageUtil.takeBigPicture(this);
                        startActivityForResult(mSourceIntent,
                                REQUEST_CODE_IMAGE_CAPTURE);
                    }
                });
        builder.show();
    }

    private void fixDirPath() {
        // mkdirs creates any missing parent folders as well; a failure is not checked.
        String path = ImageUtil.getDirPath();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
