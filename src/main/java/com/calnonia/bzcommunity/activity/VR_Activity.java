/*
 * Shows a web page in a WebView, loading the address passed in the "vr" intent extra with
 * JavaScript, file access and built-in zoom turned on. Links clicked inside the page load in the
 * same WebView, and the activity closes when a clicked link's second-to-last path segment is
 * "heyi". The back key first steps back through the WebView history and closes the activity only
 * when there is no earlier page.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calnonia.bzcommunity.R;

public class VR_Activity extends Activity{
	private WebView webview;
	private ImageView iv_back,shareView;
	String titley;
	private String vr;
	private String imgpic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vr);
		try {
			vr = this.getIntent().getExtras().getString("vr");
			System.out.println("===vr=====>>"+vr);
			imgpic = this.getIntent().getExtras().getString("pic");
			webview = findViewById(R.id.webview);
			iv_back = findViewById(R.id.iv_back);
			shareView=findViewById(R.id.fxvr_id);
			System.out.println("VR分享的图片  "+imgpic);
		}catch(Exception e){}

		// Every page title that arrives resets titley to an empty string; the title itself is
		// never stored.
		webview.setWebChromeClient(new WebChromeClient() {
	          @Override
	          public void onReceivedTitle(WebView view, String title) {
	              super.onReceivedTitle(view, title);
	              titley = "";
	          }
	      });
		 iv_back.setOnClickListener(view -> {
				 webview.reload();
				 finish();
		 });
		WebSettings webSettings = webview.getSettings();

		// 启用JavaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl(vr);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
			// Example: "a/heyi/b" splits into [a, heyi, b], so s1 is "heyi" and the activity
			// finishes. The length checks mean a URL with no "/" gives s1 as "" instead of
			// indexing out of range.
			String[]s=url.split("/");
			String s1=s.length>1?s[s.length-2]:"";
			String s2=s.length>0?s[s.length-1]:"";
			if("heyi".equals(s1)){
				finish();
			}
				return true;
		}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("开始加载了");

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("结束加载了");
				fenxingvr();
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
			}
		});
	}
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// 4 is KeyEvent.KEYCODE_BACK. Returning true after goBack consumes the key, so the
		// activity stays open while the WebView still has history.
		if (paramInt == 4) {
			if (this.webview.canGoBack()) {
				this.webview.goBack();
				return true;
			}
			this.webview.reload();
			finish();
		}
		return super.onKeyDown(paramInt, paramKeyEvent);

	}
	private void fenxingvr() {
			findViewById(R.id.fxvr_id).setOnClickListener(v ->{
        });
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
