/*
 * Lists, adds, deletes and switches the business-hour entries of the logged-in user. getHjgg posts
 * the token and mobile from SpUtil to the market_time endpoint, parses resultCode into TimeBean
 * items and installs a new adapter on the RecyclerView. Deleting a row removes it on screen at
 * once and asks the server to delete it, reloading the list if that fails. MessageEventTime events
 * from EventBus either reload the list or send a status change. The EventBus registration made in
 * onCreate is removed in onDestroy.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.ShijianguanliAdapter;
import com.calnonia.bzcommunity.bean.TimeBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.ItemRemoveRecyclerView;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.MessageEventTime;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.OnItemClickListener;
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

public class YingyeShijianActivity extends Activity implements View.OnClickListener {
    private RelativeLayout fanhui;
    private RelativeLayout relative_add;
    private LinearLayoutManager mLayoutManager;
    ShijianguanliAdapter sjadapter;
    /**
     * Positions reported by the list view are used as indexes into this list to find an entry's
     * id, so it must hold the rows currently shown.
     */
    private List<TimeBean>mnclbListnr;
    private ItemRemoveRecyclerView yiyeshijianrecy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingyeshijactivity);
        EventBus.getDefault().register(this);
        // Volley delivers responses on the main thread after onCreate returns, so init has set up
        // the RecyclerView before the list arrives.
        getHjgg();
        init();

    }

    public void init() {
        fanhui = findViewById(R.id.fanhui);//返回
        relative_add = findViewById(R.id.relative_add);//添加
        yiyeshijianrecy = findViewById(R.id.yiyeshijianrecy);//营业时间
        mLayoutManager = new LinearLayoutManager(YingyeShijianActivity.this);
        yiyeshijianrecy.setLayoutManager(mLayoutManager);
        yiyeshijianrecy.setItemAnimator(new DefaultItemAnimator());
        yiyeshijianrecy.setHasFixedSize(true);
        fanhui.setOnClickListener(this);
        relative_add.setOnClickListener(this);
        yiyeshijianrecy.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onDeleteClick(int position) {

                // The id is read before removeData, while the position still points at the row
                // being deleted. The row disappears at once, whatever the server answers.
                delettime(mnclbListnr.get(position).id);
                sjadapter.removeData(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.relative_add:
                // The add button opens Tankuangactivity with pd set to 1 and every other extra set
                // to 0.
                Intent intent=new Intent();
                intent.putExtra("pd",1);
                intent.putExtra("ks",0);
                intent.putExtra("kf",0);
                intent.putExtra("js",0);
                intent.putExtra("jf",0);
                intent.putExtra("id",0);
                intent.setClass(YingyeShijianActivity.this,Tankuangactivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * PostThread delivers the event on the thread that posted it, so these requests start from
     * that thread.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(MessageEventTime messageEvent){
        String id = messageEvent.getId();
        String zt = messageEvent.getZt();

// A message of "1" reloads the whole list. Any other message is taken as a status change for the
// event's id, with zt as the new state.
if(messageEvent.getMessage().equals("1")){
    getHjgg();
}else {
    gbtime(id,zt);
}




    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void getHjgg(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SpUtil.get("token", ""));
        params.put("mobile", SpUtil.get("user_mobile", ""));
        NormalPostRequest jsObjRequest = null;
        jsObjRequest = new NormalPostRequest(
                MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=market_time") + XingZhengURl.xzurl(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if ("10000".equals(response.getString("code"))) {
                                 // Each reload builds a new list and adapter rather than updating
                                 // the old ones. Positions from later clicks therefore index into
                                 // the newest list.
                                 mnclbListnr = JsonUtil.parseJsonToList(response.getString("resultCode"),new TypeToken<List<TimeBean>>(){}.getType());
                                 sjadapter=new ShijianguanliAdapter(YingyeShijianActivity.this,mnclbListnr);
                                yiyeshijianrecy.setAdapter(sjadapter);
                            } else {
                                ToastUtil.showShort(response.getString("message"));

                            }
                        } catch (JSONException e) {
                            ToastUtil.showShort("数据解析失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        ToastUtil.showShort("网络请求失败");
                    }
                }, params);
        BZApplication.getRequestQueue().add(jsObjRequest);

    }
    /**
     * On a server error code, an unreadable reply or a network error, the list is reloaded so a
     * row already removed on screen reappears if the server still has it. A success changes
     * nothing further.
     */
    private void delettime(String id){
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SpUtil.get("token", ""));
        params.put("mobile", SpUtil.get("user_mobile", ""));
        params.put("id",id);
        NormalPostRequest jsObjRequest = null;
        jsObjRequest = new NormalPostRequest(
                MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=market_time_del") + XingZhengURl.xzurl(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success needs no action because the row was already removed on
                            // screen before the request was sent.
                            if ("10000".equals(response.getString("code"))) {

                            } else {
                                ToastUtil.showShort(response.getString("message"));
                                getHjgg();
                                return;
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShort("数据解析失败");
                            getHjgg();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        ToastUtil.showShort("网络请求失败");
                        getHjgg();

                    }
                }, params);
        BZApplication.getRequestQueue().add(jsObjRequest);
    }
    /**
     * Sends the new state for one entry. An error code from the server only shows its message,
     * while a parse or network failure also reloads the list.
     */
    private void gbtime(String id,String zt){

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SpUtil.get("token", ""));
        params.put("mobile", SpUtil.get("user_mobile", ""));
        params.put("id",id);
        params.put("state",zt);
        NormalPostRequest jsObjRequest = null;
        jsObjRequest = new NormalPostRequest(
                MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=market_time_status") + XingZhengURl.xzurl(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success leaves the list as it is; a later event with message "1" or
                            // a reload shows the server's current state.
                            if ("10000".equals(response.getString("code"))) {


                            } else {
                                ToastUtil.showShort(response.getString("message"));

                            }
                        } catch (JSONException e) {
                            ToastUtil.showShort("数据解析失败");
                            getHjgg();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        ToastUtil.showShort("网络请求失败");
                        getHjgg();
                    }
                }, params);
        BZApplication.getRequestQueue().add(jsObjRequest);
    }

}
