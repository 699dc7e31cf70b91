/*
 * Shows a server-rendered order page in an X5ObserWebView and connects it to native screens.
 * onCreateView builds the page address from values stored in SpUtil and, on the first call only,
 * inflates the layout and wires the web view through initlayout. The page calls back through the
 * JavascriptImgInterface object registered as window.Android: some calls only store strings into
 * fields of this fragment, others start payment, shop, message or map activities. myWebClient
 * keeps same-host http(s) links inside the view, hands other links to the system, and after each
 * page load pushes two meta tag values back into the bridge.
 */
package com.calnonia.bzcommunity.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.ChaoshiOrderPayActivityPingDan;
import com.calnonia.bzcommunity.activity.MyMessage;
import com.calnonia.bzcommunity.activity.QishouMap;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.MessageEventMySelf;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.VerticalSwipeRefreshLayout;
import com.calnonia.bzcommunity.util.X5ObserWebView;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails extends Fragment implements View.OnClickListener{

    /**
     * Inflated once and reused on later onCreateView calls, so the web view and its loaded page
     * survive the fragment's view being recreated.
     */
    private View view;
    private TextView tv_title, tvfenxiang;
    private RelativeLayout jiazaizhongre;
    private RelativeLayout rv_title_bar_layout;
    private X5ObserWebView webview;
    private VerticalSwipeRefreshLayout lfh5swipe_container;
    private String type = "0";
    private String pdfhstr;
    public final int pdfbsxct = 0;
    private int contentView;

    private String vrurl;
    private AnimDrawableAlertDialog progressDrawableAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt on every onCreateView from SpUtil with empty-string defaults, but only the first
        // inflate loads it; later rebuilds still change what pull-to-refresh reloads and which
        // host isOrderPage treats as internal.
        vrurl = "http://merchant.example:8899/MerchantProject/Order?mobile=" + SpUtil.get("user_mobile","") + "&type=" + type + "&token=" + SpUtil.get("token","")+ "&city_id=" + SpUtil.get("diquid","")+ "&uid=" + SpUtil.get("user_id","")+"&version="+SpUtil.get("banben","")  + XingZhengURl.xzurl();
        if (null == view) {
            view = inflater.inflate(R.layout.invitationcodex6, container, false);
            Log.e("aaa","-----我的订单页面H5------"+vrurl);

            type="0";
            initlayout();
        }
        // The cached view may still be attached to the container of an earlier onCreateView; a
        // View can have only one parent, so returning it while attached would make the later
        // addView throw IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true when the web view consumed the back press by going back one page, false when
     * the host should handle it; webview is set in initlayout, so this needs onCreateView to have
     * run first.
     */
    public boolean onBackPress() {
        if (webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return false;
    }

    /**
     * Needs view to be inflated; runs once per cached view, so listeners and clients are not
     * registered twice.
     */
    private void initlayout() {
        rv_title_bar_layout = view.findViewById(R.id.rv_title_bar_layouts);
        tv_title = view.findViewById(R.id.tv_title);
        tvfenxiang = view.findViewById(R.id.tvfenxiang);
        lfh5swipe_container = view.findViewById(R.id.lfh5swipe_container);

        webview = view.findViewById(R.id.webview);
        webview.loadUrl(vrurl);

        rv_title_bar_layout.setBackgroundColor(getResources().getColor(R.color.title_hong, null));

        // Refresh is allowed only while the page is scrolled to its very top (y == 0); otherwise a
        // downward drag scrolls the page instead of starting a reload.
        webview.setOnScrollChangedCallback((x, y) -> lfh5swipe_container.setEnabled(y == 0));
        lfh5swipe_container.setOnRefreshListener(() -> webview.loadUrl(vrurl));

        tvfenxiang.setOnClickListener(this);
        webview.getSettings().setJavaScriptEnabled(true);//开启JS
        webview.requestFocus();
        // Exposes the bridge to page scripts as window.Android; only methods marked
        // @JavascriptInterface are callable from there.
        webview.addJavascriptInterface(new JavascriptImgInterface(), "Android");
        webview.setWebViewClient(new myWebClient());

        wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Progress below 100 shows the refresh spinner, turning it on only if it is off;
                // 100 hides it. A load reporting 30 then 100 shows the spinner and then clears it,
                // which also ends a pull-to-refresh started by the user.
                if (i == 100) {
                    lfh5swipe_container.setRefreshing(false);
                } else {
                    if (!lfh5swipe_container.isRefreshing()) {
                        lfh5swipe_container.setRefreshing(true);
                    }
                }
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                try {
                    // Each title the page reports replaces the header text and is appended to
                    // titles, so repeated loads add repeated entries.
                    tv_title.setText(s);
                    titles.add(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        webview.setWebChromeClient(wvcc);

    }
    final List<String> titles = new ArrayList<>();
    WebChromeClient wvcc = null;

    @Override
    public void onClick(View view) {
        // Fired by a user tap on tvfenxiang or programmatically by postMessagePDFX; it only prints
        // the four share values last stored by that method.
        switch (view.getId()) {
            case R.id.tvfenxiang:
                System.out.println("===>>"+miaoshuz+"====>"+urlz+"====>"+titlez+"=====>"+imgz);
                break;
        }
    }

    public class JavascriptImgInterface {
        @JavascriptInterface
        public void showDescription(String postResponseData) {
            // Receives the content of the page's backurl meta tag, pushed from onPageFinished.
            pdfhstr = postResponseData;
        }

        @JavascriptInterface
        public void showDescriptionc(String postResponseDatas) {
            // Expects at least four #-separated parts: 'a#b#c#d' sets imgs=a, texts=b, urls=c,
            // mss=d, and parts past the fourth are ignored. Fewer than four leave all four fields
            // unchanged; String.split drops trailing empty parts, so 'a#b#c#' yields three parts
            // and is ignored too.
            String[] parts = postResponseDatas.split("#");//这个#号是你分割的标识
            if (parts.length < 4) {
                return;
            }
            imgs=parts[0];
            texts=parts[1];
            urls=parts[2];
            mss=parts[3];

        }
        @JavascriptInterface
        public void postMessages(String postResponseDatas,String postmList,String ps,String podd,String postbaid,String mobabaid) {

            // podd picks one of three launches of the same payment activity with request code
            // 1000: '1' sends daifu 1 and no pd; '2' sends daifu 3 and pd 6; '3' sends daifu 0, pd
            // 0 and is the only case that forwards postbaid as moba_id. Any other value, null
            // included, starts nothing.
            if ("1".equals(podd)) {
                Intent intent = new Intent();
                intent.putExtra("price", postResponseDatas);//价格
                intent.putExtra("mList", postmList);
                intent.putExtra("type", podd);
                intent.putExtra("title", ps);
                intent.putExtra("daifu", "1");
                intent.putExtra("shippingMethod", mobabaid);
                intent.setClass(getActivity(), ChaoshiOrderPayActivityPingDan.class);
                startActivityForResult(intent,1000);
            } else if ("2".equals(podd)) {

                Intent intent2 = new Intent();
                intent2.putExtra("type",podd);
                intent2.putExtra("price", postResponseDatas);//价格
                intent2.putExtra("mList", postmList);//商品集合
                intent2.putExtra("shippingMethod", mobabaid);//配送方式

                intent2.putExtra("title", ps);//标题id

                intent2.putExtra("daifu", "3");
                intent2.putExtra("pd", "6");
                intent2.setClass(getActivity(), ChaoshiOrderPayActivityPingDan.class);
                startActivityForResult(intent2,1000);
            } else if ("3".equals(podd)) {

                Intent intent2 = new Intent();
                intent2.putExtra("type",podd);
                intent2.putExtra("price", postResponseDatas);
                intent2.putExtra("title", ps);
                intent2.putExtra("mList", postmList);
                intent2.putExtra("daifu", "0");
                intent2.putExtra("pd", "0");
                intent2.putExtra("moba_id", postbaid);
                intent2.putExtra("shippingMethod", mobabaid);

                intent2.setClass(getActivity(), ChaoshiOrderPayActivityPingDan.class);
                startActivityForResult(intent2,1000);
            }


        }

        @JavascriptInterface
        public void postMessageshop(String id, String q) {
            // Saves q as diquid before opening the shop, so the next address built in onCreateView
            // carries it as city_id.
            SpUtil.put("diquid",q);
            MessageEventMySelf messageEventMySelf = new MessageEventMySelf("111", "222");
            Log.e("aaa", "进入之前店铺发送" + messageEventMySelf.getMobile());
            // An event with fixed values is posted on the default EventBus before the shop
            // activity starts.
            EventBus.getDefault().post(messageEventMySelf);
            Intent intent = new Intent(getActivity(), ShopActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("city", q);
            startActivity(intent);
        }

        @JavascriptInterface
        public void xiaoxi(Integer q) {
            Intent intent = new Intent(getActivity(), MyMessage.class);
            // An Integer argument binds to the Serializable overload of putExtra, because overload
            // resolution picks a widening reference conversion before unboxing to int; a null q
            // stores null under city.
            intent.putExtra("city", q);
            startActivity(intent);
        }
        //菜单分享
        @JavascriptInterface
        public void postMessagePDFX(String texts,String urls,String title,String imgs) {
            imgz=imgs;
            miaoshuz=texts;
            urlz=urls;
            titlez=title;
            // All four must differ from the empty string, and null values pass this check. The
            // click is posted to tvfenxiang so onClick runs on the UI thread.
            if (!"".equals(titlez) && !"".equals(imgz) && !"".equals(miaoshuz) && !"".equals(urlz)) {
                tvfenxiang.post(() -> tvfenxiang.performClick());
            }
        }
        @JavascriptInterface
        public void postMessageDD(String q) {
            Intent intent = new Intent();
            // Opens the map screen with q passed as qsid.
            Intent intents = new Intent(getActivity(), QishouMap.class);
            intents.putExtra("qsid", q);
            startActivity(intents);
        }

    }
    /**
     * Written by the bridge methods and read by onClick: imgz, miaoshuz, urlz and titlez hold the
     * values from postMessagePDFX, while imgs, texts, urls and mss hold the parts from
     * showDescriptionc.
     */
    public String imgs,texts,urls,mss,imgz,miaoshuz,urlz,titlez,loggs;
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        //点击拨打电话
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer with the number filled in rather than placing the call.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (isOrderPage(url)) {
                view.loadUrl(url);
            } else {
                // Any other URL goes to whatever app handles ACTION_VIEW; if none does, the
                // exception is caught and the page stays where it is.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        private boolean isOrderPage(String url) {
            Uri target = Uri.parse(url);
            String host = Uri.parse(vrurl).getHost();
            String scheme = target.getScheme();
            return host != null && host.equalsIgnoreCase(target.getHost())
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs two scripts after every page load: the first passes the backurl meta content to
            // showDescription, the second the fenxiang meta content to showDescriptionc. If a page
            // lacks either tag, querySelector returns null, that script throws before reaching the
            // bridge, and the matching fields keep their earlier values.
            view.loadUrl("javascript:window.Android.showDescription(" +
                    "document.querySelector('meta[name=\"backurl\"]').getAttribute('content'));");
            //第二个
            view.loadUrl("javascript:window.Android.showDescriptionc(" +
                    "document.querySelector('meta[name=\"fenxiang\"]').getAttribute('content'));");

            super.onPageFinished(view, url);
        }
    }
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    public ValueCallback<Uri> mUploadMessage;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    private Uri fileUri;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // Writes a fixed value under this SpUtil key each time the fragment is destroyed, before
        // the superclass teardown.
        SpUtil.put("hhhhhhhjjjjjjj","000");
        super.onDestroy();
    }
    public void setContentView(int contentView) {
        this.contentView = contentView;
    }
    private void finish() {

    }

}
