/*
 * Shows one shop's page: a header with shop details and promotions, three tabs (ordering, reviews,
 * shop info) and a bottom-sheet cart, and starts checkout from it. Loading is a chain through the
 * main-thread handler. caohuji fetches promotion info into bean, its success message starts
 * getMaeketData, and that request's success fills market and builds the tabs and header. Static
 * fields (mContext, shopCart, carAdapter, shopCarView, rootview) let static code such as setAnim
 * reach this instance's views and cart, and onDestroy clears them. Cart changes arrive as EventBus
 * events that refresh the cart view. Checkout runs through goAccount, optionally getAllGoods, and
 * then goJieSuan, which asks the server about off-shelf items before opening AddOrder.
 */
package com.calnonia.bzcommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.calnonia.bzcommunity.Anima.ViewAnimator;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.KouWeiSelectAdapter;
import com.calnonia.bzcommunity.adapter.ShopAdapter.GwcAdapter;
import com.calnonia.bzcommunity.bean.ShopGwcbean;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopJaJianbean;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopSpsuosuEven;
import com.calnonia.bzcommunity.fragment.ShopFragment.TwoFragment;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.openshop.MarketEvaluateFragment;
import com.calnonia.bzcommunity.openshop.MarketShopFragment;
import com.calnonia.bzcommunity.openshop.bean.MarketShopInfoBean;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_goods_erji_goods;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_market;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.BlurTransformation;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.GlideRoundTransform;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MessageEventQK;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.OkhtttpUtils;
import com.calnonia.bzcommunity.util.ShopNewCart;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.Valueutil;
import com.calnonia.bzcommunity.util.ViewUtils;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.calnonia.bzcommunity.view.ShopCarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import torvonor.iosdialog.widget.AlertDialog;

/**
 * Click handling for csvr, cssousuo, name_container and dpyhj goes through onClick, because
 * initViews registers this activity as their listener. Other buttons, such as checkout and
 * clear-cart, call public methods that take a View (goAccount, clearCar(View)).
 */
