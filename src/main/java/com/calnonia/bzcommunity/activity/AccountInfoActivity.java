/*
 * Shows the signed-in member's account details and lets the member edit each field, change the
 * avatar or cancel the account. onCreate fetches the profile with requestUserInfo; on success the
 * parsed User is kept in BZApplication and SpUtil, then updateUserInfo loads the avatar on a
 * background thread and resetInfoUI fills the text rows. Field rows open editor screens with
 * EDIT_INFO_REQ_CODE, and a non-cancelled return fetches the profile again. An avatar change runs
 * gallery or camera (request 1 or 2), then crop (6), then uploadimg, whose result reaches handler,
 * which calls upload to save the new picture path and fetch again. onResume checks the stored
 * token, and mHandler closes the screen when the token is rejected.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.http.HttpPost;
import com.common.base.http.model.GsonObjModel;
import com.common.base.util.CircleImageView;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.global.User;
import com.calnonia.bzcommunity.util.ImageUriUtil;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.OkhtttpUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XPermissionUtils;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 帐号信息
 */
public class AccountInfoActivity extends Activity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private RelativeLayout reltou_id;
	private RelativeLayout xiugainame;
	private CircleImageView iv_head_id; //头像
	
	private RelativeLayout zhaq_id;
	private TextView textsex_id;//年龄
	private TextView textcl_id;//昵称
	private TextView textsong_id;//送个标签
	private TextView textyouxiang_id;//邮箱
	private TextView textdizhi_id;//户籍
	private TextView textxian_id;//现居
	private TextView textxingbie_id;//性别
	private RelativeLayout licheng_id;//里程
	private RelativeLayout relativesex_id;//性别
	private RelativeLayout relativeage_id;//年龄
	private RelativeLayout relahuji_id;//户籍
	private RelativeLayout relateyouxiang_id;//送个标签
	private RelativeLayout rela_xianju;//现居
	private static final int EDIT_INFO_REQ_CODE = 2000;
	private User user;
	/**
	 * Set to 1 only when the second block of resultInfoUI throws, for example while user is still
	 * null; onClick then ignores every row until a later resetInfoUI sets it back to 0.
	 */
	private int clickBlocked;//能否点击
	/**
	 * Receives the result of MyUtils.checkToken from onResume; msg.obj must be a Boolean, and
	 * false shows a re-login toast, returns RESULT_OK and closes the screen.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message msg) {
			if (!((boolean) msg.obj)) {
				Toast.makeText(AccountInfoActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountinfo);
		// Views must be bound before requestUserInfo, because its response callback writes into
		// them.
		initViews();
		requestUserInfo();
	}

	private void initViews() {
		iv_back = findViewById(R.id.iv_back);
		tv_title = findViewById(R.id.tv_title);
		reltou_id = findViewById(R.id.reltou_id);
		xiugainame = findViewById(R.id.xiugainame);
		iv_head_id = findViewById(R.id.iv_head_id);
		zhaq_id = findViewById(R.id.zhaq_id);
		textsex_id = findViewById(R.id.textsex_id);
		textcl_id = findViewById(R.id.textcl_id);
		textsong_id = findViewById(R.id.textsong_id);
		textyouxiang_id = findViewById(R.id.textyouxiang_id);
		textdizhi_id = findViewById(R.id.textdizhi_id);
		textxian_id = findViewById(R.id.textxian_id);
		textxingbie_id = findViewById(R.id.textxingbie_id);
		licheng_id = findViewById(R.id.licheng_id);
		relativesex_id = findViewById(R.id.relativesex_id);
		relativeage_id = findViewById(R.id.relativeage_id);
		relateyouxiang_id = findViewById(R.id.relateyouxiang_id);
		relahuji_id = findViewById(R.id.relahuji_id);
		rela_xianju = findViewById(R.id.rela_xianju);
		//返回
		iv_back.setOnClickListener(this);
		// This lambda replaces the listener set just above, so the back arrow returns RESULT_OK
		// and finishes without going through onClick.
		iv_back.setOnClickListener(v -> {
				setResult(RESULT_OK);
				finish();
		});
		reltou_id.setOnClickListener(this);//头像
		zhaq_id.setOnClickListener(this);//账号管理
		relativesex_id.setOnClickListener(this);
		licheng_id.setOnClickListener(this);
		relativeage_id.setOnClickListener(this);//年龄
		relahuji_id.setOnClickListener(this);//户籍
		relateyouxiang_id.setOnClickListener(this);//送个标签
		rela_xianju.setOnClickListener(this);//现居
	}
	/**
	 * update views
	 */
	private void resetInfoUI() {
		// Any exception here, such as user or user.sex being null, skips the remaining rows and
		// the title, while rows already set keep their text.
		try {
			textcl_id.setText(user.alias);;// "昵称";
			textsong_id.setText(user.nickname);// 送个标签;
			textsex_id.setText(user.age);//年龄;
			textyouxiang_id.setText(user.email);//邮箱;
			textdizhi_id.setText(user.census_address);//户籍;
			textxian_id.setText(user.address);//现居;
			// Only "0" maps to 男; any other value, including an empty string, shows 女.
			if(user.sex.equals("0")){
				textxingbie_id.setText("男");//性别;
			}else{
				textxingbie_id.setText("女");//性别;
			}
			tv_title.setText("账号信息");
		} catch (Exception e) {
		}
		try {
			// If user is null, the isEmpty check below throws and the catch sets clickBlocked to
			// 1, which disables onClick.
			clickBlocked = 0;
			// The name row becomes clickable only when the alias is empty; it opens
			// Datamodification in mode "6" without a request code, so returning from it does not
			// fetch the profile again.
			if(TextUtils.isEmpty(user.alias)){
				xiugainame.setOnClickListener(v -> {
					Intent intent = new Intent(this, Datamodification.class);
					intent.putExtra("licheng_id","6");
					startActivity(intent);
				});
			}
		} catch (Exception e) {
			clickBlocked = 1;
		}
	}
	

	/**
	 * update user info
	 */
	private void updateUserInfo() {
		iv_head_id.setBorderWidth(0); // 设置边框宽度
		iv_head_id.setBorderColor(0); // 设置边框颜色
		// getHttpBitmap returns at once and the image is set later from its worker thread; once a
		// bitmap is cached, later calls reuse it and download nothing.
		getHttpBitmap(MyUrlUtilsImage.getFullURL(user.pic));//头像
		System.out.println("====>>"+MyUrlUtilsImage.getFullURL(user.pic));
	}

	private void requestUserInfo() {
		// Token and mobile are sent both in the query string and in the POST params built below.
		String url = "http://api.example/member-general/membergeneral/MemberController/memberList?"+ XingZhengURl.xzurl()+"&token="+SpUtil.get("token", "")+"&mobile="+SpUtil.get("user_mobile", "");
		// 日志中不输出 token
		Log.e("aaa","----个人信息----"+"http://api.example/member-general/membergeneral/MemberController/memberList?"+ XingZhengURl.xzurl());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", SpUtil.get("token", ""));
		params.put("mobile", SpUtil.get("user_mobile", ""));
		NormalPostRequest normalPostRequest = new NormalPostRequest(url,
				response -> {
					try {
						// Only code "10000" is handled; other codes and network errors leave the
						// screen showing its previous values.
						if ("10000".equals(response.getString("code"))) {
							user = JsonUtil.parseJsonToBean(response.getString("resultCode"), User.class);
							// The next three lines read the stored user back through getUser_2 and
							// cache name, mobile and avatar path in SpUtil.
							BZApplication.setUser(user);
							SpUtil.put("user_name", BZApplication.getUser_2().nickname);
							SpUtil.put("user_mobile", BZApplication.getUser_2().mobile);
							SpUtil.put("user_head_path", BZApplication.getUser_2().pic);//头像
							LogUtil.i("userinfo", response.toString());
							// The avatar load starts before the text rows are filled; both read
							// user, so it must be assigned first.
							updateUserInfo();
							resetInfoUI();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}, error -> {

		}, params);
		BZApplication.getRequestQueue().add(normalPostRequest);
	}

	private Bitmap myHeadPhoto=null;
	/**
	 * Returns the cached bitmap if one exists; otherwise it starts a download thread and returns
	 * the current value, which is null on the first call. The decoded bitmap is stored in
	 * myHeadPhoto and posted to iv_head_id through the main handler, because views may only be
	 * changed on the main thread.
	 */
	public Bitmap getHttpBitmap(final String url) {
		if(myHeadPhoto!=null){
			return myHeadPhoto;
		}
		new Thread() {
			public void run() {
				try {
					// 获取连接
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// 使用GET方法访问网络
					conn.setConnectTimeout(6000);// 超时时间为6秒
					conn.setDoInput(true);// 设置输入
					conn.setUseCaches(false);
					// InputStream为字节输入流，InputStreamReader为字节流通向字符流的桥梁
					InputStream is = conn.getInputStream();// 获得返回的输入流
					// decodeStream gives null when the bytes are not an image, and that null is
					// then cached and set on the view.
					myHeadPhoto = BitmapFactory.decodeStream(is);//解析返回的输入流
					BZApplication.getMainHandler().post(() -> iv_head_id.setImageBitmap(myHeadPhoto));
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return myHeadPhoto;
	}
	/**
	 * 上傳头像（从相机拍摄的然后返回的地方）
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回0
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
			case 1:
				//从相册选择上传头像，获取头像图片
				ImageUriUtil.miuiStartPhotoZoom(this, data.getData(), intent -> startActivityForResult(intent, 6));
				break;
			case 2:
				// 拍照后裁剪
				ImageUriUtil.miuiStartPhotoZoom(this, intent -> startActivityForResult(intent, 6));
				break;
			case 6:
				// 裁剪结果，显示并上传
				ImageUriUtil.setPicToViewer(this, "DPTX.jpg", (bitmap, path) -> {
					iv_head_id.setImageBitmap(bitmap);
					uploadimg(path);
				});
				break;
			case EDIT_INFO_REQ_CODE:
				// requestUserInfo is asynchronous, so resetInfoUI here redraws the current user;
				// the edited values appear when the response calls resetInfoUI again.
				requestUserInfo();
				resetInfoUI();
				break;
			default:
				break;
		}
	}

	
	/**
	 * 从相册，相机获取头像
	 * @param filePath 文件物理路径
	 */
	private void uploadimg(String filePath) {
		// Uploads the cropped file as multipart form data and reports through handler: what 3 for
		// a network or JSON failure, 4 with the server message for a code other than 10000, and 5
		// with the resultCode JSON on success. OkHttp runs these callbacks off the main thread, so
		// they post messages instead of touching views.
		OkHttpClient mOkHttpClient = new OkHttpClient();
		MultipartBody.Builder urlBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		urlBuilder.addFormDataPart("token",  SpUtil.get("token", ""));
		urlBuilder.addFormDataPart("mobile", SpUtil.get("user_mobile",""));
		urlBuilder.addFormDataPart("foldername", "images");
		urlBuilder.addFormDataPart("imgname", "pic");
		urlBuilder.addFormDataPart("city", SpUtil.get("diquid", ""));
		urlBuilder.addFormDataPart("qfyz", SpUtil.get("qfyz", ""));
		urlBuilder.addFormDataPart("uid", SpUtil.get("uid", ""));
		File file = new File(filePath);
		urlBuilder.addFormDataPart("pic", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
		RequestBody requestBody = urlBuilder.build();
		Request requestt = new Request.Builder()
				.url(MyUrlUtils.getFullURL("http://api.example/marketimportantbusiness/ImportantBusiness/ImageUpload/upload?")
						+"&version="+SpUtil.get("banben", ""))
				.post(requestBody)
				.build();
		//new call
		okhttp3.Call call = mOkHttpClient.newCall(requestt);
		//请求加入调度
		call.enqueue(new okhttp3.Callback()
		{
			@Override
			public void onFailure(okhttp3.Call call, final IOException e)
			{
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException
			{
				try {
					// body().string() reads the whole reply once; a reply that is not JSON or
					// lacks code, resultCode or message goes to the catch and is reported as what
					// 3.
					String responseText = response.body().string();
					System.out.println("========>>"+responseText);
					JSONObject jsonObject = new JSONObject(responseText);
					String code = jsonObject.getString("code");
					if("10000".equals(code)){
						Message msg = new Message();
						msg.obj = jsonObject.getString("resultCode");
						msg.what = 5;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 4;
						msg.obj = jsonObject.getString("message");
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * Second step of an avatar change: saves on the member profile the server-side picture path
	 * returned by uploadimg. On code 10000 it sets RESULT_OK and fetches the profile again; any
	 * other code, or a parse error, shows the server message.
	 */
	private void upload(String pic) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SpUtil.get("token", ""));
		params.addBodyParameter("pic", pic);
		params.addBodyParameter("mobile", SpUtil.get("user_mobile", ""));
		params.addBodyParameter("city", SpUtil.get("diquid", ""));
		params.addBodyParameter("qfyz", SpUtil.get("qfyz", ""));
		params.addBodyParameter("uid", SpUtil.get("uid", ""));
		Log.e("aaa","---修改信息---"+"http://api.example/member-general/membergeneral/MemberController/updateMember?");
		Log.e("aaa","---修改信息pic---"+pic);
		new HttpPost<GsonObjModel<String>>("http://api.example/member-general/membergeneral/MemberController/updateMember?"+"&version="+SpUtil.get("banben", ""), params, this){
			@Override
			public void onParseSuccess(GsonObjModel<String> e, String body) {
				if ("10000".equals(e.code)) {
					setResult(RESULT_OK);
					requestUserInfo();
				}
				else ToastUtil.showShort(e.message);
			}
			@Override
			public void onParseError(GsonObjModel<String> e, String body) {
				ToastUtil.showShort(e.message);
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		// While clickBlocked is 1 every row here is ignored; the back arrow still works because it
		// has its own listener.
		if(clickBlocked==1) return;
		switch (v.getId()) {
		case R.id.reltou_id:
			// The two callbacks start the gallery (request 1) or the camera (request 2);
			// onActivityResult chains both into the crop step.
			ImageUriUtil.openOrCreatePhoto(this, intent -> startActivityForResult(intent, 1), intent -> startActivityForResult(intent, 2));
			break;
		case R.id.zhaq_id://账号管理
			Intent intent = new Intent();
			// Started without a request code, so returning from account management does not fetch
			// the profile again.
			intent.setClass(this, LoginPhoneActivity.class);
			intent.putExtra("czcll", "1");
			startActivity(intent);
			break;
		case R.id.relativesex_id://修改性别
			startActivityForResult(new Intent(this, SexActivity.class),EDIT_INFO_REQ_CODE);
			break;
		case R.id.licheng_id://修改昵称
			try {
				// The licheng_id value picks the field to edit: "1" here, "2" age, "3" tag, and
				// "4" and "5" the two address rows in AddressActivity; each uses
				// EDIT_INFO_REQ_CODE, so a non-cancelled return fetches the profile again.
				Intent intent1 = new Intent(this, Datamodification.class);
				intent1.putExtra("licheng_id","1");
				startActivityForResult(intent1, EDIT_INFO_REQ_CODE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.relativeage_id://年龄
			Intent intent2 = new Intent(this, Datamodification.class);
			intent2.putExtra("licheng_id", "2");
			startActivityForResult(intent2, EDIT_INFO_REQ_CODE);
			break;
		case R.id.relateyouxiang_id://送个标签
			Intent intent3 = new Intent(this, Datamodification.class);
			intent3.putExtra("licheng_id", "3");
			startActivityForResult(intent3, EDIT_INFO_REQ_CODE);
			break;
		case R.id.relahuji_id://户籍
			Intent intent5 = new Intent(this, AddressActivity.class);
			intent5.putExtra("licheng_id", "4");
			startActivityForResult(intent5, EDIT_INFO_REQ_CODE);
			break;
			case R.id.rela_xianju://现居
				Intent intent6 = new Intent(this, AddressActivity.class);
				intent6.putExtra("licheng_id", "5");
				startActivityForResult(intent6, EDIT_INFO_REQ_CODE);
				break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including after the editors close; the answer
		// arrives in mHandler.
		MyUtils.checkToken(SpUtil.get("token",""), SpUtil.get("user_mobile",""), this, mHandler);
		super.onResume();
	}
	/**
	 * Android6.0权限请求结果处理
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		XPermissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}
	//点击退出按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the back key but returns false for every key, so the event still goes on to
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			this.finish();
		return false;
	}

	public void network(){
		// Cancels the account, sending the uid read from SpUtil's user_id with a GET. On code
		// 10000 it clears token, uid, user_id and qfyz and closes the screen; any other code, a
		// parse error or a failed request shows the same 注销失败 toast.
		String url = "http://api.example/member-important/MemberCancleCOntroller/cancle?"+"&uid="+SpUtil.get("user_id", "")+"&version="+SpUtil.get("banben", "");
		Log.e("aaa","---注销账号-----"+url);
		OkhtttpUtils.getInstance().doGet(url, new OkhtttpUtils.OkCallback() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String code = json.getString("code");
							if ("10000".equals(code)) {
								SpUtil.put("token", "");//
								SpUtil.put("uid","");
								SpUtil.put("user_id","");
								SpUtil.put("qfyz","");//签发源标识
								AccountInfoActivity.this.finish();
							}else{
								Toast.makeText(AccountInfoActivity.this, "注销失败", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(AccountInfoActivity.this, "注销失败", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(Exception e) {
						Toast.makeText(AccountInfoActivity.this, "注销失败", Toast.LENGTH_LONG).show();
					}
				});
	}
	
	//===============修改用户信息======================
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		// Handles uploadimg results on the main thread: 3 shows a connection-failure toast, 4
		// shows the server message from msg.obj, and 5 reads pic from the resultCode JSON in
		// msg.obj and passes it to upload.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					try {
						ToastUtil.showShort("网络连接失败");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				case 4:
					try {
						ToastUtil.showShort((String)msg.obj);
					} catch (Exception ex) {
					}
					break;
				case 5:
					try {
						String ss1=(String)msg.obj;
						JSONObject rjsons = new JSONObject(ss1);
						// A resultCode without a pic key throws here and the avatar path is not
						// saved, though the new image is already on screen.
						String pic = rjsons.getString("pic");
						upload(pic);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};
}
