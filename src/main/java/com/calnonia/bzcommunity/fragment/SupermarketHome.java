/*
 * Drives the store home screen: a WebView page inside a collapsing app bar, with a city label, a
 * search box and a pull-to-refresh wrapper. On creation it loads the page for the city stored
 * under "定位中". When that first page finishes, it locates the device through MapUtil and asks the
 * server which city covers that spot. Through mHandler messages it then either quietly refreshes
 * the service settings or offers a city-switch dialog. OkHttp and Volley callbacks run off the
 * main thread and hand their results back through mHandler, while SpUtil and SpUtilbase keys such
 * as "定位中", "diquid" and "service" hold the state shared by every path. A JavaScript bridge named
 * "Android" lets the page open shops, categories, links, address selection and the location
 * permission flow.
 */
package com.calnonia.bzcommunity.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.bumptech.glide.Glide;
import com.common.base.util.SpUtilbase;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.ChaoshisousuoActivitytwo;
import com.calnonia.bzcommunity.activity.ClassiFication;
import com.calnonia.bzcommunity.activity.CouponListLayoutActivity;
import com.calnonia.bzcommunity.activity.DizhiHtml;
import com.calnonia.bzcommunity.activity.BuildingActivityyi;
import com.calnonia.bzcommunity.activity.MainActivity;
import com.calnonia.bzcommunity.activity.MyMessage;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.activity.ZGWebViewActivity;
import com.calnonia.bzcommunity.bean.CouponBox;
import com.calnonia.bzcommunity.bean.CouponcsglActivityShopBean;
import com.calnonia.bzcommunity.bean.Guanggaobean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.receiver.OrderStatusReceiver;
import com.calnonia.bzcommunity.text.ScreenUtils;
import com.calnonia.bzcommunity.util.Bitmapbaochu;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.MapUtil;
import com.calnonia.bzcommunity.util.MessageEventMySelf;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.ShouYeObserWebview;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.UUIDUtil;
import com.calnonia.bzcommunity.util.Valueutil;
import com.calnonia.bzcommunity.util.XPermissionUtils;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.calnonia.bzcommunity.view.WebViewPullToRefreshView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import torvonor.iosdialog.widget.AlertDialog;

