/*
 * Fills the frame with a ViewPager. setImageUrls builds one centre-cropped ImageView per path and
 * gives the views and the resolved URLs to SlideShowAdapter. startPlay queues nextPage on this
 * view, and the runnable reposts itself until it is removed. Detaching removes it, and attaching
 * again restarts play with the last interval if that interval is positive.
 */
package com.calnonia.bzcommunity.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.common.base.view.adapter.SlideShowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Image slideshow: one page per image path (resolved against the image server), turned
 * automatically by startPlay.
 */
public class SlideShowView extends FrameLayout {

    private final ViewPager viewPager;
    private int interval;
    /**
     * Reposts itself on every run, so even with fewer than two pages it keeps rescheduling without
     * turning.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                // Wraps to the first page. For example, with 3 pages, page 2 moves to page 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            // interval is in seconds; multiplying by a long gives milliseconds without int
            // overflow.
            postDelayed(this, interval * 1000L);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param imageUrls image paths or full URLs, one per page
     */
    public void setImageUrls(String[] imageUrls) {
        List<ImageView> views = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (String url : imageUrls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(imageView);
            // Each path is trimmed before MyUrlUtilsImage turns it into a full URL.
            urls.add(MyUrlUtilsImage.getFullURL(url.trim()));
        }
        viewPager.setAdapter(new SlideShowAdapter(getActivity(), views, urls));
    }

    /**
     * Turns to the next image every {@code seconds} seconds, the last one back to the first.
     */
    public void startPlay(int seconds) {
        interval = seconds;
        // Clears any pending turn first, so repeated calls leave one scheduled runnable rather
        // than several turning pages faster.
        removeCallbacks(nextPage);
        postDelayed(nextPage, interval * 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // interval stays 0 until startPlay runs, so attaching alone never starts play.
        if (interval > 0) {
            startPlay(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches the hosting Activity that the adapter
        // needs.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
