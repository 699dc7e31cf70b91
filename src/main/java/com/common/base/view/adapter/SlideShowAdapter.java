/*
 * Backs a pager with a caller-supplied list of ImageViews, one page per view, and uses each
 * ImageView itself as its page key. Pages are added to and removed from the container by position.
 * When a list of strings is present, the string at the same index goes to BitmapHelp for that
 * view; otherwise the launcher drawable is set.
 */
package com.common.base.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.common.base.R;
import com.common.base.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

public class SlideShowAdapter extends PagerAdapter {
    public static final String TAG = SlideShowAdapter.class.getSimpleName();
    private final List<ImageView> mPicViewsList;
    private final Context mContext;
    private List<String> mPicList;

    /**
     * Leaves mPicList null, so every page shows the launcher drawable.
     */
    public SlideShowAdapter(Context mContext, List<ImageView> mPicViewsList) {
        this.mContext = mContext;
        this.mPicViewsList = mPicViewsList;
    }

    public SlideShowAdapter(Activity mContext,
                            List<ImageView> mPicViewsList, List<String> mPicList) {
        // A null list becomes an empty one, which gives the same launcher fallback as the other
        // constructor.
        if (mPicList == null) {
            this.mPicList = new ArrayList<String>();
        } else {
            this.mPicList = mPicList;
        }
        this.mContext = mContext;
        this.mPicViewsList = mPicViewsList;
    }

    @Override
    public int getCount() {
        return mPicViewsList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mPicViewsList.get(position));
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mPicViewsList.get(position));
        // A non-empty mPicList must have an entry for every position below getCount.
        if (mPicList == null || mPicList.isEmpty()) {
            mPicViewsList.get(position).setImageResource(R.drawable.ic_launcher);
        } else {
            BitmapHelp.displayOnImageView(mContext, mPicViewsList.get(position), mPicList.get(position), R.drawable.ic_launcher,
                    R.drawable.ic_launcher);
        }
        return mPicViewsList.get(position);
    }
}
