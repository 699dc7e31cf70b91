package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnonia.bzcommunity.R;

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
        if (image == null) {
            image = new ArrayList<>();
        }
        int currentPosition = getIntent().getIntExtra("currentPosition", 0);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        textindex = (TextView) findViewById(R.id.textindex);
        // 与评价列表的共享元素转场同名
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewpager.setTransitionName("shareNames");
        }
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return image.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(LookImagePingJiaActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                Glide.with(LookImagePingJiaActivity.this)
                        .load(image.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                textindex.setText((position + 1) + "/" + image.size());
            }
        });
        viewpager.setCurrentItem(currentPosition);
        textindex.setText((currentPosition + 1) + "/" + image.size());
    }
}
