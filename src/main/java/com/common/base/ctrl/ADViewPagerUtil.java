/*
 * Builds an ad carousel from an activity's ViewPager and dot row and moves it one page every two
 * seconds. initViewPager creates one page ImageView and one dot per ad entry and attaches a
 * main-looper Handler. It then starts a background thread that sends the next page index, and
 * finally sets the adapter. The thread reads mViews and mHandler, so both are created before it
 * starts.
 */
package com.common.base.ctrl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.base.ctrl.adapter.ADViewPagerAdapter;
import com.common.base.db.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告页 ViewPager, 每两秒自动切换一页.
 */
public class ADViewPagerUtil {

    /*
     *   源数据
     * */
    private List<ImageView> mViews;
    private final Activity mActivity;
    private ViewPager mViewPager;
    private LinearLayout mLinearLayout;
    private List<ImageView> mPages;
    private PagerAdapter mPagerAdapter;

    /**
     * With a null activity the views stay null, and initViewPager later returns without doing
     * anything.
     */
    public ADViewPagerUtil(Activity activity, int downLoadViewPager, int downLoadLinearLayout) {
        this.mActivity = activity;
        if (activity != null) {
            mViewPager = activity.findViewById(downLoadViewPager);
            mLinearLayout = activity.findViewById(downLoadLinearLayout);
        }
    }

    /**
     * The given adapter replaces ADViewPagerAdapter, but the cycle length used for auto-scrolling
     * still comes from the ad list size through mViews.
     */
    public ADViewPagerUtil(Activity activity, int downLoadViewPager, int downLoadLinearLayout, PagerAdapter adapter) {
        this.mActivity = activity;
        this.mPagerAdapter = adapter;
        if (activity != null) {
            mViewPager = activity.findViewById(downLoadViewPager);
            mLinearLayout = activity.findViewById(downLoadLinearLayout);
        }
    }


    public void initViewPager(List<AdInfo> adInfoList) {

        if (mActivity == null || mViewPager == null || mLinearLayout == null)
            return;

        // Views and dots are created before the thread starts reading mViews.size() in its loop.
        this.AddImgView(adInfoList.size());
        mViewPager.setOnPageChangeListener(new ADOnPageChangeListener());
        // Bound to the main looper so setCurrentItem runs on the UI thread even though messages
        // come from the background thread; msg.what carries the target index.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mViewPager.setCurrentItem(msg.what);
                super.handleMessage(msg);
            }
        };
        new Thread(new MyRunnable()).start();//开启该线程

        if (mPagerAdapter == null)
            mViewPager.setAdapter(new ADViewPagerAdapter(mViews, mActivity, adInfoList));
        else
            mViewPager.setAdapter(mPagerAdapter);

    }


    /**
     * Only the background thread changes this counter; it starts at 0 so the first page sent is 1.
     */
    private int mCurrentPage = 0;
    private Handler mHandler;

    //设置每两秒中执行一次线程
    public class MyRunnable implements Runnable {

        @Override
        public void run() {
            // The loop ends once the activity is finishing. An interrupt is only logged, and the loop goes on.
            while (!mActivity.isFinishing()) {
                try {
                    Thread.sleep(2000);
                    mCurrentPage++;
                    // The counter resets once it reaches the size. With 3 views the indices
                    // sent are 1, 2, 0, 1, ...
                    if (mCurrentPage >= mViews.size()) {
                        mCurrentPage = 0;
                    }
                    mHandler.sendEmptyMessage(mCurrentPage);//让Handler在主线程切换页面
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     *   绘制广告页
     * */

    private void AddImgView(int num) {
        mViews = new ArrayList<ImageView>();
        mPages = new ArrayList<ImageView>();
        for (int i = 0; i < num; i++) {

            ImageView view = new ImageView(mActivity);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_XY);//显示整个图片
            mViews.add(view);

            //设置底部圆点
            ImageView page = new ImageView(mActivity);
            // Each dot is 16 by 16 pixels with a 10-pixel left and 5-pixel right margin; no image
            // or background is set on it here.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(10, 0, 5, 0);
            page.setLayoutParams(params);
            mLinearLayout.addView(page);
            mPages.add(page);
        }
    }

    /**
     * All three callbacks are empty, so page changes have no side effects through this listener.
     */
    public static class ADOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    }

}
