/*
 * Loads a shop's rating summary and its review list each time the view is created. The shop id
 * comes from the arguments set by newInstance. requestData fetches and parses the answer, then
 * posts showData to a main-looper handler, which fills the score lines and passes the reviews to
 * the adapter created up front. A failed connection, an error code and a parse failure each end in
 * a toast.
 */
package com.calnonia.bzcommunity.openshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.base.service.BaseServerConfig;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.PingJiaRecyclerAdapter;
import com.calnonia.bzcommunity.bean.MarketEvaluateRecyclerBean;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.OkhttpUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.ArrayList;


import org.json.JSONObject;

/**
 * 店铺页"评价"：评分汇总和用户评价列表
 */
public class MarketEvaluateFragment extends Fragment {
    private static final String TAG = "MarketEvaluateFragment";
    private String market_id; //超市id
    private TextView textzonghe, textfenxiang, textshuliang, textkong;
    private PingJiaRecyclerAdapter adapter;
    /**
     * Lets the HTTP callbacks post view updates and toasts onto the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MarketEvaluateFragment newInstance(String market_id) {
        Bundle args = new Bundle();
        args.putString("market_id", market_id);
        MarketEvaluateFragment fragment = new MarketEvaluateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_evaluate, container, false);
        market_id = getArguments().getString("market_id");
        textzonghe = view.findViewById(R.id.textzonghe);
        textfenxiang = view.findViewById(R.id.textfenxiang);
        textshuliang = view.findViewById(R.id.textshuliang);
        textkong = view.findViewById(R.id.textkong);
        RecyclerView recyclerview = view.findViewById(R.id.pingjia_recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached empty before the request, so showData only has to reset its
        // contents.
        adapter = new PingJiaRecyclerAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        requestData();
        return view;
    }

    /**
     * 获取店铺评价
     */
    private void requestData() {
        // market_id and the stored mobile are appended after the text from XingZhengURl.xzurl().
        String url = BaseServerConfig.MARKETDIANPU + XingZhengURl.xzurl() + "&market_id=" + market_id
                + "&mobile=" + SpUtil.get("user_mobile", "");
        Log.e("aaa", "-----------店铺评价---------" + url);
        OkhttpUtils.getInstance().doGet(url, new OkhttpUtils.OkCallback() {
            @Override
            public void onFailure(Exception e) {
                handler.post(() -> ToastUtil.showShort("网络连接失败"));
            }

            @Override
            public void onResponse(String str) {
                try {
                    Log.d(TAG, "pingjia--->" + str);
                    JSONObject json = new JSONObject(str);
                    if ("10000".equals(json.getString("code"))) {
                        // resultCode is read as text and parsed into the bean by JsonUtil; a null
                        // bean is ignored by showData.
                        MarketEvaluateRecyclerBean bean = JsonUtil.parseJsonToBean(json.getString("resultCode"), MarketEvaluateRecyclerBean.class);
                        handler.post(() -> showData(bean));
                    } else {
                        String message = json.getString("message");
                        handler.post(() -> ToastUtil.showShort(message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers both malformed JSON and a missing key, so a bad answer still gives
                    // the user feedback.
                    handler.post(() -> ToastUtil.showShort("加载失败"));
                }
            }
        });
    }

    private void showData(MarketEvaluateRecyclerBean bean) {
        // Skipped when the fragment is detached, since the views and adapter belong to a view that
        // may be gone.
        if (!isAdded() || bean == null) {
            return;
        }
        // Scores are concatenated as they stand in the bean, with no rounding or formatting.
        textzonghe.setText("综合评分 " + bean.zhRateFloat);
        textfenxiang.setText("口味 " + bean.kwRateFloat + "   包装 " + bean.bzRateFloat
                + "   配送 " + bean.psRateFloat + "   商家 " + bean.sjRateFloat);
        // Without transCount, the counts line keeps the text it already had.
        if (bean.transCount != null) {
            textshuliang.setText("全部 " + bean.transCount.all + "   好评 " + bean.transCount.best
                    + "   中评 " + bean.transCount.middle + "   差评 " + bean.transCount.worst);
        }
        // A null list and an empty list both reset the adapter to a fresh empty list and show the
        // empty-state text; otherwise that text is hidden.
        if (bean.transList == null || bean.transList.isEmpty()) {
            adapter.reset(new ArrayList<>());
            textkong.setVisibility(View.VISIBLE);
        } else {
            adapter.reset(bean.transList);
            textkong.setVisibility(View.GONE);
        }
    }
}
