/*
 * Pages through a list of image URLs in a ViewPager, with one zoomable PhotoView per page loaded
 * by Glide. Tapping any page calls the activity's onBackPressed.
 */
package com.calnonia.bzcommunity.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.calnonia.bzcommunity.R;

import java.util.List;

public class MyImageAdapter extends PagerAdapter {

    private final List<String> imageUrls; // 用于存储图片的URL
    private final Activity activity; // 上下文

    public MyImageAdapter(List<String> imageUrls, Activity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 创建一个 PhotoView 实例
        String imageUrl = imageUrls.get(position);
        // A new PhotoView is made for every page. It is added to the container and returned as the
        // page's key object, which isViewFromObject compares by identity.
        PhotoView photoView = new PhotoView(activity);

        Glide.with(activity)
                .load(imageUrl)
                .placeholder(R.mipmap.ic_launcher) // 可选：占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 启用缓存
                .into(photoView);


        // 将 PhotoView 添加到 ViewPager 中
        container.addView(photoView);
        photoView.setOnClickListener(view -> {
            Log.e("aaa", "onClick: ");
            activity.onBackPressed();
        });
        return photoView;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return imageUrls != null ? imageUrls.size() : 0; // 返回图片数量
    }

    /**
     * The object is the PhotoView returned by instantiateItem, so it is removed from the container
     * directly.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 从 ViewPager 中移除 PhotoView
        container.removeView((View) object);
    }

    /**
     * Returning POSITION_NONE for every page means notifyDataSetChanged destroys all current pages
     * and instantiates them again, which reloads each image through Glide.
     */
    @Override
    public int getItemPosition(Object object) {
        //当调用 notifyDataSetChanged 时，ViewPager 会调用 getItemPosition 来确定如何处理
        return POSITION_NONE; // 强制重新创建视图
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object; // 判断视图是否来自对象
    }
}
