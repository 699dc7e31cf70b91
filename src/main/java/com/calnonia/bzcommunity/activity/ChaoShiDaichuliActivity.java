/*
 * Lists orders fetched from the market_shop_order endpoint with status "2" in a pull-to-refresh
 * XRecyclerView. The list is loaded on start and on each pull-down refresh. An EventBus
 * MessageEventDCLdd, received while the activity lives, sends an update for its order id with
 * status "3". After a successful update the whole list is fetched again. Both requests send the
 * stored token and mobile and report failures as toasts.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.ChaoShiDaichuliAdapter;
import com.calnonia.bzcommunity.bean.OrderBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.MessageEventDCLdd;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChaoShiDaichuliActivity extends Activity {
    private RelativeLayout fanhui;
    private XRecyclerView csdclrecy;
    private LinearLayoutManager mLayoutManager;
    private List<OrderBean> beandclyq;
    private ChaoShiDaichuliAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaoshidaichuliactivity);
        EventBus.getDefault().register(this);
        initview();
    }

    private void initview() {
        csdclrecy = findViewById(R.id.csdclrecy);
        mLayoutManager = new LinearLayoutManager(this);
        csdclrecy.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that item changes do not change its own size, letting it skip
        // full layout passes.
        csdclrecy.setHasFixedSize(true);
        csdclrecy.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        csdclrecy.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        csdclrecy.setArrowImageView(R.mipmap.pullup_icon_big);
        // Paging is off; onLoadMore below only stops the footer spinner.
        csdclrecy.setLoadingMoreEnabled(false);
        csdclrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay the request is queued and the spinner is stopped
                // straight away. The spinner does not wait for the response.
                new Handler().postDelayed(() -> {
                    getDateSjyq();
                    csdclrecy.refreshComplete();
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    csdclrecy.loadMoreComplete();
                }, 1000);
            }
        });
        fanhui = findViewById(R.id.fanhui);
        fanhui.setOnClickListener((view) -> {
            finish();
        });
        getDateSjyq();
    }

    private void getDateSjyq() {
        Map<String, String> params = new HashMap<>();
        // Token and mobile come from SpUtil, defaulting to "" when nothing is stored; the server
        // then decides how to answer.
        params.put("token", SpUtil.get("token", ""));
        params.put("mobile", SpUtil.get("user_mobile", ""));
        params.put("status", "2");
        String childURL = "service/index.php?sequent=member&controller=market_shop_order";
        // The request address is the full base URL for the child path with the XingZhengURl suffix
        // appended.
        String URL = MyUrlUtils.getFullURL(childURL) + XingZhengURl.xzurl();
        NormalPostRequest yihuodong = new NormalPostRequest(URL,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            String codedt = jsonObject.getString("code");
                            switch (codedt) {
                                // Code "10000" means success. "resultCode" holds a JSON array
                                // string that is parsed into OrderBean items. Each successful load
                                // builds a new adapter and replaces the old one.
                                case "10000":
                                    beandclyq = JsonUtil.parseJsonToList(jsonObject.getString("resultCode"), new TypeToken<List<OrderBean>>() {
                                    }.getType());
                                    adapter = new ChaoShiDaichuliAdapter(ChaoShiDaichuliActivity.this, beandclyq);
                                    csdclrecy.setAdapter(adapter);
                                    break;
                                default:
                                    // For any other code the server's message text is shown. If
                                    // "code" or "message" is missing, the JSONException branch
                                    // shows the parse-failure toast instead.
                                    String message = jsonObject.getString("message");
                                    ToastUtil.showShort(message);
                                    break;
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShort("数据解析失败");
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Covers timeouts, HTTP errors and no connection alike.
                        ToastUtil.showShort("网络异常，请稍后重试");
                    }
                }, params);
        // Volley sends the request off the main thread and calls the listeners back on the main
        // thread.
        BZApplication.getRequestQueue().add(yihuodong);
    }


    /**
     * PostThread runs this handler on whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(MessageEventDCLdd messageEvent) {
        querengfahuo(messageEvent.getOrderId(), messageEvent.getPosition());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the default EventBus would keep a reference to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Moves the given order to status "3". The position argument is not used. On code "10000" the
     * list is refreshed by a full reload rather than by changing one row.
     */
    public void querengfahuo(String orderid, int poition) {
        String childURL = "service/index.php?sequent=member&controller=market_shop_order_update";
        String URL = MyUrlUtils.getFullURL(childURL) + XingZhengURl.xzurl();

        Map<String, String> params = new HashMap<>();
        params.put("token", SpUtil.get("token", ""));
        params.put("mobile", SpUtil.get("user_mobile", ""));
        params.put("orderId", orderid);
        params.put("status", "3");


        NormalPostRequest normalPostRequest = new NormalPostRequest(URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "10000":
                            getDateSjyq();
                            break;
                        default:
                            String message = jsonObject.getString("message");
                            ToastUtil.showShort(message);
                            break;
                    }
                } catch (JSONException e) {
                    ToastUtil.showShort("数据解析失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showShort("网络异常，请稍后重试");
            }
        }, params);
        BZApplication.getRequestQueue().add(normalPostRequest);
    }
}
