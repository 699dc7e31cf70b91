/*
 * Shows the web page named by the "url" extra in a WebView with JavaScript on, and exposes this
 * activity to page scripts under the name "Android". When a page asks for a file, the chrome
 * client stores the WebView's callback and shows a dialog to pick an image or take a photo.
 * onActivityResult then answers the callback with the image file's Uri, or with null. The back
 * button and the back key both step through WebView history and pop one entry off the titles list
 * on each step.
 */
package com.calnonia.bzcommunity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class BuildingActivityyi extends Activity implements View.OnClickListener {
    private WebView webview;
    /**
     * Titles arrive in onReceivedTitle and are pushed here, then popped on each back step, so the
     * list works as a stack of page titles.
     */
    final List<String> titles = new ArrayList<String>();
    WebChromeClient wvcc = null;
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * Pending single-file callback, set by the openFileChooser overloads. At most one of this and
     * mUploadMsg5Plus is meant to be pending; each is cleared after it is answered.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * Intent last launched from showOptions; onActivityResult passes it to ImageUtil.retrievePath
     * together with the returned data.
     */
    private Intent mSourceIntent;
    public String loggs;
    public String mss;
    public String texts;
    public String urls, imgs;
    private ImageView iv_back;
    private TextView tv_title;
    //传进来的url
    private String vrurl;
    private String name;
    private String id;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result for request code 1314 closes the activity. The result is still handled by the
        // steps below.
        if (requestCode == 1314) {
            finish();
        }

        // A cancelled or failed result must still answer the pending callback with null, or the
        // page's file input stays waiting. If neither callback is set, the exception this causes
        // is caught and printed.
        if (resultCode != RESULT_OK) {
            try {
                if (null != mUploadMsg) {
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
        if (requestCode != REQUEST_CODE_PICK_IMAGE && requestCode != REQUEST_CODE_IMAGE_CAPTURE) {
            return;
        }
        try {
            // With no pending callback there is nothing to deliver the image to.
            if (null == mUploadMsg && null == mUploadMsg5Plus) {
                return;
            }
            String imagePath = ImageUtil.retrievePath(this, mSourceIntent, data);
            if (!TextUtils.isEmpty(imagePath)) {
                File f = new File(imagePath);
                if (f.exists()) {
                    Uri result = Uri.fromFile(f);
                    if (null != mUploadMsg) {
                        mUploadMsg.onReceiveValue(result);
                        mUploadMsg = null;
                    } else {
                        mUploadMsg5Plus.onReceiveValue(new Uri[]{result});
                        mUploadMsg5Plus = null;
                    }
                }
            }
            // Reached when the path was empty or the file did not exist, so whichever callback is
            // still pending is answered with null.
            if (null != mUploadMsg) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (null != mUploadMsg5Plus) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitationcode);

        // The url extra is loaded as is in initlayout.
        vrurl = getIntent().getStringExtra("url");
        System.out.println("分类url=" + vrurl);
        initlayout();
    }

    private void initlayout() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        webview = findViewById(R.id.webview);
        iv_back.setOnClickListener(this);
        // 支持javascript
        webview.getSettings().setJavaScriptEnabled(true);
        webview.requestFocus();

        // 设置与Js交互的权限
        webview.addJavascriptInterface(this, "Android");
        // myWebClient keeps ordinary links inside this WebView and hands tel: links to the dialer.
        webview.setWebViewClient(new myWebClient());
        wvcc = new WebChromeClient() {
            @Override
            // 获取网页标题
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    // The title bar is cleared rather than set; the title is only recorded on the
                    // stack.
                    tv_title.setText("");
                    titles.add(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // These three overloads carry no @Override. Each one stores the single-Uri callback
            // and opens the same options dialog, whatever accept type or capture value is passed.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMsg = uploadMsg;
                showOptions();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMsg = uploadMsg;
                showOptions();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMsg = uploadMsg;
                showOptions();
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadMsg5Plus = filePathCallback;
                showOptions();
                // Returning true means this activity now owns filePathCallback and must call it
                // exactly once. onActivityResult or the dialog's cancel listener does that.
                return true;
            }
        };

        // 设置绑定
        webview.setWebChromeClient(wvcc);
        // 加载需要显示的网页
        webview.loadUrl(vrurl);
        // Makes sure ImageUtil's image directory exists before a photo capture may need to write
        // into it.
        fixDirPath();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Web视图
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {// 点击超链接的时候都会调用此方法
            // A link such as "tel:123" opens the dialer on a new task. Any other URL is loaded in
            // the same view, and returning true stops the WebView from handling it again.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Each history step pops one title. If the list is already empty, remove(-1) throws
            // and the exception is caught, so the back step still happens.
            if (webview.canGoBack()) {
                webview.goBack();
                try {
                    // 每次回退需要将Title栈弹出顶部元素
                    titles.remove(titles.size() - 1);
                    tv_title.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // With no history left the activity closes.
                webview.reload();
                finish();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the iv_back click handling. Returning true consumes the key only when the
        // WebView went back. Otherwise the activity is finished and the key still goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview.canGoBack()) {
                webview.goBack();
                try {
                    // 每次回退需要将Title栈弹出顶部元素
                    titles.remove(titles.size() - 1);
                    tv_title.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                webview.reload();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Item 0 of R.array.options picks an existing picture, and any other item takes a photo. The
     * launched intent is kept in mSourceIntent for onActivityResult. Dismissing the dialog without
     * a choice triggers ReOnCancelListener.
     */
    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("操作");
        builder.setItems(R.array.options, (dialog, which) -> {
            if (which == 0) {
                mSourceIntent = ImageUtil.choosePicture();
                startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
            } else {

                mSourceIntent = ImageUtil.takeBigPicture(BuildingActivityyi.this);
                startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
            }
        });
        builder.show();
    }

    /**
     * Answers any pending file callback with null when the options dialog is cancelled, so the
     * page can ask for a file again.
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

    private void fixDirPath() {
        String path = ImageUtil.getDirPath();
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        // mkdirs creates any missing parent directories as well; its boolean result is not
        // checked.
        file.mkdirs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
