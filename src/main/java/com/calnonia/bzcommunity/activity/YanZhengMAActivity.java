/*
 * Confirms a phone number with a four-digit code and then logs the user in. On start it requests a
 * code for the "uname" extra and keeps the code from the reply in yzm_log. The user types into one
 * hidden EditText whose characters are spread over four single-digit boxes, and the joined digits
 * are compared with that code. A match calls register, which fetches a server time, builds a
 * signature from uname, that time and the password hash, and passes them to login. A successful
 * login stores the token and user fields through SpUtil, sets the JPush alias and tags, closes the
 * screen and may open BargainActivity.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class YanZhengMAActivity extends Activity implements View.OnClickListener{
	private EditText item_edittext;
	private RelativeLayout btn_login;
	private TextView countdownView;
	private String uname, passwd;
	/**
	 * MD51 writes jmma and MD5 writes signature as side effects, and register and login read them
	 * later. MD51 must therefore run before MD5, and both must run before login.
	 */
	private String jmma,signature;
	private int serverTime;
 
	/**
	 * The four digit boxes, in display order. setText and onKeyDelete both scan this array to find
	 * where to add or remove a digit.
	 */
	private final TextView[] mTextViews = new TextView[4];
	private TextView oneEd, twoEd, therrEd, fourEd;
	private String yzm_log;

	/**
	 * 验证码计时时间
	 */
	private int count = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yanzhengmaactivity);

		uname = getIntent().getStringExtra("uname");
		passwd = getIntent().getStringExtra("passwd");

		initlaout();

		// Requesting a code at once disables the resend label until the request fails or the
		// countdown ends.
		obtainCheckCode();
	}

	private void initlaout() {
		btn_login = findViewById(R.id.btn_login);
		countdownView= findViewById(R.id.yzmdjs);
		item_edittext = findViewById(R.id.item_edittext);
		mTextViews[0] =  findViewById(R.id.oneEd);
		mTextViews[1] =  findViewById(R.id.twoEd);
		mTextViews[2] =  findViewById(R.id.therrEd);
		mTextViews[3] =  findViewById(R.id.fourEd);
		// The EditText only collects keystrokes. Each character typed is moved into the next empty
		// box and the field is cleared again.
		item_edittext.setCursorVisible(false);
		countdownView.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_login.setEnabled(false);
		item_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field below fires afterTextChanged again with empty text, and this
				// check makes that second call do nothing.
				if (!s.toString().equals("")) {
					setText(s.toString());
					item_edittext.setText("");
				}
			}

		});
		// Delete is handled on key down because the hidden field is always empty and has nothing
		// of its own to delete. This still lets the user remove the last digit shown.
		item_edittext.setOnKeyListener((v, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_DEL
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				onKeyDelete();
				return true;
			}
			return false;
		});
	}

	/**
	 * 显示验证码数字
	 * 
	 * @param text
	 *            数字文本
	 */
	public void setText(String text) {

		// Fills only the first empty box and enables the login button once the box at index 3 is
		// filled. Example: with boxes "1", "2", "", "", typing 5 fills index 2 and the button
		// stays disabled. When all four boxes are full, no box is empty and the text is dropped.
		for (int i = 0; i < mTextViews.length; i++) {

			TextView textView = mTextViews[i];

			// 判断哪个输入框为空
			boolean isEmpty = textView.getText().toString().trim().equals("");
			if (isEmpty) {

				// 显示输入字符
				textView.setText(text);

				// 如果是最后一个输入框，验证码输入完毕
				if (i == 3) {
					btn_login.setEnabled(true);
					btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.fbyhq));
				}else{
					btn_login.setEnabled(false);
					btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.fbyhqtwo));
				}

				break;
			}
		}

	}

	/**
	 * 删除 最后一位数字
	 */
	public void onKeyDelete() {
		// Scans from the last box backwards so the most recent digit is cleared. Any removal
		// leaves fewer than four digits, so the button is disabled again.
		for (int i = mTextViews.length - 1; i >= 0; i--) {
			TextView textView = mTextViews[i];
			boolean isEmpty = textView.getText().toString().trim().equals("");
			if (!isEmpty) {
				textView.setText("");
				btn_login.setEnabled(false);
				btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.fbyhqtwo));
				break;
			}
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_login:
			try {
				// Joins the boxes in order, so "1", "2", "3", "4" gives "1234" for comparison with
				// the stored code.
				String wzm = mTextViews[0].getText().toString().trim() + mTextViews[1].getText().toString().trim() + mTextViews[2].getText().toString().trim()
						+ mTextViews[3].getText().toString().trim();
				// yzm_log stays null until a code request succeeds.
				if (yzm_log == null) {
					ToastUtil.showShort("请先获取验证码");
				} else if (yzm_log.equals(wzm) || yzm_log.equals(wzm)) {
					register();
				} else {
					ToastUtil.showShort("验证码输入错误");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.yzmdjs:
			obtainCheckCode();
			break;
			default:
		}
	}
	/**
	 * 获取验证码
	 */
	private void obtainCheckCode() {
		// Disabling the label stops a second request from starting. The failure branches and the
		// end of the countdown enable it again.
		countdownView.setEnabled(false);
		String url = MyUrlUtils.getFullURL("home.php/Coupon_sm/yanzm")+"?mobile="+uname;
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// When the code is "10000", the value in resultCode is stored and message 1
					// starts the countdown. Any other code shows the server's message and enables
					// the label again.
					if ("10000".equals(response.getString("code"))) {
						ToastUtil.showShort("验证码已发送");
						yzm_log = response.getString("resultCode");
						mHandler.sendEmptyMessage(1);
					} else {
						ToastUtil.showShort(response.getString("message"));
						countdownView.setEnabled(true);
					}
				} catch (JSONException e) {
					countdownView.setEnabled(true);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				countdownView.setEnabled(true);
				ToastUtil.showShort("网络出错,请检查网络");
			}
		});
		BZApplication.getRequestQueue().add(jsObjRequest);
	}

	/**
	 * 刷新界面
	 */
	private final  Handler mHandler = new Handler() {
		// Each message 1 lowers count by one and reposts itself one second later, so the label
		// shows 59 down to 0 over about a minute. When count reaches 0, it is reset to 60 and the
		// label is enabled for another request.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				System.out.println();
				if (count > 0) {
					countdownView.setText(--count + "秒后重新获取");
					mHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					countdownView.setText("重新获取验证码");
					countdownView.setEnabled(true);
					count = 60;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removing pending messages stops the self-reposting countdown from updating views after
		// the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void register() {
		JsonObjectRequest jsObjRequest;
		jsObjRequest = new JsonObjectRequest(
				Method.GET,
				"https://jcenter.service.example/center-important-business/important-service/MemeberLoginController/getTime?",
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if ("10000".equals(response.getString("code"))) {
								// The time from resultCode becomes part of the signed string. The
								// signature is MD5(uname + time + MD5(passwd)), so MD51 has to set
								// jmma before MD5 reads it.
								serverTime = Integer.parseInt(response
										.getString("resultCode"));
								MD51(passwd);
								MD5(uname + String.valueOf(serverTime) + jmma);
								login();
							} else {
								ToastUtil.showShort(response.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(YanZhengMAActivity.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
                        try
                        {
							LogUtil.e("VolleyError", arg0.getMessage());
                        }
                        catch (Exception e)
                        {
                        	 e.printStackTrace();
                        }
                        Toast.makeText(YanZhengMAActivity.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();

					}
				});
		BZApplication.getRequestQueue().add(jsObjRequest);
	}

	private void login() {

		// The button stays unclickable while the login request is outstanding; every response path
		// makes it clickable again.
		btn_login.setClickable(false);
		final ProgressDialog prgDlg = ProgressDialog.show(
				YanZhengMAActivity.this, "提示", "正在登录中，请稍后...", false, false);

		// Only the password is URI-encoded; uname and signature are appended as they are. The
		// remaining values come from SpUtil, with "" when a key is not stored.
		String url = MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=login_ii")
				+ "&city_id="
				+ SpUtil.get("diquid", "")+"&version="+SpUtil.get("banben","")
				+ 	"&uname="
				+  uname + "&passwd="
				+ 	Uri.encode(passwd)+ "&autograph="
				+ 	signature+"&time="
				+ serverTime+"&xx="
				+ SpUtil.get("xx", "")+"&yy="
				+ SpUtil.get("yy", "")+"&imei="
				+ SpUtil.get("item", "");
		JsonObjectRequest jsObjRequest;
		jsObjRequest = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if ("10000".equals(response.getString("code"))) {
								btn_login.setClickable(true);
								prgDlg.dismiss();
								// resultCode holds a JSON object as a string, so it is parsed
								// again to read token, mobile, uid, qfyz, is_bargain and price.
								JSONObject object = new JSONObject(response.getString("resultCode"));
								//极光推送
								JPushInterface.resumePush(getApplicationContext());
								// 保存TOKEN
								SpUtil.put("token", object.getString("token"));
								SpUtil.put("user_mobile", object.getString("mobile"));
								SpUtil.put("user_id", object.getString("uid"));
								SpUtil.put("uid", object.getString("uid"));
								SpUtil.put("qfyz", object.getString("qfyz"));
								Set<String> s = new HashSet<>();
								//设置别名
								JPushInterface.setAlias(YanZhengMAActivity.this,uname,null);
								//设置标签
								s.add(SpUtil.get("定位中",""));
								JPushInterface.setTags(YanZhengMAActivity.this,s,null);
								// finish only marks the activity to close after this callback
								// returns, so the BargainActivity intent below is still started.
								finish();
								if(object.getString("is_bargain").equals("1")){
									Intent in = new Intent();
									in.setClass(YanZhengMAActivity.this, BargainActivity.class);
									in.putExtra("price",object.getString("price"));
									System.out.println("是否砍价:"+object.getString("is_bargain")+" 砍价价格:"+object.getString("price"));
									startActivity(in);
								}
							} else {
								btn_login.setClickable(true);
								prgDlg.dismiss();
								ToastUtil.showShort(response.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							btn_login.setClickable(true);
							// The dialog is dismissed right away and again 500 ms later through
							// mHandler. TimerTask is used here only as a Runnable.
							TimerTask task = new TimerTask() {
								public void run() {
									prgDlg.dismiss();
								}
							};
							mHandler.postDelayed(task, 500);
							prgDlg.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
                        try
                        {
                            btn_login.setClickable(true);
                            prgDlg.dismiss();
							LogUtil.e("VolleyError", arg0.getMessage());
                        }
                        catch (Exception e)
                        {
                       	 e.printStackTrace();
                        }
                        Toast.makeText(YanZhengMAActivity.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
						
					}
				});
		BZApplication.getRequestQueue().add(jsObjRequest);
	}

	/**
	 * Hashes pwd with MD5, returns it as 32 lowercase hex characters and also stores it in
	 * signature. Each char is cast to a byte, which keeps only its low eight bits. The & 0xff
	 * turns a byte of -1 into 255, written "ff", and a value below 16 such as 10 gets a leading
	 * zero to become "0a". Returns "" if MD5 is unavailable.
	 */
	public String MD5(String pwd) {
		MessageDigest md5 = null;
		try {
			// 使用MD5创建MessageDigest对象
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		char[] byteArray = pwd.toCharArray();
		byte[] md5Bytes = new byte[byteArray.length];
		for (int i = 0; i < md5Bytes.length; i++) {
			md5Bytes[i] = (byte) byteArray[i];
		}
		byte[] digest = md5.digest(md5Bytes);
		StringBuffer hexValue = new StringBuffer();
		for (byte aByte : digest) {
			int val = ((int) aByte) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		signature = hexValue.toString();
		return hexValue.toString();
	}

	/**
	 * Computes the same digest as MD5 but stores the result in jmma instead of signature.
	 */
	public String MD51(String password) {
		String hash = "";

		MessageDigest md5 = null;
		try {
			// 使用MD5创建MessageDigest对象
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] byteArray = password.toCharArray();
		byte[] md5Bytes = new byte[byteArray.length];
		for (int i = 0; i < md5Bytes.length; i++) {
			md5Bytes[i] = (byte) byteArray[i];
		}
		byte[] digest = md5.digest(md5Bytes);
		StringBuffer hexValue = new StringBuffer();
		for (byte aByte : digest) {
			int val = ((int) aByte) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		hash = hexValue.toString();
		jmma = hash;
		return hash;
	}
}