public class SupermarketHome extends Fragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Static so other code can reach the app bar. It is assigned in initView, gets this fragment
     * as its offset listener only between onResume and onPause, and takes the stored "color" value
     * as its background whenever the offline or failure layout is shown.
     */
    public static AppBarLayout layout_top_search;
    private Toolbar toolbar;
    private TextView search_top_left;
    private EditText sousuo;
    /**
     * Root view kept across view recreation, so onCreateView inflates, registers with EventBus and
     * starts the first load only once per fragment instance.
     */
    private View view;
    private int pageNumber = 1;
    private View padview;

    private WebViewPullToRefreshView refreshView;

    private RelativeLayout zwsj, dizhi;
    private ImageView sujutubiao, img_event_search;
    private View viewt;

    private final boolean loading = true;


    private final boolean loadingjz = false;
    private final int csqh = 0;
    public int diyici = 1;
    /**
     * Set to 1 by every city-request failure path before message 13 is sent; message 13 shows the
     * retry layout only while it is 1, and nothing here resets it to 0.
     */
    public int qhdidw = 0;
    /**
     * Whether the WebView may hand a vertical drag to pull-to-refresh. It is true only when the
     * scroll callback reports dy of 0 while the app bar offset is 0, meaning the page sits at its
     * top and the bar is fully expanded.
     */
    public boolean hd = true;
    /**
     * Set to 1 just before the first page load in onCreateView; onPageFinished sees it, starts the
     * second location pass once and sets it back to 0, so later page loads do not locate again.
     */
    public int pdhcwebview = 0;
    /**
     * "0" until the user returns from the address page with request code 1314, then "1". Message 2
     * always offers the city switch while it is "0", but under "1" only once a day has passed
     * since "diqutime".
     */
    public String flag = "0";
    /**
     * Last mobile value received from a MessageEventMySelf event; the value "111" triggers a city
     * re-fetch and a page reload.
     */
    public String bb = "";

    /**
     * Starts at 1 rather than 0, so hd stays false, and pull-to-refresh is blocked, until the app
     * bar reports its first real offset.
     */
    private int verticalOffset = 1;

    /**
     * Requested through XPermissionUtils in Permissions, the path taken after a result for request
     * code 1322 or from the first tips dialog.
     */
    static final String[] PERMISSION = new String[]{//权限组
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Requested through the platform requestPermissions call in Permissionst with request code
     * 321, which onRequestPermissionsResult handles.
     */
    static final String[] PERMISSIONt = new String[]{//权限组
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private CouponBox bean;
    /**
     * Coupon list from the eligibility check; only the first entry's muchv is read, and it is kept
     * under "couponshue" for the dialog.
     */
    private List<CouponcsglActivityShopBean> beancoupon;
    private ShouYeObserWebview homewebview;
    private ImageView jzzimg;

    private Drawable drawable;

    private RelativeLayout jiazaizhongre;

    private String xx;
    private String yy;

    private Guanggaobean ggbean;
    /**
     * Latest map returned by MapUtil.getAddress. The locating methods read the keys
     * "mCurrentLantitude", "mCurrentLongitude", "mDistrict" and "mcity" from it into xx, yy,
     * mDistrict and mCity.
     */
    private HashMap<String, Object> mapdt = new HashMap<>();
    private Button search_sousuo;
    public BuildingActivityyi activityin;
    private String sousuodata;


    private static final int START_ALPHA = 0;

    private static final int END_ALPHA = 255;

    /**
     * Closes the soft keyboard attached to the window of the given view; used after an IME search
     * action.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Only cleared here, 400 ms after a message 13 is handled; no shown code sets it to true.
     */
    private boolean mIsRefreshing = false;
    private int mDistanceY = 0;
    /**
     * Both come from the device location. The city requests URL-encode them, and mDistrict fills
     * the label in the offline layout, so until a location arrives they are null.
     */
    private String mCity;
    private String mDistrict;

    /**
     * 切换地址提示框
     *
     * @param mapdt    城市信息
     * @param msTirls  地址名称
     * @param resultid 地址ID
     */
    private void showQieDiZhi(JSONObject mapdt, String msTirls, String resultid) {
        // The dialog cannot be dismissed by tapping outside, so the user must either confirm the
        // switch to the server's city or ignore it.
        new AlertDialog(getActivity()).builder()
                .setTitle("切换城市")
                .setMsg("是否切换到当前城市？")
                .setPositiveButton("确认", view -> {
                    try {
                        // Copies the new city's service settings into both stores. A missing key
                        // throws and skips the remaining writes, including the label update, but
                        // the reload in the next block still runs with whatever "定位中" holds.
                        SpUtilbase.put(getActivity(), "center_service", mapdt.getString("center_service"));
                        SpUtilbase.put(getActivity(), "service", mapdt.getString("service"));
                        SpUtilbase.put(getActivity(), "serviceimg", mapdt.getString("image_service"));
                        SpUtil.put("service", mapdt.getString("service"));
                        SpUtil.put("serviceimg", mapdt.getString("image_service"));
                        SpUtil.put("0316", mapdt.getString("translate_mobile"));
                        SpUtil.put("mobile_service", mapdt.getString("mobile_service"));
                        SpUtil.put("kfxx", mapdt.getString("xx"));
                        SpUtil.put("kfyy", mapdt.getString("yy"));
                        SpUtil.put("promotions", mapdt.getString("promotions"));
                        SpUtil.put("定位中", msTirls);
                        SpUtil.put("diquid", resultid);
                        search_top_left.setText(msTirls);
                    } catch (Exception e) {

                    }
                    try {
                        // Reloads the home page for the newly stored city name, then moves the
                        // JPush tag set to that single city name so pushes follow the chosen city.
                        Html5("http://member.shop.example/member-important/memberimportant/PageIndexController/App?", SpUtil.get("定位中", ""));
                        //极光推送
                        JPushInterface.stopPush(getActivity());
                        Set<String> sets = new HashSet<>();
                        sets.add(SpUtil.get("定位中", ""));
                        JPushInterface.setTags(getActivity(), sets, null);
                        guanggao();
                        // The new-user red packet request waits 3000 ms on a handler bound to the
                        // main looper, after the ad request has started.
                        new Handler().postDelayed(() -> Hbxs(), 3000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("忽略", view -> {
                    //暂不更新 记录时间
                    SpUtil.put("diqutime", String.valueOf(System.currentTimeMillis()));
                    // Recording the refusal time lets message 2, under flag "1", hold back the
                    // next prompt until 86400000 ms, one day, have passed.
                    search_top_left.setText(SpUtil.get("定位中", ""));
                }).setCancelable(false).show();
    }


    /**
     * Stays at -1 if the reflective lookup below fails; otherwise it holds the status bar height
     * in pixels.
     */
    private int statusBarHeight = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Reads the status bar dimension id through reflection on the internal resource class
            // and converts it to pixels; any failure is only logged.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First creation only: later calls return the cached view without reloading, so the city
        // flow and page keep their state.
        if (view == null) {
            view = inflater.inflate(R.layout.supermarkethomecrel, container, false);
            // Registered once here and unregistered in onDestroy, which keeps the subscriber
            // pairing one-to-one for this instance.
            EventBus.getDefault().register(this);
            initView(view);
            //后台自动升级
            BDAutoUpdateSDK.silenceUpdateAction(getActivity());
            zwsj.setVisibility(View.VISIBLE);
            sujutubiao.setVisibility(View.GONE);
            jiazaizhongre.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(R.mipmap.jiazaizhong)
                    .into(jzzimg);
            // With no network, the loading image is stopped, the retry icon is shown and the label
            // falls back to mDistrict, which is still null on a fresh start.
            if (!CheckUtil.isNetworkConnected(getActivity())) {
                jiazaizhongre.setVisibility(View.GONE);
                Glide.with(getActivity()).onDestroy();

                zwsj.setVisibility(View.VISIBLE);
                sujutubiao.setVisibility(View.VISIBLE);
                jiazaizhongre.setVisibility(View.GONE);

                layout_top_search.setBackgroundColor(Color.parseColor("#" + SpUtil.get("color", "12a7fd")));
                search_top_left.setText(mDistrict);

            } else {
                // Arms the one-time second location pass that onPageFinished starts after this
                // first load completes.
                pdhcwebview = 1;

                search_top_left.setText(SpUtil.get("定位中", ""));
                Html5("http://member.shop.example/member-important/memberimportant/PageIndexController/App?", SpUtil.get("定位中", ""));


            }
        }
        // The cached view may still be attached to the container from an earlier view lifecycle,
        // and adding a child that already has a parent throws, so it is detached first.
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView(View view) {
        padview = view.findViewById(R.id.padview);
        toolbar = view.findViewById(R.id.toolbar);
        sujutubiao = view.findViewById(R.id.sujutubiao);
        jiazaizhongre = view.findViewById(R.id.jiazaizhongre);
        jzzimg = view.findViewById(R.id.jzzimg);
        search_sousuo = view.findViewById(R.id.search_sousuo);
        refreshView = view.findViewById(R.id.refresh_view);
        homewebview = view.findViewById(R.id.homewebview);

        // Recomputes hd on every WebView scroll so that touch handling knows whether a downward
        // drag may start a refresh.
        homewebview.setOnScrollChangedCallback((dx, dy) -> {
            // 仅在页面顶部且标题栏完全展开时允许下拉刷新
            if (dy == 0 && verticalOffset == 0) {
                hd = true;
            } else {
                hd = false;
            }
        });

        // Decides per gesture whether pull-to-refresh may engage, based on the dominant drag
        // direction.
        homewebview.setOnTouchListener(new View.OnTouchListener() {
            private float starty;
            private float startx;
            private float offsetx;
            private float offsety;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Example: down at (100, 200), move to (130, 210) gives offsetx 30 and offsety 10,
                // so the drag counts as horizontal and pull-down stays off; a move to (105, 260)
                // gives 5 against 60, so hd decides.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        homewebview.setCanPullDown(false);
                        startx = event.getX();
                        starty = event.getY();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        offsetx = Math.abs(event.getX() - startx);
                        offsety = Math.abs(event.getY() - starty);
                        if (offsetx >= offsety) {
                            homewebview.setCanPullDown(false);
                        } else {
                            homewebview.setCanPullDown(hd);
                        }
                    }
                    break;
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // taps links normally.
                return false;
            }
        });
        // A pull reloads the WebView's current address and asks OrderStatusReceiver to refresh
        // order status; the refresh indicator is closed in onProgressChanged when progress reaches
        // 100.
        refreshView.setOnRefreshListener(() -> {
            homewebview.loadUrl(homewebview.getUrl());
            OrderStatusReceiver.orderStutas(MainActivity.context);
            Log.e("eee", "initView: ++++++++");
        });
        // Kept hidden until Html5 prepares the WebView and makes it visible.
        refreshView.setVisibility(View.GONE);
        layout_top_search = view.findViewById(R.id.layout_top_search);
        dizhi = view.findViewById(R.id.dizhi);
        zwsj = view.findViewById(R.id.zwsj);

        search_top_left = view.findViewById(R.id.search_top_left);
        sousuo = view.findViewById(R.id.sousuo);
        img_event_search = view.findViewById(R.id.img_event_search);
        img_event_search.setOnClickListener(SupermarketHome.this);

        dizhi.setOnClickListener(this);
        sujutubiao.setOnClickListener(this);

        // Only the IME search action is handled. An empty query shows a toast, and a non-empty one
        // opens the search screen with type "3"; either way the keyboard closes and true stops the
        // default IME action.
        sousuo.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                sousuodata = sousuo.getText().toString();
                if (!sousuodata.equals("")) {
                    Intent sousuointent = new Intent();
                    sousuointent.putExtra("text", sousuodata);
                    sousuointent.putExtra("type", "3");
                    sousuointent.setClass(getActivity(), ChaoshisousuoActivitytwo.class);
                    startActivityForResult(sousuointent, 0);
                } else {
                    ToastUtil.showShort("请输入关键词");
                }
                hideKeyboard(sousuo);
                handled = true;
            }
            return handled;
        });
        // Same search launch as the IME action, but without closing the keyboard.
        search_sousuo.setOnClickListener(view1 -> {

            sousuodata = sousuo.getText().toString();
            if (!sousuodata.equals("")) {
                Intent sousuointent = new Intent();
                sousuointent.putExtra("text", sousuodata);
                sousuointent.putExtra("type", "3");
                sousuointent.setClass(getActivity(), ChaoshisousuoActivitytwo.class);
                startActivityForResult(sousuointent, 0);
            } else {
                ToastUtil.showShort("请输入关键词");
            }
        });


    }


    @Override
    public void onClick(View view) {

        // The label opens the address page and at once starts a location-based city lookup; the
        // retry icon starts only the lookup; the message icon opens the message screen.
        switch (view.getId()) {
            case R.id.dizhi:
                //地址点击进入
                Intent diziintent = new Intent();
                diziintent.putExtra("diziming", search_top_left.getText().toString());
                diziintent.setClass(getActivity(), DizhiHtml.class);
                // The chosen address comes back through onActivityResult with request code 1314.
                startActivityForResult(diziintent, 1314);

                // Shows the loading layout with the animated image before HomeDiqu reports back
                // through mHandler.
                zwsj.setVisibility(View.VISIBLE);
                sujutubiao.setVisibility(View.GONE);
                jiazaizhongre.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(R.mipmap.jiazaizhong)
                        .into(jzzimg);
                HomeDiqu();
                break;
            // Retry after an offline or failed state: the loading layout is shown again and the
            // city lookup reruns with the current mDistrict and mCity.
            case R.id.sujutubiao:
                zwsj.setVisibility(View.VISIBLE);
                sujutubiao.setVisibility(View.GONE);
                jiazaizhongre.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(R.mipmap.jiazaizhong)
                        .into(jzzimg);
                HomeDiqu();
                break;
            case R.id.img_event_search:
                startActivity(new Intent(getActivity(), MyMessage.class));
                break;

        }
    }

    /**
     * color：取其透明度的颜色
     * fraction：当toolbar变化时，透明度的变化比率，0-1
     * 根据fraction值来改变透明度
     */
    public int changeAlpha(int color, float fraction) {
        //获取color的透明度，范围为0-255
        int alpha = (int) (Color.alpha(color) * fraction);
        // The alpha scales the input colour's own alpha by fraction. For opaque white with
        // fraction 0.5, alpha is (int)(255 × 0.5) = 127; from Android 6.0 the result is white at
        // that alpha, and below it a light grey.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Color.argb(alpha, 255, 255, 255);
        } else {
            return Color.argb(alpha, 210, 210, 210);
        }
    }

    /**
     * verticalOffset<=0
     * 当layout_top_search的高度刚好 <=Toolbar的高度时，认为toolbar刚好完全显示。
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Stored for the WebView scroll callback, which allows pull-to-refresh only when this is
        // 0.
        this.verticalOffset = verticalOffset;

        // The fraction is how far the bar has collapsed. Example: offset −60 with a total scroll
        // range of 120 gives 0.5 and a half-transparent white behind the status pad, label and
        // toolbar.
        int alpha = changeAlpha(getResources().getColor(R.color.white, null), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange());

        //处理了沉浸背景颜色渐变！
        padview.setBackgroundColor(alpha);
        dizhi.setBackgroundColor(alpha);
        toolbar.setBackgroundColor(alpha);

        // Only at full collapse does the search box switch to its dark background and the status
        // bar switch to dark icons on a light background; any other offset restores the light
        // search background.
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            sousuo.setBackground(getResources().getDrawable(R.drawable.edittext_circle_shen, null));
            //适配Android 6.0 FLAG_LIGHT_STATUS_BAR 状态拦字体颜色变为灰度,实现白底黑字
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            sousuo.setBackground(getResources().getDrawable(R.drawable.edittext_circle, null));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so offset callbacks reach this fragment only while
        // it is resumed.
        layout_top_search.addOnOffsetChangedListener(this);
        sousuo.setText("");
        // Runs on every resume, so the coupon check repeats until the server answers 20000 and
        // "lingqucoupon" becomes "1".
        panduan();
    }

    @Override
    public void onPause() {
        super.onPause();
        layout_top_search.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While the fine location permission is still missing, the silent request runs only while
        // "shenqings" is "0"; otherwise a toast asks the user to grant it.
        if (requestCode == 1322) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e("111", "差不多得了5");
                if ((SpUtil.get("shenqings", "0")).equals("0")) {
                    Permissions();
                } else {
                    ToastUtil.showShort("亲，请给与我们定位权限并打开定位哦~");
                    Log.e("aaa", "++++++++++++++++++" + SpUtil.get("shenqing", "0"));
                }
            }
        }
        // Return from the address page. Setting flag to "1" makes later city-switch prompts wait a
        // day after any manual choice.
        if (requestCode == 1314) {
            flag = "1";
            String result = data.getExtras().getString("address");
            //手动切换
            if (!"0".equals(result)) {
                xx = data.getExtras().getString("xx");
                yy = data.getExtras().getString("yy");
                SpUtil.put("定位中", result);
                // "dizhi_1" keeps the located district and "dizhi_2" the chosen one; the back key
                // handler in Html5 compares them.
                if (result != null) {
                    SpUtil.put("dizhi_1", mDistrict);
                    Log.e("aaa", "----mDistrict2------" + mDistrict);
                    SpUtil.put("dizhi_2", result);
                    Log.e("aaa", "----result------" + result);
                }
                SpUtil.put("diquid", data.getExtras().getString("city"));
                mDistrict = result;
                search_top_left.setText(result);
                // Storing the time here also delays the automatic city-switch prompt for a day.
                SpUtil.put("diqutime", String.valueOf(System.currentTimeMillis()));
                //给后台发送数据
                requestData();
                //极光推送
                JPushInterface.stopPush(getActivity());
                Set<String> sets = new HashSet<>();
                sets.add(SpUtil.get("定位中", ""));
                JPushInterface.setTags(getActivity(), sets, null);
            }
        }
        // Back from the app settings page opened by showTipsDialog2; locating starts again whether
        // or not the permission was granted there.
        if (requestCode == 1999)

        {
            //跳转手机设置后回调
            getMyJwdt();
        }

    }

    /**
     * 判断是否可领取优惠券
     */
    private void panduan() {
        // The check needs a logged-in user ("uid" not empty), "lingqucoupon" still "0" and a
        // chosen city in "diquid"; otherwise nothing is sent.
        if ("".equals(SpUtil.get("uid", ""))) {
        } else {
            if ("0".equals(SpUtil.get("lingqucoupon", "0"))) {

                if (!"".equals(SpUtil.get("diquid", ""))) {

                    String panduan = "http://member.shop.example/member-important/memberimportant/RedpacketCouponController/panduanCouponnew?" + XingZhengURl.xzurl();
                    OkHttpClient okHttpClient = new OkHttpClient();
                    final Request request = new Request.Builder()
                            .url(panduan)
                            .build();
                    final Call call = okHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("jiazai失败", "shibai ");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            try {
                                Log.e("开始", "kaishi");

                                final String ress = response.body().string();
                                JSONObject jsonObj = new JSONObject(ress);
                                // Code 10000 means a coupon is available: its amount is stored and
                                // message 14 opens the dialog on the main thread. Code 20000 sets
                                // "lingqucoupon" to "1", which ends these checks.
                                if ("10000".equals(jsonObj.getString("code"))) {
                                    beancoupon = JsonUtil.parseJsonToList(jsonObj.getString("resultCode"), new TypeToken<List<CouponcsglActivityShopBean>>() {
                                    }.getType());

                                    // An empty list makes get(0) throw, which the catch only logs,
                                    // so no dialog appears.
                                    SpUtil.put("couponshue", beancoupon.get(0).muchv);
                                    Message message = new Message();
                                    message.what = 14;
                                    mHandler.sendMessage(message);


                                } else if ("20000".equals(jsonObj.getString("code"))) {

                                    SpUtil.put("lingqucoupon", "1");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        }

    }

    //非第一次请求后台数据 包括手动切换地址，以及后台比较地址
    private boolean keepCurrentDistrict = true;

    /**
     * Fetches the settings of the city id in "diquid", used after a manual address choice, after
     * return from settings and on the "111" event.
     */
    private void requestData() {
        String getCity = "https://center.shop.example/center-general-business/centergeneral/GetCityInfoController/getCityInfo?" + "&version=" + SpUtil.get("banben", "") + "&city=" + SpUtil.get("diquid", "") + XingZhengURl.xzurl();
        Log.e("aaa", "---cityId url -----" + getCity);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        final Request request = new Request.Builder()
                .url(getCity)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("======地址切换数据加载失败====", "加载失败");
                // Network failure routes to message 13, which shows the retry layout because
                // qhdidw is now 1.
                qhdidw = 1;
                Message message = new Message();
                message.what = 13;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String ress = response.body().string();
                    JSONObject jsonObj = new JSONObject(ress);
                    JSONObject mapdt = new JSONObject(jsonObj.getString("resultCode"));
                    // keepCurrentDistrict is false only after a "111" event; it is set back to
                    // true here, so only the next response after such an event takes this branch.
                    if (keepCurrentDistrict) {
                        //不需要更新结果
                        SpUtil.put("定位中", mDistrict);

                    } else {
                        SpUtil.put("定位中", mapdt.getString("name"));
                        keepCurrentDistrict = true;
                    }
                    // These writes run for every parsed response, whatever keepCurrentDistrict
                    // held, and the colour is reset to the default value.
                    SpUtil.put("diquid", mapdt.getString("id"));
                    SpUtil.put("定位中", mapdt.getString("name"));
                    SpUtilbase.put(getActivity(), "center_service", mapdt.getString("center_service"));
                    SpUtilbase.put(getActivity(), "service", mapdt.getString("service"));
                    SpUtilbase.put(getActivity(), "serviceimg", mapdt.getString("image_service"));
                    SpUtil.put("service", mapdt.getString("service"));
                    SpUtil.put("serviceimg", mapdt.getString("image_service"));
                    SpUtil.put("color", "12a7fd");
                    SpUtil.put("0316", mapdt.getString("translate_mobile"));
                    SpUtil.put("mobile_service", mapdt.getString("mobile_service"));
                    SpUtil.put("kfxx", mapdt.getString("xx"));
                    SpUtil.put("kfyy", mapdt.getString("yy"));
                    SpUtil.put("promotions", mapdt.getString("promotions"));
                    // Message 0 makes the main thread update the label, reload the page and start
                    // the ad and red packet requests.
                    Message message = new Message();
                    //更新UI
                    message.what = 0;
                    message.obj = mapdt.toString();
                    mHandler.sendMessage(message);
                    //同步服务器时间
                    register();
                    Valueutil.requestDataCZ(getContext(), "start", "");
                } catch (Exception e) {
                    qhdidw = 1;
                    mHandler.sendEmptyMessage(13);
                }
            }
        });
    }

    /**
     * Prepares the WebView and loads either the home page for the given address or, when the
     * address is empty, a city selection page. Settings, clients, bridge, download and key
     * handlers are set again on every call.
     */
    public void Html5(String url, String address) {
        refreshView.setVisibility(View.VISIBLE);
        WebSettings settings = homewebview.getSettings();
        // Wide viewport with overview mode makes the page lay out at its own width and scale to
        // fit the screen.
        settings.setUseWideViewPort(true);// 关键点
        settings.setLoadWithOverviewMode(true); //关键点
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        // The cache is bypassed, so each load and each pull-to-refresh fetches fresh content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed content is allowed, so plain-http resources load inside
            // pages from secure hosts.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        homewebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        homewebview.requestFocus();
        homewebview.setVisibility(View.VISIBLE);

        // Long presses are consumed, which stops the platform text-selection and context menu on
        // the page.
        homewebview.setOnLongClickListener(v -> true);

        // Exposes JavascriptImgInterface to page scripts under the name "Android".
        homewebview.addJavascriptInterface(new JavascriptImgInterface(), "Android");

        // Every navigation is decided here, and true is always returned. Telephone links get a
        // confirmation dialog, pages on the site's own domain load again in this WebView, and
        // anything else opens in an external browser.
        homewebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // The dialog shows the raw tel: address; confirming sends ACTION_DIAL, which only
                // opens the dialer with the number filled in.
                if (url.startsWith("tel:")) {
                    final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(view.getContext());
                    dialog.setTitle("提示").setMessage(url).setPositiveButton("确定", (dialog1, which) -> {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse(url));
                            getActivity().startActivity(intent);

                        } catch (Exception ignored) {
                        }
                    }).setNegativeButton("取消", (dialog12, which) -> dialog12.dismiss());
                    dialog.create().show();
                } else if (isOwnHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        downloadBrowser(url);
                    } catch (Exception ignored) {
                    }
                }
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            // Hides the loading layout. The first finished page also starts the second location
            // pass, because pdhcwebview was set to 1 before that load.
            @Override
            public void onPageFinished(WebView view, String url) {
                zwsj.setVisibility(View.GONE);
                System.out.println("结束加载了");


                if (pdhcwebview == 1) {
                    diergetMyJwd();
                    pdhcwebview = 0;
                }
                super.onPageFinished(view, url);
            }
        });


        homewebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress the label row is shown, the pull-to-refresh indicator reports
                // success and the loading animation stops. Any failure in these steps is ignored.
                if (100 == newProgress) {
                    try {
                        dizhi.setVisibility(View.VISIBLE);
                        refreshView.refreshFinish(WebViewPullToRefreshView.SUCCEED);
                        zwsj.setVisibility(View.GONE);
                        Glide.with(getActivity()).onDestroy();
                        // When "qfyz" is empty, push is stopped, a server logout is sent and the
                        // stored token is cleared.
                        if ("".equals(SpUtil.get("qfyz", ""))) {
                            JPushInterface.stopPush(getActivity());
                            OverLog();
                            SpUtil.put("token", "");
                        }
                    } catch (Exception ignored) {
                    }

                }
                super.onProgressChanged(view, newProgress);
            }
        });

        Log.e("aaa", address + "到底是shaaaaaaaaaaaaaaaaaaaaaaaaa");

        // Token, mobile and stored coordinates ride in the query string, and XingZhengURl.xzurl()
        // appends its own parameters.
        if (!address.equals("")) {
            //WebView加载web资源
            homewebview.loadUrl(url + "?token=" + SpUtil.get("token", "")
                            + "&mobile=" + SpUtil.get("user_mobile", "")
                            + "&xx=" + SpUtil.get("xx", "") + "&yy=" + SpUtil.get("yy", "")
                            + XingZhengURl.xzurl()
            );
            // Both branches set "hhhhhhhjjjjjjjsssss" to "000".
            SpUtil.put("hhhhhhhjjjjjjjsssss", "000");
        } else {
            homewebview.loadUrl("http://web.shop.example:8899/UserProject/selectCity/dizhi?");
            SpUtil.put("hhhhhhhjjjjjjjsssss", "000");
        }
        Log.e("aaa", "-------------首页H5 url---------" + url);
        Log.e("eee", "-------------首页H5 url---------" + url);
        //点击浏览器下载 第三方应用
        homewebview.setDownloadListener((url2, userAgent, contentDisposition, mimetype, contentLength) -> downloadBrowser(url2));
        //返回键处理，返回上一个页面
        homewebview.setOnKeyListener((view, i, keyEvent) -> {
            // Back goes one page back in the WebView only if history exists and "dizhi_1" equals
            // "dizhi_2". When they differ, the history is cleared and false lets the activity
            // handle the key.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (homewebview.canGoBack()) {
                        if ((SpUtil.get("dizhi_1", "")).equals((SpUtil.get("dizhi_2", "")))) {
                            homewebview.goBack();
                            return true;
                        } else {
                            homewebview.clearHistory();
                        }
                    }

                }
            }
            return false;

        });
    }

    //是否为本站页面
    private static boolean isOwnHost(String url) {
        // A null or host-less URL counts as foreign, and so does any host not ending with the
        // site's domain suffix; those open in an external browser.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.endsWith(".shop.example");
    }

    //跳转第三方浏览器方法
    private void downloadBrowser(String url) {
        // Opens the address with any app that can browse it. If no app handles the intent,
        // startActivity throws, which the WebView client's caller catches.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Explains the location and storage permissions. Confirming runs the silent request only while
     * "shenqings" is "0", and cancelling does nothing.
     */
    protected void showTipsDialog1() {
        new androidx.appcompat.app.AlertDialog
                .Builder(getActivity())
                .setTitle("提示信息")
                .setMessage("当前应用必要权限" +
                        "\n\n1.定位权限\n   我们需要获取您的定位信息,知道您所在的城市,具体的位置,以便为您及时更新附近商家,提供更好的提供服务。" +
                        "\n\n2.存储权限\n   使用过程中,会产生图片,文件等..当前应用运行必要文件,需要存储在手机中。" +
                        "\n\n您需要允许以上两个权限,我们才能给您带来更好的服务。如若需要，请单击【确定】后点击允许使用以上两个权限。"
                )
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {

                }).setPositiveButton("确定", (dialog, which) -> {

            if ((SpUtil.get("shenqings", "0")).equals("0")) {
                Permissions();
            } else {
                ToastUtil.showShort("亲，请给与我们定位权限并打开定位哦~");
                Log.e("aaa", "++++++++++++++++++" + SpUtil.get("shenqing", "0"));
            }
        }).show();
    }

    //一次定位回调
    private void getMyJwd() {

        // Locates on a new thread; the MapUtil callback copies coordinates, district and city into
        // the fields and then runs the city lookup in HomeDiqu.
        Log.e("aaa", "=========getMyJwd获取经纬度======");
        new Thread(() -> {
            MapUtil.getAddress(getActivity(), object -> {
                mapdt = object;
                xx = String.valueOf(mapdt.get("mCurrentLantitude"));
                yy = String.valueOf(mapdt.get("mCurrentLongitude"));
                mDistrict = String.valueOf(mapdt.get("mDistrict"));
                mCity = String.valueOf(mapdt.get("mcity"));
                Log.e("aaa", "------xx-------" + xx + "-----yy-----" + yy + "-----mCity-------" + mCity + "-----mDistrict------" + mDistrict);
                HomeDiqu();
            });
        }).start();
    }

    /**
     * Same location step as getMyJwd. requestData is called right after the thread starts, so it
     * uses the stored "diquid" and does not wait for the new location.
     */
    private void getMyJwdt() {
        Log.e("aaa", "雀氏蟀");
        Log.e("aaa", "=========getMyJwd获取经纬度======");
        new Thread(() -> {
            MapUtil.getAddress(getActivity(), object -> {
                mapdt = object;
                xx = String.valueOf(mapdt.get("mCurrentLantitude"));
                yy = String.valueOf(mapdt.get("mCurrentLongitude"));
                mDistrict = String.valueOf(mapdt.get("mDistrict"));
                mCity = String.valueOf(mapdt.get("mcity"));
                Log.e("aaa", "------xx-------" + xx + "-----yy-----" + yy + "-----mCity-------" + mCity + "-----mDistrict------" + mDistrict);
                HomeDiqu();
            });
        }).start();
        requestData();
    }


    /**
     * Sends the located district, city and coordinates to the server and, from its answer, stores
     * the city settings or raises a switch prompt through mHandler. Offline, it shows the retry
     * layout instead.
     */
    public void HomeDiqu() {
        if (!CheckUtil.isNetworkConnected(getActivity())) {
            jiazaizhongre.setVisibility(View.GONE);
            Glide.with(getActivity()).onDestroy();
            zwsj.setVisibility(View.VISIBLE);
            sujutubiao.setVisibility(View.VISIBLE);
            jiazaizhongre.setVisibility(View.GONE);
            layout_top_search.setBackgroundColor(Color.parseColor("#" + SpUtil.get("color", "12a7fd")));
            search_top_left.setText(mDistrict);
        } else {
            try {
                // If mDistrict or mCity is null, URLEncoder.encode throws; the outer catch only
                // logs it, so no request is sent and the loading layout stays up.
                String url = "https://center.shop.example/center-general-business/centergeneral/SendCityController/city?" + "&city_name=" + URLEncoder.encode(mDistrict, "utf-8") + "&parent_city_name=" + URLEncoder.encode(mCity, "utf-8") + "&type=1&xx=" + xx + "&yy=" + yy + "&version=" + SpUtil.get("banben", "") + XingZhengURl.xzurl();
                Log.e("aaa", "---city url 1-----" + url);
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                final Request request = new Request.Builder()
                        .url(url)
                        .build();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("======地址切换数据加载失败====", "加载失败");
                        // Request failure marks qhdidw and posts message 13 so that the retry
                        // layout appears.
                        qhdidw = 1;
                        Message message = new Message();
                        message.what = 13;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            final String ress = response.body().string();
                            final JSONObject jsonObj = new JSONObject(ress);
                            JSONObject mapdt = new JSONObject(jsonObj.getString("resultCode"));
                            Log.e("aaa", "------地址切换数据------" + ress);
                            // On the first run, tracked by "is_first_startdz", the server's city
                            // is stored without asking, and message 0 loads its page.
                            if (SpUtil.get("is_first_startdz", true)) {
                                SpUtil.put("is_first_startdz", false);
                                SpUtil.put("定位中", mapdt.getString("name"));
                                SpUtil.put("diquid", mapdt.getString("id"));
                                SpUtilbase.put(getActivity(), "center_service", mapdt.getString("center_service"));
                                SpUtilbase.put(getActivity(), "service", mapdt.getString("service"));
                                SpUtilbase.put(getActivity(), "serviceimg", mapdt.getString("image_service"));
                                SpUtil.put("service", mapdt.getString("service"));
                                SpUtil.put("serviceimg", mapdt.getString("image_service"));
                                SpUtil.put("color", "12a7fd");
                                SpUtil.put("0316", mapdt.getString("translate_mobile"));
                                SpUtil.put("mobile_service", mapdt.getString("mobile_service"));
                                SpUtil.put("kfxx", mapdt.getString("xx"));
                                SpUtil.put("kfyy", mapdt.getString("yy"));
                                SpUtil.put("promotions", mapdt.getString("promotions"));
                                Message message = new Message();
                                message.what = 0;
                                message.obj = mapdt.toString();
                                mHandler.sendMessage(message);

                                register();
                                Valueutil.requestDataCZ(getContext(), "start", "");
                            } else {

                                // If a city name is already stored and is not "0", the located
                                // city is compared with it; otherwise the located city is simply
                                // adopted as on first start.
                                if ((!"".equals(SpUtil.get("定位中", "")) && !"0".equals(SpUtil.get("定位中", "")))) {
                                    System.out.println("====>>" + mapdt.getString("name") + "===>>" + (SpUtil.get("定位中", "")));
                                    Log.e("aaa", "------地址切换数据 2------" + mapdt.getString("name"));
                                    // A different city name posts message 2, which may show the
                                    // switch dialog; matching names refresh the service settings
                                    // and post message 1.
                                    if (!(mapdt.getString("name").equals(SpUtil.get("定位中", "")))) {
                                        System.out.println("==不同城市=");
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = mapdt.toString();
                                        mHandler.sendMessage(message);
                                    } else {
                                        System.out.println("==同城市=");
                                        //相同城市存入SpUtilbase
                                        try {

                                            // Same-city refresh of service, image, phone and
                                            // promotion settings; a missing key stops the
                                            // remaining writes but message 1 is still sent.
                                            SpUtilbase.put(getActivity(), "center_service", mapdt.getString("center_service"));
                                            SpUtilbase.put(getActivity(), "service", mapdt.getString("service"));
                                            SpUtilbase.put(getActivity(), "serviceimg", mapdt.getString("image_service"));
                                            SpUtil.put("service", mapdt.getString("service"));
                                            SpUtil.put("serviceimg", mapdt.getString("image_service"));
                                            SpUtil.put("0316", mapdt.getString("translate_mobile"));
                                            SpUtil.put("mobile_service", mapdt.getString("mobile_service"));
                                            SpUtil.put("kfxx", mapdt.getString("xx"));
                                            SpUtil.put("kfyy", mapdt.getString("yy"));
                                            SpUtil.put("promotions", mapdt.getString("promotions"));
                                            SpUtil.put("color", "12a7fd");
                                            SpUtil.put("定位中", mapdt.getString("name"));
                                            SpUtil.put("diquid", mapdt.getString("id"));
                                        } catch (Exception e) {

                                        }
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = mapdt.toString();
                                        mHandler.sendMessage(message);
                                        register();
                                        Valueutil.requestDataCZ(getContext(), "start", "");
                                    }
                                } else {
                                    // No usable stored name: the located city becomes the current
                                    // one, then message 0 reloads with it.
                                    SpUtil.put("定位中", mapdt.getString("name"));
                                    SpUtil.put("diquid", mapdt.getString("id"));
                                    SpUtilbase.put(getActivity(), "center_service", mapdt.getString("center_service"));
                                    SpUtilbase.put(getActivity(), "service", mapdt.getString("service"));
                                    SpUtilbase.put(getActivity(), "serviceimg", mapdt.getString("image_service"));
                                    SpUtil.put("service", mapdt.getString("service"));
                                    SpUtil.put("serviceimg", mapdt.getString("image_service"));
                                    SpUtil.put("color", "12a7fd");
                                    SpUtil.put("0316", mapdt.getString("translate_mobile"));
                                    SpUtil.put("mobile_service", mapdt.getString("mobile_service"));
                                    SpUtil.put("kfxx", mapdt.getString("xx"));
                                    SpUtil.put("kfyy", mapdt.getString("yy"));
                                    SpUtil.put("promotions", mapdt.getString("promotions"));
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = mapdt.toString();
                                    mHandler.sendMessage(message);
                                    register();
                                    Valueutil.requestDataCZ(getContext(), "start", "");
                                }
                            }

                        } catch (Exception e) {
                            qhdidw = 1;
                            mHandler.sendEmptyMessage(13);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Second location pass, started once the first page has finished. It stores the district under
     * "dizhi_1" and posts message 12, so the city lookup starts from the main thread.
     */
    private void diergetMyJwd() {
        new Thread(() -> {
            //一次定位完成后  直接自动进行二次定位
            MapUtil.getAddress(getActivity(), object -> {
                mapdt = object;
                xx = String.valueOf(mapdt.get("mCurrentLantitude"));
                yy = String.valueOf(mapdt.get("mCurrentLongitude"));
                mDistrict = String.valueOf(mapdt.get("mDistrict"));
                mCity = String.valueOf(mapdt.get("mcity"));
                SpUtil.put("dizhi_1", mDistrict);
                Log.e("aaa", "----mDistrict------" + mDistrict + "----mCity-----------" + mCity);
                Message message = new Message();
                message.what = 12;
                mHandler.sendMessage(message);
            });
        }).start();
    }

    /**
     * Like HomeDiqu, but it sends the group parameters and, for a matching city, refreshes
     * settings without reloading the page. A parse failure here is swallowed and posts no message.
     */
    public void dierHomeDiqu() {
        if (!CheckUtil.isNetworkConnected(getActivity())) {
            jiazaizhongre.setVisibility(View.GONE);
            if (getActivity() != null) {
                Glide.with(getActivity()).onDestroy();
            }
            zwsj.setVisibility(View.VISIBLE);
            sujutubiao.setVisibility(View.VISIBLE);
            jiazaizhongre.setVisibility(View.GONE);
            layout_top_search.setBackgroundColor(Color.parseColor("#" + SpUtil.get("color", "12a7fd")));
            search_top_left.setText(mDistrict);
        } else {
            try {

                // The request also carries "groupid" and "groupId", both set to 2.
                String url = "https://center.shop.example/center-general-business/centergeneral/SendCityController/city?" + "&city_name=" + URLEncoder.encode(mDistrict, "utf-8") + "&type=1&xx=" + xx + "&yy=" + yy + "&parent_city_name=" + URLEncoder.encode(mCity, "utf-8") + "&version=" + SpUtil.get("banben", "") + XingZhengURl.xzurl() + "&groupid=2"
                        + "&groupId=2";
                Log.e("aaa", "-----city url 2----" + url);
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                final Request request = new Request.Builder()
                        .url(url)
                        .build();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("======地址切换数据加载失败====", "加载失败");
                        qhdidw = 1;
                        Message message = new Message();
                        message.what = 13;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            final String ress = response.body().string();
                            final JSONObject jsonObj = new JSONObject(ress);
                            JSONObject mapdt = new JSONObject(jsonObj.getString("resultCode"));
                            // The comparison is made against the stored "定位中" without the empty or
                            // "0" checks HomeDiqu makes, so an empty stored name counts as a
                            // different city.
                            if ((!mapdt.getString("name").equals(SpUtil.get("定位中", "")))) {
                                System.out.println("==不同城市=");
                                Message message = new Message();
                                message.what = 2;
                                message.obj = mapdt.toString();
                                mHandler.sendMessage(message);

                            } else {
                                System.out.println("==同城市=");
                                //相同城市存入SpUtilbase
                                try {
                                    SpUtilbase.put(getActivity(), "center_service", mapdt.getString("center_service"));
                                    SpUtilbase.put(getActivity(), "service", mapdt.getString("service"));
                                    // Only this path also stores "memeberImportant", under
                                    // "java_SERVICE" in SpUtilbase and "java_service" in SpUtil.
                                    SpUtilbase.put(getActivity(), "java_SERVICE", mapdt.getString("memeberImportant"));
                                    SpUtilbase.put(getActivity(), "serviceimg", mapdt.getString("image_service"));
                                    SpUtil.put("service", mapdt.getString("service"));
                                    SpUtil.put("java_service", mapdt.getString("memeberImportant"));
                                    SpUtil.put("serviceimg", mapdt.getString("image_service"));
                                    SpUtil.put("0316", mapdt.getString("translate_mobile"));
                                    SpUtil.put("mobile_service", mapdt.getString("mobile_service"));
                                    SpUtil.put("kfxx", mapdt.getString("xx"));
                                    SpUtil.put("kfyy", mapdt.getString("yy"));
                                    SpUtil.put("promotions", mapdt.getString("promotions"));
                                    SpUtil.put("定位中", mapdt.getString("name"));
                                    SpUtil.put("diquid", mapdt.getString("id"));
                                } catch (Exception e) {
                                }
                                // The page stays as loaded. Clock sync, ads and, after 3000 ms,
                                // the red packet request follow.
                                register();
                                guanggao();
                                mHandler.postDelayed(() -> Hbxs(), 3000);
                                Valueutil.requestDataCZ(getContext(), "start", "");
                            }
                        } catch (Exception e) {
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    }

    /**
     * Fetches the server time through the shared Volley queue; errors are ignored.
     */
    private void register() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET,
                "https://center.shop.example/center-important-business/important-service/MemeberLoginController/getTime?",
                null, s -> {
            try {
                // The value stored under "0" is device seconds minus server seconds. Example:
                // device 1,000,010 and server 1,000,000 give "10".
                if ("10000".equals(s.getString("code"))) {
                    //计算与服务器的时间差
                    SpUtil.put("0", String.valueOf(System.currentTimeMillis() / 1000 - Long.parseLong(s.getString("resultCode"))));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        },
                volleyError -> {
                }
        );
        BZApplication.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Requests the advertising data with type 2 as a POST with an empty parameter map; the new
     * thread only builds and queues the request.
     */
    private void guanggao() {
        new Thread(() -> {
            try {
                Map<String, String> map = new HashMap<>();
                String getUrl = "http://member.shop.example/member-important/memberimportant/AdvertisingController/advertising?" + XingZhengURl.xzurl() + "&type=2";
                Log.e("aaa", "--闪屏页面-----" + getUrl);
                NormalPostRequest normalPostRequest = new NormalPostRequest(getUrl, jsonObject -> {
                    try {
                        //取出状态码
                        String status = jsonObject.getString("code");
                        //判断是否获取成功
                        if ("10000".equals(status)) {
                            ggbean = JsonUtil.parseJsonToBean(jsonObject.getString("resultCode"), Guanggaobean.class);

                            // File checks and the picture download run on the UI thread;
                            // getActivity() returning null here would throw outside the try block.
                            getActivity().runOnUiThread(() -> {
                                try {
                                    // The picture is downloaded only if no file for it is on disk
                                    // yet; "UrlPath" is always set to the file name derived from
                                    // the full picture address.
                                    if (!Bitmapbaochu.pdwjFilesp(MyUrlUtilsImage.getFullURL(ggbean.pic))) {

                                        //下载图片
                                        Bitmapbaochu.getInternetPicture(MyUrlUtilsImage.getFullURL(ggbean.pic), getActivity());
                                    }
                                    SpUtil.put("UrlPath", Bitmapbaochu.getFileName(MyUrlUtilsImage.getFullURL(ggbean.pic)));
                                } catch (Exception e) {

                                }


                            });
                        }
                    } catch (JSONException e) {
                    }
                }, error -> {
                    //失败
                }, map);
                BZApplication.getRequestQueue().add(normalPostRequest);
            } catch (Exception e) {
            }

        }).start();
    }

    /**
     * Sends the logout request with the stored token and mobile; the result is neither checked nor
     * awaited.
     */
    public void OverLog() {
        new Thread(() -> {
            try {
                String overLog = "http://member.shop.example/member-general/membergeneral/LoginOutController/LoginOut?" + "&token=" + SpUtil.get("token", "") + "&mobile=" + SpUtil.get("user_mobile", "") + "&version=" + SpUtil.get("banben", "") + XingZhengURl.xzurl();
                Log.e("aaa", "------首页的退出登录-------");
                OkHttpClient okHttpClient = new OkHttpClient();
                //定义请求对象--get
                Request request = new Request.Builder()
                        .url(overLog)
                        .build();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Closing the response releases the connection, since the body is not
                        // read.
                        response.close();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        }).start();
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the fragment. Network callbacks post here so that views change on that thread.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0: a city was adopted. The label and page are refreshed from "定位中", ads
                // start, and the red packet request follows after 3000 ms.
                case 0:
                    try {

                        //更新首页title
                        search_top_left.setText(SpUtil.get("定位中", ""));
                        //定位成功
                        Log.e("aaa", "拿到标题++" + SpUtil.get("定位中", ""));
                        //加载网页
                        zwsj.setVisibility(View.VISIBLE);
                        sujutubiao.setVisibility(View.GONE);
                        jiazaizhongre.setVisibility(View.VISIBLE);
                        Html5("http://member.shop.example/member-important/memberimportant/PageIndexController/App?", SpUtil.get("定位中", ""));

                        //首页广告
                        guanggao();
                        //首页 新用户红包
                        new Handler().postDelayed(() -> {

                            Hbxs();
                        }, 3000);


                    } catch (Exception ignored) {
                    }

                    break;
                // Message 1: same city confirmed. The label and page are refreshed without the
                // loading layout.
                case 1:
                    try {
                        //定位成功
                        search_top_left.setText(SpUtil.get("定位中", ""));
                        Html5("http://member.shop.example/member-important/memberimportant/PageIndexController/App?", SpUtil.get("定位中", ""));
                        guanggao();
                        new Handler().postDelayed(() -> {

                            Hbxs();
                        }, 3000);
                    } catch (Exception ignored) {
                    }

                    break;
                // Message 2: the server returned another city. The page reloads for the stored
                // city, and the switch dialog appears only if location permission is granted and
                // the flag and time rules allow it.
                case 2:
                    try {

                        JSONObject mapdt = new JSONObject((String) msg.obj);
                        String resultid = mapdt.getString("id");
                        String msTirls = mapdt.getString("name");
                        // 86400000 ms is one day. If "diqutime" is missing, the default "0" makes
                        // the elapsed time the whole current epoch time, and a non-numeric value
                        // keeps the one-day default; either way the time condition passes.
                        long time = 86400000;
                        try {
                            time = System.currentTimeMillis() - Long.parseLong(SpUtil.get("diqutime", "0"));
                        } catch (NumberFormatException e) {
                        }
                        search_top_left.setText(SpUtil.get("定位中", ""));
                        Html5("http://member.shop.example/member-important/memberimportant/PageIndexController/App?", SpUtil.get("定位中", ""));
                        //同意定位才提示切换地址
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // Example: flag "1" and a refusal 10 hours earlier give 36,000,000 ms,
                            // less than one day, so no dialog appears. Flag "0" shows it at any
                            // time.
                            if (time >= 86400000 && flag.equals("1")) {
                                showQieDiZhi(mapdt, msTirls, resultid);
                            } else if (flag.equals("0")) {
                                showQieDiZhi(mapdt, msTirls, resultid);
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    break;
                // Message 12: the second location has finished, so the group-based city lookup
                // runs on the main thread.
                case 12:
                    //二次定位完成
                    dierHomeDiqu();

                    break;
                // Message 13: a city request failed. If qhdidw is 1, the retry layout, default bar
                // colour and district label are shown.
                case 13:
                    try {
                        //加载失败
                        if (1 == qhdidw) {
                            zwsj.setVisibility(View.VISIBLE);
                            sujutubiao.setVisibility(View.VISIBLE);
                            jiazaizhongre.setVisibility(View.GONE);
                            Glide.with(getActivity()).onDestroy();
                            layout_top_search.setBackgroundColor(Color.parseColor("#" + SpUtil.get("color", "12a7fd")));
                            search_top_left.setText(mDistrict);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    //二次定位结束
                    mDistanceY = 0;
                    // Clears mIsRefreshing 400 ms later on a new handler, regardless of the branch
                    // above.
                    Handler mhandler = new Handler();
                    mhandler.postDelayed(() -> {
                        mIsRefreshing = false;
                    }, 400);


                    break;
                // Message 14: a coupon is available. A toast reminds the user to pick a city, then
                // the coupon dialog opens.
                case 14:
                    ToastUtil.showShort("请记得先选择城市再领取优惠券");
                    lingqucoupon();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Sends the new-user red packet request with the stored mobile and version; the response body
     * is closed unread.
     */
    public void Hbxs() {
        new Thread(() -> {

            try {
                String hbxs = "http://member.shop.example/member-important/memberimportant/LoginController/RepackNewuser?" + "&mobile=" + SpUtil.get("user_mobile", "") + "&version=" + SpUtil.get("banben", "") + XingZhengURl.xzurl();
                Log.e("aaa", "新用户红包url:" + hbxs);
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                final Request request = new Request.Builder()
                        .url(hbxs)
                        .build();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                    }
                });
            } catch (Exception e) {
            }
        }).start();
    }


    /**
     * Unregisters from EventBus and tears the WebView down. It is detached from its parent first,
     * then loading stops and script, history and child views are cleared before destroy.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (homewebview != null) {
            //释放资源
            ViewParent parent = homewebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(homewebview);
            }
            homewebview.stopLoading();
            homewebview.getSettings().setJavaScriptEnabled(false);
            homewebview.clearHistory();
            homewebview.clearView();
            homewebview.removeAllViews();
            homewebview.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread for every MessageEventMySelf; only mobile "111" acts.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void getmessage(MessageEventMySelf msg) {
        bb = msg.getMobile();
        Log.e("aaa", "进入了这里有" + bb);
        // Turns off keepCurrentDistrict for the next requestData response and reloads the home
        // page with the current token, mobile and coordinates.
        if (bb.equals("111")) {
            keepCurrentDistrict = false;
            requestData();
            homewebview.loadUrl("http://member.shop.example/member-important/memberimportant/PageIndexController/App??" + "token=" + SpUtil.get("token", "")
                    + "&mobile=" + SpUtil.get("user_mobile", "")
                    + "&xx=" + SpUtil.get("xx", "") + "&yy=" + SpUtil.get("yy", "")
                    + XingZhengURl.xzurl());
            Log.e("aaa", "-------------首页H5 url---------");
            Log.e("eee", "-------------首页H5 url---------");

        }

    }

    /**
     * From Android 6.0 (above API 22) it reports whether the fixed package name holds fine
     * location. On older versions it shows a toast and returns false.
     */
    public Boolean quanxianshenqing() {
        Boolean kssj = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            PackageManager packageManager = getActivity().getApplication().getPackageManager();
            String packageName = "com.calnonia.bzcommunity";
            kssj = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED;

        } else {
            Toast.makeText(getContext(), "手机版本过低", Toast.LENGTH_LONG).show();
        }
        return kssj;
    }

    /**
     * Same check as quanxianshenqing; Permissionst calls this one.
     */
    public Boolean quanxianshenqingt() {
        Boolean kssj = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            PackageManager packageManager = getActivity().getApplication().getPackageManager();
            String packageName = "com.calnonia.bzcommunity";
            kssj = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED;

        } else {
            Toast.makeText(getContext(), "手机版本过低", Toast.LENGTH_LONG).show();
        }
        return kssj;
    }

    /**
     * 静默权限申请
     */
    private void Permissions() {
        // Requests fine location through XPermissionUtils. On grant, after 1000 ms on the main
        // handler, a UUID is stored under "item"; a denial does nothing.
        XPermissionUtils.requestPermissions(getContext(), 1, PERMISSION, new XPermissionUtils.OnPermissionListener() {

            @Override
            public void onPermissionGranted() {
                BZApplication.getMainHandler().postDelayed(() -> {
                    try {
                        int version = Build.VERSION.SDK_INT;
                        Log.e("aaa", "version android banben ---------" + version);
                        String demobileUUID = UUIDUtil.getDemobileUUID();
                        // Both branches store the same UUID, whatever the SDK level.
                        if (version > 28) {
                            SpUtil.put("item", demobileUUID);
                            Log.e("aaa", "------StartActivity imei  2---------" + demobileUUID);
                        } else {
                            SpUtil.put("item", demobileUUID);
                            Log.e("aaa", "------StartActivity imei  2---------" + demobileUUID);
                        }
                    } catch (Exception e) {
                        Log.e("aaa", "-----StartActivity imei error----" + e.getMessage());
                    }
                }, 1000);

            }

            @Override
            public void onPermissionDenied() {

            }
        });

    }

    /**
     * 手动权限申请
     */
    private void Permissionst() {
        Log.e("aaa", "服了");
        // Without permission, the system request is shown only the first time, tracked by
        // "shenqingt", and later calls open the settings dialog. With permission, locating starts
        // only if the GPS provider is on.
        if (!quanxianshenqingt()) {
            if ("0".equals(SpUtil.get("shenqingt", "0"))) {
                requestPermissions(PERMISSIONt, 321);
                SpUtil.put("shenqingt", "1");
            } else {
                showTipsDialog2();
            }
        } else {

            // The GPS provider state is read from the application context, so this works even
            // while the fragment's context is changing.
            LocationManager locationManager = (LocationManager) BZApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                getMyJwdt();
            } else {
                ToastUtil.showShort("请记得打开手机定位哦~");
            }
        }
    }

    /**
     * Offers to open this app's details page in the system settings; the return arrives with
     * request code 1999.
     */
    protected void showTipsDialog2() {
        new androidx.appcompat.app.AlertDialog
                .Builder(getActivity())
                .setTitle("提示信息")
                .setMessage("请开启定位服务")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {


                }).setPositiveButton("确定", (dialog, which) -> {
            //引导到设置界面
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getContext().getPackageName());
            intent.setData(uri);
            //将用户从设置页面带回来
            startActivityForResult(intent, 1999);


        }).show();

    }

    /**
     * Formats today plus s days as a year-month-day string.
     */
    public static String getOldDate(int s) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date dat = new Date();

        Calendar gc = Calendar.getInstance();

        gc.setTime(dat);

        // The lenient Calendar carries overflow into the next month. Example: s = 3 on 30 April
        // gives 3 May.
        gc.set(Calendar.DATE, gc.get(Calendar.DATE) + s);

        Date d = null;

        try {

            // Formatting and parsing again drops the time of day; the final format yields the same
            // date string.
            d = sdf.parse(sdf.format(gc.getTime()));

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return sdf.format(d);

    }

    /**
     * Builds the coupon dialog: amount from "couponshue" plus the currency sign, a validity range
     * from today to three days later, a close button and a claim button.
     */
    private void lingqucoupon() {
        viewt = LayoutInflater.from(getActivity()).inflate(R.layout.lingqucoupon, null, false);
        androidx.appcompat.app.AlertDialog dialog1 = new androidx.appcompat.app.AlertDialog.Builder(getContext()).setView(viewt).create();
        RelativeLayout lingqucoupontwo = viewt.findViewById(R.id.lingqucoupontwo);

        TextView couponriqi = viewt.findViewById(R.id.couponriqi);
        TextView shue = viewt.findViewById(R.id.shue);
        shue.setText(SpUtil.get("couponshue", "") + "元");
        // Example: shown on 10 May, the range reads 10 May to 13 May, in the year-month-day
        // pattern.
        couponriqi.setText(getOldDate(0) + "至" + getOldDate(3));
        viewt.findViewById(R.id.guanbi).setOnClickListener(v -> {
            dialog1.dismiss();
        });

        // Claiming sends one GET request whose response is closed unread, then dismisses the
        // dialog at once without waiting for the result.
        lingqucoupontwo.setOnClickListener(v -> {
            String couponURL = "http://member.shop.example/member-important/memberimportant/RedpacketCouponController/getCouponnew?" + XingZhengURl.xzurl();
            OkHttpClient okHttpClient = new OkHttpClient();
            //定义请求对象--get
            Request request = new Request.Builder()
                    .url(couponURL)
                    .build();
            final Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            });
            dialog1.dismiss();
        });
        dialog1.show();
        Window dialogWindow = dialog1.getWindow();
        // The width is set after show(), since the dialog window only has its layout then; a
        // transparent background lets the custom layout define the shape.
        dialogWindow.setLayout(ScreenUtils.getWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        // updateTime is sent as soon as the dialog is shown, whether or not the user claims.
        updateTime();
    }

    /**
     * Static, so it uses no fragment state; MyUrlUtils.getFullURL adjusts the base address before
     * the xzurl parameters are appended.
     */
    public static void updateTime() {
        Log.e("eee", "updateTime:开始");
        new Thread(() -> {
            try {
                String URL = "http://member.shop.example/member-important/memberimportant/RedpacketCouponController/updateTime?";
                URL = MyUrlUtils.getFullURL(URL);
                URL = URL + XingZhengURl.xzurl();
                System.out.println("=====>>" + URL);
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(URL)
                        .build();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("eee", "updateTime-onFailure1: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            final String ress = response.body().string();
                            final JSONObject jsonObj = new JSONObject(ress);
                            // Only logs the outcome: code 10000 counts as success, anything else
                            // prints the server message.
                            if ("10000".equals(jsonObj.getString("code"))) {
                                Log.e("eee", "updateTime-CODE_SUCCESS: " + jsonObj.getString("message"));
                            } else {
                                Log.e("eee", "updateTime-onFailure2: " + jsonObj.getString("message"));
                            }

                        } catch (JSONException e) {
                            Log.e("eee", "updateTime-onFailure3: " + e);
                        }

                    }
                });
            } catch (Exception e) {
                Log.e("eee", "updateTime-onFailure4: " + e);
            }
        }).start();
    }


    /**
     * Handles request code 321 from Permissionst. A refusal only logs; a grant starts locating if
     * GPS is on, or else shows a reminder toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                // An empty result array, as when the request is cancelled, counts as a refusal.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {//申请被拒绝
                    Log.e("aaa", "onRequestPermissionsResult: 789");

                } else {
                    //定位获取经纬度
                    Log.e("aaa", "onRequestPermissionsResult: 789");
                    LocationManager locationManager = (LocationManager) BZApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        getMyJwdt();
                    } else {
                        ToastUtil.showShort("请记得打开手机定位哦~");
                    }
                }
            }
        }
    }


    public static void pdztl(boolean b) {

    }

    /**
     * Methods called by page scripts through the "Android" bridge. They run on a WebView thread,
     * so any view or activity work is moved to the UI thread.
     */
    public class JavascriptImgInterface {

        /**
         * Dispatches on type; only some arguments matter per type, and unknown types are ignored.
         */
        @JavascriptInterface
        public void postMessage(final String id, final String type, final String lftId, String extra3, String spId, final String url) {
            Log.e("aaa", "调用了" + id);
            getActivity().runOnUiThread(() -> {
                switch (type) {
                    // Type 1 opens a shop by id; type 2 opens the category screen with id, type
                    // and a fixed title.
                    case "1":
                        Intent shopIntent = new Intent();
                        shopIntent.setClass(getActivity(), ShopActivity.class);
                        shopIntent.putExtra("id", id);
                        startActivity(shopIntent);
                        break;
                    case "2":
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ClassiFication.class);
                        intent.putExtra("flid", id);
                        intent.putExtra("type", type);
                        intent.putExtra("name", "分类");
                        startActivity(intent);

                        break;
                    // Type 3 opens a shop with item and list ids, and "gwcpd" set to "0".
                    case "3":
                        Intent shopinrent = new Intent();
                        shopinrent.setClass(getActivity(), ShopActivity.class);
                        shopinrent.putExtra("id", id);
                        shopinrent.putExtra("spid", spId);
                        shopinrent.putExtra("lftid", lftId);
                        shopinrent.putExtra("gwcpd", "0");
                        startActivity(shopinrent);
                        break;
                    case "4":
                        Intent zgintant = new Intent();
                        zgintant.setClass(getActivity(), ZGWebViewActivity.class);
                        String lujing;
                        // Links to the site's own domain that do not contain "weixin" get token,
                        // mobile, city, coordinates and version appended with "&", so the given
                        // url must already have a query. Other links pass unchanged.
                        if (!url.contains("weixin") && isOwnHost(url)) {
                            lujing = url + "&token=" + SpUtil.get("token", "") + "&mobile=" + SpUtil.get("user_mobile", "") + "&city=" + 
                                    SpUtil.get("diquid", "") + "&xx=" + SpUtil.get("xx", "") + "&yy=" + SpUtil.get("yy", "") + "&version=" + SpUtil.get("banben", "") + XingZhengURl.xzurl();
                        } else {
                            lujing = url;
                        }
                        zgintant.putExtra("url", lujing);
                        startActivity(zgintant);
                        break;
                    // Type 5 checks the login token through MyUtils with an empty handler, so
                    // nothing here reacts to the result.
                    case "5": {
                        //校验登录状态
                        MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), getActivity(), new Handler() {
                        });

                    }
                    break;
                    // Type 6 opens the address page just like a tap on the label; type 7 starts
                    // the manual permission and location flow.
                    case "6":
                        //地址点击进入
                        Intent diziintent = new Intent();
                        diziintent.putExtra("diziming", search_top_left.getText().toString());
                        diziintent.setClass(getActivity(), DizhiHtml.class);
                        startActivityForResult(diziintent, 1314);
                        break;
                    case "7":
                        Permissionst();
                        Log.e("aaa", "绝了");
                        break;
                    case "8":
                        Intent couponLIst = new Intent(getActivity(), CouponListLayoutActivity.class);
                        startActivity(couponLIst);
                        break;
                    default:
                        break;

                }
            });
        }

        /**
         * Hands the address to an external browser; unlike the WebView client path, an exception
         * here is not caught.
         */
        @JavascriptInterface
        public void downloadByBrowser(String url) {
            Log.e("aaa", "-------首页 浏览器下载apk downloadByBrowser------" + url);
            downloadBrowser(url);
        }

        /**
         * Search request from the page. It starts the same search screen as the search box, but
         * also marks the source as "zhuanti"; an empty input shows a toast.
         */
        @JavascriptInterface
        public void zhuanTiSearch(String input) {

            getActivity().runOnUiThread(() -> {
                if (!input.equals("")) {
                    Intent sousuointent = new Intent();
                    sousuointent.putExtra("text", input);
                    sousuointent.putExtra("type", "3");
                    sousuointent.putExtra("from", "zhuanti");
                    sousuointent.setClass(getActivity(), ChaoshisousuoActivitytwo.class);
                    startActivityForResult(sousuointent, 0);
                } else {
                    ToastUtil.showShort("请输入关键词");
                }

            });
        }

    }


}
