/*
 * Lets the user pick a place on a map and returns it to the caller. On start it takes one
 * high-accuracy location fix; the fix moves the camera, and each time the camera comes to rest a
 * category-filtered search runs within 20000 m of the map centre. Typing in the search box instead
 * runs a keyword search using a value read from SpUtil. Both searches report to the same callback,
 * which replaces the list, so the search that finishes last wins. Tapping a row returns its
 * coordinates, title and area name with RESULT_OK and closes the screen.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.map.PoiListAdapter;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;

import java.util.List;

public class AddressMapActivity extends Activity implements LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener {
	/**
	 * Set by the map through activate() and cleared in deactivate(); onLocationChanged ignores
	 * fixes while it is null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mLocationClient;
	private AMap aMap;

	private ImageView imag_fh;
	private RelativeLayout mpre;
	private MapView mapView;
	private EditText search_et_input;
	/**
	 * Built up in init() as a "|"-separated list of place categories and passed as the type filter
	 * of the nearby search.
	 */
	private String deepType = "";
	private String city;
	/**
	 * Current search-box text, used as the keyword by both searches; it stays "" until the user
	 * types.
	 */
	private String SouSuo = "";

	private ListView mapList;

	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Last result list, shared by the adapter and the row-click handler, so a tapped position
	 * indexes the list that was shown.
	 */
	private List<PoiItem> poiItems;// poi数据
	private PoiListAdapter adapter;

	/**
	 * Centre for the nearby search, set either by a location fix or by the camera settling.
	 */
	private LatLng latlng;
	private String latj, longaj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressmapactivity);

		imag_fh = findViewById(R.id.imag_fh);
		imag_fh.setOnClickListener(v -> finish());
		mpre = findViewById(R.id.mpre);
		search_et_input = findViewById(R.id.search_et_input);
		mapView = findViewById(R.id.map_local);// 获取地图控件引用
		mapList = findViewById(R.id.map_list);

		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		search_et_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String str_input = search_et_input.getText().toString();
				// Non-empty text hides the mpre view, shows the list, empties the old results at
				// once so stale rows vanish, then starts a keyword search. Clearing the box shows
				// both views but starts no search.
				if (!str_input.equals("")) {
					mpre.setVisibility(View.GONE);
					mapList.setVisibility(View.VISIBLE);
					SouSuo = str_input;
					if (poiItems != null) {
						if (poiItems.size() > 0) {
							poiItems.clear();
							adapter.notifyDataSetChanged();
						}
					}
					Sspoi();
				} else {
					mpre.setVisibility(View.VISIBLE);
					mapList.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void init() {
		// The map and its listeners are set up only once, while aMap is still null.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnCameraChangeListener(this);
			setUpMap();
		}

		deepType += " 汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|";
		deepType += "购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|";
		deepType += "风景名胜|商务住宅|政府机构及社会团体|科教文化服务|";
		deepType += "交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The location client is created once. If construction throws, the method returns early,
		// so the location source, location button and location layer are never set.
		if (mLocationClient == null) {
			try {
				mLocationClient = new AMapLocationClient(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			AMapLocationClientOption option = new AMapLocationClientOption();
			// 设置定位监听
			mLocationClient.setLocationListener(this);
			/**
			 * 设置是否只定位一次,默认为false
			 */
			option.setOnceLocation(true);
			/**
			 * 设置定位模式为高精度模式
			 */
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			/**
			 * 设置定位参数
			 */
			mLocationClient.setLocationOption(option);
			/**
			 * 关闭后台定位
			 */
			mLocationClient.disableBackgroundLocation(true);
			// With setOnceLocation(true) this yields a single fix, which onLocationChanged turns
			// into a camera move.
			mLocationClient.startLocation();
		}
		// 设置定位监听
		aMap.setLocationSource(this);
		// 显示定位按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 设置为true表示显示定位层并可触发定位
		aMap.setMyLocationEnabled(true);
	}

	/**
	 * 
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		latj = String.valueOf(latlng.latitude);
		longaj = String.valueOf(latlng.longitude);
		// Removes any map-click listener before searching.
		aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
		query = new PoiSearch.Query(SouSuo, deepType, "");
		// Asks for at most 50 items, page 0 only; later pages are never requested.
		query.setPageSize(50);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页

		LatLonPoint lp = new LatLonPoint(latlng.latitude, latlng.longitude);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		// The last argument is the third SearchBound constructor argument, passed as true.
		poiSearch.setBound(new PoiSearch.SearchBound(lp, 20000, true));// 设置搜索区域为以lp点为圆心，其周围20000米范围
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	/**
	 * 搜索
	 * 
	 */
	private void Sspoi() {
		// Unlike doSearchQuery there is no type filter or bound; the third argument is the value
		// saved under the key "定位中", or "" if none. Page size is 20.
		PoiSearch.Query query = new PoiSearch.Query(SouSuo, "", SpUtil.get("定位中", ""));
		query.setPageSize(20);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		latlng = arg0.target;
		// Removes map overlays before each search; every settled camera move, including the one
		// started in onLocationChanged, re-runs the nearby search.
		aMap.clear();
		doSearchQuery();
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		System.out.println("===s>>" + (result != null ? result.getPois() : null));
		// Only code 1000 fills the list. An empty or null result keeps the old adapter and only
		// logs, and 27, 32 and other codes are only printed.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {
				poiItems = result.getPois();
				if (poiItems != null && poiItems.size() > 0) {
					// A new adapter is built for each result instead of updating the old one, so
					// the adapter always wraps the current poiItems.
					adapter = new PoiListAdapter(this, poiItems);
					mapList.setAdapter(adapter);
					mapList.setOnItemClickListener(new mOnItemClickListener());
				} else {
					System.out.println("无结果");
				}
			} else {
				System.out.println("无结果");
			}
		} else if (rCode == 27) {
			System.out.println("error_network");
		} else if (rCode == 32) {
			System.out.println("error_key");
		} else {
			System.out.println("error_other：" + rCode);
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			// Error code 0 is a usable fix: it feeds the map's location dot, stores the centre,
			// and animates to zoom 17 over 1000 ms, which then ends in onCameraChangeFinish.
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17.0F), 1000L, null);
				// Stores the province from the fix into city.
				city = amapLocation.getProvince();
			} else {
				ToastUtil.showShort("定位失败,请打开定位权限");
				String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
				Log.e("AmapErr", amapLocation.getErrorCode() + "*************" + errText);
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mLocationClient != null) {
			mLocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			// The client is destroyed and nulled here, so a later onResume or activate cannot
			// restart location until a new client is made.
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Location is restarted on each resume while the client exists, and stopped again in
		// onPause.
		if (mLocationClient != null) {
			mLocationClient.startLocation();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		mapView.onDestroy();
		super.onDestroy();
	}

	private class mOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Uses the position against poiItems, which is the list the current adapter was built
			// from.
			String lat = String.valueOf(poiItems.get(position).getLatLonPoint().getLatitude());
			String lon = String.valueOf(poiItems.get(position).getLatLonPoint().getLongitude());
			Intent intent = new Intent();
			// The extra keys "lat", "long", "title" and "adname" are what
			// AddressUpdateActivity.onActivityResult reads.
			intent.putExtra("lat", lat);
			intent.putExtra("long", lon);
			intent.putExtra("title", poiItems.get(position).getTitle());
			intent.putExtra("adname", poiItems.get(position).getAdName());

			System.out.println("=经度j==" + latj + "===纬度j===" + longaj + "===名字===" + poiItems.get(position).getAdName());
			System.out.println("=经度t==" + lat + "===纬度===" + lon + "===名字===" + poiItems.get(position).getTitle());

			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
