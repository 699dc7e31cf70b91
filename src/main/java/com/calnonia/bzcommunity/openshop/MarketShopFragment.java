/*
 * Shows one market's goods in three linked lists: top-level categories on the left, their
 * sub-categories in a horizontal strip, and the goods of the chosen sub-category below. Each list
 * is loaded by an asynchronous OkHttp request whose callback sends a numbered message to the
 * handler, which rebuilds the matching adapter on the handler's thread. Pulling down or up on the
 * goods list steps to the previous or next sub-category, then across top-level categories.
 * EventBus events change cart quantities and carry a category to preselect, which is passed
 * through SpUtil. Cart, shop status, context, goods adapter and bottom sheet are held in static
 * fields, so every instance shares them.
 */
package com.calnonia.bzcommunity.openshop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.ShopAdapter.SPXQAdapter;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopJaJianbean;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopSpsuosuEven;
import com.calnonia.bzcommunity.openshop.adapter.LeftAdapter;
import com.calnonia.bzcommunity.openshop.adapter.RightOneAdapter;
import com.calnonia.bzcommunity.openshop.adapter.RightTwoAdapter;
import com.calnonia.bzcommunity.openshop.bean.MarketShopClassificationBean;
import com.calnonia.bzcommunity.openshop.bean.MarketShopTwoClassificationBean;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_goods_erji_goods;
import com.calnonia.bzcommunity.text.ShopkouweitDialog;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.MessageEventTvJJ;
import com.calnonia.bzcommunity.util.MyBottomSheetDialog;
import com.calnonia.bzcommunity.util.ShopNewCart;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The fragment caches its inflated view and reloads categories on every resume; the selected
 * indexes below drive the pull-to-refresh navigation.
 */
public class MarketShopFragment extends Fragment {
    private LinearLayoutManager leftManager;
    private LinearLayoutManager rightOneManager;
    private RecyclerView left_recyclerview;
    private RecyclerView right_recyclerview_one;
    private RecyclerView right_recyclerview_two;
    private LeftAdapter leftAdapter;
    private RightOneAdapter rightOneAdapter;
    /**
     * Static so that the static notifityData can reach the adapter; it is replaced each time a
     * goods list arrives.
     */
    private static RightTwoAdapter rightTwoAdapter;
    private List<MarketShopClassificationBean> left_list;
    private List<MarketShopTwoClassificationBean> list;
    private List<MarketShop_goods_erji_goods> goods;
    private List<MarketShop_goods_erji_goods> goodch;
    /**
     * Assigned only in showBottomSheetDialog and closed from outside through dismissBottom.
     */
    public static MyBottomSheetDialog dialog;  //底部弹出更多信息dialog
    /**
     * Set in onCreateView and cleared in onDestroy; the static helpers and every dialog use it.
     */
    private static Context mContext;
    /**
     * Cart and shop status are written by newInstance and shared by all instances, so the last
     * call to newInstance wins.
     */
    private static ShopNewCart shopCart;
    private static String switch_m;
    private String market_id; //超市id
    private static final String TAG = "MarketShopFragment";
    private View view;
    private int position;   //左侧滑动index
    private final boolean isRvTop = false;   //右侧上STOP
    private final boolean isRvBottom = false;
    private int position1;  //右侧列表滑动index
    private int position2;  //右侧切换左侧index
    private AnimDrawableAlertDialog alertDialog;
    /**
     * Chooses the sub-category that requestRightOneData opens: 1 opens the last one, any other
     * value opens the first. It starts at 0.
     */
    private int hello;  //1到顶部，0从顶部，3其他
    static boolean isActivityLive;   //防止dialog在未Attach到window就show
    private SmartRefreshLayout smart;
    private final boolean diyici = true;  //第一次进入

