/*
 * Shows the signed-in user's coupons in a RecyclerView, filled by one POST request made in
 * onCreate. The adapter is built around the couponList field, and the response callback refills
 * that same list in place and then notifies the adapter. For this to keep working the list must be
 * refilled, never replaced by a new one. Tapping any coupon or the back button closes the screen.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.base.service.BaseServerConfig;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.CouponListAdapter;
import com.calnonia.bzcommunity.bean.CouponModel;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券。over_time arrives as "yyyy-MM-dd HH:mm:ss"; the use button goes back to shopping.
 */
public class CouponListLayoutActivity extends Activity {
    private ImageView iv_back;
    private TextView tv_title, textkong;
    private RecyclerView recyclerview;
    /**
     * Shared with the adapter, so it is only cleared and refilled, never reassigned.
     */
    private final List<CouponModel> couponList = new ArrayList<>();
    private CouponListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponlist_layout);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        textkong = findViewById(R.id.textkong);
        recyclerview = findViewById(R.id.recyclerview);
        tv_title.setText("我的优惠券");
        iv_back.setOnClickListener(v -> finish());
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponListAdapter(couponList);
        adapter.setOnItemClickListener(pos -> finish());
        recyclerview.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        String token = SpUtil.get("token", "");
        String mobile = SpUtil.get("user_mobile", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("mobile", mobile);
        // token and mobile travel both in the query string and as POST params.
        String url = BaseServerConfig.WDYHQ + XingZhengURl.xzurl() + "&token=" + token + "&mobile=" + mobile;
        // The token is masked before logging; the mobile number stays visible.
        Log.e("aaa", "-----我的优惠券-----" + url.replace("&token=" + token, "&token=***"));
        NormalPostRequest request = new NormalPostRequest(url, response -> {
            try {
                if ("10000".equals(response.getString("code"))) {
                    // resultCode holds the coupon array as a JSON string, so it is read as a
                    // string and parsed a second time. The date format lets Gson turn over_time
                    // into a Date.
                    List<CouponModel> list = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                            .fromJson(response.getString("resultCode"), new TypeToken<List<CouponModel>>() {
                            }.getType());
                    // Clearing before adding makes a reload replace the old entries instead of
                    // appending to them.
                    couponList.clear();
                    couponList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // The empty-list message is set when no coupons came back and cleared again
                    // when some did.
                    textkong.setText(couponList.isEmpty() ? "暂无优惠券" : "");
                } else {
                    ToastUtil.showShort(response.getString("message"));
                }
            } catch (Exception e) {
                // A malformed response is only printed; if parsing fails the list and adapter are
                // not updated.
                e.printStackTrace();
            }
        }, error -> ToastUtil.showShort("连接服务器失败"), params);
        BZApplication.getRequestQueue().add(request);
    }
}
