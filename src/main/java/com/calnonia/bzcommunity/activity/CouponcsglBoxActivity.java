/*
 * Lets the user pick one discount for an order and hands it back to the caller. onCreate reads
 * order_id and shop_id, then one POST request fetches the usable store activities and coupons. The
 * response callback flattens both into the rows list, which the ListView shows through a
 * SimpleAdapter and which the click listener indexes by position. A tap sets result code 20000
 * with the chosen ids and finishes; back finishes with no result set.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.common.base.service.BaseServerConfig;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单页选择优惠：列出本单可用的店铺活动和我的优惠券。
 * Extras: order_id, shop_id. A chosen row answers result code 20000 with a_id (an activity) or
 * yhjfhid and d_id (a coupon and its detail id).
 */
public class CouponcsglBoxActivity extends Activity {
    private ImageView iv_back;
    private TextView tv_title, textkong;
    private ListView listview;
    private String order_id;
    private String shop_id;
    /**
     * Activity rows carry a_id and coupon rows carry yhjfhid and d_id; all rows carry title and
     * info for display. A row's position in the ListView matches its index here.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_box);
        order_id = getIntent().getStringExtra("order_id");
        shop_id = getIntent().getStringExtra("shop_id");
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        textkong = findViewById(R.id.textkong);
        listview = findViewById(R.id.listview);
        tv_title.setText("选择优惠");
        iv_back.setOnClickListener(v -> finish());
        listview.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, String> row = rows.get(position);
            Intent intent = new Intent();
            // Only activity rows have an a_id, so its presence decides which extras are sent.
            if (row.get("a_id") != null) {
                intent.putExtra("a_id", row.get("a_id"));
            } else {
                intent.putExtra("yhjfhid", row.get("yhjfhid"));
                intent.putExtra("d_id", row.get("d_id"));
            }
            setResult(20000, intent);
            finish();
        });
        requestData();
    }

    /**
     * 获取本单可用的活动和优惠券
     */
    private void requestData() {
        String token = SpUtil.get("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("mobile", SpUtil.get("user_mobile", ""));
        params.put("order_id", order_id);
        params.put("shop_id", shop_id);
        // Unlike the coupon list, the token goes only in the POST params, not in the URL.
        String url = BaseServerConfig.XQYHJJK + XingZhengURl.xzurl();
        Log.e("aaa", "-----本单可用优惠-----" + url);
        NormalPostRequest request = new NormalPostRequest(url, response -> {
            try {
                if ("10000".equals(response.getString("code"))) {
                    JSONObject resultCode = new JSONObject(response.getString("resultCode"));
                    // Activities are added first, then coupons. With 2 activities and 1 coupon,
                    // positions 0 and 1 are activities and position 2 is the coupon.
                    rows.clear();
                    // optJSONArray gives null when the key is missing or not an array, so either
                    // group may be absent without error.
                    JSONArray activity = resultCode.optJSONArray("activity");
                    if (activity != null) {
                        for (int i = 0; i < activity.length(); i++) {
                            JSONObject item = activity.getJSONObject(i);
                            Map<String, String> row = new HashMap<>();
                            row.put("a_id", item.getString("id"));
                            row.put("title", item.getString("name"));
                            row.put("info", "店铺活动");
                            rows.add(row);
                        }
                    }
                    JSONArray coupon = resultCode.optJSONArray("coupon");
                    if (coupon != null) {
                        for (int i = 0; i < coupon.length(); i++) {
                            JSONObject item = coupon.getJSONObject(i);
                            Map<String, String> row = new HashMap<>();
                            row.put("yhjfhid", item.getString("id"));
                            row.put("d_id", item.getString("d_id"));
                            // For example, muchv "5" and consumption "50" give "￥5  满50元可用".
                            row.put("title", "￥" + item.getString("muchv") + "  满" + item.getString("consumption") + "元可用");
                            row.put("info", "到期时间" + item.getString("over_time"));
                            rows.add(row);
                        }
                    }
                    // A new adapter is set on every successful response, over the refilled rows.
                    listview.setAdapter(new SimpleAdapter(this, rows, R.layout.item_coupon_box,
                            new String[]{"title", "info"}, new int[]{R.id.textyouhui, R.id.textshuoming}));
                    textkong.setText(rows.isEmpty() ? "暂无可用优惠" : "");
                } else {
                    ToastUtil.showShort(response.getString("message"));
                }
            } catch (Exception e) {
                // A missing field makes getString throw; the exception is printed and the adapter
                // is not set again.
                e.printStackTrace();
            }
        }, error -> ToastUtil.showShort("连接服务器失败"), params);
        BZApplication.getRequestQueue().add(request);
    }
}