public class ShopActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Points at the most recently created ShopActivity. setAnim and showAlert use it as their
     * Context. onDestroy nulls it only while it still refers to the instance being destroyed, so
     * destroying an older page does not wipe a newer one's value.
     */
    public static Context mContext;
    /**
     * A new cart is built in every initViews. The same object is handed to
     * MarketShopFragment.newInstance, GwcAdapter and KouWeiSelectAdapter, so all of them read and
     * change one shared cart.
     */
    public static ShopNewCart shopCart;
    /**
     * Rebound to the cart through setData after every cart event and after clearCar.
     */
    public static GwcAdapter carAdapter;
    /**
     * spid and lftid come from the launching intent and are replaced by the in-shop search result
     * in onActivityResult. lftid2 is only read from the intent.
     */
    private String spid;
    private String lftid;
    private String lftid2;

    private ImageView csvr; //  VR

    private RelativeLayout huodongmanjian;


    /*********控件收放********/
    private int panduan = 0;
    private RelativeLayout huodongxinxi;
    private ImageView zhankai;
    private RelativeLayout tianchong;
    private RelativeLayout tianchong2;
    private RelativeLayout tianchong3;
    private RelativeLayout poplayout;
    private ViewPager viewpager;
    private TabLayout tabLayout;
    private MyFragmentPagerAdapter adapter;


    /**
     * Promotion info parsed in caohuji on an OkHttp thread before message 2 is sent. Case 3,
     * getmessage and clearCar read bean.peirde and bean.youhui from it.
     */
    public MarketShopInfoBean bean;
    private ImageView zhankais;

    /**
     * Shop details parsed in getMaeketData before message 3 is sent. It stays null until then, and
     * onClick, initViewpager, goAccount and goJieSuan all dereference it.
     */
    public MarketShop_market market;
    /**
     * Both are rebuilt each time showKouWeiBottomPopwindow opens the popup, and handler case 5
     * rebinds the adapter to the list afterwards.
     */
    RecyclerView kouwei_bixuan_recycle;
    KouWeiSelectAdapter adapter_kw;

    /**
     * dishList and suling are parallel lists: suling.get(i) is the quantity of dishList.get(i) as
     * a string. goAccount rebuilds both from the cart map. goJieSuan removes entries from both at
     * the same index so they stay aligned.
     */
    private final ArrayList<ShopGwcbean> dishList = new ArrayList<>();
    private final ArrayList<String> suling = new ArrayList<>();
    private String id;
    /**
     * Coupon button. Handler case 3 makes it visible only when bean.coupon is "1".
     */
    private ImageView dpyhj;
    private RatingBar kouweixings;
    //优惠卷
    private TextView huodongshu;
    private TextView huodongshus;
    //购物车
    private static ShopCarView shopCarView;
    public View scroll_container;
    /**
     * Seconds by which the local clock is ahead of the server timestamp stored under key "0". For
     * example, local 5000 s and stored 4900 s give 100. It stays 0 when the stored value cannot be
     * parsed.
     */
    private long hqsjc;
    /**
     * Bottom-sheet behaviour of car_container. initShopCar hands it to shopCarView together with
     * the dimming blackview.
     */
    public BottomSheetBehavior<?> behavior;
    /**
     * Container that setAnim adds its temporary flying dot to and removes it from.
     */
    private static ViewGroup rootview;
    /**
     * Cached item count of the cart, refreshed in getmessage and clearCar. When it is non-zero,
     * back and toolbar navigation ask before leaving, and goAccount allows checkout.
     */
    private int shopshuliang = 0;

    /**
     * 顶部伸缩的空间
     */
    private RelativeLayout name_container;
    private ImageView cssousuo;

    /**
     * Loading dialog shared by showAlert and dismissAlert. It is nulled on dismissal so the next
     * show builds a fresh one.
     */
    private AnimDrawableAlertDialog alertDialog;

    /**
     * A marquee only scrolls when the view is single-line, selected and focusable. All of these
     * are set here, and the scroll repeats up to 10 times.
     */
    public static void setTextMarquee(TextView tv) {
        if (tv != null) {
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setSingleLine(true);
            tv.setSelected(true);
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
            tv.setMarqueeRepeatLimit(10);
        }
    }

    /**
     * Animates a dot labelled "1" from view v to the cart icon. It is sized like v, added to
     * rootview, and removed when the 400 ms animation stops. Any exception is logged and the
     * animation is skipped; this includes calls made while shopCarView or rootview is null.
     */
    public static void setAnim(View v) {
        try {
            int[] startLocation = new int[2];
            v.getLocationInWindow(startLocation);
            Path path = new Path();
            path.moveTo(startLocation[0], startLocation[1]);
            // Quadratic curve whose control point sits at the cart's x coordinate and 200 px above
            // the start. For example, a start of (100, 900) and a cart at (50, 1800) give a
            // control point of (50, 700). The dot therefore rises before it drops into the cart.
            path.quadTo(shopCarView.carLoc[0], startLocation[1] - 200, shopCarView.carLoc[0], shopCarView.carLoc[1]);

            final TextView dot = new TextView(mContext);
            dot.setBackgroundResource(R.drawable.circle_blue);
            dot.setText("1");
            dot.setTextColor(Color.WHITE);
            dot.setGravity(Gravity.CENTER);
            CoordinatorLayout.LayoutParams dotParams = new CoordinatorLayout.LayoutParams(v.getWidth(), v.getHeight());
            rootview.addView(dot, dotParams);

            //为图片添加动画效果
            ViewAnimator.animate(dot)
                    .path(path)
                    .accelerate()
                    .duration(400)
                    .onStop(() -> rootview.removeView(dot))
                    .start();
        } catch (Exception e) {
            Log.e("aaa", "----加号动画 Exception------" + e.getMessage());
        }
    }

    /**
     * Closes the dialog only when it is showing, then drops the reference.
     */
    private void dismissAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Reuses an existing dialog if there is one. The loading text is set after show().
     */
    private void showAlert() {
        if (alertDialog == null) {
            alertDialog = new AnimDrawableAlertDialog(mContext);
        }
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
            alertDialog.text("加载中...");
        }
    }

    //-----------------上下界面------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // not restored: MarketShopFragment gets its cart only through newInstance
        mContext = ShopActivity.this;
        goods_bixuanid.clear();
        // Lets the layout extend under a transparent status bar. setStatusBarColor only exists
        // from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.parseColor("#00000000"));
        }
        //为了退出此页面的EventBus注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.shopactivity);
        //接上界面的值
        try {
            // If the extras bundle is missing, the first getString throws, the empty catch
            // swallows it, and id and the other fields stay null.
            id = getIntent().getExtras().getString("id");
            spid = getIntent().getExtras().getString("spid");
            lftid = getIntent().getExtras().getString("lftid");
            lftid2 = getIntent().getExtras().getString("lftid2");
            String diquId = getIntent().getExtras().getString("city");
            Log.e("eee", "shopAcitvity1-onCreate: " + "".equals(SpUtil.get("diquid", "")) + (diquId != null && !"".equals(diquId)));
            // The city extra is stored as diquid only when no region is stored yet and the extra
            // is non-empty, so an existing choice is kept.
            if ("".equals(SpUtil.get("diquid", "")) && diquId != null && !"".equals(diquId)) {
                SpUtil.put("diquid", diquId);
            }
        } catch (Exception e) {
        }
        //获取服务器时间戳
        try {
            // If the stored value is not a number, parseLong throws and hqsjc keeps its default of
            // 0.
            String time = SpUtil.get("0", "");
            long shijianchuochang = Long.parseLong(time);
            long jjlds = System.currentTimeMillis();//获取系统时间戳
            long jjds = jjlds / 1000;//除1000变成单位秒
            this.hqsjc = jjds - shijianchuochang;//本地与服务器的时间差
        } catch (Exception e) {
        }
        Valueutil.requestDataCZ(this, "openshop", id);
        initViews();
        // caohuji is the only entry into the loading chain. Without a connection, the header, tabs
        // and market are never loaded on this page.
        if (!MyUtils.isNetworkConnected(this)) {
            ToastUtil.showShort("网络连接失败，请检查网络...");
        } else {
            caohuji();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //初始化数据
    private void initViews() {
        // The cart must exist before initShopCar builds GwcAdapter and before initViewpager passes
        // it to MarketShopFragment.
        shopCart = new ShopNewCart();
        scroll_container = findViewById(R.id.scroll_container);
        rootview = findViewById(R.id.rootview);
        viewpager = findViewById(R.id.viewpager);
        tianchong = findViewById(R.id.tianchong);
        tianchong2 = findViewById(R.id.tianchong2);
        tianchong3 = findViewById(R.id.tianchong3);
        tabLayout = ((TabLayout) findViewById(R.id.tab_FindFragment_title));//tab标题


        csvr = findViewById(R.id.csvr);
        cssousuo = findViewById(R.id.cssousuo);
        huodongmanjian = findViewById(R.id.huodongmanjian);
        poplayout = findViewById(R.id.poplayout);
        kouweixings = findViewById(R.id.kouweixings);
        zhankais = findViewById(R.id.zhankais);
        huodongshu = findViewById(R.id.huodongshu);
        huodongshus = findViewById(R.id.huodongshus);

        zhankai = findViewById(R.id.zhankai);
        huodongxinxi = findViewById(R.id.huodongxinxi);
        name_container = findViewById(R.id.name_container);
        dpyhj = findViewById(R.id.dpyhj);
        csvr.setOnClickListener(this);
        cssousuo.setOnClickListener(this);
        // All three filler layouts start hidden. The promotion toggle and handler case 3 reveal
        // them later.
        tianchong.setVisibility(View.GONE);
        tianchong2.setVisibility(View.GONE);
        tianchong3.setVisibility(View.GONE);

        // Expanding chooses filler by the yanse4 flag. It is non-empty when handler case 3 added
        // extra promotion rows, and then tianchong2 and the poplayout rows are shown; otherwise
        // only tianchong3 is shown. The flag is read from SpUtil, not a field, so it holds
        // whatever case 3 last wrote.
        huodongxinxi.setOnClickListener(v -> {
            if (panduan == 0) {
                huodongmanjian.setVisibility(View.VISIBLE);
                zhankai.setVisibility(View.GONE);

                if (SpUtil.get("yanse4", "") != null && !SpUtil.get("yanse4", "").equals("")) {
                    tianchong2.setVisibility(View.VISIBLE);
                    poplayout.setVisibility(View.VISIBLE);
                } else {
                    tianchong3.setVisibility(View.VISIBLE);
                }
                huodongshu.setVisibility(View.GONE);
                huodongshus.setVisibility(View.VISIBLE);
                zhankais.setVisibility(View.VISIBLE);
                panduan = 1;
            } else {
                huodongmanjian.setVisibility(View.GONE);
                poplayout.setVisibility(View.GONE);
                zhankais.setVisibility(View.GONE);
                huodongshu.setVisibility(View.VISIBLE);
                huodongshus.setVisibility(View.GONE);
                if (SpUtil.get("yanse4", "") != null && !SpUtil.get("yanse4", "").equals("")) {
                    tianchong2.setVisibility(View.GONE);
                } else {
                    tianchong3.setVisibility(View.GONE);
                }
                zhankai.setVisibility(View.VISIBLE);
                panduan = 0;
            }
        });

        // initViews runs before the shop request returns, so this reads the mark that case 3
        // stored on an earlier load. The cast truncates: a stored "4.5" gives 4 stars.
        if (SpUtil.get("marketmark", "") != null && !SpUtil.get("marketmark", "").equals("")) {
            String marketmark = SpUtil.get("marketmark", "");
            float numStars = Float.parseFloat(marketmark);
            kouweixings.setNumStars((int) numStars);
        }
        name_container.setOnClickListener(this);
        dpyhj.setOnClickListener(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.black_24dp);
        // Same rule as onKeyDown: with items in the cart, a dialog asks whether to abandon the
        // order. The positive button finishes the page and the negative button does nothing.
        toolbar.setNavigationOnClickListener(v -> {
            try {
                if (shopshuliang != 0) {
                    AlertDialog exitDialog = new AlertDialog(this).builder().setTitle("温馨提示").setMsg("您是否放弃此订单").setPositiveButton("放弃", v1 -> finish()).setNegativeButton("取消", v11 -> {
                    }).setCancelable(false);
                    exitDialog.show();
                } else {
                    finish();
                }
            } catch (Exception e) {
            }
        });
        // Must run after shopCart is created above, because GwcAdapter is built from it.
        initShopCar();
    }

    //------------------监听事件------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.csvr://VR
                try {
                    // Before getMaeketData has filled market, the access throws, the empty catch
                    // swallows it, and the tap does nothing.
                    if (!market.vr.equals("")) {
                        Intent intent = new Intent(this, VR_Activity.class);
                        intent.putExtra("vr", market.vr);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort("暂无VR");
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.dpyhj:
                //优惠券限制次数
                try {
                    // The button is disabled while the token check runs, so repeated taps start
                    // nothing. Both handler branches re-enable it.
                    dpyhj.setClickable(false);
                    // Created on the main thread, so handleMessage runs there. msg.obj must be a
                    // Boolean: true opens ShopsCoupon with this shop's title and id, and false
                    // opens login.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if ((boolean) msg.obj) {
                                Intent intent = new Intent();
                                intent.setClass(ShopActivity.this, ShopsCoupon.class);
                                intent.putExtra("title", market.title);
                                intent.putExtra("market_id", market.id);
                                startActivity(intent);
                                dpyhj.setClickable(true);
                            } else {
                                startActivity(new Intent(ShopActivity.this, LoginAndRegisterActivity.class));
                                dpyhj.setClickable(true);
                            }
                        }
                    };
                    MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), this, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cssousuo://店内搜索
                Intent intent = new Intent(this, ChaoshishopsousuoActivitytwo.class);
                intent.putExtra("id", id);
                // Request code 100 is matched in onActivityResult, which forwards the chosen item
                // as a ShopSpsuosuEven.
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * Called from handler case 3 once market is set, because MarketShopFragment.newInstance reads
     * market.switch_m. Fragments and titles are added in the same order, so tab i shows title i.
     * Any exception is printed and the pager stays empty.
     */
    private void initViewpager() {
        try {
            List<Fragment> mFragments = new LinkedList<>();
            mFragments.add(MarketShopFragment.newInstance(id, shopCart, market.switch_m));
            mFragments.add(MarketEvaluateFragment.newInstance(id));
            mFragments.add(TwoFragment.newInstance(id));
            List<String> titles = new LinkedList<>();
            titles.add("点餐");
            titles.add("评价");
            titles.add("商家");

            //创建ViewPager的适配器
            adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, titles);
            viewpager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewpager);
            reflex(tabLayout);//改变tab宽度
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tab动态改变宽度
     */
    public void reflex(final TabLayout tabLayout) {
        // Posted so it runs after the TabLayout has been laid out and its tab views exist. The tab
        // views' private mTextView field is read by reflection. If that field is absent,
        // NoSuchFieldException is caught and the tabs keep their default widths.
        tabLayout.post(() -> {
            try {
                //拿到tabLayout的mTabStrip属性
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                // Spacing between tabs. At a density of 3, 30 dp is 90 px.
                int dp30 = ViewUtils.dip2px(tabLayout.getContext(), 30);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);

                    //拿到tabView的mTextView属性
                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);
                    TextView mTextView = (TextView) mTextViewField.get(tabView);
                    tabView.setPadding(0, 0, 0, 0);
                    //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                    int width = mTextView.getWidth();
                    if (width == 0) {
                        // A measure spec of 0 is UNSPECIFIED with size 0, so the TextView reports
                        // its natural text width before it has been laid out.
                        mTextView.measure(0, 0);//此处是重点 0 0
                        width = mTextView.getMeasuredWidth();//测量宽高
                    }
                    //设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    // Each tab becomes exactly as wide as its text, with 30 dp margins on both
                    // sides. Because the indicator follows the tab view's width, it spans only the
                    // text. For example, text 56 px wide at density 3 gives a 56 px indicator
                    // inside a 236 px slot.
                    params.width = width;
                    params.leftMargin = dp30;
                    params.rightMargin = dp30;
                    tabView.setLayoutParams(params);

                    tabView.invalidate();
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 初始购物车布局，动画等
     */
    private void initShopCar() {
        // Links the bottom sheet, the cart view and its dimming overlay, then binds the cart list.
        // This needs shopCart to exist already.
        behavior = BottomSheetBehavior.from(findViewById(R.id.car_container));
        shopCarView = findViewById(R.id.car_mainfl);
        View blackview = findViewById(R.id.blackview);
        shopCarView.setBehavior(behavior, blackview);
        RecyclerView car_content_rv = findViewById(R.id.car_recyclerview);
        car_content_rv.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator) car_content_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        carAdapter = new GwcAdapter(this, shopCart);
        car_content_rv.setAdapter(carAdapter);
    }

    //处理接口返回的消息
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Step two of the loading chain. The dialog is dismissed before getMaeketData
                // starts, and that request does not show it again.
                case 2: //推荐超市数据
                    dismissAlert();
                    getMaeketData();
                    break;
                case 3://第一页数据
                    dismissAlert();
                    try {
                        // The tabs are built first. If a later header field throws, the catch logs
                        // it and the pager is still set up.
                        initViewpager();
                        final ImageView iv_shop = findViewById(R.id.iv_shop);//超市图标
                        ImageView bgshop = findViewById(R.id.iv_shop_bg);//背景图标
                        ImageView zhankai = findViewById(R.id.zhankai);
                        final TextView name = findViewById(R.id.tv_shop_name);
                        RatingBar kouweixing = findViewById(R.id.kouweixings);
                        RelativeLayout huodongxinxis = findViewById(R.id.huodongxinxi);
                        final TextView tv_shop_gg = findViewById(R.id.tv_shop_gg);
                        final TextView sh_shop_ps = findViewById(R.id.tv_shop_psf);//配送费
                        final TextView xiaoliang = findViewById(R.id.tv_shop_xiaoliang);//月销量
                        final TextView yingye = findViewById(R.id.tv_shop_yingye);//营业时间
                        TextView huodongmingzi = findViewById(R.id.huodongname);
                        TextView huodongshu = findViewById(R.id.huodongshu);
                        TextView huodongshus = findViewById(R.id.huodongshus);
                        RelativeLayout tiandong = findViewById(R.id.tianchong);
                        RelativeLayout cvdf = findViewById(R.id.tianchong1);
                        tiandong.setVisibility(View.GONE);
                        ImageView imgyh = findViewById(R.id.imgyh);
                        Glide.with(ShopActivity.this).load(bean.peirde.url).placeholder(R.mipmap.ic_launcher).into(imgyh);
                        huodongmingzi.setText(bean.peirde.name);
                        huodongshu.setText(bean.peirde.rede + "信息");
                        huodongshus.setText(bean.peirde.rede + "信息");

                        // When the promotion name equals the fixed no-promotion text, the whole
                        // promotion row, its name and its icon are hidden.
                        if (bean.peirde.name.equals("暂无活动")) {
                            tiandong.setVisibility(View.GONE);
                            huodongxinxis.setVisibility(View.GONE);
                            cvdf.setVisibility(View.GONE);
                            huodongmingzi.setVisibility(View.GONE);
                            imgyh.setVisibility(View.GONE);
                        } else {
                            huodongxinxis.setVisibility(View.VISIBLE);
                            huodongmingzi.setVisibility(View.VISIBLE);
                            imgyh.setVisibility(View.VISIBLE);
                            cvdf.setVisibility(View.VISIBLE);
                        }
                        if (bean.coupon.equals("1")) {
                            dpyhj.setVisibility(View.VISIBLE);
                        } else {
                            dpyhj.setVisibility(View.GONE);
                        }
                        // Cleared first so a second case-3 pass does not duplicate the extra
                        // promotion rows.
                        poplayout.removeAllViews();
                        // Entries whose name matches peirde.name are skipped because the header
                        // already shows them. With epetd [A, B, C] and peirde A, rows B and C are
                        // added and yanse4 becomes "4". With epetd [A], yanse4 becomes "" and no
                        // row is added. With epetd [X], yanse4 is set to "", row X is added, and
                        // the flag stays "".
                        for (int i = 0; i < bean.epetd.size(); i++) {
                            if (bean.epetd.size()==1){
                                SpUtil.put("yanse4","");
                            }
                            if (!bean.epetd.get(i).name.equals(bean.peirde.name)) {
                                try {
                                    RelativeLayout mPopupWindowView = (RelativeLayout) LayoutInflater.from(ShopActivity.this).inflate(R.layout.yhpopwindowitem, null);
                                    ImageView tuyyi1 = mPopupWindowView.findViewById(R.id.popitemtbimg);
                                    TextView tuyyitext1 = mPopupWindowView.findViewById(R.id.popitemtbname);
                                    tuyyitext1.setText(bean.epetd.get(i).name);
                                    try {
                                        // The colour is "#" plus the server value. An unparsable
                                        // value is printed and the default text colour is kept.
                                        tuyyitext1.setTextColor(Color.parseColor("#" + bean.epetd.get(i).yanse));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Glide.with(ShopActivity.this).load(bean.epetd.get(i).url).diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.mipmap.ic_launcher).into(tuyyi1);
                                    if (bean.epetd.size() > 1) {
                                        SpUtil.put("yanse4", "4");
                                    }
                                    poplayout.addView(mPopupWindowView);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Stored for the star rating that the next initViews reads.
                        SpUtil.put("marketmark", market.mark);
                        name.setText(market.title);
                        if (TextUtils.isEmpty(market.notice)) {
                            tv_shop_gg.setText("公告：欢迎大家光临小店");
                        } else {
                            tv_shop_gg.setText("公告：" + market.notice);
                        }
                        setTextMarquee(tv_shop_gg);
                        xiaoliang.setText("销量：" + market.xiaoliang);
                        // Opening ranges are joined with three spaces. For example, 08:00–12:00
                        // and 14:00–20:00 become "08:00 ~ 12:00   14:00 ~ 20:00". An empty list
                        // leaves only the label.
                        StringBuilder ssmTime = new StringBuilder();
                        for (int i = 0; i < market.time.size(); i++) {
                            if (i != 0) {
                                ssmTime.append("   ");
                            }
                            ssmTime.append(market.time.get(i).time_open).append(" ~ ").append(market.time.get(i).time_over);
                        }
                        yingye.setText("营业时间：" + ssmTime.toString());
                        Glide.with(ShopActivity.this).load(MyUrlUtilsImage.getFullURL(market.logo)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher)
                                .transform(new GlideRoundTransform(ShopActivity.this, 2)).into(iv_shop);//圆角显示
                        // The background image is blurred. If it fails to load, the bundled shop
                        // background is shown instead.
                        Glide.with(ShopActivity.this).load(MyUrlUtilsImage.getFullURL(market.bglogo)).error(R.mipmap.shopimg_bg).bitmapTransform(new BlurTransformation(ShopActivity.this, 100, 4)).into(bgshop);
                    } catch (Exception e) {
                        Log.e("aaa", "----店头数据 Exception------" + e.getMessage());
                    }
                    break;
                // Counts how many fetched goods have an id listed in goods_bixuanid. The labelled
                // break stops at the first match, so each goods item counts at most once. If every
                // item matches, or goods is null or empty, checkout proceeds. Otherwise the popup
                // opens. For example, goods [g1, g2] with ids [g1] gives j = 1, not 2, so the
                // popup opens.
                case 5:
                    try {
                        //筛选掉商品的必选ID
                        if (goods != null && goods.size() > 0) {
                            int j = 0;
                            for (int i = 0; i < goods.size(); i++) {
                                inner:
                                for (int k = 0; k < goods_bixuanid.size(); k++) {
                                    if (goods_bixuanid.get(k).equals(goods.get(i).getId())) {
                                        j++;
                                        break inner;
                                    }
                                }

                            }
                            if (j == goods.size()) {
                                goJieSuan();
                            } else {
                                showKouWeiBottomPopwindow();
                                Log.e("eee2", "handleMessage1: " + msg.obj);
                                Log.e("eee2", "handleMessage2: " + goods);
                                kouwei_bixuan_recycle.setAdapter(adapter_kw);
                            }
                        } else {
                            goJieSuan();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // getAllGoods maps server code 30000 here, which skips the popup and checks out
                // directly.
                case 88:
                    try {
                        Log.e("eee3", "handleMessage: 88");
                        goJieSuan();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                // msg.obj is the server's message or a fixed network-failure text. The loading
                // dialog is closed before the toast.
                case 404:
                    try {
                        dismissAlert();
                        String msg1 = (String) msg.obj;
                        ToastUtil.showShort(msg1);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    /***
     * 商品的全部的口味的属性接口
     */
    public void getAllGoods(String typeide, String goodsId) {
        String url = "http://api.example/member-important/memberimportant/MarketShopsNewController/getKouWeiGoods?" + XingZhengURl.xzurl() + "&market_id=" + id
                + "&mobile=" + SpUtil.get("user_mobile", "") + "&fenleibixuan=" + typeide + "&aaa=" + goodsId;
        Log.e("aaa", "-----------超市数据 3---------:" + url);
        OkHttpClient client = new OkHttpClient.Builder()
                //连接超时时间设置为30s
                .connectTimeout(30, TimeUnit.SECONDS)
                //写入超时时间设置为30s
                .writeTimeout(30, TimeUnit.SECONDS)
                //读取超时时间设置为30s
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handler.obtainMessage();
                msg.what = 404;
                msg.obj = "网络连接失败";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    JSONObject object = new JSONObject(json);
                    if ("10000".equals(object.getString("code"))) {
                        // goods is assigned on the OkHttp thread before the message is queued, so
                        // case 5 on the main thread sees the new list.
                        goods = JsonUtil.parseJsonToList(object.getString("resultCode"), new TypeToken<List<MarketShop_goods_erji_goods>>() {
                        }.getType());
                        Message msg = handler.obtainMessage();
                        msg.what = 5;
                        msg.obj = object.getString("message");
                        handler.sendMessage(msg);
                    } else if ("30000".equals(object.getString("code"))) {
                        Message msg = handler.obtainMessage();
                        msg.what = 88;
                        msg.obj = object.getString("message");
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 404;
                        msg.obj = object.getString("message");
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = 404;
                    msg.obj = "网络连接失败";
                    handler.sendMessage(msg);
                }
            }
        });
    }

    //推荐超市数据
    public void caohuji() {
        showAlert();
        String url = "http://api.example/member-important/memberimportant/MarketShopsNewController/youHuiInfo?" + XingZhengURl.xzurl() + "&market_id=" + id + "&mobile=" + SpUtil.get("user_mobile", "");
        Log.e("aaa", "-----------超市数据 1---------:" + url);
        OkHttpClient client = new OkHttpClient.Builder()
                //连接超时时间设置为30s
                .connectTimeout(30, TimeUnit.SECONDS)
                //写入超时时间设置为30s
                .writeTimeout(30, TimeUnit.SECONDS)
                //读取超时时间设置为30s
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handler.obtainMessage();
                msg.what = 404;
                msg.obj = "网络连接失败";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    Log.e("lk", "优惠" + json);
                    Log.e("eee", "mobile" + SpUtil.get("user_mobile", ""));
                    Log.e("eee", "market_id" + id);
                    JSONObject object = new JSONObject(json);
                    if ("10000".equals(object.getString("code"))) {
                        bean = JsonUtil.parseJsonToBean(object.getString("resultCode"), MarketShopInfoBean.class);
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 404;
                        msg.obj = object.getString("message");
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = 404;
                    msg.obj = "网络连接失败";
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Second step, started by handler case 2. Success fills market, copies id, market_uid and
     * in_wallet into SpUtil where other code can read them, and sends 3.
     */
    public void getMaeketData() {
        String LL = "http://api.example/member-important/memberimportant/MarketShopsNewController/shopInfo?" + XingZhengURl.xzurl() + "&market_id=" + id + "&mobile=" + SpUtil.get("user_mobile", "");
        Log.e("aaa", "-----------超市数据 2---------:" + LL);
        OkHttpClient client = new OkHttpClient.Builder()
                //连接超时时间设置为30s
                .connectTimeout(30, TimeUnit.SECONDS)
                //写入超时时间设置为30s
                .writeTimeout(30, TimeUnit.SECONDS)
                //读取超时时间设置为30s
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(LL).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handler.obtainMessage();
                msg.what = 404;
                msg.obj = "网络连接失败";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    Log.e("lk", "店头" + json);
                    JSONObject object = new JSONObject(json);
                    if ("10000".equals(object.getString("code"))) {
                        market = JsonUtil.parseJsonToBean(object.getString("resultCode"), MarketShop_market.class);
                        Log.e("aaa", "------market.switch_m------" + market.switch_m);
                        SpUtil.put("id", market.id);
                        SpUtil.put("market_uid", market.market_uid);
                        SpUtil.put("in_wallet", market.in_wallet);
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 404;
                        msg.obj = object.getString("message");
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = 404;
                    msg.obj = "网络连接失败";
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 收藏商户
     */
    private void addToCollection() {
        try {
            if (TextUtils.isEmpty(id)) {
                ToastUtil.showShort("收藏失败");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("token", SpUtil.get("token", ""));
            map.put("shop_id", id);
            map.put("market", "market");
            Log.e("aaa", "===收藏店铺===" + MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=favorite_shops&action=add") + XingZhengURl.xzurl());
            NormalPostRequest collectionRequest = new NormalPostRequest(MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=favorite_shops&action=add") + XingZhengURl.xzurl(), jsonObject -> {
                try {
                    if (!"10000".equals(jsonObject.getString("code"))) {
                        ToastUtil.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                }
            }, volleyError -> LogUtil.e("VolleyError", volleyError.getMessage()), map);
            BZApplication.getRequestQueue().add(collectionRequest);
        } catch (Exception e) {

        }
    }

    /**
     * 删除商户收藏
     */
    public void deleteCollection() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtil.get("token", ""));
        map.put("shop_id", id);
        map.put("market", "market");
        NormalPostRequest collectionRequest = new NormalPostRequest(MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=favorite_shops&action=del") + XingZhengURl.xzurl(),
                jsonObject -> {
                    try {
                        if (!"10000".equals(jsonObject.getString("code"))) {
                            ToastUtil.showShort(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                    }
                }, volleyError -> LogUtil.e("VolleyError", volleyError.getMessage()), map);
        BZApplication.getRequestQueue().add(collectionRequest);
    }

    //eventbus实时接收改变的价格信息
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(ShopJaJianbean message) {
        if (message != null) {
            shopshuliang = shopCart.getShoppingAccount();
            carAdapter.setData(shopCart);
            shopCarView.showBadge(shopCart.getShoppingAccount());
            shopCarView.updateAmount(shopCart.getGwcbeanhashMap_other(), BigDecimal.valueOf(shopCart.getShoppingTotalPrice()), Double.parseDouble(market.delivery), shopCart.getShoppingTotalPricechf(), bean.peirde.name, bean.youhui);
            MarketShopFragment.notifityData();
        }
    }

    //弹出口味对话框
    private List<MarketShop_goods_erji_goods> goods = null;
    private List<String> goods_bixuanid = new ArrayList<>();

    //购物车去结算
    public void goJieSuan() throws UnsupportedEncodingException {
        final String shopid = market.id;
        final String city = market.city;
        if (CheckUtil.isNetworkConnected(this)) {
            JSONObject info = new JSONObject();
            JSONObject order = new JSONObject();
            JSONArray goods = new JSONArray();
            for (int i = 0; i < dishList.size(); i++) {
                JSONObject good = new JSONObject();
                try {
                    good.put("typeide", dishList.get(i).typeide);
                    good.put("sort", dishList.get(i).sort);
                    good.put("title", dishList.get(i).title);
                    // Quantities come from suling at the same index, which relies on the two lists
                    // being built in the same order.
                    good.put("marketnum", suling.get(i));
                    good.put("specifications_id", dishList.get(i).kwid);
                    good.put("specifications_name", dishList.get(i).kwname);
                    good.put("id", dishList.get(i).goodsId);
                    good.put("categoryId", dishList.get(i).categoryId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                goods.put(good);
            }
            try {
                order.put("goods", goods); // 存店铺商品的JSON
                order.put("shops_id", shopid);// 商家id

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                info.put("order", order); // json 存一个大JSON包括 order
            } catch (JSONException e) {
                e.printStackTrace();
            }


            /*****提交订单前验证购物车中的商品是否有下架产品********/

            String url = "http://api.example/member-important/memberimportant/IsGoodsShelvesController/IsGoodsShelves?version=" + SpUtil.get("banben", "");
            Map<String, String> params = XingZhengURl.posturl();
            // UTF-8 is always supported, so the declared UnsupportedEncodingException is a
            // formality of URLEncoder.encode.
            params.put("marketorder_json", URLEncoder.encode(info.toString(), "utf-8"));
            Log.e("aaa", "-----提交订单前验证购物车中的商品是否有下架产品---" + url);
            OkhtttpUtils.getInstance().doPost(url, params, new OkhtttpUtils.OkCallback() {
                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(ShopActivity.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(final String response) {
                    Log.e("aaa", "====>>===" + response);
                    // All UI work goes through runOnUiThread, so it runs on the main thread
                    // whichever thread OkhtttpUtils calls back on.
                    runOnUiThread(() -> {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("10000".equals(object.getString("code"))) {
                                Intent intent = new Intent(ShopActivity.this, AddOrder.class);
                                //传输购物车商品
                                String shijiantext = market.shijiantext;
                                intent.putExtra("shopid", shopid);
                                intent.putExtra("shijiantext", shijiantext);
                                intent.putExtra("marketID", id);
                                intent.putExtra("city", city);//获取公里数跟全场配送
                                intent.putExtra("mList", dishList);
                                intent.putExtra("suling", suling);
                                startActivity(intent);
                            } else if ("50000".equals(object.getString("code"))) {
                                //下架商品ID
                                String code = object.getString("resultCode");
                                JSONArray array = new JSONArray(code);
                                int size = array.length();
                                List<String> downList = new ArrayList<>();
                                //循环添加下架的商品ID
                                for (int j = 0; j < size; j++) {
                                    String code1 = array.getString(j);
                                    downList.add(code1);
                                }

                                //商品购物车中页面中删除下架的商品
                                StringBuilder msg = new StringBuilder();
                                if (downList.size() != 0) {
                                    for (int j = 0; j <downList.size(); j++) {
                                        // For each off-shelf id, the matching cart line is removed
                                        // from the cart once per unit, then from both lists at
                                        // index k. Decrementing k rechecks the element that
                                        // shifted into k. For example, dishList [a, b, c] with
                                        // suling ["2", "1", "3"] and off-shelf [b]: one unit of b
                                        // leaves the cart, the lists become [a, c] and ["2", "3"],
                                        // and c is checked next.
                                        for (int k = 0; k <dishList.size(); k++) {
                                            ShopGwcbean good=dishList.get(k);
                                            if (good.getGoodsId().equals(downList.get(j))) {
                                                String snum = suling.get(k);
                                                // Each entry ends with a comma, so splitting on
                                                // commas below gives one dialog row per removed
                                                // product. String.split drops the trailing empty
                                                // piece.
                                                msg.append("【").append(good.title).append("】").append("             *").append(snum).append("         已下架,");
                                                //把购物车中数量数量直接全部清空
                                                if (snum!=null && !snum.isEmpty()) {
                                                    int num = Integer.parseInt(snum);
                                                    for (int l = 0; l < num; l++) {
                                                        shopCart.subShoppingSinglekwgwc(good);
                                                    }
                                                }
                                                //从集合大集合中移除下架商品
                                                dishList.remove(good);
                                                suling.remove(k);
                                                k--;
                                                // A ShopJaJianbean event makes getmessage refresh
                                                // the count, badge and totals after each removal.
                                                EventBus.getDefault().post(new ShopJaJianbean(0, 0));
                                            }
                                        }
                                    }
                                }

                                //弹出框
                                String names = msg.toString();
                                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(ShopActivity.this);
                                alertDialogBuilder.setTitle("以下商品已下架无法购买,你可以选购其他商品");
                                String[] item_names = names.split(",");
                                alertDialogBuilder.setItems(item_names, (arg0, arg1) -> {
                                });

                                alertDialogBuilder
                                        .setPositiveButton("继续结算",
                                                (dialog, which) -> {

                                                    // Continues only when the pruned cart still holds
                                                    // items, and then passes the already-pruned dishList
                                                    // and suling to AddOrder.
                                                    if (shopCart.getShoppingAccount() != 0) {
                                                        Intent intent = new Intent(ShopActivity.this, AddOrder.class);
                                                        //传输购物车商品
                                                        String shijiantext = market.shijiantext;
                                                        intent.putExtra("shopid", shopid);
                                                        intent.putExtra("shijiantext", shijiantext);
                                                        intent.putExtra("marketID", id);
                                                        intent.putExtra("city", city);//获取公里数跟全场配送
                                                        intent.putExtra("mList", dishList);
                                                        intent.putExtra("suling", suling);
                                                        startActivity(intent);
                                                    } else {
                                                        ToastUtil.showShort("没有购买的商品");
                                                    }
                                                });
                                // 创建并显示AlertDialog
                                android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                Log.e("aaa", "====删除下架产品后dishList=====" + dishList);
                            } else {
                                Toast.makeText(ShopActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }
            });

        } else {
            ToastUtil.showShort("网络连接失败，请检查网络设置...");
        }
    }

    //商品口味必选选择自定义底部对话框
    private void showKouWeiBottomPopwindow() {
        try {
            // 利用layoutInflater获得View
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.layout_kouwei_bixuan, null);

            PopupWindow pPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pPopWindow.setFocusable(true);

            //可以放背景图
            pPopWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));//添加底部样式感觉
            //popueWindow在父类的底部弹出
            View parent = getWindow().getDecorView();
            pPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            ImageView cancelView = view.findViewById(R.id.kouwei_img_yincang);
            kouwei_bixuan_recycle = view.findViewById(R.id.kouwei_bixuan_recycle);
            Button btn = view.findViewById(R.id.btn_ok);
            kouwei_bixuan_recycle.setLayoutManager(new LinearLayoutManager(this));
            ((DefaultItemAnimator) kouwei_bixuan_recycle.getItemAnimator()).setSupportsChangeAnimations(false);
            // The adapter shares goods, the shop's switch_m and the same cart, so choices made in
            // the popup land in shopCart.
            adapter_kw = new KouWeiSelectAdapter(goods, mContext, market.switch_m, shopCart);
            adapter_kw.setEvent(pPopWindow::dismiss);
            pPopWindow.setOnDismissListener(() -> EventBus.getDefault().unregister(adapter_kw));
            cancelView.setOnClickListener(v -> pPopWindow.dismiss());
            kouwei_bixuan_recycle.setAdapter(adapter_kw);
            btn.setOnClickListener(v -> pPopWindow.dismiss());
        }catch (Exception e){Log.e("aaa", "----口味必选 Exception--------" + e.getMessage());}
    }

    /**
     * Checkout button handler. A missing or empty token sends the user to login. After that, the
     * cart must be non-empty and market.switch_m must be "0"; any other value shows the
     * shop-resting toast. The lists are then rebuilt from the cart. choose "0" checks out
     * directly, choose "1" goes through getAllGoods, and any other value does nothing.
     */
    public void goAccount(View view) throws UnsupportedEncodingException {
        if ("".equals(SpUtil.get("token", "")) || SpUtil.get("token", "") == null) {
            startActivity(new Intent(this, LoginAndRegisterActivity.class));
        } else {
            if (shopshuliang != 0) {
                if (market.switch_m.equals("0")) {
                    if (shopshuliang != 0) {
                        dishList.clear();
                        suling.clear();
                        // dishList follows the cart map's key order, and suling is filled in that
                        // same order, so indexes line up.
                        dishList.addAll(shopCart.getgwcbeanMap().keySet());
                        for (ShopGwcbean gwcBean : dishList) {
                            int a = shopCart.getgwcbeanMap().get(gwcBean);
                            suling.add(String.valueOf(a));
                        }
                        //判断是否有必选
                        if (market.choose.equals("0")) {
                            goJieSuan();
                        } else if (market.choose.equals("1")) {
                            //必选
                            goods_bixuanid.clear();
                            String typeide = "";
                            String goodsId = "";
                            int a = 0;
                            for (ShopGwcbean gwcBean : dishList) {
                                // Prepending a comma and searching for ",x," finds whole entries
                                // only. With typeide "3,7," the search text is ",3,7,", so 7 is
                                // not added twice, while 13 is not mistaken for 3.
                                if (("," + typeide).indexOf("," + gwcBean.typeide + ",") == -1) {
                                    //返回-1说明没有找到
                                    typeide += gwcBean.typeide + ",";
                                }
                                //必选商品的必选ID
                                if (gwcBean.choose_mr.equals("1")) {
                                    goods_bixuanid.add(gwcBean.goodsId);
                                    // Among choose_mr "1" items, only those whose bixuan is not
                                    // equal to 0 add their id to goodsId. Every one of them still
                                    // counts towards a.
                                    if (!gwcBean.bixuan.equals(0)) {
                                        goodsId += gwcBean.goodsId + ",";
                                    }
                                    a++;
                                }
                            }
                            //判断必选极其购物车中的商品是否全是口味必选
                            if (a != 0 && a == dishList.size()) {
                                ToastUtil.showShort("请选择普通商品");
                            } else {
                                //不是全是必选口味的商品
                                //判断口味商品的必选商品ID是空的不为空
                                if (!goodsId.equals("")) {
                                    // The trailing comma is cut from typeide, so "3,7," is sent as
                                    // "3,7". goodsId keeps its comma. When goodsId is empty, a
                                    // fixed constant is sent in its place.
                                    getAllGoods(typeide.substring(0, typeide.length() - 1), goodsId);
                                } else {
                                    getAllGoods(typeide.substring(0, typeide.length() - 1), "000000000000000000");
                                }
                            }
                        }
                    } else {
                        ToastUtil.showShort("请添加商品再结算");
                    }
                } else {
                    ToastUtil.showShort("商家休息暂不接单");
                }
            } else {
                ToastUtil.showShort("请添加商品再结算");
            }
        }
    }

    //清空购物车
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(MessageEventQK message) {
        try {
            if (message.getQk().equals("1")) {
                clearCar();
                finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Confirms through ViewUtils.showClearCar, and only the dialog's confirm action empties the
     * cart.
     */
    public void clearCar(View view) {
        ViewUtils.showClearCar(mContext, (dialog, which) -> clearCar());
    }

    /**
     * Resets the cart first, then every view that mirrors it: fragment, list, badge, and totals
     * with zero amounts and an empty promotion name. bean.youhui is still read here. The cached
     * count is re-read last, so it matches the emptied cart.
     */
    private void clearCar() {
        shopCart.clear();
        MarketShopFragment.notifityData();
        carAdapter.setData(shopCart);
        shopCarView.showBadge(0);
        shopCarView.updateAmount(shopCart.getGwcbeanhashMap_other(), BigDecimal.valueOf(0.0), 0, 0, "", bean.youhui);
        shopshuliang = shopCart.getShoppingAccount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissAlert();
        // Drops pending network messages so handler cases do not touch views after destruction.
        // Requests already in flight can still post, but those messages go to the same handler.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The statics are cleared only if this instance still owns them. An older page being
        // destroyed after a newer one opened leaves the newer page's references intact.
        if (mContext == this) {
            mContext = null;
            rootview = null;
            shopCarView = null;
            carAdapter = null;
        }
    }

    /**
     * Serves the fragments in list order. getCount comes from mFragments, so mTitles needs at
     * least as many entries.
     */
    private static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments;
        private final List<String> mTitles;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> mTitles) {
            super(fm);
            this.mFragments = mFragments;
            this.mTitles = mTitles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's request 100 with result 100 is handled. The chosen spid and
        // lftid replace the fields and are posted for subscribers.
        if (requestCode == 100 && resultCode == 100) {
            spid = data.getStringExtra("spid");
            lftid = data.getStringExtra("lftid");
            EventBus.getDefault().post(new ShopSpsuosuEven(spid, lftid));
        }
    }

    /**
     * Back is intercepted without calling super. With items in the cart a confirmation dialog
     * decides whether to finish; otherwise the page finishes at once. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shopshuliang != 0) {
                AlertDialog exitDialog = new AlertDialog(this).builder().setTitle("温馨提示").setMsg("您是否放弃此订单").setPositiveButton("放弃", v1 -> finish()).setNegativeButton("取消", v11 -> {
                }).setCancelable(false);
                exitDialog.show();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
