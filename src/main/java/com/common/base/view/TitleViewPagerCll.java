/*
 * Drives an AutoScrollViewPager as a cycling image banner with indicator dots, for a pager sized
 * to two fifths of the screen height. A host activity builds it with the pager and a dot
 * container, calls one of the two init overloads, then forwards onResume and onPause to control
 * auto-scrolling. Each init sets count from posterImage and then rebuilds the dots and the
 * adapter, in that order. The adapter reports Integer.MAX_VALUE pages and maps each virtual
 * position onto an image with position % count; PosterPageChange keeps the highlighted dot in
 * step, and taps, when enabled, go to an optional OnExtraPageChangeListener.
 */
package com.common.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.base.R;
import com.common.base.db.AdInfo;
import com.common.base.util.BitmapHelp;
import com.fjl.widget.AutoScrollViewPager;
import com.lidroid.xutils.BitmapUtils;

import java.util.LinkedList;
import java.util.List;

public class TitleViewPagerCll {
    private final BitmapUtils bitmapUtils =null;
    private AutoScrollViewPager mPosterPager;
    private LinearLayout pointsLayout;
    /**
     * Raw adapter position of the last selected page; initPoints reduces it modulo count.
     */
    private int index = 0;
    private boolean isClick = false;
    private Context context;
    private final List<String> posterImage = new LinkedList<>();// 图片资源
    private final List<ImageView> points = new LinkedList<>();// 图片标题正文的那些点
    /**
     * Divisor for every position % count here; init replaces the starting 4 with the size of
     * posterImage.
     */
    private int count = 4;// 图片的数目
    /**
     * Passed to setInterval as the delay between automatic page turns.
     */
    private final int interval = 4000;// 图片播放速度
    private final Activity mActivity;

    private OnExtraPageChangeListener onExtraPageChangeListener;

    /**
     * The view fields are assigned only when mActivity is non-null.
     */
    public TitleViewPagerCll(Activity mActivity, AutoScrollViewPager mPosterPager,
                          LinearLayout pointsLayout, boolean isClick){
        this.mActivity = mActivity;
        if(mActivity != null) {
            this.mPosterPager = mPosterPager;
            this.pointsLayout = pointsLayout;
            this.context = mActivity;
            this.isClick = isClick;
        }
    }

    public void init(List<AdInfo> imglist) {
        posterImage.clear();
        for (int i = 0; i < imglist.size(); i++) {
        }
        count = posterImage.size();
        // Dots come first because onPageSelected looks them up by position % count.
        initPoints();
        initPoster();
    }

    public void init(String imglist) {
        String[] str = imglist.split(",");
        for (int i = 0; i < str.length; i++) {
        }
        // count is read from posterImage as it stands; the split pieces are not stored.
        count = posterImage.size();
        initPoints();
        initPoster();
    }

    private void initPoints() {
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pointParams.setMargins(8, 15, 8, 15);
        // Clearing both the container and the list lets repeated init calls rebuild the dots
        // without duplicates.
        pointsLayout.removeAllViews();
        points.clear();
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(mActivity);
            // Keeps the highlight on the page shown before a rebuild, e.g. index 2001 with count 4
            // highlights dot 1.
            if (i == index % count)
                point.setBackgroundResource(R.drawable.feature_point_cur);
            else
                point.setBackgroundResource(R.drawable.feature_point);
            point.setLayoutParams(pointParams);
            points.add(point);
            pointsLayout.addView(point);
        }
    }

    private void initPoster() {
        // Divides first, so some precision is dropped: 1920 px gives 1920 / 5 = 384, times 2 = 768
        // px.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreen(mActivity).heightPixels / 5 * 2);
        mPosterPager.setLayoutParams(params);
        mPosterPager.setAdapter(new PosterPagerAdapter());
        // Starting mid-range allows swiping both ways; count 4 gives item 2000, which is image 0.
        mPosterPager.setCurrentItem(count * 500);
        mPosterPager.setInterval(interval);
        // Registered after setCurrentItem, so the initial jump does not reach onPageSelected.
        mPosterPager.setOnPageChangeListener(new PosterPageChange());
        mPosterPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        // A touch-down pauses auto-scrolling and a move or lift restarts it; returning false keeps
        // swiping working.
        mPosterPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosterPager.stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mPosterPager.startAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        mPosterPager.startAutoScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    class PosterPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The near-endless count, with position % count, makes the banner wrap around.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem.
            container.removeView((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The virtual position is folded onto a real image; R.drawable.ic_launcher is passed
            // for both drawable arguments.
            BitmapHelp.displayOnImageView(context, imageView, posterImage.get(position % count),R.drawable.ic_launcher,R.drawable.ic_launcher);
            container.addView(imageView);
            if(isClick) {
                // The click listener receives the real image index.
                imageView.setOnClickListener(new PosterClickListener(position % count));
            }
            return imageView;
        }

    }

    class PosterPageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every dot is reset before the one for position % count is highlighted, so exactly
            // one stays marked.
            index = position;
            // 控制点
            for (int i = 0; i < count; i++) {
                ImageView point = points.get(i);
                point.setBackgroundResource(R.drawable.feature_point);
            }
            ImageView point = points.get(position % count);
            point.setBackgroundResource(R.drawable.feature_point_cur);
        }
    }

    class PosterClickListener implements View.OnClickListener {

        private final int position;

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens on a tap when no listener has been set.
            if(onExtraPageChangeListener != null) {
                onExtraPageChangeListener.onExtraPageClicked(position);
            }
        }

    }

    /**
     * Reads the default display's metrics through the activity's window manager.
     */
    public DisplayMetrics getScreen(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        return outMetrics;

    }

    /**
     * initPoster does not start auto-scrolling, so the host starts it here.
     */
    public void onResume() {
        System.out.println("启动滑动");
        mPosterPager.startAutoScroll();
    }

    public void onPause() {
        mPosterPager.stopAutoScroll();
    }



    /**
     * Callers subclass this and override onExtraPageClicked; the default does nothing.
     */
    public static class OnExtraPageChangeListener {
        public void onExtraPageClicked(int position) {}
    }

    public OnExtraPageChangeListener getOnExtraPageChangeListener() {
        return onExtraPageChangeListener;
    }

    public void setOnExtraPageChangeListener(
            OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

}
