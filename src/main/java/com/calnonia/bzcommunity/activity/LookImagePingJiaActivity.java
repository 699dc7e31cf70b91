/*
 * Full-screen pager over the review image addresses passed in the intent. It opens at the tapped
 * image and shows a "current/total" counter that follows the page.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.MyImageAdapter;

import java.util.ArrayList;

/**
 * 查看评价图片：左右滑动浏览，点击图片返回。
 * Extras: image (full image addresses), currentPosition (the one tapped).
 */
public class LookImagePingJiaActivity extends Activity {
    private ViewPager viewpager;
    private TextView textindex;
    private ArrayList<String> image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_image_pingjia);
        image = getIntent().getStringArrayListExtra("image");
        // A missing extra becomes an empty list, so the adapter and the counter can still use it.
        if (image == null) {
            image = new ArrayList<>();
        }
        int currentPosition = getIntent().getIntExtra("currentPosition", 0);
        viewpager = findViewById(R.id.viewpager);
        textindex = findViewById(R.id.textindex);
        // 与评价列表的共享元素转场同名
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setTransitionName exists only from API 21, hence the version check.
            viewpager.setTransitionName("shareNames");
        }
        viewpager.setAdapter(new MyImageAdapter(image, this));
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so position 2 of 5 images shows "3/5".
                textindex.setText((position + 1) + "/" + image.size());
            }
        });
        viewpager.setCurrentItem(currentPosition);
        // The counter is set directly because selecting the start page, such as position 0 on a
        // fresh pager, need not fire onPageSelected.
        textindex.setText((currentPosition + 1) + "/" + image.size());
    }
}
