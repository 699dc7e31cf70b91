/*
 * Loads a shop's profile each time the view is created and hands it to ShopTwoAdapter together
 * with a one-row list. The shop id comes from the arguments set by newInstance. The request's
 * callbacks post their UI work to a main-looper handler, and showData drops the result if the
 * fragment is no longer attached.
 */
package com.calnonia.bzcommunity.fragment.ShopFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.base.service.BaseServerConfig;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.ShopAdapter.ShopTwoAdapter;
import com.calnonia.bzcommunity.bean.ChaoshiJanJie;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.OkhttpUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.ArrayList;
import java.util.List;


import org.json.JSONObject;

/**
 * 店铺页"商家"：公告、电话、营业时间、地址、资质，以及进入全部评价的一行
 */
public class TwoFragment extends Fragment {
    private static final String TAG = "TwoFragment";
    private String market_id; //超市id
    private RecyclerView recyclerview;
    /**
     * Bound to the main looper so the HTTP helper's callbacks can touch views and show toasts
     * whatever thread they run on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TwoFragment newInstance(String market_id) {
        // The id is kept in the arguments rather than only in a field, so it is still there when
        // the framework recreates the fragment.
        Bundle args = new Bundle();
        args.putString("market_id", market_id);
        TwoFragment fragment = new TwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_two, container, false);
        market_id = getArguments().getString("market_id");
        recyclerview = view.findViewById(R.id.shop_two_recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs on each onCreateView, so returning to the tab after its view was destroyed fetches
        // the profile again.
        requestData();
        return view;
    }

    /**
     * 获取店铺简介
     */
    private void requestData() {
        // market_id and the stored mobile are appended after the text from XingZhengURl.xzurl();
        // an empty mobile still sends "&mobile=".
        String url = BaseServerConfig.DPJJ + XingZhengURl.xzurl() + "&market_id=" + market_id
                + "&mobile=" + SpUtil.get("user_mobile", "");
        Log.e("aaa", "-----------店铺简介---------" + url);
        OkhttpUtils.getInstance().doGet(url, new OkhttpUtils.OkCallback() {
            @Override
            public void onFailure(Exception e) {
                handler.post(() -> ToastUtil.showShort("网络连接失败"));
            }

            @Override
            public void onResponse(String str) {
                try {
                    Log.d(TAG, "jianjie--->" + str);
                    JSONObject json = new JSONObject(str);
                    // Any other code shows the server's message; a parse failure below is only
                    // printed, with no toast.
                    if ("10000".equals(json.getString("code"))) {
                        ChaoshiJanJie beanjj = JsonUtil.parseJsonToBean(json.getString("resultCode"), ChaoshiJanJie.class);
                        handler.post(() -> showData(beanjj));
                    } else {
                        String message = json.getString("message");
                        handler.post(() -> ToastUtil.showShort(message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showData(ChaoshiJanJie beanjj) {
        // The answer may arrive after the fragment was detached, when there is no activity to
        // build the adapter with.
        if (!isAdded() || beanjj == null) {
            return;
        }
        List<String> datas = new ArrayList<>();
        // The list holds only this one label row; the shop details reach the adapter through
        // beanjj.
        datas.add("查看全部评价");
        recyclerview.setAdapter(new ShopTwoAdapter(getActivity(), datas, beanjj, market_id));
    }
}
