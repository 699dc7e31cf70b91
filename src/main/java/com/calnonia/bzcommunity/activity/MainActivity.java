/*
 * Hosts the three-tab home screen and handles launch-time work: a timed splash image, a version
 * check against the server, a new-user coupon popup, and routing from a push-notification payload.
 * Network callbacks and the launch code post numbered messages to mHandler, so all UI changes
 * happen on the main thread. The 1 code counts down the splash. The 2 code shows the coupon
 * dialog. The 10001 code opens the screen that the push payload names. The "订单" tab is gated on a
 * stored token, and the back key needs two presses within two seconds to exit.
 */
package com.calnonia.bzcommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.toolbox.JsonObjectRequest;
import com.common.base.ctrl.MyTabActivity;
import com.common.base.util.DlgUtil;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.fragment.FragmentMySelf;
import com.calnonia.bzcommunity.fragment.OrderDetails;
import com.calnonia.bzcommunity.fragment.SupermarketHome;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.receiver.OrderStatusReceiver;
import com.calnonia.bzcommunity.text.ScreenUtils;
import com.calnonia.bzcommunity.util.Bitmapbaochu;
import com.calnonia.bzcommunity.util.DataCleanManager;
import com.calnonia.bzcommunity.util.GetVersion;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MessageEventMySelf;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.UpdateManger;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MyTabActivity {

	private ImageView guanggaoimg;
	private RelativeLayout dianjitiaoguo;
	/**
	 * Container whose visibility shangping, the countdown and the skip button control.
	 */
	private RelativeLayout guanggkongjian;
	/**
	 * The three arrays are parallel: index i of each describes the same tab, and "订单" in the
	 * second slot is the string the tab handlers and onKeyDown compare tags against.
	 */
	private final Class<?> fragmentArray[] = new Class<?>[] {
			SupermarketHome.class, OrderDetails.class, FragmentMySelf.class };
	private final int iconArray[] = new int[] {
			R.mipmap.btn_shouye_red_icon, R.mipmap.btn_order_red_icon,
			R.mipmap.btn_wode_red_icon };

	private final String titleArray[] = new String[] { "首页", "订单", "我的" };
	/**
	 * Countdown ticks left for the splash; reset to 4 once the splash is hidden.
	 */
	private int count = 4;
	/**
	 * Created with the main looper during activity construction, so messages posted from OkHttp's
	 * background thread are handled on the UI thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Starting at 4, ticks at 0s, 1s, 2s and 3s bring count to 0 and the tick at 4s hides
			// the container, so the splash shows for about four seconds.
			if (msg.what == 1) {//广告页倒计时
				if (count > 0) {
					count--;
					mHandler.sendEmptyMessageDelayed(1, 1000);

				}else {
					guanggkongjian.setVisibility(View.GONE);
					count = 4;
				}
			}else if (msg.what==2 && !isFinishing()){
				Log.e("优惠券","youhui");
				View views = LayoutInflater.from(MainActivity.this).inflate(
						R.layout.coupon, null, false);
				// Built on the static context, which onCreate sets to this activity.
				AlertDialog dialogs = new AlertDialog.Builder(MainActivity.context).setView(views).create();
				RelativeLayout quxiao = views.findViewById(R.id.quxiao);
				final RelativeLayout queding = views.findViewById(R.id.queding);
				quxiao.setOnClickListener(v->dialogs.dismiss());
				// Confirming opens ClassiFication with an empty flid, type "1" and the title "分类",
				// then closes the dialog.
				queding.setOnClickListener(v -> {
					// 选择分类
					Intent intent2 = new Intent();
					intent2.setClass(MainActivity.this,
							ClassiFication.class);
					intent2.putExtra("flid", "");
					intent2.putExtra("type", "1");
					intent2.putExtra("name", "分类");
					startActivity(intent2);
					dialogs.dismiss();
				});
				// The dialog spans the full screen width and wraps its height, over a transparent
				// background.
				dialogs.getWindow().setLayout(
						ScreenUtils.getWidth(MainActivity.this),
						LinearLayout.LayoutParams.WRAP_CONTENT);//内容自适应
				dialogs.getWindow().setBackgroundDrawableResource(R.color.transparent);
				WindowManager.LayoutParams params = dialogs.getWindow().getAttributes();
				Window window = dialogs.getWindow();
				// Window offsets of half the screen width horizontally and 400 vertically.
				params.x = ScreenUtils.getWidth(MainActivity.this)/2;
				params.y = 400;
				window.setAttributes(params);
				dialogs.show();
			} else if (msg.what == 10001) {// 从推送过来
				Log.e("eee", "handleMessage: 10001");
				try {
					if ("1".equals(pushOpenActivity.getString("type"))) {
						// 从推送进首页
						Log.e("eee", "从推送进首页");
					} else if ("2".equals(pushOpenActivity.getString("type"))) {
						// 从推送进消息中心
						String cityId = pushOpenActivity.getString("city");
						Intent intent = new Intent(
								com.calnonia.bzcommunity.activity.MainActivity.this,
								MyMessage.class);
						intent.putExtra("city", cityId);
						startActivity(intent);
						Log.e("eee", "从推送进消息中心");
					} else if ("3".equals(pushOpenActivity.getString("type"))) {
						// 从推送进商家页面
						String cityId = pushOpenActivity.getString("city");
						// Type "3" saves the city id and name into preferences and posts a
						// MessageEventMySelf before ShopActivity starts, so subscribers see the
						// new area first.
						String diqu=pushOpenActivity.getString("cityName");
						SpUtil.put("diquid", cityId);
						SpUtil.put("定位中",diqu);
						MessageEventMySelf messageEvent = new MessageEventMySelf("111","222");
						Log.e("aaa", "进入之前店铺发送" + messageEvent.getMobile());
						EventBus.getDefault().post(messageEvent);
						Intent intent = new Intent(
								com.calnonia.bzcommunity.activity.MainActivity.this,
								ShopActivity.class);
						intent.putExtra("id",
								pushOpenActivity.getString("marketId"));
						intent.putExtra("city", cityId);
						startActivity(intent);
						Log.e("eee", "从推送进商家页面");
					} else if ("4".equals(pushOpenActivity.getString("type"))) {
						// 从推送进商品页面
						Intent intent = new Intent(
								com.calnonia.bzcommunity.activity.MainActivity.this,
								ShopActivity.class);
						intent.putExtra("id",
								pushOpenActivity.getString("marketId"));
						intent.putExtra("spid",
								pushOpenActivity.getString("goodsId"));
						intent.putExtra("lftid",
								pushOpenActivity.getString("classify"));
						intent.putExtra("lftid2",
								pushOpenActivity.getString("classifyTwo"));
						intent.putExtra("city",
								pushOpenActivity.getString("city"));
						startActivity(intent);
						Log.e("eee", "从推送进商品页面");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	};
	/**
	 * Latest version number from the server, parsed from the "banben" string in requestDatabbh.
	 */
	public int bb;
	private UpdateManger mUpdateManger;
	private String banben;
	/**
	 * Parsed push payload; set in onCreate before message 10001 is queued and read only by that
	 * handler branch.
	 */
	private JSONObject pushOpenActivity;

	/**
	 * Registers the tabs during construction, so they are set before onCreate runs.
	 */
	public MainActivity(){
		setFragments(fragmentArray, iconArray, titleArray);
	}

	/**
	 * Without a stored token, tapping the order tab opens login instead of switching tabs.
	 */
	@Override
	public void onTabClicked(View view, int position, String tag) {
		if("订单".equals(tag) && (SpUtil.get("token","")).equals("")) {
			startActivity(new Intent(this, LoginAndRegisterActivity.class));
		}else {
			super.onTabClicked(view, position, tag);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Same gate for tab changes that do not come from a click.
		if("订单".equals(tabId) && (SpUtil.get("token","")).equals("")) {
			startActivity(new Intent(this, LoginAndRegisterActivity.class));
		}else {
			super.onTabChanged(tabId);
		}
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long firstTime = 0;
	public DataCleanManager dataManager;
	/**
	 * Static reference to the current activity, assigned in onCreate and used to build the coupon
	 * dialog.
	 */
	public static Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// Must run before requestDatabbh, which puts the stored "banben" value into its URL.
		getAPPVersion();// 获取版本号
		// On the first launch the flag is flipped and no splash is shown; later launches call
		// shangping.
		if (SpUtil.get("is_first_start", true)) {
			SpUtil.put("is_first_start", false);
		} else {
			shangping();
		}
		// Umeng 注册推送消息
		PushAgent mPushAgent = PushAgent.getInstance(MainActivity.this);
		mPushAgent.onAppStart();

		// Runs on every creation; a forced update is offered only when Versionupdate's checks
		// pass.
		requestDatabbh();//每次APP启动的时候请求版本号看是否要升级
		// The coupon check runs only for a stored, non-empty uid.
		if(SpUtil.get("uid","")!=null && !"".equals(SpUtil.get("uid",""))){
			shoucoupon();//判断是否领过优惠券
		}

		// tag 1 with a non-empty JSON "extra" marks a launch from a push; invalid JSON is logged
		// and ignored.
		int tag = getIntent().getIntExtra("tag", 0);
		String extra = getIntent().getStringExtra("extra");
		if (tag == 1) {
			// 从推送进
			Log.e("eee", "onCreate: extra" + extra);
			if (extra != null && !"".equals(extra)) {
				try {
					pushOpenActivity = new JSONObject(extra);
					// sendMessage queues the message, so routing runs after onCreate returns and
					// the activity is set up.
					Message msg=new Message();
					msg.what=10001;
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("eee", "onCreate: catch" + e);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Asks the server whether a new-user coupon applies; a "10000" code posts message 2 to show
	 * the dialog.
	 */
	private void shoucoupon() {
		final String url = "https://rider.example/member-important/memberimportant/RedpacketCouponController/getNewuserCoupon?" + XingZhengURl.xzurl();
		OkHttpClient client = new OkHttpClient();
		final Request request = new Request.Builder()
				.url(url)
				.build();
		Call call = client.newCall(request);

		// OkHttp runs these callbacks off the main thread, which is why the result is handed to
		// mHandler; failures are ignored.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					Log.e("开始","kaishi");
					final String queryResult = response.body().string();
					//请求成功了
					final JSONObject object = new JSONObject(queryResult);
					String bodys = object.getString("code");
					if("10000".equals(bodys)) {
						Message msg=new Message();
						msg.what=2;
						mHandler.sendMessage(msg);
					}else {
						Log.e("shibaile","shibaile");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
    protected void onResume() {
		super.onResume();
		// Called on every resume, including returns from screens this activity starts.
		OrderStatusReceiver.orderStutas(this);
		Log.e("eee","我可贱了！");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 87 triggers a fresh version check when the started activity returns.
		if(requestCode==87){
			Log.e("aaa","======onActivityResult 2========");
			requestDatabbh();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A new UpdateManger receives the permission result.
		mUpdateManger = new UpdateManger(this, this);
		mUpdateManger.onActRequestPermissionsResult(requestCode, permissions,
				grantResults, this);
	}
	
	/**
	 * 获取版本号
	 */
	private void requestDatabbh() {
		// "banben" is the versionName saved by getAPPVersion; if that lookup failed, the stored
		// value is whatever was saved before, or empty.
		final String url = "https://center.example/center-general-business/general-business/VersionController/getVersion?" + "&type="+"1"+"&appType="+"1"+"&version=" + SpUtil.get("banben","")+ XingZhengURl.xzurl();
		Log.e("aaa", "--------获取版本号-----" + url);
		final JsonObjectRequest request = new JsonObjectRequest(
				com.android.volley.Request.Method.GET, url, null,
				response -> {
					try {
						if ("10000".equals(response.getString("code"))) {
							// "resultCode" holds a JSON object encoded as a string, so it is
							// parsed a second time.
							final JSONObject resultCode = new JSONObject(response.getString("resultCode"));
							bb= Integer.parseInt(resultCode.getString("banben"));
							//返回当前版本下载地址
							SpUtil.put("downloadUrl", resultCode.getString("downloadUrl"));
							//最新版本是否强制更新
							String forced_push = resultCode.getString("forced_push");
							// Hands off the parsed version and the forced_push flag; the download
							// URL is already saved in preferences.
							Versionupdate(bb,forced_push);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				},
				error -> {
					try {
						LogUtil.e("VolleyError", error.getMessage());
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
		BZApplication.getRequestQueue().add(request);
	}

	/**
	 * Starts the update check only when the server version is higher than the installed value,
	 * forcedPush is "1", and the installed value is not 305.
	 */
	private void Versionupdate(int bb , String forcedPush) {
		if (bb > GetVersion.getAppVersionName(this)) {
				if (forcedPush!=null) {
					if (forcedPush.equals("1")) {
						if (GetVersion.getAppVersionName(this) != 305) {
							mUpdateManger = new UpdateManger(this, this);
							mUpdateManger.checkUpdateInfo();//主动检查是否更新
					}
				}
			}
		}
	}

	@Override
	//点击两次退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The order fragment gets the back press first; if its onBackPress returns true, the
			// press is consumed here.
			OrderDetails orderDetails = (OrderDetails) getSupportFragmentManager()
					.findFragmentByTag("订单");
			if (null != orderDetails && orderDetails.onBackPress()) {
				// 用于订单详情
				return true;
			}
			// 两次按键时间差
			long l=System.currentTimeMillis();
			long secondTime = l;
			// With firstTime 10000, a press at 11500 (gap 1500) finishes the activity, while a
			// press at 12500 (gap 2500) shows the toast and becomes the new firstTime.
			if (secondTime - firstTime > 2000) {
				DlgUtil.showStringToast(MainActivity.this, "再点击一次退出！");
				firstTime = secondTime;
				return true;
			} else {
				// After finish() the event still falls through to super.onKeyDown.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Saves the package versionName under "banben"; if the package lookup fails, nothing is saved.
	 */
	private void getAPPVersion() {
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			banben = pi.versionName;
			SpUtil.put("banben", banben);
			System.out.println("版本号:" + banben);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows the saved splash bitmap when one exists and always starts the countdown; any exception
	 * hides the container.
	 */
	private void shangping() {
		// 广告页
		guanggaoimg = findViewById(R.id.guanggaoimg);

		dianjitiaoguo = findViewById(R.id.dianjitiaoguo);
		// 整个广告空间
		guanggkongjian = findViewById(R.id.guanggkongjian);

		try {
			// 有广告图时才显示广告空间
			if (Bitmapbaochu.getqubitmapimg(this) == null) {
				guanggkongjian.setVisibility(View.GONE);
			} else {
				guanggaoimg.setImageBitmap(Bitmapbaochu
						.getqubitmapimg(this));
				guanggkongjian.setVisibility(View.VISIBLE);
			}

			// 启动倒计时
			mHandler.sendEmptyMessage(1);

			guanggaoimg.setOnClickListener(v -> {
			});
			// 跳过此页面事件
			dianjitiaoguo.setOnClickListener(v -> {
				// Skipping hides the splash and removes pending tick messages, which stops the
				// countdown.
				guanggkongjian.setVisibility(View.GONE);
				mHandler.removeMessages(1);
			});
			// 跳过此页面事件
			dianjitiaoguo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					guanggkongjian.setVisibility(View.GONE);
					mHandler.removeMessages(1);
				}
			});
		} catch (Exception e) {

			// Any failure during setup leaves the splash hidden rather than partly shown.
			guanggkongjian.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}
}
