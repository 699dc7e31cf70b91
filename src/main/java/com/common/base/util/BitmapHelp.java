/*
 * Displays images in ImageViews through one lazily created xUtils BitmapUtils that every method
 * here shares. Each method gets that instance from getBitmapUtils and, unless URL is null, passes
 * the path through MyUrlUtilsImagebase.getFullURL before display. The callback overloads handle
 * failure themselves, either by displaying a fallback URI as given or by setting a drawable
 * resource. Overloads taking defaultImage set the loading placeholder on the shared instance, so
 * it stays in effect for later displays through it.
 */
package com.common.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapHelp {

	
	/**
	 * Created by the first getBitmapUtils call and then reused by every display call in this
	 * class.
	 */
	private static BitmapUtils bitmapUtils;
    
	
	
	private BitmapHelp() {
	}

	/**
	 * Only the context of the first call builds the instance; later calls ignore their context and
	 * return the cached one.
	 */
	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
	}
	
	/**
	 * 读取本地资源的Image 的快捷方法
	 */
	public static void displayLocalImg(Context appContext,ImageView imageView, String path){
		BitmapUtils bitmapUtils = getBitmapUtils(appContext);
		// The path goes through getFullURL just as in the other overloads.
		bitmapUtils.display(imageView, MyUrlUtilsImagebase.getFullURL(appContext, path));
	}
	
	 public static void displayOnImageView(Context appContext, final ImageView imageView,
	            String URL,final String URLonError){
	        final BitmapUtils bitmapUtils = getBitmapUtils(appContext);
	        // A null URL is never passed to getFullURL; the fallback URI is displayed directly
	        // instead.
	        if(URL==null){
	        	bitmapUtils.display(imageView,URLonError);
	        }else{
	        	// Because a callback is supplied, the success handler sets the bitmap itself, and
	        	// the failure handler switches to URLonError.
	        	bitmapUtils.display(imageView,MyUrlUtilsImagebase.getFullURL(appContext, URL), new BitmapLoadCallBack<ImageView>() {
                	@Override
                    public void onLoadCompleted(ImageView container, String uri,
                			Bitmap bitmap, BitmapDisplayConfig config,
                			BitmapLoadFrom from) {
                		container.setImageBitmap(bitmap);
                	}
                	@Override
                    public void onLoadFailed(ImageView container, String uri,
                			Drawable drawable) {
                		// The fallback load has no callback, so if URLonError also fails, the
                		// library's default failure handling applies and no further retry happens.
                		bitmapUtils.display(imageView,URLonError);
                	}
                });
	        }
	    }
	 
	 
     /**
      * Unlike the previous overload, there is no null check, so URL always goes through
      * getFullURL.
      */
     public static void displayOnImageView(Context appContext,final ImageView imageView,
             String URL,final String URLonError,int defaultImage){
         final BitmapUtils bitmapUtils = getBitmapUtils(appContext);
         // Stored on the shared instance, so this placeholder also shows for later displays that
         // set none of their own.
         bitmapUtils.configDefaultLoadingImage(defaultImage);
         bitmapUtils.display(imageView,MyUrlUtilsImagebase.getFullURL(appContext, URL), new BitmapLoadCallBack<ImageView>() {
        	@Override
            public void onLoadCompleted(ImageView container, String uri,
        			Bitmap bitmap, BitmapDisplayConfig config,
        			BitmapLoadFrom from) {
        		container.setImageBitmap(bitmap);
        	}

        	@Override
            public void onLoadFailed(ImageView container, String uri,
        			Drawable drawable) {
        		bitmapUtils.display(imageView,URLonError);
        	}
        });
        
	 }
     
     
     
     
     /**
      * On failure the view gets the drawable resource imageError instead of a second network load.
      */
     public static void displayOnImageView(Context appContext,final ImageView imageView,
             String URL,final int imageError,int defaultImage){
         final BitmapUtils bitmapUtils = getBitmapUtils(appContext);
         bitmapUtils.configDefaultLoadingImage(defaultImage);
         System.out.println("==>"+MyUrlUtilsImagebase.getFullURL(appContext, URL));
         bitmapUtils.display(imageView,MyUrlUtilsImagebase.getFullURL(appContext, URL), new BitmapLoadCallBack<ImageView>() {
        	@Override
            public void onLoadCompleted(ImageView container, String uri,
        			Bitmap bitmap, BitmapDisplayConfig config,
        			BitmapLoadFrom from) {
        		container.setImageBitmap(bitmap);
        	}

        	@Override
            public void onLoadFailed(ImageView container, String uri,
        			Drawable drawable) {
        		container.setImageResource(imageError);
        	}
        });
      
	 }
     
	 
     /**
      * Behaves the same as the int-error overload of displayOnImageView, apart from not printing
      * the URL.
      */
     public static void displayOnImageViewtwo(Context appContext,final ImageView imageView,
             String URL,final int imageError,int defaultImage){
         final BitmapUtils bitmapUtils = getBitmapUtils(appContext);
         bitmapUtils.configDefaultLoadingImage(defaultImage);
         bitmapUtils.display(imageView,MyUrlUtilsImagebase.getFullURL(appContext, URL), new BitmapLoadCallBack<ImageView>() {
        	@Override
            public void onLoadCompleted(ImageView container, String uri,
        			Bitmap bitmap, BitmapDisplayConfig config,
        			BitmapLoadFrom from) {
        		container.setImageBitmap(bitmap);
        	}

        	@Override
            public void onLoadFailed(ImageView container, String uri,
        			Drawable drawable) {
        		container.setImageResource(imageError);
        	}
        });
      
	 }
     

     /**
      * With no callback, the library's default success and failure handling applies.
      */
     public static void displayOnImageView(Context appContext,ImageView imageView,
             String URL,int defaultImage){
         BitmapUtils bitmapUtils = getBitmapUtils(appContext);
         bitmapUtils.configDefaultLoadingImage(defaultImage);
         bitmapUtils.display(imageView,MyUrlUtilsImagebase.getFullURL(appContext, URL));
	 }
}
