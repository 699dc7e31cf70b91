/*
 * Hosts an X5 web view that loads the "url" extra and keeps a native title bar in step with the
 * page. Each received title is pushed onto a list, and back navigation pops it. Pull-to-refresh
 * reloads the current URL, and its spinner also shows load progress. It is disabled on the four
 * publish-form titles, which set pdfbsxct. After each page finishes, a script reads the page's
 * backurl meta into pdfhstr through the "Android" bridge, and that value steers the back button
 * and back key. File inputs open a pick-or-capture dialog, and the result goes to whichever upload
 * callback is pending.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.ImageUtil;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.VerticalSwipeRefreshLayout;
import com.calnonia.bzcommunity.util.X5ObserWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import torvonor.iosdialog.widget.AlertDialog;

public class ShouCangWebviewActivity extends Activity implements View.OnClickListener {

    private X5ObserWebView webview;
    private ImageView iv_back;
    private TextView tv_title, tvfenxiang;
    private String id, name;
    /**
     * One entry is added per onReceivedTitle call, with no duplicate check, so the last entry is
     * the current title; the back handlers remove it and show the new last one.
     */
    final List<String> titles = new ArrayList<String>();
    private String vrurl;
    /**
     * Filled from the page's backurl meta after each load ('' when the meta is absent, null before
     * any page has finished). "1" closes the screen, "0" steps back in web history, and any other
     * non-empty value is loaded as a URL.
     */
    private String pdfhstr;
    /**
     * 1 while the current title is one of the four publish-form titles; the scroll callback then
     * leaves pull-to-refresh disabled.
     */
    public int pdfbsxct = 0;
    private VerticalSwipeRefreshLayout lfh5swipe_container;
    public String urls, texts, mss, imgs, loggs;


    WebChromeClient wvcc = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitationcodex5);

        // Also the base URL whose host isSameHost compares against.
        vrurl = getIntent().getStringExtra("url");
        Log.e("aaa", "----收藏url:-----" + vrurl);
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
        // Swipe-to-refresh is enabled only when the callback reports dy as 0, except on publish
        // forms, where onReceivedTitle has already disabled it.
        webview.setOnScrollChangedCallback((dx, dy) -> {
            // 发布页面上不允许下拉刷新
            if (this.pdfbsxct != 1) {
                lfh5swipe_container.setEnabled(dy == 0);
            }
        });
        lfh5swipe_container.setOnRefreshListener(() -> {
            // Refresh loads the current URL again rather than calling reload().
            webview.loadUrl(webview.getUrl());

        });

        iv_back.setOnClickListener(this);
        tvfenxiang.setOnClickListener(this);

        //开启JavaScript支持
        webview.getSettings().setJavaScriptEnabled(true);
        //获取焦点
        webview.requestFocus();
        // Exposes the bridge to page scripts as window.Android; the scripts injected in
        // onPageFinished call it.
        webview.addJavascriptInterface(new AndroidAndJSInterface(), "Android");


        webview.setWebViewClient(new myWebClient());
        // Progress drives the refresh spinner, and each title drives the title bar, the share
        // button's visibility and the refresh lock.
        wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 网页加载完成隐藏那个圈
                if (newProgress == 100) {
                    // Any progress below 100 shows the spinner if it is not already showing, and
                    // 100 hides it.
                    lfh5swipe_container.setRefreshing(false);
                } else {
                    if (!lfh5swipe_container.isRefreshing()) {
                        lfh5swipe_container.setRefreshing(true);
                    }
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    tv_title.setText(title);
                    titles.add(title);

                    // The share button is visible only for this exact title and hidden for every
                    // other one.
                    if ("房产信息详情".equals(title)) {
                        tvfenxiang.setVisibility(View.VISIBLE);
                    } else {
                        tvfenxiang.setVisibility(View.GONE);
                    }

                    // A null title makes this line throw after the text, list and share button
                    // were already updated; the catch swallows it and pdfbsxct keeps its old
                    // value.
                    if (title.equals("添加厂房仓库信息") || title.equals("添加写字楼信息") || title.equals("添加小区租信息") ||
                            title.equals("添加商铺信息")) {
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

            // Legacy chooser overloads store a single-Uri callback, which onActivityResult
            // completes.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMsg = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
                showOptions();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
                showOptions();
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the web view the app will complete this callback later,
                // from onActivityResult or the cancel listener.
                mUploadMsg5Plus = filePathCallback;
                showOptions();
                return true;
            }
        };
        webview.setWebChromeClient(wvcc);
        webview.loadUrl(vrurl);

        fixDirPath();
    }

    /**
     * Methods here are called from page scripts, so any state or UI change is posted with
     * runOnUiThread.
     */
    class AndroidAndJSInterface {

        @JavascriptInterface //仍然必不可少
        public void postMessage(String id, String type, String lftid,
                                final String extra, String spid, String url) {
            runOnUiThread(() -> {
                Intent intent = new Intent();
                // The type string picks the screen: "1" opens a shop by id, "2" a classification
                // with flid, and "4" BuildingActivity with a URL. Anything else opens a shop with
                // spid, lftid and gwcpd "0".
                switch (type) {
                    case "1":       // 店铺
                        intent.setClass(ShouCangWebviewActivity.this, ShopActivity.class);
                        intent.putExtra("id", id);
                        break;
                    case "2":      //分类
                        intent.setClass(ShouCangWebviewActivity.this, ClassiFication.class);
                        intent.putExtra("flid", id);
                        intent.putExtra("name", "分类");
                        break;
                    case "4":
                        intent.setClass(ShouCangWebviewActivity.this,
                                BuildingActivity.class);
                        if (isSameHost(url)) {
                            intent.putExtra("url", url + "&token=" + SpUtil.get("token", "")
                                    + "&mobile=" + SpUtil.get("user_mobile", "")
                                    + "&city_id=" + SpUtil.get("diquid", "")
                                    + "&xx=" + SpUtil.get("xx", "")
                                    + "&yy=" + SpUtil.get("yy", "")
                                    + "&version=" + SpUtil.get("banben", ""));
                        } else {
                            intent.putExtra("url", url);
                        }
                        break;
                    default:
                        intent.setClass(ShouCangWebviewActivity.this, ShopActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("spid", spid);
                        intent.putExtra("lftid", lftid);
                        intent.putExtra("gwcpd", "0");
                        break;
                }
                startActivity(intent);
            });
        }

        @JavascriptInterface
        public void showDescription(final String str) {
            // Storing on the UI thread keeps the write on the same thread as onClick and
            // onKeyDown, which read it.
            runOnUiThread(() -> pdfhstr = str);
        }

    }

    /**
     * Hosts are compared case-insensitively. The result is false when either URL is null or has no
     * host, e.g. a relative path, or when vrurl was not supplied.
     */
    private boolean isSameHost(String url) {
        String baseHost = vrurl == null ? null : Uri.parse(vrurl).getHost();
        String host = url == null ? null : Uri.parse(url).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer, links to another host open outside via ACTION_VIEW, and
            // same-host or host-less URLs load here. Returning true in every case means the web
            // view never loads the URL on its own.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (Uri.parse(url).getHost() != null && !isSameHost(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //加载js方法   这个判断要用这个的地方，里面给加载的js语句的前面都加上javascript:
            // 把页面 meta 中的 backurl 和 fenxiang 传给 Android 接口
            view.loadUrl("javascript:(function(){var m=document.querySelector('meta[name=\"backurl\"]');" +
                    "window.Android.showDescription(m?m.getAttribute('content'):'');})();");
            view.loadUrl("javascript:window.Android.showDescriptionc(document.querySelector('meta[name=\"fenxiang\"]')" +
                    ".getAttribute('content'));");

            super.onPageFinished(view, url);
        }

    }

    /**
     * Only iv_back is handled; a click on tvfenxiang falls through to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // A null or empty pdfhstr takes the else branch at the bottom, which behaves like
                // "0": it steps back in web history, or finishes when there is none.
                if (!"".equals(this.pdfhstr) && pdfhstr != null) {
                    if ("1".equals(this.pdfhstr) || "1".equals(pdfhstr)) {
                        tv_title.setText("");
                        webview.reload();
                        finish();
                    } else if ("0".equals(this.pdfhstr) || "0".equals(pdfhstr)) {
                        if (webview.canGoBack()) {

                            // Leaving a publish form asks for confirmation first; only the confirm
                            // button goes back, and cancel leaves the page as it is.
                            if (titles.get(titles.size() - 1).equals("添加厂房仓库信息")
                                    || titles.get(titles.size() - 1).equals("添加写字楼信息")
                                    || titles.get(titles.size() - 1).equals("添加小区租信息")
                                    || titles.get(titles.size() - 1).equals("添加商铺信息")) {

                                new AlertDialog(this).builder()
                                        .setTitle("提示").setMsg("是否放弃发布？")
                                        .setPositiveButton("确认", v1 -> {
                                            webview.goBack();
                                            try {
                                                // Removes the current title and shows the previous
                                                // one; the catch covers the list running empty, e.g.
                                                // a one-entry list leaves nothing to show.
                                                titles.remove(titles.size() - 1);
                                                tv_title.setText(titles.get(titles.size() - 1));

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }).setNegativeButton("取消", v12 -> {

                                }).show();

                            } else {
                                webview.goBack();
                                try {
                                    titles.remove(titles.size() - 1);
                                    tv_title.setText(titles.get(titles.size() - 1));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        } else {
                            // With no web history left, the title is cleared and the activity
                            // closes.
                            tv_title.setText("");
                            webview.reload();
                            finish();
                        }
                    } else {
                        // Any other value is taken as a URL to navigate to, e.g. a backurl meta
                        // holding a page path.
                        webview.loadUrl(pdfhstr);
                    }
                } else {
                    if (webview.canGoBack()) {

                        if (titles.get(titles.size() - 1).equals("添加厂房仓库信息")
                                || titles.get(titles.size() - 1).equals("添加写字楼信息")
                                || titles.get(titles.size() - 1).equals("添加小区租信息")
                                || titles.get(titles.size() - 1).equals("添加商铺信息")) {

                            new AlertDialog(this).builder()
                                    .setTitle("提示").setMsg("是否放弃发布？")
                                    .setPositiveButton("确认", v1 -> {
                                        webview.goBack();
                                        try {
                                            titles.remove(titles.size() - 1);
                                            tv_title.setText(titles.get(titles.size() - 1));

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }).setNegativeButton("取消", v12 -> {

                            }).show();

                        } else {
                            webview.goBack();
                            try {
                                titles.remove(titles.size() - 1);
                                tv_title.setText(titles.get(titles.size() - 1));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    } else {
                        tv_title.setText("");
                        webview.reload();
                        finish();
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Repeats onClick's back logic for the hardware back key. Returning true consumes the key when
     * navigation stays in the page; after finish() the code falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!"".equals(pdfhstr) && pdfhstr != null) {
                if ("1".equals(pdfhstr) || "1".equals(pdfhstr)) {
                    tv_title.setText("");
                    webview.reload();
                    finish();
                } else if ("0".equals(pdfhstr) || "0".equals(pdfhstr)) {
                    if (webview.canGoBack()) {
                        if (titles.get(titles.size() - 1).equals("添加厂房仓库信息")
                                || titles.get(titles.size() - 1).equals("添加写字楼信息")
                                || titles.get(titles.size() - 1).equals("添加小区租信息")
                                || titles.get(titles.size() - 1).equals("添加商铺信息")) {
                            new AlertDialog(this).builder()
                                    .setTitle("提示").setMsg("是否放弃发布？")
                                    .setPositiveButton("确认", v1 -> {
                                        webview.goBack();
                                        try {
                                            titles.remove(titles.size() - 1);
                                            tv_title.setText(titles.get(titles.size() - 1));

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }).setNegativeButton("取消", v12 -> {

                            }).show();
                            // Consuming the key keeps the activity open while the confirmation
                            // dialog is shown.
                            return true;

                        } else {
                            webview.goBack();
                            try {
                                titles.remove(titles.size() - 1);
                                tv_title.setText(titles.get(titles.size() - 1));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }

                    } else {
                        // No web history: clear the title and finish, then continue to
                        // super.onKeyDown below.
                        tv_title.setText("");
                        webview.reload();
                        finish();
                    }
                } else {
                    webview.loadUrl(pdfhstr);
                    return true;
                }
            } else {
                if (webview.canGoBack()) {
                    if (titles.get(titles.size() - 1).equals("添加厂房仓库信息")
                            || titles.get(titles.size() - 1).equals("添加写字楼信息")
                            || titles.get(titles.size() - 1).equals("添加小区租信息")
                            || titles.get(titles.size() - 1).equals("添加商铺信息")) {
                        new AlertDialog(this).builder()
                                .setTitle("提示").setMsg("是否放弃发布？")
                                .setPositiveButton("确认", v1 -> {
                                    webview.goBack();
                                    try {
                                        titles.remove(titles.size() - 1);
                                        tv_title.setText(titles.get(titles.size() - 1));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }).setNegativeButton("取消", v12 -> {

                        }).show();
                        return true;

                    } else {
                        webview.goBack();
                        try {
                            titles.remove(titles.size() - 1);
                            tv_title.setText(titles.get(titles.size() - 1));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                } else {
                    tv_title.setText("");
                    webview.reload();
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These codes tell the two launches apart, but onActivityResult resolves both the same way
     * through mSourceIntent.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * Pending callback from the legacy openFileChooser path; it is cleared after one delivery.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending callback from onShowFileChooser; it is completed with null, a one-element array, or
     * null on cancel.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * Kept so onActivityResult can pass the launching intent to ImageUtil.retrievePath alongside
     * the result data.
     */
    private Intent mSourceIntent;

    /**
     * Dismissing the options dialog without a choice completes any pending callback with null and
     * clears it, so no callback is left waiting.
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

    public void showOptions() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("操作");

        // Item 0 picks an existing picture, and any other index launches the camera.
        builder.setItems(R.array.options, (dialog, which) -> {
            if (which == 0) {
                mSourceIntent = ImageUtil.choosePicture();
                startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
            } else {
                mSourceIntent = ImageUtil.takeBigPicture(ShouCangWebviewActivity.this);
                startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
            }
        });

        builder.show();

    }


    /** Hands the picture showOptions had picked or taken to the page's file input (nothing when none was). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A path is resolved only on RESULT_OK; a cancelled pick or capture delivers null to the
        // page.
        String path = resultCode == RESULT_OK ? ImageUtil.retrievePath(this, mSourceIntent, data) : null;
        Uri uri = path == null ? null : Uri.fromFile(new File(path));
        // At most one callback receives the result, with the legacy one taken first, and the one
        // that receives it is cleared.
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(uri);
            mUploadMsg = null;
        } else if (mUploadMsg5Plus != null) {
            mUploadMsg5Plus.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mUploadMsg5Plus = null;
        }
    }

    //创建目录
    private void fixDirPath() {
        // Creates the image directory up front when it is missing; the result of mkdirs is not
        // checked.
        String dirPath = ImageUtil.getDirPath();
        File fileDir = new File(dirPath);

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

}
