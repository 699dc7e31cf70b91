/*
 * Drives an AutoScrollViewPager as an endlessly cycling image banner, with a row of indicator dots
 * in a separate LinearLayout. A host activity builds it with the pager and the dot container,
 * calls init with image paths, then forwards onResume and onPause to start and stop
 * auto-scrolling. init turns each path into a full URL; initPoints then builds one dot per image,
 * and initPoster attaches an adapter that reports Integer.MAX_VALUE pages and maps each virtual
 * position onto an image with position % count. PosterPageChange keeps index and the highlighted
 * dot in step with the pager, and taps, when enabled, reach the optional OnExtraPageChangeListener
 * with the real image index.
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
import com.common.base.util.BitmapHelp;
import com.common.base.util.MyUrlUtilsImagebase;
import com.fjl.widget.AutoScrollViewPager;
import com.lidroid.xutils.BitmapUtils;

import java.util.LinkedList;
import java.util.List;

public class TitleViewPager {
    private final BitmapUtils bitmapUtils =null;
    private AutoScrollViewPager mPosterPager;
    private LinearLayout pointsLayout;
    /**
     * Raw adapter position of the last selected page, not reduced modulo count; initPoints reduces
     * it when it rebuilds the dots.
     */
    private int index = 0;
    private boolean isClick = false;
    private Context context;
    private final List<String> posterImage = new LinkedList<String>();// 图片资源
    private final List<ImageView> points = new LinkedList<ImageView>();// 图片标题正文的那些点
    /**
     * Number of real images; every position % count in this class divides by it, and init
     * overwrites the starting 4.
     */
    private int count = 4;// 图片的数目
    /**
     * Passed to setInterval as the delay between automatic page turns.
     */
    private final int interval = 4000;// 图片播放速度
    private final Activity mActivity;

    private OnExtraPageChangeListener onExtraPageChangeListener;

    /**
     * The view fields are assigned only when mActivity is non-null; with a null activity they stay
     * null.
     */
    public TitleViewPager(Activity mActivity, AutoScrollViewPager mPosterPager,
                          LinearLayout pointsLayout, boolean isClick){
        this.mActivity = mActivity;
        if(mActivity != null) {
            this.mPosterPager = mPosterPager;
            this.pointsLayout = pointsLayout;
            this.context = mActivity;
            this.isClick = isClick;
        }
    }

    public void init(List<String> imglist){
        // An empty list leaves the images, dots and adapter from any earlier call untouched.
        if (imglist.size()>0){
            posterImage.clear();
            for (String s : imglist) {
                posterImage.add(MyUrlUtilsImagebase.getFullURL(context, s));
            }
            // Dots are built before the adapter and page listener because onPageSelected indexes
            // into points by position % count.
            count =posterImage.size();
            initPoints();
            initPoster();
        }
    }

    public void inits(String imglist){
        String[] str =imglist.split(",");
        for (int i = 0; i < str.length; i++) {
        }
        // count is read from posterImage as it already stands, so the dots and adapter are rebuilt
        // for the images from the last init call.
        count =posterImage.size();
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
        // Height is a fixed share of the screen height, divided first: 1920 px gives 1920 / 15 =
        // 128, times 4 = 512 px.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreen(mActivity).heightPixels / 15 * 4);
        mPosterPager.setLayoutParams(params);
        mPosterPager.setAdapter(new PosterPagerAdapter());
        // Starting in the middle of the huge virtual range lets the user swipe backwards too;
        // count 4 gives item 2000, and 2000 % 4 = 0 shows the first image.
        mPosterPager.setCurrentItem(count * 500);
        mPosterPager.setInterval(interval);
        // Registered after setCurrentItem, so the jump to the middle does not pass through
        // onPageSelected.
        mPosterPager.setOnPageChangeListener(new PosterPageChange());
        mPosterPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        // A touch-down pauses auto-scrolling and a move or lift starts it again.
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
                // Returning false leaves the event to the pager, so manual swiping still works.
                return false;
            }
        });
    }

    class PosterPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The near-endless page count, together with position % count, makes the banner wrap
            // around without a visible end.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem, so it can be removed
            // directly.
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
                // The listener gets the real image index, not the virtual page position.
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

    /**
     * Forwards a tap only when a listener is set; otherwise the tap does nothing.
     */
    class PosterClickListener implements View.OnClickListener {

        private final int position;

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(onExtraPageChangeListener != null) {
                onExtraPageChangeListener.onExtraPageClicked(position);
            }
        }

    }

    /**
     * Fills a new DisplayMetrics from the default display of the activity's window manager.
     */
    public DisplayMetrics getScreen(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        return outMetrics;

    }

    /**
     * Auto-scrolling starts here or on a touch lift, not in initPoster, so the host must call this
     * once the banner is set up.
     */
    public void onResume() {
        System.out.println("启动滑动");
        mPosterPager.startAutoScroll();
    }

    public void onPause() {
        mPosterPager.stopAutoScroll();
    }



    /**
     * A class with an empty default method, so callers subclass it and override
     * onExtraPageClicked.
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
