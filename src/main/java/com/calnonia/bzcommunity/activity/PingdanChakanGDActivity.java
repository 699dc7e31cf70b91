/*
 * Shows the data for one goods item of a market and fetches it once, from onCreate, because
 * initlayout disables both pull-to-refresh and load-more. The request carries the token and
 * user_mobile values stored in SpUtil plus the "goodsid" and "market_id" Intent extras. On success
 * the response parses into a single PinDanGDbean that feeds the adapter. Tapping a row then posts
 * a MessageEventPT on the default EventBus, built from the bean's goods fields and the tapped
 * row's tuan_id. Code "20000" opens LoginAndRegisterActivity instead.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.PingdanGenduoAdapter;
import com.calnonia.bzcommunity.bean.PinDanGDbean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MessageEventPT;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PingdanChakanGDActivity extends Activity implements View.OnClickListener{
    private String goodsid;
  private XRecyclerView xxzxrecycker;
  private LinearLayoutManager mLayoutManager;
  public int pageNumber=1;
  /**
   * Despite its name, this holds one parsed bean, not a list; its goods field and goods.spell list
   * feed both the adapter and the click events.
   */
  public PinDanGDbean list;
  private PingdanGenduoAdapter mAdapter;
  private ImageView imagxxfh;
    private String market_id;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pindangengduo);
    market_id = getIntent().getStringExtra("market_id");
      goodsid = getIntent().getStringExtra("goodsid");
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
    // With both gestures off, nothing on this screen triggers a second request, so the data shown
    // comes only from the onCreate fetch.
    xxzxrecycker.setLoadingMoreEnabled(false);
    xxzxrecycker.setPullRefreshEnabled(false);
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
    // The query string carries token, mobile and goods_id, then the xzurl() output, then
    // market_id, and the whole path is passed to MyUrlUtils.getFullURLThree.
    final JsonObjectRequest request = new JsonObjectRequest(MyUrlUtils.getFullURLThree("service/index.php?sequent=member&controller=spell_more&token="+SpUtil.get("token","")+"&mobile="+SpUtil.get("user_mobile","")+"&goods_id="+goodsid+XingZhengURl.xzurl()+"&market_id="+market_id),null,new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject jsonObject) {
        LogUtil.i(this, jsonObject.toString());
        try {
          if ("10000".equals(jsonObject.getString("code"))) {
             // The whole "resultCode" value is parsed into one PinDanGDbean rather than a list.
             list = JsonUtil.parseJsonToBean(jsonObject.getString("resultCode"),PinDanGDbean.class);
             mAdapter=new PingdanGenduoAdapter(PingdanChakanGDActivity.this,list);
             xxzxrecycker.setAdapter(mAdapter);
            xxzxrecycker.refreshComplete();
              // The listener is attached after setAdapter; position is reduced by one before
              // indexing goods.spell, so a tap reported at position 1 reads spell index 0.
              mAdapter.setOnItemClickListener((view, position) -> {
                  try {
                      MessageEventPT event= new MessageEventPT(list.goods.lbpic,list.goods.title,list.goods.sales_number,list.goods.typeide,list.goods.sort,list.goods.id,list.goods.categoryId,list.goods.market_id,list.goods.spell.get(position-1).tuan_id);
                      EventBus.getDefault().post(event);
                  }catch (Exception e){
                      e.printStackTrace();
                  }
              });
          } else if ("20000".equals(jsonObject.getString("code"))) {
              Intent intent = new Intent(PingdanChakanGDActivity.this, LoginAndRegisterActivity.class);
              startActivity(intent);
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


}