    /**
     * Only market_id goes into the arguments Bundle; cart and status are kept in static fields and
     * are not restored with the arguments.
     */
    public static MarketShopFragment newInstance(String market_id, ShopNewCart shopCart, String switch_m) {
        Bundle args = new Bundle();
        MarketShopFragment.shopCart = shopCart;
        MarketShopFragment.switch_m = switch_m;
        args.putString("market_id", market_id);
        MarketShopFragment fragment = new MarketShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs mContext, so it works only between onCreateView and onDestroy.
     */
    public static void tckw(MarketShop_goods_erji_goods goods) {
        new ShopkouweitDialog(mContext, goods, shopCart, R.style.MyAnimDialog).show();
    }

    /**
     * Needs initView to have run, since rightTwoAdapter is first assigned there.
     */
    public static void notifityData() {
        rightTwoAdapter.notifyDataSetChanged();
    }

    /**
     * dialog stays null until a goods item has opened the bottom sheet.
     */
    public static void dismissBottom() {
        dialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Written here and in onStop, and read by showAlert and dismissAlert so a dialog is not
        // shown or dismissed while the fragment is stopped.
        isActivityLive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityLive = false;
    }

    //消失dialog
    private void dismissAlert() {
        // The reference is cleared only after a showing dialog is dismissed, so showAlert then
        // knows it may create a new one.
        if (isActivityLive) {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        }
    }

    //展示dialog
    private void showAlert() {
        // A new spinner is made only when none is showing, so overlapping requests share one
        // dialog.
        if (isActivityLive && (alertDialog == null || !alertDialog.isShowing())) {
            alertDialog = new AnimDrawableAlertDialog(mContext);
            alertDialog.show();
             alertDialog.text("加载中...");
        }
    }

    /**
     * Network callbacks post here: 1 shows a toast with msg.obj as text, 2 means left_list was
     * parsed, 3 means goods was parsed.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    dismissAlert();
                    Log.e("aaa", "----商品的数量---------" + goods.size());
                    // A new adapter is built for each result, so any row state held by the old
                    // adapter is dropped.
                    rightTwoAdapter = new RightTwoAdapter(mContext, shopCart, switch_m);
                    rightTwoAdapter.reset(goods);
                    right_recyclerview_two.setAdapter(rightTwoAdapter);
                    rightTwoAdapter.setOnItemClickListener((View view1, int HZposition, int position, List<MarketShop_goods_erji_goods> goodslist) -> {
                        // The adapter hands back its own list; getmessage(MessageEventTvJJ)
                        // indexes goodch, so cart events use the list from the latest click.
                        goodch = goodslist;
                        String isSold = goodch.get(HZposition).switch_m;
                        // A switch_m of "0" lets the goods sheet open; any other value only shows
                        // a toast.
                        if (isSold.equals("0")) {
                            showBottomSheetDialog(goodch.get(HZposition), position, HZposition, goodch);  //底侧dialog展示
                        } else {
                            ToastUtil.showShort("店铺打烊");
                        }
                    });
                    break;
                case 2:
                    dismissAlert();
                    // Built from the freshly parsed left_list, so the selection starts again.
                    leftAdapter = new LeftAdapter(mContext, left_list);
                    left_recyclerview.setAdapter(leftAdapter);
                    if ((leftAdapter.getSelectedPosition() == 0) && (left_list != null) && (left_list.size() > 0)) {
                        // "999" in SpUtil means no pending search selection; otherwise the stored
                        // text is a left index saved by getmessage(ShopSpsuosuEven).
                        if ((SpUtil.get("ShopSpsuosuEven", "999")).equals("999")) {
                            requestRightOneData(0);
                        } else {
                            leftAdapter.setSelectedPosition(Integer.valueOf(SpUtil.get("ShopSpsuosuEven", "999")));
                            requestRightOneData(Integer.valueOf(SpUtil.get("ShopSpsuosuEven", "999")));
                            // Writing "999" back means the saved index preselects only once. For
                            // example, a stored "2" selects the third category on this load, and
                            // the next reload opens the first again.
                            SpUtil.put("ShopSpsuosuEven", "999");
                        }
                    }
                    leftAdapter.setOnItemClickListener((View view1, int position) -> {
                        // A value of 3 makes requestRightOneData open the first sub-category of
                        // the clicked category.
                        hello = 3;
                        MarketShopFragment.this.position = position;
                        leftAdapter.setSelectedPosition(position);
                        requestRightOneData(position);
                    });
                    break;
                case 1:
                    dismissAlert();
                    ToastUtil.showLong((String) msg.obj);
                    break;
                default:
            }
        }
    };

    //dialog
    private void showBottomSheetDialog(MarketShop_goods_erji_goods shop_goods_erji_goods, int position, int HZposition, List<MarketShop_goods_erji_goods> goods) {
        // The new sheet is stored in the static field, so dismissBottom closes the most recent
        // one.
        dialog = new MyBottomSheetDialog(mContext);
        View shopDia = LayoutInflater.from(mContext).inflate(R.layout.shoptwofragment, null);
        RecyclerView shoprecycler = shopDia.findViewById(R.id.shoprecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shoprecycler.setLayoutManager(linearLayoutManager);
        // Only goods.get(HZposition) is shown; position and HZposition are passed through for the
        // detail adapter.
        SPXQAdapter adapter = new SPXQAdapter(mContext, goods.get(HZposition), position, HZposition);
        shoprecycler.setAdapter(adapter);
        dialog.setContentView(shopDia);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //右侧一级listener  左右滑触发
    private void requestRightOneData(int position) {
        //点击左侧条目回调
        Log.e("aaa", "--------左侧选中的位置------" + position);
        // Becomes the left index that the refresh and load-more handlers step from.
        position2 = position;
        list = left_list.get(position).twoClassification;
        rightOneAdapter = new RightOneAdapter(mContext, list);
        right_recyclerview_one.setAdapter(rightOneAdapter);
        // A new adapter starts with 0 selected, so a first sub-category is opened whenever the
        // list is not empty.
        if (rightOneAdapter.getSelectedPosition() == 0) {
            if ((list != null) && (list.size() > 0)) {
                position1 = 0;  //首位展示
                if (hello == 0) {
                    position1 = 0;
                    MarketShopTwoClassificationBean bean = list.get(0);
                    requestGoods(bean.pid, bean.type_id);
                } else if (hello == 1) {
                    // Reached after pull-down has moved back one top-level category, so the view
                    // lands on that category's last sub-category.
                    position1 = list.size() - 1;
                    rightOneAdapter.setSelectedPosition(list.size() - 1);
                    MarketShopTwoClassificationBean bean = list.get(list.size() - 1);
                    requestGoods(bean.pid, bean.type_id);
                } else {
                    MarketShopTwoClassificationBean bean = list.get(0);
                    requestGoods(bean.pid, bean.type_id);
                }
            }
        }
        // Sets the shared position1 so that later pulls step from the clicked entry.
        rightOneAdapter.setOnItemClickListener((View view, int position1) -> {
            MarketShopFragment.this.position1 = position1;  //具体条目点击回调
            Log.e("lk", position1 + "");
            rightOneAdapter.setSelectedPosition(position1);
            MarketShopTwoClassificationBean bean = list.get(position1);
            requestGoods(bean.pid, bean.type_id);
        });

        // Both listeners are registered again on each call and replace the earlier ones. They read
        // the list field when they run, so they use the current category's sub-categories.
        smart.setEnableRefresh(true);
        smart.setEnableLoadMore(true);
        // Pull-down moves back one sub-category. At the first one it moves to the previous
        // top-level category with hello set to 1. For example, left 2 and sub 0 become left 1 and
        // that category's last sub-category.
        smart.setOnRefreshListener(refreshLayout -> {
            if (position1 - 1 >= 0) {
                hello = 0;
                rightOneAdapter.setSelectedPosition(--MarketShopFragment.this.position1);
                MarketShopTwoClassificationBean bean = list.get(MarketShopFragment.this.position1);
                requestGoods(bean.pid, bean.type_id);
                rightOneAdapter.notifyDataSetChanged();
                smart.finishRefresh();
            } else if (position2 - 1 >= 0) {
                hello = 1;
                leftAdapter.setSelectedPosition(--MarketShopFragment.this.position2);
                requestRightOneData(MarketShopFragment.this.position2);
                leftAdapter.notifyDataSetChanged();
                rightOneAdapter.notifyDataSetChanged();
                smart.finishRefresh();
            } else {
                smart.finishRefresh();
            }
        });
        // Pull-up moves forward one sub-category. At the last one it moves to the next top-level
        // category and its first sub-category. At the very end it only finishes the animation.
        smart.setOnLoadMoreListener(refreshLayout -> {
            if (position1 + 1 < list.size()) {
                hello = 0;
                rightOneAdapter.setSelectedPosition(++MarketShopFragment.this.position1);
                MarketShopTwoClassificationBean bean = list.get(MarketShopFragment.this.position1);
                requestGoods(bean.pid, bean.type_id);
                rightOneAdapter.notifyDataSetChanged();
                smart.finishLoadMore();
                smart.setEnableLoadMore(true);
            } else if (position2 + 1 < left_list.size()) {
                hello = 0;
                position1 = 0;
                leftAdapter.setSelectedPosition(++MarketShopFragment.this.position2);
                requestRightOneData(MarketShopFragment.this.position2);
                leftAdapter.notifyDataSetChanged();
                smart.finishLoadMore();
            } else {
                smart.finishLoadMore();
            }
        });
    }

    /**
     * Shows the spinner until the handler gets message 3 or 1 back.
     */
    private void requestGoods(String pid, String type_id) {
        showAlert();
        // pid is sent as typeId and type_id as categoryId.
        String shopspsurl = "http://api.example/member-important/memberimportant/MarketShopsNewController/classGoodsList?" + XingZhengURl.xzurl() + "&market_id=" + market_id + "&mobile=" + SpUtil.get("user_mobile", "") + "&typeId=" + pid + "&categoryId=" + type_id;
        Log.e("aaa", "-----------超市商品---------");
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        Request request = new Request.Builder()
                .url(shopspsurl) //请求的url
                .build();
        // A client with 30-second timeouts is built for each request.
        Call call = mOkHttpClient.newCall(request);
        // OkHttp calls back on a background thread, so the results are passed to the UI through
        // handler messages.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = "网络连接失败";
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any failure from here on, including a body or JSON that can't be read, falls
                    // to the catch and shows the generic network-failure toast.
                    String str = response.body().string();
                    Log.d(TAG, "star--->" + str);
                    JSONObject bean = new JSONObject(str);
                    String code = bean.getString("code");
                    // "10000" is the only code treated as success. For any other code the server's
                    // "message" field is shown as a toast.
                    if ("10000".equals(code)) {
                        if (goods != null) {
                            if (goods.size() != 0) {
                                goods.clear();
                            }
                        }
                        // goods is assigned before message 3 is sent, so the handler reads the new
                        // list.
                        goods = JsonUtil.parseJsonToList(bean.getString("resultCode"), new TypeToken<List<MarketShop_goods_erji_goods>>() {
                        }.getType());
                        Log.e("aaa", "onResponse:eeeeeeeeeeeeeee " + String.valueOf(goods));
                        for (MarketShop_goods_erji_goods entity : goods) {
                            Log.d(TAG, entity.getId() + "--->" + entity.getCategoryId() + "--->" + entity.getMarket_id());
                            Log.e("aaa", "onResponse:aaaaaaaaaaaaa " + entity.getIsSold());
                            Log.e("aaa", "onResponse:bbbbbbbbbbbbb " + entity.getMarket_id());
                        }
                        Message message = handler.obtainMessage();
                        message.what = 3;
                        handler.sendMessage(message);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = bean.getString("message");
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = "网络连接失败";
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, which stops events reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        // The static context is cleared only if it still belongs to this fragment, so a newer
        // instance's context is kept.
        if (mContext == getContext()) {
            mContext = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps EventBus from registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only once. Later calls reuse it, and the loading in
        // initView is not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_market, container, false);
            mContext = getContext();
            Bundle bundle = getArguments();
            if (bundle != null) {
                market_id = bundle.getString("market_id");
            }
            initView();
        }
        // A view can have only one parent, so the cached view is removed from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        left_recyclerview = view.findViewById(R.id.left_recyclerview);
        right_recyclerview_one = view.findViewById(R.id.right_recyclerview_one);
        right_recyclerview_two = view.findViewById(R.id.right_recyclerview_two);
        smart = view.findViewById(R.id.smart);
        smart.setFooterHeight(70);   //设置底部的高度
        // With auto load-more off, the next sub-category loads only on an explicit pull-up.
        smart.setEnableAutoLoadMore(false);
        //左侧列表
        leftManager = new LinearLayoutManager(mContext);
        left_recyclerview.setLayoutManager(leftManager);
        leftAdapter = new LeftAdapter(mContext, left_list);
        left_recyclerview.setAdapter(leftAdapter);
        // Starts from empty lists so the views have adapters before the first response arrives.
        left_list = new ArrayList<>();
        leftAdapter = new LeftAdapter(mContext, left_list);
        left_recyclerview.setAdapter(leftAdapter);

        //右侧一级列表
        rightOneManager = new LinearLayoutManager(mContext);
        rightOneManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        right_recyclerview_one.setLayoutManager(rightOneManager);
        list = new ArrayList<>();
        rightOneAdapter = new RightOneAdapter(mContext, list);
        right_recyclerview_one.setAdapter(rightOneAdapter);

        //右侧二级列表   商品列表
        LinearLayoutManager rightTwoManager = new LinearLayoutManager(mContext);
        right_recyclerview_two.setLayoutManager(rightTwoManager);
        goods = new ArrayList<>();
        // Uses the static cart and status set by newInstance, so newInstance must come before this
        // fragment is shown.
        rightTwoAdapter = new RightTwoAdapter(mContext, shopCart, switch_m);
        rightTwoAdapter.reset(goods);
        right_recyclerview_two.setAdapter(rightTwoAdapter);
        initData();
    }

    private void initData() {
        // Returns the category tree for the market. Message 2 then fills the left list and opens a
        // sub-category.
        String fenlei = "http://api.example/member-important/memberimportant/MarketShopsNewController/classificationInfo?" + XingZhengURl.xzurl() + "&market_id=" + market_id + "&mobile=" + SpUtil.get("user_mobile", "");
        Log.e("aaa", "-----------超市分类列表---------");
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        Request request = new Request.Builder()
                .url(fenlei) //请求的url
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = "网络连接失败";
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String str = response.body().string();
                    Log.d(TAG, "left_recyclerview的数据--->" + str);
                    JSONObject bean = new JSONObject(str);
                    String code = bean.getString("code");
                    if ("10000".equals(code)) {
                        // Replaces the whole category list. The handler builds a new LeftAdapter
                        // from it.
                        left_list = JsonUtil.parseJsonToList(bean.getString("resultCode"), new TypeToken<List<MarketShopClassificationBean>>() {
                        }.getType());
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = bean.getString("message");
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = "网络连接失败";
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * PostThread runs this on the thread that posts the event.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(MessageEventTvJJ date) {
        int mposition = date.getPosition();
        int type = date.getType();
        // Uses goodch from the latest goods click, so a goods item must have been clicked before
        // this event arrives.
        MarketShop_goods_erji_goods goodss = goodch.get(mposition);
        if (type == 1) {
            // Type 1 adds one to the cart and any other type removes one. The row is refreshed and
            // a ShopJaJianbean is posted only when the cart reports a change.
            if (shopCart.addShoppingSinglekw(goodss, "0", "0", "0")) {
                //界面更新
                rightTwoAdapter.notifyItemChanged(mposition);
                EventBus.getDefault().post(new ShopJaJianbean(1, mposition));
            }
        } else {
            if (shopCart.subShoppingSinglekw(goodss, "0", "0", mposition)) {
                //界面更新
                rightTwoAdapter.notifyItemChanged(mposition);
                EventBus.getDefault().post(new ShopJaJianbean(0, mposition));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(ShopSpsuosuEven done) {
        String yjid = done.getYjid();
        int cishu = 0;
        // cishu counts the entries before the first type_id equal to yjid. With types A, B, C and
        // yjid B it stops at 1.
        for (MarketShopClassificationBean entity : left_list) {
            if (entity.type_id.equals(yjid)) {
                break;
            }
            cishu++;
        }
        // No match leaves cishu equal to the size, so nothing is stored. A stored index is read by
        // message 2 on the next category load.
        if (cishu < left_list.size()) {
            SpUtil.put("ShopSpsuosuEven", String.valueOf(cishu));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("qwer", "啪的一下很快啊");
        // Categories are fetched again on every resume. On first display this follows the request
        // already made from initView.
        initData();
    }
}
