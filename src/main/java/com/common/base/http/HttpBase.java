/*
 * Sends one xUtils HTTP request and parses its JSON body into T, reporting through overridable
 * hooks and registered HttpListeners. Subclasses set mHttpMethod and then call onInit, which sends
 * the request to the URL built by MyUrlUtilsbase and starts a 2-second timer. If no response has
 * come when the timer fires, the handler shows a progress dialog. onSuccess and onFailure set
 * bRecvOver and dismiss the dialog. The static mIsShowProgress flag is shared by all instances, so
 * at most one dialog opened here shows at a time.
 */
package com.common.base.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.common.base.R;
import com.common.base.http.model.GsonObjModel;
import com.common.base.util.MyUrlUtilsbase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HttpBase<T> extends RequestCallBack<String> {

	public static final String HTTP_CODE_SUCCESS = "10000";
	public static final String HTTP_CODE_ERROR = "20000";
	/**
	 * Code set on the GsonObjModel built in onSuccess when the body cannot be parsed even as that
	 * model.
	 */
	public static final String HTTP_CODE_OTHERERROR = "30000";
	protected final HttpUtils mHttpUtils = new HttpUtils();
	protected final String mURL;
	/**
	 * Read only in onInit, and HttpGet and HttpPost call onInit from their constructors, so
	 * setTimeOut called after that does not change that request.
	 */
	protected int mTimeOut = 10000;
	protected RequestParams mParams = null;
	protected final Context mContext;
	protected HttpRequest.HttpMethod mHttpMethod;
	private ProgressDialog mProgressDialog;
	private boolean bRecvOver = false;
	private final boolean isShowLog = true;
	public static boolean mIsShowProgress = false;
	private final List<HttpListener<T>> mHttpListeners = new ArrayList<HttpListener<T>>();

	private final Timer mTimer = new Timer();

	public void AddHttpListener(HttpListener<T> l) {
		mHttpListeners.add(l);
	}

	public void RemoveListener(HttpListener<T> l) {
		// Walks backwards so each removal leaves the entries still to be checked in place; every
		// entry identical to l is removed.
		for (int i = mHttpListeners.size() - 1; i >= 0; i--) {
			if (mHttpListeners.get(i) == l) {
				mHttpListeners.remove(i);
			}
		}
	}

	public void ClearListener() {
		mHttpListeners.clear();
	}

	public HttpBase(String url, Context context) {
		mURL = url;
		mContext = context;
	}

	public void setTimeOut(int time) {
		mTimeOut = time;
	}

	public void onInit() {
		mHttpUtils.configCurrentHttpCacheExpiry(mTimeOut);
		if (isShowLog) {
			System.out.println("===>>" + MyUrlUtilsbase.getFullURL(mURL, mContext));
		}
		if (mParams == null) {
			mHttpUtils.send(mHttpMethod, MyUrlUtilsbase.getFullURL(mURL, mContext), this);
		} else {
			mHttpUtils.send(mHttpMethod, MyUrlUtilsbase.getFullURL(mURL, mContext), mParams, this);
		}

		// 2秒后仍未收到响应则显示加载框
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The handler shows the dialog only while bRecvOver is false, so a response within
				// 2000 ms suppresses it; the timer cancels itself after this single run.
				mHandler.sendEmptyMessage(1);
				mTimer.cancel();
			}
		}, 2000);
	}

	public HttpBase(String url, RequestParams params, Context context) {
		mURL = url;
		mParams = params;
		mContext = context;
	}

	public void showProgressDlg(Context context, String msg) {
		try {
			if (!(context instanceof Activity)) {
				return;
			}
			Activity activity = (Activity) context;
			// Activity.isDestroyed exists only from API 17, so older versions check isFinishing
			// alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (activity.isDestroyed() || activity.isFinishing()) {
					return;
				}
			} else {
				if (activity.isFinishing()) {
					return;
				}
			}

			mProgressDialog = new ProgressDialog(context);

			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			mProgressDialog.setTitle("提示");

			mProgressDialog.setIcon(R.drawable.tips);

			mProgressDialog.setMessage(msg);

			// 设置ProgressDialog 的进度条是否不明确

			mProgressDialog.setIndeterminate(false);

			// 设置ProgressDialog 是否可以按退回按键取消

			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mIsShowProgress = false;
				}
			});

			// The shared flag stops a second dialog from showing while one is up; in that case the
			// dialog built above is never shown.
			if (!mIsShowProgress) {

				if (activity != null && !activity.isFinishing()) {
					mProgressDialog.show();
					mIsShowProgress = true;
				}
			}
		} catch (Exception e) {
		}

	}

	public void dismissProgressDlg() {
		if (null != mProgressDialog) {
			if (mProgressDialog.isShowing()) {
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
				}

				mIsShowProgress = false;
			}
		}
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		Toast.makeText(mContext, "请检查网络设置，网络请求出错", Toast.LENGTH_LONG).show();
		bRecvOver = true;
		dismissProgressDlg();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		bRecvOver = true;
		Gson gson = new Gson();
		String sResult = arg0.result;
		Log.d("HttpBase", sResult);
		try {
			// T comes from the runtime class's direct generic superclass, so a concrete type
			// reaches Gson only through a subclass that declares one, e.g. new HttpGet<Foo>(...)
			// {}. An empty body makes Gson return null, which is passed on as the result.
			Type tType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			T parseObj = (T) gson.fromJson(sResult, tType);
			onParseSuccess(parseObj, sResult);
			for (HttpListener<T> l : mHttpListeners) {
				l.parserSuccess(parseObj, sResult);
			}

		} catch (JsonSyntaxException e) {
			try {
				// For a body like ok{...}, eInt is 2 and parsing restarts at the brace, though the
				// hooks still get the full text; an eInt of 0 or -1 sends the body to the
				// GsonObjModel error path.
				int eInt = sResult.indexOf("{");
				if (eInt > 0) {
					// 跳过 JSON 前面多余的内容后重新解析
					Type tType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
					T parseObj = (T) gson.fromJson(sResult.substring(eInt), tType);
					onParseSuccess(parseObj, sResult);
					for (HttpListener<T> l : mHttpListeners) {
						l.parserSuccess(parseObj, sResult);
					}
				} else {
					GsonObjModel<String> bean;
					try {
						bean = gson.fromJson(sResult, new TypeToken<GsonObjModel<String>>() {
						}.getType());
					} catch (Exception e2) {
						bean = new GsonObjModel<String>();
						bean.code = HTTP_CODE_OTHERERROR;
						bean.message = "数据转换错误：" + e2.getMessage();
					}
					// If the body is not even a GsonObjModel, a model built with code 30000 and
					// Gson's message is reported.
					onParseError(bean, sResult);
				}

			} catch (JsonSyntaxException e2) {
				GsonObjModel<String> bean;
				try {
					bean = gson.fromJson(sResult, new TypeToken<GsonObjModel<String>>() {
					}.getType());
				} catch (Exception e3) {
					bean = new GsonObjModel<String>();
					bean.code = HTTP_CODE_OTHERERROR;
					bean.message = "数据转换错误：" + e3.getMessage();
				}
				onParseError(bean, sResult);
			}

		}
		dismissProgressDlg();

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Runs before the listeners; the base version only logs the raw body.
	 */
	public void onParseSuccess(T bean, String sResult) {
		if (isShowLog) {
			Log.e("BeanBase", sResult);
		}
	}

	public void onParseError(GsonObjModel<String> bean, String sResult) {
		if (isShowLog) {
			Log.e("BeanBase", bean.message);
		}

	}

	/**
	 * The no-argument Handler uses the Looper of the thread that builds this object, so that
	 * thread must have one.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!bRecvOver) {

				showProgressDlg(mContext, "正在加载,请稍候");

			}
			super.handleMessage(msg);

		}

	};
}
