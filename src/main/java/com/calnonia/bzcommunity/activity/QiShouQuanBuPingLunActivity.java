/*
 * Shows every review left for one rider as a paged list with pull-to-refresh and load-more. The
 * rider id arrives as the "qs_id" intent extra. requestData() fetches the page held in pageNumber
 * and installs a fresh adapter with it. requestDatajaja() sends the same request after pageNumber
 * has been advanced and passes the new page to the existing adapter's setData. pageNumber, list
 * and mAdapter are shared between the two paths, so load-more depends on the first load having
 * created the adapter.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.QSPinglunAdapterCS;
import com.calnonia.bzcommunity.bean.QiShouPingLunBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//骑手---给骑手的全部评论页面
public class QiShouQuanBuPingLunActivity extends Activity implements View.OnClickListener{
    private ImageView imagxxfh;
    private XRecyclerView xxzxrecycker;
    /**
     * One-based page index sent as "page". Refresh resets it to 1, and load-more increments it
     * before its request.
     */
    public int pageNumber = 1;
    /**
     * Holds only the most recently parsed page and is replaced on every successful response, not
     * merged.
     */
    public List<QiShouPingLunBean> list;
    /**
     * Created only by requestData(); requestDatajaja() calls setData on this instance.
     */
    private QSPinglunAdapterCS mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rider id taken from the "qs_id" extra and sent as rider_id. A missing extra leaves it null,
     * and string concatenation then writes "null" into the URL.
     */
    private String market_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinglunxianshi);

        market_id = getIntent().getStringExtra("qs_id");

        initlayout();

        //初始化数据
        requestData();

    }

    private void initlayout() {
        imagxxfh = findViewById(R.id.imagxxfh);
        imagxxfh.setOnClickListener(this);

        xxzxrecycker = findViewById(R.id.xxzxrecycker);
        mLayoutManager = new LinearLayoutManager(QiShouQuanBuPingLunActivity.this);
        xxzxrecycker.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that item changes never resize the view itself, so it can skip
        // some layout passes.
        xxzxrecycker.setHasFixedSize(true);
        xxzxrecycker.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xxzxrecycker.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xxzxrecycker.setArrowImageView(R.mipmap.pullup_icon_big);
        xxzxrecycker.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from the first page; the adapter is rebuilt, so any pages
                // loaded earlier disappear.
                pageNumber = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The counter moves before the request so the URL asks for the next page. After
                // the first load on page 1, the first load-more requests page 2 and the second
                // requests page 3.
                pageNumber++;
                requestDatajaja();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imagxxfh:
                finish();
                break;
        }
    }

    private void requestData() {
        // The URL joins the rider_lb controller, the fragment from XingZhengURl.xzurl(), the rider
        // id, the mobile number stored under "user_mobile" (empty if absent) and the current page.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(MyUrlUtils.getFullURLThree("service/index.php?sequent=member&controller=rider_lb"+ XingZhengURl.xzurl() +"&rider_id="+market_id+"&mobile=" + SpUtil.get("user_mobile", "") + "&page=" + pageNumber), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(this, response.toString());
                try {
                    String code = response.getString("code");
                    if ("10000".equals(code)) {
                        // "resultCode" holds the review array as JSON text, which JsonUtil turns
                        // into a list of QiShouPingLunBean through the TypeToken below.
                        String result = response.getString("resultCode");

                        //成功获得数据解析
                        Type listType = new TypeToken<List<QiShouPingLunBean>>() {}.getType();
                        list = JsonUtil.parseJsonToList(result, listType);

                        // A new adapter over just this page replaces whatever the list showed
                        // before, which is what makes refresh a full reload.
                        mAdapter = new QSPinglunAdapterCS(QiShouQuanBuPingLunActivity.this, list);
                        xxzxrecycker.setAdapter(mAdapter);
                        // refreshComplete is called on every branch, including the error listener,
                        // so the pull-down spinner always stops whatever the outcome.
                        xxzxrecycker.refreshComplete();
                    } else {
                        ToastUtil.showShort(response.getString("message"));
                        xxzxrecycker.refreshComplete();
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", e.getMessage());
                    xxzxrecycker.refreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("VolleyError", error.getMessage());
                xxzxrecycker.refreshComplete();
            }
        });
        BZApplication.getRequestQueue().add(jsonObjectRequest);
    }



    /**
     * Sends the same request as requestData() but treats the answer as an extra page for the
     * current adapter instead of a reload.
     */
    private void requestDatajaja() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(MyUrlUtils.getFullURLThree("service/index.php?sequent=member&controller=rider_lb"+ XingZhengURl.xzurl() +"&rider_id="+market_id+"&mobile=" + SpUtil.get("user_mobile", "") + "&page=" + pageNumber), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(this, response.toString());
                try {
                    String code = response.getString("code");
                    if ("10000".equals(code)) {
                        String result = response.getString("resultCode");
                        //成功获得数据解析
                        Type listType = new TypeToken<List<QiShouPingLunBean>>() {}.getType();
                        list = JsonUtil.parseJsonToList(result, listType);
                        // A null or empty page shows the "no more data" toast and leaves the
                        // adapter untouched; pageNumber keeps its advanced value.
                        if (list == null || list.size() == 0) {
                            ToastUtil.showShort("暂无更多数据");
                        } else mAdapter.setData(list);
                        // loadMoreComplete is called on every branch, including errors, so the
                        // footer spinner is always released and another load-more can start.
                        xxzxrecycker.loadMoreComplete();
                    } else {
                        ToastUtil.showShort(response.getString("message"));
                        xxzxrecycker.loadMoreComplete();
                    }
                } catch (JSONException e) {
                    xxzxrecycker.loadMoreComplete();
                    LogUtil.e("JSONException", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                xxzxrecycker.loadMoreComplete();
                LogUtil.e("VolleyError", error.getMessage());
            }
        });
        BZApplication.getRequestQueue().add(jsonObjectRequest);

    }




}
