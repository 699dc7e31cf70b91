/*
 * Pager adapter for an ad banner: the page count comes from the ad list, and each page shows the
 * image view at the same position in the view list, loaded with that ad's pic.
 */
package com.common.base.ctrl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.base.R;
import com.common.base.db.AdInfo;
import com.common.base.util.BitmapHelp;

import java.util.List;

/**
 * com.common.base.ctrl.adapter包下的 ADViewPagerAdapter
 * 广告栏适配器
 */

public class ADViewPagerAdapter extends PagerAdapter {

    private final List<ImageView> mViews;
    private final Context mContext;
    private final List<AdInfo> mADbarInfos;

    public ADViewPagerAdapter(List<ImageView> views, Context context, List<AdInfo> adInfos) {
        this.mViews = views;
        this.mContext = context;
        this.mADbarInfos = adInfos;
    }

    @Override
    public int getCount() {
        // The count follows the ad list, so the view list needs at least as many image views as
        // there are ads.
        return mADbarInfos.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the image view itself, so identity is the match.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(mViews.get(position));
        // Sets up the bitmap helper, then loads this ad's pic into the page's view, passing the
        // launcher icon for both drawable arguments.
        BitmapHelp.getBitmapUtils(mContext);
        BitmapHelp.displayOnImageView(mContext, mViews.get(position),
                mADbarInfos.get(position).pic, R.drawable.ic_launcher, R.drawable.ic_launcher);
        mViews.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return mViews.get(position);
    }
}
