/*
 * Checks whether a URL answers with HTTP 200, and loads an image URL into a Bitmap synchronously
 * through Glide.
 */
package com.common.base.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import java.net.HttpURLConnection;
import java.net.URL;

public class URLAvailability {
	/**
	 * These fields are shared by every call, which is why isConnect is synchronized.
	 */
	private static  HttpURLConnection connection; //判断url连接状态
	private static int  state =-1;
	private static String succ;
private static  URL urlStr;
	/**
	 * Returns a fixed marker string only when the response code is 200. Redirects, errors, any
	 * exception and null or empty input give null.
	 */
	public static synchronized String isConnect(String httpStr) {
		// Reset first so a previous success is not returned for this URL.
		succ=null;
		if (httpStr != null && httpStr.length() > 0) {
			try {
				urlStr = new URL(httpStr);
				 connection = (HttpURLConnection) urlStr.openConnection();
				 state = connection.getResponseCode();
				if(state==200) {
					succ="youzhi";
				}
			} catch (Exception e) {
			} finally {
				// Disconnects and clears the shared connection even when getResponseCode throws.
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
			}
		}
		return succ;
	}
	
	public static Bitmap loadImg(String url ,Context context) {
		// Waits for Glide to load this url, so it must run off the main thread. A failed load
		// gives null.
		try {
			return Glide.with(context).load(url)
					.asBitmap()
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
		} catch (Exception e) {
			return null;
		}
	}
	
}
