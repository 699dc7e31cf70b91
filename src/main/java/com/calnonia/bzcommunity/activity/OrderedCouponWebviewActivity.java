/*
 * Shows a web page from the "url" intent extra in an X5 WebView and mirrors the page titles in the
 * header. The chrome client appends each reported title to a list. The back button goes back in
 * web history while popping that list, and it closes the screen when there is no history or the
 * newest title equals a fixed string. Script on the page calls the "Android" bridge to store share
 * fields or to open QishouMap with an id.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.VerticalSwipeRefreshLayout;
import com.calnonia.bzcommunity.util.X5ObserWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class OrderedCouponWebviewActivity extends Activity implements
View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title, tvfenxiang;
	private String vrurl, type;
	private X5ObserWebView webview;
	private VerticalSwipeRefreshLayout lfh5swipe_container;
	/**
	 * Titles in arrival order; the last entry is read as the title of the page now shown.
	 */
	final List<String> titles = new ArrayList<String>();

	public ValueCallback<Uri> mUploadMessage;
	public final int pdfbsxct = 0;

	public String imgz, mss;
	public String loggs, texts, urls, miaoshuz, urlz, titlez, imgs;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitationcodex5);
		type = getIntent().getStringExtra("type");
		vrurl = getIntent().getStringExtra("url");
		Log.e("aaa", "-----下单返券H5------" + vrurl);
		initlayout();

	}

	private void initlayout() {
		iv_back = findViewById(R.id.iv_back);
		tv_title = findViewById(R.id.tv_title);
		tvfenxiang = findViewById(R.id.tvfenxiang);
		webview = findViewById(R.id.webview);
		tv_title.setText("下单返券");

		iv_back.setOnClickListener(this);
		tvfenxiang.setOnClickListener(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		// Exposed under the global name Android, so page script calls, for example,
		// Android.postMessageDD("42").
		webview.addJavascriptInterface(new JavascriptImgInterface(), "Android");
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titles.add(title);
			}
		});
		webview.loadUrl(vrurl);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (webview.canGoBack()) {
				// If the newest title matches, the screen closes even though web history remains.
				if (titles.get(titles.size() - 1).equals("我的订单")) {
					tv_title.setText("");
					finish();
				} else {
					webview.goBack();
					// After going back, later loads in this WebView bypass the cache.
					webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					try {
						// Drops the current page's title and shows the one now on top; the catch
						// stops an index error on an emptied list from ending the click handler.
						titles.remove(titles.size() - 1);
						tv_title.setText(titles.get(titles.size() - 1));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				tv_title.setText("");
				finish();
			}
			break;
		case R.id.tvfenxiang:
			System.out.println("===>>" + miaoshuz + "====>" + urlz + "====>"+ titlez + "=====>" + imgz);
			break;
		default:
			break;
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	public class JavascriptImgInterface {
		@JavascriptInterface
		public void showDescriptionc(String img) {
			String[] imgs = img.split("#");
			if (imgs.length < 4) {
				return;
			}
			OrderedCouponWebviewActivity.this.imgs = imgs[0];
			texts = imgs[1];
			urls = imgs[2];
			mss = imgs[3];
		}


		@JavascriptInterface
		public void postMessageDD(String ids) {
			Intent intent = new Intent();
			intent.setClass(OrderedCouponWebviewActivity.this, QishouMap.class);
			intent.putExtra("qsid", ids);
			startActivity(intent);
		}
	}

}
