/*
 * Shows the order behind a scanned or entered code and lets the user go on to redeem it. onCreate
 * reads resultString and yzm from the launching intent and binds the views. erweima then posts
 * both to the ordercode_dh service and fills the shop, title, time, order id, price and quantity
 * rows plus the product image. A failure of any kind shows a toast and closes the screen. The
 * confirm image passes resultString on to ShangPingErWeiMaduihuanActivity with a qr flag taken
 * from yzm, then closes this screen.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.util.BitmapHelp;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.PuTErweimasysinfo;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 扫描结果二维码界面
 *
 */
public class ActivityScanresults extends Activity implements View.OnClickListener{

	private ImageView imgqd_id,fhba_id;
	private TextView title_item,zgqsl_id,shuliang_id,ddhaoma_id,title_id,time_id;//公共二维码内容
	private ImageView imgdsh_id,imgywc_id,imgcstp_id;
	private String resultString,yzm;
	private final String sanwan="30000";
	private PuTErweimasysinfo zmList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, or getExtras() gives null and this line throws;
		// yzm must also be non-null, because onClick calls equals on it.
		resultString = getIntent().getExtras().getString("resultString");
		yzm = getIntent().getExtras().getString("yzm");
		setContentView(R.layout.activity_scanresults);
		// Views are bound before erweima because its response writes into them.
		initlayout();//----初始化控件
		erweima();

	}
	
	private void initlayout() {
		title_id=findViewById(R.id.title_id);
		time_id=findViewById(R.id.time_id);
		imgcstp_id=findViewById(R.id.imgcstp_id);
	    
		title_item=findViewById(R.id.title_item);
		shuliang_id=findViewById(R.id.shuliang_id);
		zgqsl_id=findViewById(R.id.zgqsl_id);
		ddhaoma_id=findViewById(R.id.ddhaoma_id);
		
		imgdsh_id=findViewById(R.id.imgdsh_id);
		imgywc_id=findViewById(R.id.imgywc_id);
		fhba_id=findViewById(R.id.fhba_id);
		imgqd_id=findViewById(R.id.imgqd_id);		
		
		fhba_id.setOnClickListener(this);
		imgqd_id.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fhba_id:
			finish();
			break;
	    case R.id.imgqd_id:
	       Intent intent =new Intent();
	       //扫码二维码
	       intent.putExtra("resultString", resultString);
	       //兑换验证码
	       if(yzm.equals("sm")){
	       intent.putExtra("qr", "qr");
	       }else{
	       intent.putExtra("qr", "yzmqr");   	
	       }
	       intent.setClass(ActivityScanresults.this, ShangPingErWeiMaduihuanActivity.class);
	       startActivity(intent);
	       // Finishing here means pressing back on the redeem screen does not return to this one.
	       finish();
		   break;

		default:
			break;
		}
	}
	
	
	
	
	//============二维码接口==========================
	private void erweima() {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", SpUtil.get("token", ""));
		params.put("data", resultString);	//二维码字符串
		params.put("mobile", SpUtil.get("user_mobile", ""));
		// type tells the service how the code was obtained; "sm" is the scan case, which onClick
		// checks again.
		params.put("type", yzm);		//	sm：扫描兑换
		NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=ordercode_dh") + XingZhengURl.xzurl(),
				response -> {
					System.out.println("==========sosososo======"+response.toString());
					try {
						if ("10000".equals(response.getString("code"))) {
							zmList = JsonUtil.parseJsonToBean(response.getString("resultCode"), PuTErweimasysinfo.class);
							// Every field must be present in resultCode, since trim is called on
							// each value.
							title_id.setText(zmList.getShoptitle().trim());
							title_item.setText(zmList.getTitle().trim());
							time_id.setText(zmList.getAdd_time().trim());
							ddhaoma_id.setText(zmList.getOrderId().trim());
							zgqsl_id.setText(zmList.getPrice().trim());
							shuliang_id.setText(zmList.getQuantity().trim());
							// The launcher icon is shown both while the image loads and when
							// loading fails.
							BitmapHelp.displayOnImageView(this, imgcstp_id,
									zmList.getImg(),
									R.drawable.ic_launcher,
									R.drawable.ic_launcher);

						}else {
							Toast.makeText(ActivityScanresults.this, response.getString("message"), Toast.LENGTH_SHORT).show();
							finish();
						}
					} catch (JSONException e) {
						Toast.makeText(ActivityScanresults.this, "数据解析失败", Toast.LENGTH_SHORT).show();
						finish();
					}
				}, error -> {
			Toast.makeText(ActivityScanresults.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			finish();
		}, params);
		BZApplication.getRequestQueue().add(normalPostRequest);
	}


	
}
