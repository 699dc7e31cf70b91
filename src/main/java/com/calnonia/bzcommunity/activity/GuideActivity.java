/*
 * Shows a swipeable run of full-screen guide pages, one per drawable in the guide_images array,
 * and ends by opening MainActivity. On a background thread it also looks up the device location
 * and saves latitude, longitude, city and district into SpUtil. The pager adapter is also the
 * page-change listener: it moves the selected state across the children of ll and, on the last
 * page, makes that page itself tappable to leave the guide.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.MapUtil;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.Valueutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener{

	private List<ImageView> navigationDots;

	private ImageView bt_start;

	private LinearLayout ll;

	/**
	 * Index of the page whose dot was last marked selected; it starts at 0 to match the first dot
	 * selected during setup.
	 */
	private int beforeSelectedIndex;

	/**
	 * After the build loop this holds the last inflated page, which is the view onPageSelected
	 * makes clickable.
	 */
	private View view;

	private HashMap<String, Object> mapdt = new HashMap<String, Object>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		// initViews must run first, because the pager setup reads ll to select the first dot.
		initViews();
		getMyJwd();
		initViewPagerAndNavigationDots();
	}

	/**
	 * Runs MapUtil.getAddress on its own thread and copies four values from the result into
	 * SpUtil. String.valueOf turns a missing key into the text "null", so a lookup that lacks a
	 * field still stores a string.
	 */
	private void getMyJwd() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				MapUtil.getAddress(GuideActivity.this,new MapUtil.CallBack_ObjectMap() {

					@Override
					public void Object(HashMap<String, Object> mapdt) {

						GuideActivity.this.mapdt = mapdt;


						String xx=String.valueOf(mapdt.get("mCurrentLantitude"));
						String yy=String.valueOf(mapdt.get("mCurrentLongitude"));
						String city=String.valueOf(mapdt.get("mcity"));
						String district=String.valueOf(mapdt.get("mDistrict"));



						SpUtil.put("jwd_xx", xx);
						SpUtil.put("jwd_yy", yy);
						SpUtil.put("jwd_city", city);
						SpUtil.put("jwd_district", district);


					}
				});

			}
		}).start();

	}

	private void initViews() {
		ll = findViewById(R.id.ll);
		bt_start = findViewById(R.id.bt_start);
		bt_start.setOnClickListener(this);
	}

	/**
	 * 初始化 ViewPager及小圆点
	 */
	private void initViewPagerAndNavigationDots() {
		ViewPager viewPager = findViewById(R.id.viewPager);
		// 引导图片资源
		TypedArray imgResIds = getResources().obtainTypedArray(R.array.guide_images);
		// 初始化引导图片列表
		navigationDots = new ArrayList<ImageView>();
		List<View> viewList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Each pass inflates a fresh page and overwrites view; with three images, view ends as
		// page 2, which equals mViewList.size() - 1 in onPageSelected.
		for (int i = 0; i < imgResIds.length(); i++) {
			view = inflater.inflate(R.layout.guide_item, null);
			view.setBackgroundResource(imgResIds.getResourceId(i, 0));

			viewList.add(view);
		}
		// The ids were already read in the loop; the TypedArray must not be read after it is
		// recycled.
		imgResIds.recycle();
		// 设置第一个小圆点可用
		if (ll.getChildCount() > 0) {
			// Dots come only from children already in the layout; with none, no dot is marked and
			// onPageSelected also skips its dot handling.
			ll.getChildAt(0).setSelected(true);
		}
		MyViewPageAdapter adapter = new MyViewPageAdapter(viewList);
		viewPager.setOnPageChangeListener(adapter);
		// 设置适配器
		viewPager.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		try {
			// The start request runs on its own thread and is not awaited, so MainActivity opens
			// right away; the catch covers only creating and starting the thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Valueutil.requestDataCZ(GuideActivity.this, "start", "");
				}
			}).start();
		} catch (Exception e) {

		}
		startActivity(new Intent(GuideActivity.this, MainActivity.class));
		finish();

	}

	private class MyViewPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		private final List<View> mViewList;

		public MyViewPageAdapter(List<View> mViewList) {
			this.mViewList = mViewList;
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Adds the page at container index 0 and returns the page itself as its key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewList.get(position), 0);
			return mViewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * 当前选中的位置
		 */
		@Override
		public void onPageSelected(int position) {

			if (ll.getChildCount() > 0) {
				// Assumes ll has a child for every page index; clearing the previous dot before
				// setting the new one keeps a single dot selected.
				ll.getChildAt(beforeSelectedIndex).setSelected(false);
				ll.getChildAt(position).setSelected(true);
				// 记录当前选中的索引
				beforeSelectedIndex = position;
			}
			// On the last page the listener is attached to view, the last inflated page, so
			// tapping that page opens MainActivity and finishes; both branches set bt_start to
			// GONE.
			if (position == mViewList.size() - 1) {
				// 每次滑动的时候都要给它一个监听
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(
								GuideActivity.this,
								MainActivity.class));
						finish();
					}
				});
				bt_start.setVisibility(View.GONE);
			} else {
				// 不是最后一项隐藏
				bt_start.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}


	}

}
