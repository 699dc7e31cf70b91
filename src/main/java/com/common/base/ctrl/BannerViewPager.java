/*
 * Runs an image carousel that appears endless, with a dot row and timed auto-scrolling that pauses
 * while the user drags. initViewPager builds up to five pictures and dots, pads the picture list
 * so neighbouring pages never share a view, and installs an adapter with a huge page count
 * starting near its middle. It also creates the Handler that moves the pager. onStart then
 * schedules myScrollTask, which increments currentItem off the main thread and asks the Handler to
 * show it. onPageSelected writes currentItem back when the page changes by any means, and both
 * sides lock on mActivity.
 */
package com.common.base.ctrl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.base.R;
import com.common.base.db.AdInfo;
import com.common.base.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 广告轮播图, 定时自动滑动, 拖动时暂停.
 */

public class BannerViewPager {

    /*
     *   持有对象
     * */
    private final Activity mActivity;
    private ViewPager mSliderViewPager;
    private LinearLayout linearDots;
    private PagerAdapter mPagerAdapter;

    public BannerViewPager(Activity context, int slideViewPagerIDTag, int slideSliderLinearIDTag) {
        this.mActivity = context;
        if (context != null) {
            mSliderViewPager = context.findViewById(slideViewPagerIDTag);
            linearDots = context.findViewById(slideSliderLinearIDTag);
        }
    }

    public BannerViewPager(Activity context, int slideViewPagerIDTag, int slideSliderLinearIDTag, PagerAdapter adapter) {
        this.mActivity = context;
        this.mPagerAdapter = adapter;
        if (context != null) {
            mSliderViewPager = context.findViewById(slideViewPagerIDTag);
            linearDots = context.findViewById(slideSliderLinearIDTag);
        }
    }

    public void initViewPager(List<AdInfo> adInfoList) {

        // A null activity or missing views skip all setup, including creating mHandler.
        if (mActivity == null || mSliderViewPager == null || linearDots == null)
            return;

        setHomePageSliderPic(adInfoList);

        // The no-argument Handler binds to the looper of the thread calling initViewPager; it
        // reads currentItem instead of the message, so it always shows the latest value.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mSliderViewPager.setCurrentItem(currentItem);
            }
        };

    }



    /*
     *   获取首页轮播图图片数据
     * */
    volatile boolean nowAction = false;

    private void setHomePageSliderPic(List<AdInfo> imgnNameInfoList) {
        // A null or empty list leaves the pager without an adapter or listener.
        if (imgnNameInfoList == null || imgnNameInfoList.isEmpty())
            return;

        //显示个数, 最多 5 个
        int dotCount = Math.min(imgnNameInfoList.size(), 5);

        //给view添加pager
        initViewPager(dotCount, imgnNameInfoList);

        //适配器
        if (mPagerAdapter == null)
            mSliderViewPager.setAdapter(new MyAdapter());
        else
            mSliderViewPager.setAdapter(mPagerAdapter);


        // 轮播图的监听
        mSliderViewPager.setOnPageChangeListener(new MyViewPagerChangeListener());

        //初始为中间位置
        mSliderViewPager.setCurrentItem(536870911);


    }

    private void initViewPager(int dotCount, List<AdInfo> imgnNameInfoList) {
        for (int i = 0; i < dotCount; i++) {
            ImageView iv = new ImageView(mActivity);

            // 下载图片
            BitmapHelp.displayOnImageView(mActivity, iv, imgnNameInfoList.get(i).pic, R.drawable.ic_launcher, R.drawable.ic_launcher);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mPicViewsList.add(iv);

            // 添加小点
            ImageView dot = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(10, 0, 5, 0);
            dot.setLayoutParams(params);
            linearDots.addView(dot);
            mDotsList.add(dot);
        }

        // 相邻页面需要不同的 view, 图片少于 3 张时按整倍数复制
        for (int i = dotCount; i < 3 || i % dotCount != 0; i++) {
            ImageView iv = new ImageView(mActivity);
            BitmapHelp.displayOnImageView(mActivity, iv, imgnNameInfoList.get(i % dotCount).pic, R.drawable.ic_launcher, R.drawable.ic_launcher);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mPicViewsList.add(iv);
        }
    }

    // * 图片展示集合(图片的集合)
    private final List<ImageView> mPicViewsList = new ArrayList<ImageView>();
    // * 轮播圆点
    private final List<ImageView> mDotsList = new ArrayList<ImageView>();
    //	---------------- 监听器 ----------------

    // * ViewPager的适配器
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The fixed huge count makes the carousel look endless, and positions map back to
            // mPicViewsList by modulo.
            return 1073741823;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {


            View iv = null;

            // 使position不越界
            if (position % (mPicViewsList.size()) < 0) {
                iv = mPicViewsList.get(mPicViewsList.size() + position);
            } else {
                iv = mPicViewsList.get(position % (mPicViewsList.size()));
            }
            // mPicViewsList 中的 ImageView 会被重复使用,
            // ViewPager 不能添加已有父容器的 view, 需先从原父容器移除
            ViewParent parent = iv.getParent();
            if (parent != null) {
                ViewGroup p = (ViewGroup) parent;
                p.removeView(iv);
            }

            ((ViewPager) container).addView(iv);
            return iv;
        }
    }


    public class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

            // 0 is idle and 1 is dragging; state 2 (settling) leaves nowAction unchanged.
            if (arg0 == 0) {//空闲状态
                //需要定时滑动
                nowAction = false;
            }

            if (arg0 == 1) {//拖动状态
                //不需要定时滑动
                nowAction = true;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Taking the same lock as the timer task keeps it from incrementing currentItem while
            // the value is being replaced.
            synchronized (mActivity) {
                currentItem = position;//更新currentitem
            }
            // The picture count is a multiple of the dot count, so the dot matches the picture shown.
            int index = currentItem % mDotsList.size();
            changeDotsBg(index);

        }

        /**
         * 改变轮播的小圆点
         *
         * @param index
         */
        private void changeDotsBg(int index) {

            // Every dot is reset before one is highlighted, so exactly one dot shows as focused.
            for (final ImageView dotsView : mDotsList) {

                dotsView.setBackgroundResource(R.drawable.dot_normal);
            }

            mDotsList.get(index).setBackgroundResource(R.drawable.dot_focused);
        }
    }

    // * 轮播图当前指向的条目
    private volatile int currentItem = 0;
    private Handler mHandler;

    /**
     * Any earlier executor is shut down first so repeated calls do not stack timers. The first
     * step runs after 1 second and then every 2 seconds. The task posts through mHandler, which
     * initViewPager creates, so this call belongs after initViewPager.
     */
    public void onStart() {
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new myScrollTask(), 1, 2, TimeUnit.SECONDS); //任务, 初始延迟, 间隔, 时间单位
    }

    private ScheduledExecutorService scheduledExecutorService;

    class myScrollTask implements Runnable {

        @Override
        public void run() {
            // The executor is stopped from inside its own task once the activity is finishing.
            if (mActivity.isFinishing()) {
                scheduledExecutorService.shutdown();
                return;
            }
            synchronized (mActivity) {
                // Skipped while the user drags; the increment and the message happen under the
                // same lock that onPageSelected uses.
                if (nowAction == false) {
                    System.out.println("currentItem: " + currentItem);
                    currentItem = (currentItem + 1);
                    mHandler.obtainMessage().sendToTarget();
                }

            }
        }
    }
}
