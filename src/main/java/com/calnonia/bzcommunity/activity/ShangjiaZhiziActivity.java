/*
 * Shows a shop's qualification images in a three-column pull-to-refresh grid for the market_id
 * passed in the launching Intent. requestData fetches the list with OkHttp on a background thread,
 * retrying once on a transport failure, and stores the parsed beans in supermarker. The callback
 * then posts message 1 (success) or 3 (failure) to mhandler, which runs on the main thread, builds
 * the adapter, ends the refresh animation and dismisses the loading dialog. A pull-down refresh
 * and a matching result from a child screen both rerun requestData.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.ShangjiaziziAdapter;
import com.calnonia.bzcommunity.bean.YyzzimgBean;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家资质
 */
public class ShangjiaZhiziActivity extends Activity implements View.OnClickListener {

    private RelativeLayout iv_back;
    private XRecyclerView sjzzrecyler;
    private TextView tianjia;
    private String url;
    private ShangjiaziziAdapter mAdapter;
    private String market_id;
    /**
     * Recreated on each requestData call; only mhandler dismisses it, or requestData itself when
     * there is no network.
     */
    AnimDrawableAlertDialog progressDrawableAlertDialog;
    /**
     * Written by the OkHttp callback thread and read by mhandler after message 1 arrives, so it
     * holds the latest successful parse.
     */
    private List<YyzzimgBean> supermarker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shangjizizi);
        market_id = getIntent().getStringExtra("market_id");
        init();
        requestData();
    }

    public void init() {
        iv_back= findViewById(R.id.iv_back);
        tianjia= findViewById(R.id.tianjia);
        sjzzrecyler= findViewById(R.id.sjzzrecyler);

        // Three columns, so for example seven images lay out as rows of 3, 3 and 1.
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(this, 3);
        sjzzrecyler.setLayoutManager(mLayoutManager1);
        sjzzrecyler.setHasFixedSize(true);
        sjzzrecyler.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        sjzzrecyler.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        sjzzrecyler.setArrowImageView(R.mipmap.pullup_icon_big);
        // Only pull-to-refresh is used; the whole list comes back in one response, so onLoadMore
        // stays empty.
        sjzzrecyler.setLoadingMoreEnabled(false);
        sjzzrecyler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {
            }
        });



        iv_back.setOnClickListener(this);
        tianjia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:      //返回
                finish();
                break;
        }
    }

    //接收修改后的返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when both the request code and the result code are 1000; any other result
        // leaves the current list in place.
        if (requestCode == 1000 && resultCode == 1000) {
            try {
                requestData();
            } catch (Exception e) {

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //请求数据
    public void requestData(){
        // Resets the retry budget so every fresh load, including a pull-to-refresh, gets its own
        // retry.
        retryCount = 0;
        progressDrawableAlertDialog = new AnimDrawableAlertDialog(ShangjiaZhiziActivity.this);
        progressDrawableAlertDialog.show();
        progressDrawableAlertDialog.text("加载中...");
        if(!CheckUtil.isNetworkConnected(this)){
            ToastUtil.showShort("网络连接失败,请检查网络...");
            progressDrawableAlertDialog.dismiss();
        }else{
            url = "http://shop.example/member-general/membergeneral/ShopRightViewController/shopZiZhi?&market_id="+market_id + XingZhengURl.xzurl();
            Log.e("aaa","---商家资质-----"+url);
            final OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // The first failure makes retryCount 1 and re-enqueues this same callback; a
                    // second failure makes it 2 and reports message 3, so there are at most two
                    // attempts per load.
                    retryCount++;
                    if (retryCount < 2){
                        url = "http://shop.example/member-general/membergeneral/ShopRightViewController/shopZiZhi?&market_id="+market_id + XingZhengURl.xzurl();
                        final Request request = new Request.Builder().url(url).build();
                        client.newCall(request).enqueue(this);
                    } else {
                        Message sMsg = new Message();
                        sMsg.what = 3;
                        mhandler.sendMessage(sMsg);
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //解析
                    try {
                        // Any response, even one with a non-success code, clears the retry count.
                        retryCount = 0;
                        String re = response.body().string();
                        JSONObject jo = new JSONObject(re);
                        // Only the code "10000" counts as success; the list is read from the
                        // "resultCode" field as a JSON array of YyzzimgBean.
                        if ("10000".equals(jo.getString("code"))) {
                            //成功
                            supermarker = JsonUtil.parseJsonToList(jo.getString("resultCode"), new TypeToken<List<YyzzimgBean>>(){}.getType());
                            Message sMsg = new Message();
                            sMsg.what = 1;
                            mhandler.sendMessage(sMsg);
                        } else {
                            //失败
                            Message sMsg = new Message();
                            sMsg.what = 3;
                            mhandler.sendMessage(sMsg);
                        }
                    } catch (JSONException | IOException e) {
                        Message sMsg = new Message();
                        sMsg.what = 3;
                        mhandler.sendMessage(sMsg);
                    }
                }
            });
        }
    }
    /**
     * Created on the main thread, so handleMessage runs there and may touch views; message 1 means
     * data loaded, 3 means failure.
     */
    final Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // If parsing yielded null the grid keeps its previous adapter, but the dialog
                    // is still dismissed below.
                    if (supermarker != null) {
                        mAdapter = new ShangjiaziziAdapter(ShangjiaZhiziActivity.this,supermarker);
                        sjzzrecyler.setAdapter(mAdapter);
                        sjzzrecyler.refreshComplete();
                        mAdapter.setOnItemClickListener((view, position) -> {
                        });
                    }
                    progressDrawableAlertDialog.dismiss();
                    break;
                case 3://失败
                    // Shows a toast, stops the refresh spinner and closes the dialog; exceptions
                    // here are swallowed so a failure report cannot crash the screen.
                    try {
                        ToastUtil.showShort("连接服务器失败！");
                        sjzzrecyler.refreshComplete();
                        progressDrawableAlertDialog.dismiss();
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    };
    private int retryCount = 0;
}
