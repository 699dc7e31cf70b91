/*
 * Shows the user's message list from the server in a pull-to-refresh list and routes each tapped
 * item by its flag. onCreate stores a city id from the launching intent, builds the list, then
 * loads it. Each pull-to-refresh reloads the data. Every response path ends the refresh animation.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.calnonia.bzcommunity.adapter.MymessageAdapter;
import com.calnonia.bzcommunity.bean.MessageBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessage extends Activity implements View.OnClickListener {

	public List<MessageBean> list;
	private XRecyclerView xxzxrecycker;
	private LinearLayoutManager mLayoutManager;
	private MymessageAdapter mAdapter;
	private ImageView imagxxfh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		if(getIntent().getExtras()!=null){
			String cityId = getIntent().getExtras().getString("city");
			// The intent's city id is stored only if no "diquid" is saved yet, so an existing
			// choice is kept.
			if ("".equals(SpUtil.get("diquid", ""))
					&& (cityId != null && !"".equals(cityId))) {
				SpUtil.put("diquid", cityId);
			}
		}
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
		xxzxrecycker
				.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
		xxzxrecycker
				.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
		xxzxrecycker.setArrowImageView(R.mipmap.pullup_icon_big);
		// Only pull-to-refresh is used; load-more is off and its callback is empty.
		xxzxrecycker.setLoadingMoreEnabled(false);

		xxzxrecycker.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				requestData();

			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagxxfh:
			finish();
			break;
		}
	}

	private void requestData() {
		// Volley sends this as a GET because the request body is null.
		final  String url = "https://rider.example/member-general/membergeneral/NewsCenterController/userMassage?" + XingZhengURl.xzurl();
		Log.e("aaa", "---消息-----" + url);
		final JsonObjectRequest request = new JsonObjectRequest(url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(this, response.toString());
						try {
							if ("10000".equals(response
									.getString("code"))) {
								// Each successful load replaces the list and builds a new adapter
								// and click listener around it.
								list = JsonUtil.parseJsonToList(
										response.getString("resultCode"),
										new TypeToken<List<MessageBean>>() {
										}.getType());
								xxzxrecycker.setAdapter(mAdapter = new MymessageAdapter(
										MyMessage.this, list));
								mAdapter.setOnItemClickListener((view, position)-> {
										try {
											Intent intent = new Intent();
											// The listener's position is one ahead of the list
											// index, so position 1 reads list.get(0).
											Log.e("eee", "onResponse: list.get(position).flag" + list.get(position - 1).flag);
											// Flag "1" opens MainActivity, "3" and "4" open
											// ShopActivity with the vr and shop_id, and "2" or any
											// other flag opens ContentDisplay with the title; any
											// exception makes the tap do nothing.
											switch (list.get(position - 1).flag) {
												case "1":
													intent.setClass(MyMessage.this, MainActivity.class);
													startActivity(intent);
													break;
												case "4":
													intent.setClass(MyMessage.this, ShopActivity.class);
													intent.putExtra("shoporder", true);
													intent.putExtra("vrurl", list.get(position - 1).vr);
													intent.putExtra("id", list.get(position - 1).shop_id);
													startActivity(intent);
													break;
												case "3":
													intent.setClass(MyMessage.this, ShopActivity.class);
													intent.putExtra("shoporder", true);
													intent.putExtra("vrurl", list.get(position - 1).vr);
													intent.putExtra("id", list.get(position - 1).shop_id);
													startActivity(intent);
													break;
												case "2":
													intent.setClass(MyMessage.this, ContentDisplay.class);
													intent.putExtra("shoporder", true);
													intent.putExtra("xslr",
															list.get(position - 1).title);
													startActivity(intent);
													break;
												default:
													intent.setClass(MyMessage.this, ContentDisplay.class);
													intent.putExtra("shoporder", true);
													intent.putExtra("xslr",
															list.get(position - 1).title);
													startActivity(intent);
													break;
											}
										} catch (Exception e) {
										}

								});
								// refreshComplete runs on success, on a non-"10000" code, on a
								// JSON error and on a network error, so the refresh indicator
								// always stops.
								xxzxrecycker.refreshComplete();
							} else {
								// On a non-"10000" code the server's message is shown and the
								// previous list stays on screen.
								ToastUtil.showShort(response
										.getString("message"));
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
		BZApplication.getRequestQueue().add(request);
	}
}
