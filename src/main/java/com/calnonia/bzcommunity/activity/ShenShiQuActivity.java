/*
 * Presents a dialog-like province, city and district picker built from three linked WheelViews.
 * All lookup data arrive as Intent extras, so the caller must fill them: province names, the
 * province-to-cities and city-to-districts maps, the district-to-code map and the CityShengInfo
 * list. Turning a wheel cascades downward: updateCities refills the city wheel, updateAreas
 * refills the district wheel, and updateDistrict records the chosen district and its code. Confirm
 * returns the names and ids through setResult, while back returns RESULT_CANCELED.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.ArrayWheelAdapter;
import com.calnonia.bzcommunity.bean.CityQuInfo;
import com.calnonia.bzcommunity.bean.CityShengInfo;
import com.calnonia.bzcommunity.bean.CityShiInfo;
import com.calnonia.bzcommunity.view.OnWheelChangedListener;
import com.calnonia.bzcommunity.view.WheelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShenShiQuActivity extends Activity implements OnWheelChangedListener {

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Button mBtnConfirm;

	/**
	 * 所有省
	 */
	protected String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 市 values - 区
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	/**
	 * key - 区 values - 邮编
	 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	/**
	 * 当前省的名称
	 */
	protected String mCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	protected String mCurrentCityName;
	/**
	 * 当前区的名称
	 */
	protected String mCurrentDistrictName = "";

	/**
	 * 当前区的邮政编码
	 */
	protected String mCurrentZipCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_two);

		// On a display 1080 pixels wide the window becomes (int)(1080*0.9) = 972 pixels wide.
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		//设置Activity的宽度为屏幕的0.9
		params.width = (int)(display.getWidth()*0.9);
		getWindow().setAttributes(params);
		
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		
		// provinceList must be in the same order as mProvinceDatas, because showSelectedResult
		// reads ids from it by the province wheel's index.
		provinceList = (List<CityShengInfo>) bundle.getSerializable("provinceList");
		
		mProvinceDatas = bundle.getStringArray("mProvinceDatas");
		
		mCitisDatasMap = (Map<String, String[]>) bundle.getSerializable("mCitisDatasMap");
		mDistrictDatasMap = (Map<String, String[]>) bundle.getSerializable("mDistrictDatasMap");
		mZipcodeDatasMap = (Map<String, String>) bundle.getSerializable("mZipcodeDatasMap");
		
		mCurrentProviceName = bundle.getString("mCurrentProviceName");
		mCurrentCityName = bundle.getString("mCurrentCityName");
		mCurrentDistrictName = bundle.getString("mCurrentDistrictName");
		mCurrentZipCode = bundle.getString("mCurrentZipCode");
		
		// Views must be found and listeners attached before setUpData fills the wheels.
		setUpViews();
		setUpListener();
		setUpData();
	}

	private void setUpViews() {
		mViewProvince = findViewById(R.id.id_province);
		mViewCity = findViewById(R.id.id_city);
		mViewDistrict = findViewById(R.id.id_district);
		mBtnConfirm = findViewById(R.id.btn_confirmsss);
	}

	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		// 添加onclick事件
		mBtnConfirm.setOnClickListener(v -> showSelectedResult());
	}

	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// updateCities already runs updateAreas and updateDistrict, so the next two calls repeat
		// the same cascade.
		updateCities();
		updateAreas();
		updateDistrict();
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each wheel refreshes only the levels below it, and every refresh resets those lower
		// wheels to their first item.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			updateDistrict();
		}
	}
	/**
	 * 根据当前选中的区，更新区名和邮编
	 */
	private void updateDistrict() {
		int qCurrent = mViewDistrict.getCurrentItem();
		System.out.println("qCurrent==" + qCurrent);
		// With no districts for the current city, the name and code become empty strings, for
		// example when the city name is the "" placeholder.
		if(mDistrictDatasMap.get(mCurrentCityName) != null && mDistrictDatasMap.get(mCurrentCityName).length > 0){
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[qCurrent];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		} else {
			mCurrentDistrictName = "";
			mCurrentZipCode = "";
		}
		
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		System.out.println("shiCurrent==" + pCurrent);
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province with no cities gives an empty city name, which in turn finds no districts and
		// leads to the one-blank-item district wheel.
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) {
			// A single empty entry keeps the wheel non-empty so item 0 stays a valid index.
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		updateDistrict();
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		System.out.println("sCurrent=="+pCurrent);
		// Reads the province wheel's index directly into mProvinceDatas, so that array must be
		// non-empty.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}
	
	private List<CityShiInfo> cityList;
	private List<CityQuInfo> districtList;
	private List<CityShengInfo> provinceList;
	
	/**
	 * 显示选中的省市区
	 */
	private void showSelectedResult() {
		// The city id comes from the province's own shi list at the city wheel's index, so that
		// list must match the order of the city names in mCitisDatasMap.
		cityList = provinceList.get(mViewProvince.getCurrentItem()).shi;
		
		Intent data = new Intent();
		
		data.putExtra("sheng_name", mCurrentProviceName);
		data.putExtra("sheng_id", provinceList.get(mViewProvince.getCurrentItem()).id);
		data.putExtra("shi_name", mCurrentCityName);
		data.putExtra("shi_id", cityList.get(mViewCity.getCurrentItem()).id);
		data.putExtra("qu_name", mCurrentDistrictName);
		// The value sent as qu_id is the entry looked up in mZipcodeDatasMap for the chosen
		// district name.
		data.putExtra("qu_id", mCurrentZipCode);
		
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Tells the caller that no choice was made, so it gets no result data.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
}
