/*
 * Lists a shop's coupons for the market_id and title passed in the Intent and lets the user claim
 * them. requestData posts a list request carrying the stored token and mobile, parses the coupon
 * beans on success, and sends message 1 to mHandler, which binds a new ShopsCouponAdapter and
 * wires its two item callbacks. Claiming calls requestDatalq with the coupon id and, on success,
 * reruns requestData so the list shows the new state. Both requests go through the application's
 * shared request queue.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.ShopsCouponAdapter;
import com.calnonia.bzcommunity.bean.ShopsCouponBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 店铺优惠券
 */
public class ShopsCoupon extends Activity implements View.OnClickListener {
    private TextView texttitle;
    private ImageView iv_back;
    private ListView listview;
    private String title;
    private List<ShopsCouponBean> bean;
    private ShopsCouponAdapter adapter;
    private String market_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shopscoupon_layout);
        // Both extras are trimmed, so leading or trailing spaces in the caller's values never
        // reach the title bar or the request URLs.
        title = getIntent().getStringExtra("title").trim();
        market_id = getIntent().getStringExtra("market_id").trim();
        initlayout();
        requestData();
    }
    /**
     * 子界面处理
     */
    private void initlayout() {
        this.iv_back = this.findViewById(R.id.iv_back);
        this.texttitle = this.findViewById(R.id.texttitle);
        texttitle.setText(title);
        this.listview = this.findViewById(R.id.listview);
        this.iv_back.setOnClickListener(this);
    }

    private void requestDatalq(String cou_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Credentials come from SpUtil; empty defaults are used when no token or mobile is stored.
        String token = SpUtil.get("token", "");
        String url = "http://shop.example/member-general/membergeneral/CouponController/couponLing?"+XingZhengURl.xzurl()+"&token="
                + token + "&mobile=" + SpUtil.get("user_mobile", "") + "&market_id="+market_id+"&cou_id="+cou_id;
        // The token is replaced with *** before logging so it does not appear in the log output.
        Log.e("aaa", "----领取优惠券------" + url.replace("&token=" + token, "&token=***"));
        NormalPostRequest normalPostRequest = new NormalPostRequest(url, jo -> {
            try {
                // Code "10000" means the claim went through; any other code shows the server's
                // message text instead.
                if ("10000".equals(jo.getString("code"))){

                    ToastUtil.showShortToast(ShopsCoupon.this,"领取成功");
                    // Reloads the list so the claimed coupon's state is refreshed from the server.
                    requestData();
                } else {
                    ToastUtil.showShortToast(ShopsCoupon.this,jo.getString("message"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Network or server errors only show a long toast; the list is left unchanged.
            com.calnonia.bzcommunity.util.ToastUtil.showLong("连接服务器失败");
        }, params);
        BZApplication.getRequestQueue().add(normalPostRequest);
    }

    //获取店铺优惠券
    private void requestData() {
        HashMap<String, String> params = new HashMap<String, String>();
        String token = SpUtil.get("token", "");
        String url = "http://shop.example/member-general/membergeneral/CouponController/couponList?&market_id="+market_id+"&token="
                + token + "&mobile=" + SpUtil.get("user_mobile", "") +XingZhengURl.xzurl();
        Log.e("aaa", "店铺优惠券数据:" + url.replace("&token=" + token, "&token=***"));
        NormalPostRequest normalPostRequest = new NormalPostRequest(url, jo -> {
            try {
                if ("10000".equals(jo.getString("code"))){
                    // The coupons come from the "resultCode" field as a JSON array of
                    // ShopsCouponBean, stored for mHandler to bind.
                    bean = JsonUtil.parseJsonToList(jo.getString("resultCode"), new TypeToken<List<ShopsCouponBean>>(){}.getType());
                    Message sMsg = new Message();
                    sMsg.what = 1;
                    mHandler.sendMessage(sMsg);
                } else {
                    ToastUtil.showShortToast(ShopsCoupon.this,jo.getString("message"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            com.calnonia.bzcommunity.util.ToastUtil.showLong("连接服务器失败");
        }, params);
        BZApplication.getRequestQueue().add(normalPostRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * Message 1 is the only case handled; each one replaces the adapter with a fresh one over the
     * latest bean list.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:

                    adapter = new ShopsCouponAdapter(ShopsCoupon.this, bean);
                    listview.setAdapter(adapter);
                    // The yhq callback claims the tapped coupon by its id; the qsy callback below
                    // closes this screen instead.
                    adapter.addOnClickGoodsListeneryhq((position, view, cou_id) -> {
                        try {
                            requestDatalq(cou_id);
                        } catch (Exception e) {
                        }
                    });
                    adapter.addOnClickGoodsListenerqsy((position, view, cou_id) -> {
                        try {
                             finish();
                        } catch (Exception e) {
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
