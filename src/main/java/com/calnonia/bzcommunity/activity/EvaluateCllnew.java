/*
 * Two-part rating form for an order: one bar and comment rate the shop, posted to market_comments,
 * and another bar and comment rate the rider, posted to rider_comments. The submit text checks the
 * shop rating, queues both requests, then at once sets RESULT_OK and finishes. The outcome of each
 * request therefore appears only as a toast after the screen has closed. Both comment boxes remove
 * spaces as they are typed and consume editor actions.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.common.base.util.BitmapHelp;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateCllnew extends Activity implements View.OnClickListener {

	private ImageView iv_backcc;
	private ImageView logocll;
	private EditText edittextcll;
	private RatingBar room_ratingbar;
	private String orderId;
	private String pic;
	private TextView texttj;
	private EditText edittextcllqs;
	private RatingBar room_ratingbarqs;
	/**
	 * Passed in the intent and shown in textpinfen.
	 */
	private String title;
	private TextView textpinfen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluatecllnew);
		orderId = getIntent().getStringExtra("orderId");
		pic = getIntent().getStringExtra("pic");
		title = getIntent().getStringExtra("title");
		initlayout();
	}

	private void initlayout() {
		room_ratingbar = findViewById(R.id.room_ratingbar);
		room_ratingbarqs = findViewById(R.id.room_ratingbarqs);
		logocll = findViewById(R.id.logocll);
		textpinfen = findViewById(R.id.textpinfen);
		textpinfen.setText(title);
		edittextcll = findViewById(R.id.edittextcll);
		edittextcllqs = findViewById(R.id.edittextcllqs);
		// Returning true consumes every editor action from the keyboard, so pressing its action
		// key does nothing here.
		edittextcll.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				return true;
			}
		});
		edittextcll.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same space removal as the rider box below; setText fires the watcher again, but
				// it then finds no spaces and stops.
				if (s.toString().contains(" ")) {
					String[] str = s.toString().split(" ");
					String str1 = "";
					for (int i = 0; i < str.length; i++) {
						str1 += str[i];
					}
					edittextcll.setText(str1);
					edittextcll.setSelection(start);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edittextcllqs.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				return true;
			}
		});
		edittextcllqs.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(" ")) {
					String[] str = s.toString().split(" ");
					String str1 = "";
					for (int i = 0; i < str.length; i++) {
						str1 += str[i];
					}
					edittextcllqs.setText(str1);
					edittextcllqs.setSelection(start);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		texttj = findViewById(R.id.texttj);
		iv_backcc = findViewById(R.id.iv_backcc);

		BitmapHelp.displayOnImageView(this, logocll, pic, R.mipmap.farm_dianpu_logo, R.mipmap.farm_dianpu_logo);

		iv_backcc.setOnClickListener(this);
		texttj.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_backcc:
				finish();
				break;
			case R.id.texttj:
				// Math.round makes any shop rating below 0.5 count as 0, which blocks submission.
				if (Math.round(room_ratingbar.getRating()) == 0) {
					ToastUtil.showShort("您还未选择星级评分");
					break;
				}
				// The shop request goes before the rider request. Both run asynchronously, so
				// finish does not wait for either, and the rider request is sent even when its
				// rating is zero.
				setData();
				setData1();
				setResult(RESULT_OK);
				finish();

				break;
		}
	}

	/**
	 * 提交商家评分数据
	 */
	private void setData() {
		// This repeats the check in onClick, so the early return only applies if setData is called
		// some other way.
		int dd = Math.round(room_ratingbar.getRating());
		String text = edittextcll.getText().toString();
		if (dd == 0) {
			ToastUtil.showShort("您还未选择星级评分");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", SpUtil.get("token", ""));
		params.put("mobile", SpUtil.get("user_mobile", ""));
		params.put("order_id", orderId);
		// Both requests use the key "meets" for the rating; only the endpoint tells shop from
		// rider.
		params.put("meets", String.valueOf(dd));
		params.put("conter", text);
		//controller=market_comments   评价商家接口
		System.out.println("评分商家:" + dd);
		NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=market_comments") + XingZhengURl.xzurl(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					String jsonstr = jsonObject.getString("code");
					// Success only shows a toast; the activity has already been finished by
					// onClick.
					if ("10000".equals(jsonstr)) {
						ToastUtil.showShort("评价成功");

					} else {
						ToastUtil.showShort(jsonObject.getString("message"));
					}

				} catch (JSONException e) {
					LogUtil.e("JSONException", e.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("VolleyError", error.getMessage());
				ToastUtil.showShort("评价提交失败，请检查网络");
			}
		}, params);
		BZApplication.getRequestQueue().add(normalPostRequest);
	}

	/**
	 * 提交骑手评分数据
	 */
	private void setData1() {
		// The rider rating has no zero check, so an untouched bar is sent as "0".
		int dd1 = Math.round(room_ratingbarqs.getRating());
		String text = edittextcllqs.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", SpUtil.get("token", ""));
		params.put("mobile", SpUtil.get("user_mobile", ""));
		params.put("order_id", orderId);
		params.put("meets", String.valueOf(dd1));
		params.put("conter", text);
		System.out.println("评分骑手:" + dd1);
		//controller=rider_comments   评价骑手接口
		NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=rider_comments") + XingZhengURl.xzurl(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					String jsonstr = jsonObject.getString("code");
					if ("10000".equals(jsonstr)) {
						ToastUtil.showShort("评价成功");
					} else {
						ToastUtil.showShort(jsonObject.getString("message"));
					}

				} catch (JSONException e) {
					LogUtil.e("JSONException", e.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Each request reports its own failure, so one may fail while the other succeeds.
				LogUtil.e("VolleyError", error.getMessage());
				ToastUtil.showShort("评价提交失败，请检查网络");
			}
		}, params);
		BZApplication.getRequestQueue().add(normalPostRequest);
	}
}
