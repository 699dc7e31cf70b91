/*
 * Edits either the census address (type 4) or the current address (type 5). The type comes from
 * the "licheng_id" intent extra. Tapping the address field opens a picker for result 10000, whose
 * province, city and district ids and names fill the field. Confirming posts the ids and text to
 * the member update endpoint. On code "10000" it writes the text into the cached user from
 * BZApplication.getUser_2() and returns RESULT_OK.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends Activity implements View.OnClickListener{


	private int addressType;//地址类型

	private  TextView et_houseAddress;//添加地址详情
	private ImageView ivfan_id;//顶部返回键
	private TextView tvtitle_id;
	private  TextView ivok_id;//保存的确定键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_layout);
		initlayout();

	}

	public void initlayout(){
		ivfan_id =findViewById(R.id.ivfan_id);
		tvtitle_id =findViewById(R.id.tvtitle_id);
		ivok_id =findViewById(R.id.ivok_id);
		et_houseAddress =findViewById(R.id.et_houseAddress);
		ivok_id.setText("确定");
		ivfan_id.setOnClickListener(this);
		ivok_id.setOnClickListener(this);
		et_houseAddress.setOnClickListener(this);

		//获取点击项的code
		String str=getIntent().getStringExtra("licheng_id");
		// Integer.parseInt throws NumberFormatException when the extra is missing or not numeric.
		// Values other than 4 or 5 leave the title and field at their layout defaults.
		addressType=Integer.parseInt(str);
		if(addressType==4){//户籍地址
			tvtitle_id.setText("户籍地址修改");
			et_houseAddress.setText(BZApplication.getUser_2().census_address);
		}
		if(addressType==5){//现居地址
			tvtitle_id.setText("现居地址修改");
			et_houseAddress.setText(BZApplication.getUser_2().address);
		}
	}

	//页面回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String sheng_name = data.getStringExtra("sheng_name");
			String shi_name = data.getStringExtra("shi_name");
			String qu_name = data.getStringExtra("qu_name");
			// Both request codes store the same three ids and show the same text.
			if( requestCode == 10000){
				sheng_id=data.getStringExtra("sheng_id");
				shi_id=data.getStringExtra("shi_id");
				qu_id=data.getStringExtra("qu_id");
				// Names are joined without separators, e.g. "A省", "B市", "C区" gives "A省B市C区".
				et_houseAddress.setText(sheng_name +shi_name +qu_name);
			}else if(requestCode == 20000){
				sheng_id=data.getStringExtra("sheng_id");
				shi_id=data.getStringExtra("shi_id");
				qu_id=data.getStringExtra("qu_id");
				et_houseAddress.setText(sheng_name +shi_name +qu_name);
			}
		}
	}
	/**
	 * Empty defaults mean the request sends "" for sheng, shi and qu when nothing was picked.
	 */
	private String sheng_id="",shi_id="",qu_id="";


	//地址修改
	private String temStr;
	private void submit() {

		String houseAddress = et_houseAddress.getText().toString().trim();

		String address = et_houseAddress.getText().toString().trim();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", SpUtil.get("token",""));
		params.put("mobile", SpUtil.get("user_mobile",""));
		params.put("sheng", sheng_id);
		params.put("shi", shi_id);
		params.put("qu", qu_id);

		// For any type other than 4 or 5, neither address field is sent, and temStr keeps its
		// previous value.
		switch (addressType) {
		//户籍地址
		case 4:
			params.put("census_address",houseAddress);
			// temStr keeps the submitted text so the success handler caches exactly what was sent.
			temStr=houseAddress;
			break;
		//现居地址
		case 5:
			params.put("address",address);
			temStr=address;
			break;
		}

		String URL = "http://api.bzcommunity.example/member-general/membergeneral/MemberController/updateMember?"+XingZhengURl.xzurl();
		Log.e("aaa","---修改信息---"+URL);
		NormalPostRequest normalPostRequest = new NormalPostRequest(URL, response -> {
			try {
				if ("10000".equals(response.getString("code"))) {
					ToastUtil.showShort("修改成功");

					// Updates the in-memory user so screens reading BZApplication.getUser_2() see
					// the new address without reloading.
					switch (addressType) {
					//户籍地址
					case 4:
						BZApplication.getUser_2().census_address = temStr;
						break;
					//现居地址
					case 5:
						BZApplication.getUser_2().address = temStr;
						break;
					}
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtil.showShort(response.getString("message"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}, error -> ToastUtil.showShort(error.getMessage()), params);

		BZApplication.getRequestQueue().add(normalPostRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivfan_id:
			finish();
			break;
		case R.id.et_houseAddress:
			startActivityForResult(new Intent(AddressActivity.this, BaseActivity.class), 10000);
			break;
		case R.id.ivok_id:
			submit();
			break;
		}
		
	}
}
