/*
 * Rating form for an order: three sub-ratings, an overall bar and a text comment are posted to the
 * market_comments endpoint. Each sub-bar listener recomputes the overall bar as the floor of the
 * average of the three, and a text watcher removes spaces as they are typed. setData refuses to
 * send when all three sub-ratings are zero. On code "10000" it sets RESULT_OK and closes.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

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

public class EvaluateCll extends Activity implements View.OnClickListener {

	private ImageView imgtijiao;
	private ImageView iv_backcc;
	private ImageView logocll;
	private EditText edittextcll;
	private RatingBar room_ratingbar, room_ratingbar1, room_ratingbar2, room_ratingbar3;
	/**
	 * orderId is sent as order_id; pic is the image shown in logocll.
	 */
	private String orderId;
	private String pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluatecll);
		orderId = getIntent().getStringExtra("orderId");
		pic = getIntent().getStringExtra("pic");
		initlayout();
	}

	private void initlayout() {
		room_ratingbar = findViewById(R.id.room_ratingbar);
		room_ratingbar1 = findViewById(R.id.room_ratingbar1);
		room_ratingbar2 = findViewById(R.id.room_ratingbar2);
		room_ratingbar3 = findViewById(R.id.room_ratingbar3);
		logocll = findViewById(R.id.logocll);
		edittextcll = findViewById(R.id.edittextcll);
		edittextcll.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Splitting on " " and rejoining removes every space. setText fires this watcher
				// again, but the new text has no spaces, so the recursion stops there. Example:
				// typing a space after "ab" gives "ab ", which becomes "ab" with the cursor at
				// start, 2.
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
		imgtijiao = findViewById(R.id.imgtijiao);
		iv_backcc = findViewById(R.id.iv_backcc);

		BitmapHelp.displayOnImageView(this,logocll,pic,R.mipmap.farm_dianpu_logo, R.mipmap.farm_dianpu_logo);

		room_ratingbar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
				// Example: sub-ratings 5, 4 and 3 sum to 12, average 4.0, so the overall bar shows
				// 4; 5, 4 and 4 average 4.33, which is floored to 4.
				float dd = room_ratingbar1.getRating() + room_ratingbar2.getRating() + room_ratingbar3.getRating();
				System.out.println("dd" + dd);
				float ddb = dd / 3.0f;
				System.out.println("ddb" + ddb);
				int ee = (int) Math.floor(ddb);
				System.out.println("ddb" + ee);
				room_ratingbar.setRating(ee);
			}
		});
		room_ratingbar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
				// Same formula as the first listener, so changing any sub-bar keeps the overall
				// bar in step.
				int ee = (int) Math.floor((room_ratingbar1.getRating() + room_ratingbar2.getRating() + room_ratingbar3.getRating()) / 3.0f);
				room_ratingbar.setRating(ee);
			}
		});
		room_ratingbar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
				int ee = (int) Math.floor((room_ratingbar1.getRating() + room_ratingbar2.getRating() + room_ratingbar3.getRating()) / 3.0f);
				room_ratingbar.setRating(ee);
			}
		});
		iv_backcc.setOnClickListener(this);
		imgtijiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imgtijiao:
				setData();
				break;
			case R.id.iv_backcc:
				finish();
				break;
		}
	}

	/**
	 * 提交评价数据
	 */
	private void setData() {
		float dd1 = room_ratingbar1.getRating();
		float dd2 = room_ratingbar2.getRating();
		float dd3 = room_ratingbar3.getRating();

		// Used only as a zero test: when all three sub-ratings are at zero the sum rounds to 0 and
		// nothing is sent.
		int ddtj = Math.round((dd1 + dd2 + dd3));
		String text = edittextcll.getText().toString();
		// The overall bar already holds a floored whole number, so rounding just turns it into an
		// int.
		int zong = Math.round(room_ratingbar.getRating());
		if (ddtj == 0) {
			ToastUtil.showShort("您还未选择评分");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", SpUtil.get("token", ""));
		params.put("mobile", SpUtil.get("user_mobile", ""));
		params.put("order_id", orderId);
		params.put("zong", String.valueOf(zong));
		// Sub-ratings are sent as float strings such as "4.0", while zong is sent as an integer
		// string such as "4".
		params.put("meets", String.valueOf(dd1));
		params.put("service", String.valueOf(dd2));
		params.put("distribution", String.valueOf(dd3));
		params.put("conter", text);

		NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=market_comments") + XingZhengURl.xzurl(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					String jsonstr = jsonObject.getString("code");
					if ("10000".equals(jsonstr)) {
						ToastUtil.showShort("评价成功");
						// Only success closes the form with RESULT_OK; other codes show the server
						// message and keep the input.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtil.showShort(jsonObject.getString("message"));
					}

				} catch (JSONException e) {
					// A malformed response is only logged, with no toast, and the form stays open.
					LogUtil.e("JSONException", e.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On network failure the form stays filled so the user can submit again.
				LogUtil.e("VolleyError", error.getMessage());
				ToastUtil.showShort("评价提交失败，请检查网络");
			}
		}, params);
		BZApplication.getRequestQueue().add(normalPostRequest);
	}
}
