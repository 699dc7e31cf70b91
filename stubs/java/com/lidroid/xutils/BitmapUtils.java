// A small replacement for xUtils 2 (com.lidroid.xutils), written from the project's calls: image
// loading is handed on to Glide 3. The default loading image is shown while a load runs; a load
// with a callback leaves showing the bitmap to the callback.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {

    /**
     * The application context, so loads outlive the screen that created this instance.
     */
    private final Context context;
    private int defaultLoadingImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultLoadingImage = resId;
        return this;
    }

    public void display(final ImageView container, String uri) {
        display(container, uri, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView view, String u, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(ImageView view, String u, Drawable drawable) {
            }
        });
    }

    public void display(final ImageView container, final String uri,
                        final BitmapLoadCallBack<ImageView> callBack) {
        Glide.with(context).load(uri).asBitmap().placeholder(defaultLoadingImage)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (placeholder != null) {
                            container.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(),
                                BitmapLoadFrom.URI);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        callBack.onLoadFailed(container, uri, errorDrawable);
                    }
                });
    }
}
