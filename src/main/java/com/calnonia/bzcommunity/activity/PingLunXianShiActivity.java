/*
 * Shows a paged list of comments for the market whose id arrives in the launching Intent's
 * "market_id" extra. onCreate builds the XRecyclerView and fetches page 1. Pull-to-refresh resets
 * pageNumber to 1 and refetches, which builds a fresh adapter; load-more increments pageNumber and
 * hands the new page to the existing adapter through setData. Both requests go on the shared
 * Volley queue from BZApplication, and each of their result paths calls refreshComplete or
 * loadMoreComplete so the list's spinner stops.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.PinglunAdapterCS;
import com.calnonia.bzcommunity.bean.PingLunBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingLunXianShiActivity extends Activity implements View.OnClickListener{
  private XRecyclerView xxzxrecycker;
  private LinearLayoutManager mLayoutManager;
  /**
   * Sent as the page query parameter and shared by both request methods, so it must hold the
   * wanted page before either is called.
   */
  public int pageNumber=1;
  /**
   * Holds only the most recently parsed page, and is replaced on each successful response.
   */
  public List<PingLunBean> list;
  /**
   * Only requestData creates this adapter, while requestDatajaja calls setData on it, so load-more
   * depends on an earlier first-page success.
   */
  private PinglunAdapterCS mAdapter;
  private ImageView imagxxfh;
  private String market_id;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pinglunxianshi);
    market_id = getIntent().getStringExtra("market_id");
    initlayout();
    requestData();
  }
  private void initlayout() {
    imagxxfh = findViewById(R.id.imagxxfh);
    imagxxfh.setOnClickListener(this);

    xxzxrecycker = findViewById(R.id.xxzxrecycker);
    mLayoutManager = new LinearLayoutManager(this);
    xxzxrecycker.setLayoutManager(mLayoutManager);
    xxzxrecycker.setHasFixedSize(true);
    xxzxrecycker.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
    xxzxrecycker.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
    xxzxrecycker.setArrowImageView(R.mipmap.pullup_icon_big);
    xxzxrecycker.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        // Going back to page 1 makes a refresh start the list over instead of continuing from the
        // last loaded page.
        pageNumber = 1;
        requestData();
      }

      @Override
      public void onLoadMore() {
        // The increment happens before the request, so the first load-more after the initial fetch
        // asks for page=2.
        pageNumber++;
        requestDatajaja();
      }
    });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.imagxxfh:
        finish();
        break;

    }
  }

  private void requestData() {
    System.out.println("------商家评论------http://api.example/member-general/membergeneral/ShopRightViewController/shangpinpingjia?&market_id="+market_id+"&page="+pageNumber+ XingZhengURl.xzurl());
    // The URL is built the same way in both request methods and differs only by the current
    // pageNumber, with the XingZhengURl.xzurl() result appended last.
    final JsonObjectRequest request = new JsonObjectRequest("http://api.example/member-general/membergeneral/ShopRightViewController/shangpinpingjia?&market_id="+market_id+"&page="+pageNumber+ XingZhengURl.xzurl(),null,new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject jsonObject) {
        LogUtil.i(this, jsonObject.toString());
        try {
          // Only the code "10000" counts as success; any other code shows the server's "message"
          // as a short toast.
          if ("10000".equals(jsonObject.getString("code"))) {
            // The "resultCode" value is read as a string and parsed through a Gson TypeToken into
            // List<PingLunBean>.
            list = JsonUtil.parseJsonToList(jsonObject.getString("resultCode"),new TypeToken<List<PingLunBean>>() {}.getType());
            // A new adapter replaces any earlier one, so rows added by load-more are dropped on
            // refresh.
            mAdapter=new PinglunAdapterCS(PingLunXianShiActivity.this,list);
            xxzxrecycker.setAdapter(mAdapter);
            xxzxrecycker.refreshComplete();

          } else {
            ToastUtil.showShort(jsonObject.getString("message"));
            xxzxrecycker.refreshComplete();
          }
        } catch (JSONException e) {
          LogUtil.e("JSONException", e.getMessage());
          xxzxrecycker.refreshComplete();
        }
      }
    }, error -> {
        LogUtil.e("VolleyError",error.getMessage());
        xxzxrecycker.refreshComplete();
    });

    BZApplication.getRequestQueue().add(request);
  }

  private void requestDatajaja() {
    String url="http://api.example/member-general/membergeneral/ShopRightViewController/shangpinpingjia?&market_id="+market_id+"&page="+pageNumber+ XingZhengURl.xzurl();
    Log.e("aaa", "-----商家评论----"+url);
    final JsonObjectRequest request = new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject jsonObject) {
        LogUtil.i(this, jsonObject.toString());
        try {
          if ("10000".equals(jsonObject.getString("code"))) {
            list = JsonUtil.parseJsonToList(jsonObject.getString("resultCode"),new TypeToken<List<PingLunBean>>() {}.getType());
         // A null or empty page only shows a toast, and the adapter keeps the rows it already has.
         if(list==null || list.size()==0){
           ToastUtil.showShort("暂无更多数据");
         }else{
           // Only the newly fetched page is passed to the adapter.
           mAdapter.setData(list);
         }
             xxzxrecycker.loadMoreComplete();
          } else {
            ToastUtil.showShort(jsonObject.getString("message"));
            xxzxrecycker.loadMoreComplete();
          }
        } catch (JSONException e) {
            xxzxrecycker.loadMoreComplete();
          LogUtil.e("JSONException", e.getMessage());
        }
      }
    }, error -> {
        xxzxrecycker.loadMoreComplete();
        LogUtil.e("VolleyError",error.getMessage());
    });

    BZApplication.getRequestQueue().add(request);
  }
}
