/*
 * Edits a saved delivery address passed in as the "mMyAddressInfo" extra. The screen is pre-filled
 * from that bean. The place field opens AddressMapActivity, but only when the network is up and
 * fine-location permission is held; the chosen place replaces the place text and the xx/yy
 * coordinates. On submit the fields are checked and sent as query parameters to the edit endpoint.
 * A server code of "10000" finishes with RESULT_OK.
 */
package com.calnonia.bzcommunity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.common.base.http.HttpPost;
import com.common.base.http.model.GsonObjModel;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.AddressBean;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XPermissionUtils;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.lidroid.xutils.http.RequestParams;

import java.util.Arrays;

public class AddressUpdateActivity extends Activity implements View.OnClickListener {

	private RelativeLayout bt_submit;
	private ImageView iv_back;
	private EditText et_name, et_mobile, et_address, tv_choose_address;
	private AddressBean.Diqu mBean;
	private CheckBox ck_isdefault;
	/**
	 * Despite their names, sheng_id, shi_id and qu_id hold latitude, longitude and place title
	 * from the map result.
	 */
	private String sheng_name, sheng_id, shi_name, shi_id, qu_name, qu_id, adname;
	/**
	 * xx holds latitude and yy longitude. They start from the bean and are overwritten by a map
	 * pick, and both are sent on submit.
	 */
	private String xx;
	private String yy;
	
	/**
	 * Permission set passed to XPermissionUtils in startAppSettings.
	 */
	static final String[] PERMISSION = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION
	};//定位权限

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_update);
		// setdata reads this bean without a null check, so callers must always supply the extra.
		mBean = (AddressBean.Diqu) getIntent().getSerializableExtra("mMyAddressInfo");
		initView();
		setdata();
	}

	private void initView() {
		bt_submit = findViewById(R.id.bt_submit);
		et_name = findViewById(R.id.et_name);
		et_mobile = findViewById(R.id.et_mobile);
		et_address = findViewById(R.id.et_address);
		tv_choose_address = findViewById(R.id.tv_choose_address);
		ck_isdefault = findViewById(R.id.ck_isdefault);
		iv_back = findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		tv_choose_address.setOnClickListener(this);
	}

	private void setdata() {
		et_name.setText(mBean.name);
		et_mobile.setText(mBean.mobile);
		xx = mBean.xx;
		yy = mBean.yy;
		// 所选地址与详细地址间以" "空格拼接
		String spStr = mBean.address;
		// The stored address is the chosen place plus " " plus the detail, as joined in
		// submitData. It is split on the first space only, so two parts restore both fields. For
		// example, "A B" gives place "A" and detail "B", and "A B C" gives place "A" and detail
		// "B C".
		String[] splits = spStr.split(" ", 2);
		Log.e("aaa", "====== spStr ====" + Arrays.toString(splits) + "=========" + splits.length);
		if (splits.length == 2) {
			tv_choose_address.setText(splits[0]);
			et_address.setText(splits[1]);
		} else {
			// With no space the whole stored string goes to the place field and the detail is left
			// empty.
			tv_choose_address.setText(splits[0]);
			et_address.setText("");
		}

		ck_isdefault.setChecked("1".equals(mBean.isdefault));

		if ("1".equals(mBean.isdefault)) {
			// An address that is already default keeps its box checked and locked, so submit
			// always sends isdefault "1" for it.
			ck_isdefault.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_choose_address:
			if (!MyUtils.isNetworkConnected(this)) {
				ToastUtil.showShort("网络连接失败！");

			} else if (ContextCompat.checkSelfPermission(AddressUpdateActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				// The flag "shenqingt" lets the in-app permission request run only once: the first
				// denial asks and sets it to "1", and later taps only show a toast.
				if("0".equals(SpUtil.get("shenqingt", "0"))){
					startAppSettings();
					SpUtil.put("shenqingt", "1");
				}else{
					ToastUtil.showShort("请给予定位权限并打开定位");
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(this, AddressMapActivity.class);
				startActivityForResult(intent, 0);
			}

			break;
		case R.id.bt_submit:
			if (!CheckUtil.isNetworkConnected(AddressUpdateActivity.this)) {
				Toast.makeText(AddressUpdateActivity.this, 
						"网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
			} else {
				submitData();
			}
			break;
		default:
			break;
		}
	}

	protected void showTipsDialog1() {
		// Cancelling closes the screen; confirming runs the permission request.
		new AlertDialog.Builder(this).setTitle("提示信息").setMessage("请开启定位权限").setCancelable(false)
				.setNegativeButton("取消", (dialog, which) -> finish())
				.setPositiveButton("确定", (dialog, which) -> startAppSettings()).show();
	}

	private void startAppSettings() {
		Log.e("shenqing", SpUtil.get("shenqing", ""));
		// Request code 1 is passed to the request; the grant callback only shows a toast, so the
		// user must tap the place field again to open the map.
		XPermissionUtils.requestPermissions(this, 1, PERMISSION, new XPermissionUtils.OnPermissionListener() {
			@Override
			public void onPermissionGranted() {
				ToastUtil.showShort("定位已开启,正在定位捏~");
			}

			@Override
			public void onPermissionDenied() {
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses the same one-time permission logic as onClick for request code 1322.
		if (requestCode == 1322 && ContextCompat.checkSelfPermission(AddressUpdateActivity.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			if("0".equals(SpUtil.get("shenqingt", "0"))){
				startAppSettings();
				SpUtil.put("shenqingt", "1");
			}else{
				ToastUtil.showShort("请给予定位权限并打开定位");
			}
		}
		// Any result with RESULT_OK is read here, whatever the request code.
		if (resultCode == RESULT_OK) {
			sheng_id = data.getStringExtra("lat");// 纬度
			shi_id = data.getStringExtra("long");// 经度
			qu_id = data.getStringExtra("title");// 名字
			adname = data.getStringExtra("adname");// 县市
			tv_choose_address.setText(qu_id);
			xx = sheng_id;
			yy = shi_id;
		}
	}

	private void submitData() {

		// 提交修改内容
		if (et_address.getText().toString().trim().length() < 1) {
			ToastUtil.showShort("请填写详细地址以便准确送达商品");
			return;
		} else if (et_mobile.getText().toString().trim().isEmpty()) {
			ToastUtil.showShort("请输入手机号码！");
			return;
		} else if (et_mobile.getText().toString().trim().length() != 11) {
			ToastUtil.showShort("请填写正确的手机号码！");
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", SpUtil.get("token", ""));
		params.addQueryStringParameter("mobile", SpUtil.get("user_mobile", ""));
		params.addQueryStringParameter("id", mBean.id);
		params.addQueryStringParameter("name", et_name.getText().toString().trim());
		params.addQueryStringParameter("address_mobile", et_mobile.getText().toString().trim());
		params.addQueryStringParameter("isdefault", ck_isdefault.isChecked() ? "1" : "0");
		// Joined with one space so that setdata's split on the first space can rebuild the place
		// and detail fields later.
		params.addQueryStringParameter("address",
				tv_choose_address.getText().toString().trim() + " " + et_address.getText().toString().trim());
		// 拼接lat和lng
		params.addQueryStringParameter("xx", xx);
		params.addQueryStringParameter("yy", yy);
		params.addQueryStringParameter("city_id", SpUtil.get("diquid", ""));
		// The logged URL masks the token as "***" but shows the other parameters.
		Log.e("aaa",
				"-----修改地址---"
						+ "https://jrider.example/member-general/membergemeral/AddressController/editAddress?" +XingZhengURl.xzurl()+"&token=***"+"&mobile="+SpUtil.get("user_mobile", "") 
						+ "&id="+mBean.id+"&name="+et_name.getText().toString().trim() +"&address_mobile="+ et_mobile.getText().toString().trim()
						 +"&isdefault="+(ck_isdefault.isChecked() ? "1" : "0") +"&address="+
						 tv_choose_address.getText().toString().trim() + " " + et_address.getText().toString().trim()+"&xx="+xx +"&yy="+ yy
						 +"&city_id="+ SpUtil.get("diquid", "")
				);
		new HttpPost<GsonObjModel<String>>("https://jrider.example/member-general/membergemeral/AddressController/editAddress?" + XingZhengURl.xzurl(), params,
				AddressUpdateActivity.this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> model, String sn) {
				// Only "10000" counts as success; any other code shows the server message and
				// keeps the screen open for another try.
				if ("10000".equals(model.code)) {
					Toast.makeText(AddressUpdateActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					Toast.makeText(AddressUpdateActivity.this, model.message,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> model, String sn) {
				Toast.makeText(AddressUpdateActivity.this, model.message,
						Toast.LENGTH_SHORT).show();
			};
		};

	}
}
