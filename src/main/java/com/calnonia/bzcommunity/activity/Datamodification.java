/*
 * Edits one field of the current user's profile, picked by the numeric string extra "licheng_id":
 * 1 is nickname, 2 is age, 3 is email and 6 is alias. initlayout sets the title, fills the
 * EditText from BZApplication.getUser_2() and limits its length. The confirm button checks the
 * email format for type 3, then calls submit, which validates the text and posts it as a single
 * form parameter. If the response code is "10000", the cached user is updated from temStr,
 * RESULT_OK is set and the screen closes; any other code shows the server message.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Datamodification extends Activity implements View.OnClickListener{
	private ImageView ivfan_id;
	private TextView  tvtitle_id;
	private EditText edText_id;//edittext
	private ImageView imgcha_id;//清空输入内容
	private TextView ivok_id;//提交
	/**
	 * Parsed from the intent in initlayout. Only 1, 2, 3 and 6 set up the screen or add a
	 * parameter; any other value leaves params empty.
	 */
	private int modifyType;
	private TextView xiugaitishi;
	/**
	 * Keeps the submitted value between submit and the asynchronous response, so the success
	 * handler copies exactly what was sent into the cached user.
	 */
	private String temStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datamodification);
		initlayout();
	}

	/**
	 * 控件初始化
	 */
	public void initlayout() {
		ivfan_id = findViewById(R.id.ivfan_id);//返回键，结束本activity
		tvtitle_id = findViewById(R.id.tvtitle_id);
		edText_id = findViewById(R.id.edText_id);
		imgcha_id = findViewById(R.id.imgcha_id);
		ivok_id = findViewById(R.id.ivok_id);
		xiugaitishi = findViewById(R.id.xiugaitishi);

		ivok_id.setText("确定");

		ivfan_id.setOnClickListener(this);
		ivok_id.setOnClickListener(this);//提交修改
		imgcha_id.setOnClickListener(this);//取消修改输入的信息

		// Integer.parseInt throws if the extra is missing or not numeric, so callers must always
		// pass "licheng_id" as a digit string.
		modifyType = Integer.parseInt(getIntent().getStringExtra("licheng_id"));
		if (modifyType == 1) {
			tvtitle_id.setText("昵称修改");
			edText_id.setText(BZApplication.getUser_2().nickname);
			edText_id.setSelection(edText_id.getText().length());
			// LengthFilter replaces any filters already set, so nickname input stops at 8
			// characters.
			edText_id.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		}
		if (modifyType == 2) {
			tvtitle_id.setText("年龄修改");
			edText_id.setText(BZApplication.getUser_2().age);
			// Age accepts digits only and, with the two-character filter below, at most 0 to 99.
			edText_id.setInputType(InputType.TYPE_CLASS_NUMBER);
			edText_id.setSelection(edText_id.getText().length());
			edText_id.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
		}
		if (modifyType == 3) {
			tvtitle_id.setText("邮箱修改");
			edText_id.setText(BZApplication.getUser_2().email);
			edText_id.setSelection(edText_id.getText().length());
			edText_id.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
		}
		// No length filter is set for the alias, so the pattern check in submit is its only length
		// limit.
		if (modifyType == 6) {
			tvtitle_id.setText("用户姓名修改");
			xiugaitishi.setText("姓名只能修改一次，一经修改，不可更改！！！");
			edText_id.setSelection(edText_id.getText().length());
			edText_id.setText(BZApplication.getUser_2().alias);
		}
	}

	//提交方法
	private void submit(){
		// All four locals hold the same trimmed text; the switch below picks the one whose key
		// matches modifyType.
		String nickname = edText_id.getText().toString().trim();
		String age = edText_id.getText().toString().trim();
		String email = edText_id.getText().toString().trim();
		String alias = edText_id.getText().toString().trim();

		if (edText_id.getText().toString().trim().equals("") || edText_id.getText().toString().trim() == null) {
			Toast.makeText(this,"请输入修改信息",
					Toast.LENGTH_LONG).show();
		} else if (modifyType != 3 && !edText_id.getText().toString().matches(
				"^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{2,10}")){
			// 邮箱已在提交前单独校验格式
			Toast.makeText(this,"只能输入4-20个字符汉字或者英文、数字",Toast.LENGTH_LONG).show();
		}else {
			// Reached only when the text is non-empty and, except for email, the untrimmed text
			// fully matches 2 to 10 CJK, letter, digit or underscore characters. For example "ab"
			// passes, while "a", "a-b" or " ab" fail. Email skips this pattern because onClick has
			// already checked it.
			Map<String, String> params = new HashMap<String, String>();
			switch (modifyType) {
				case 1:
					params.put("nickname", nickname);
					temStr = nickname;//临时变量，存放相应的值,提高代码的使用率
					break;
				case 2:
					params.put("age", age);
					temStr = age;
					break;
				case 3:
					params.put("email", email);
					temStr = email;
					break;
				case 6:
					params.put("alias", alias);
					temStr = alias;
					break;
			}

			// The edited value travels in params. The URL carries only the XingZhengURl query
			// string and the stored mobile number.
			String urllogin_xiugai = "http://member.example/member-general/membergeneral/MemberController/updateMember?"
					+ XingZhengURl.xzurl() + "&mobile="
					+ SpUtil.get("user_mobile", "");

			Log.e("aaa", "---修改信息  昵称---" + urllogin_xiugai);
			NormalPostRequest normalPostRequest = new NormalPostRequest(
					urllogin_xiugai, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					try {
						String jsonstr = jsonObject.getString("code");
						// Only code "10000" counts as success. The cached user is updated before
						// finish so that screens reading getUser_2() see the new value.
						if ("10000".equals(jsonstr)) {
							ToastUtil.showShort("修改成功");
							switch (modifyType) {
								case 1:
									BZApplication.getUser_2().nickname = temStr;
									break;
								case 2:
									BZApplication.getUser_2().age = temStr;
									break;
								case 3:
									BZApplication.getUser_2().email = temStr;
									break;
								case 6:
									BZApplication.getUser_2().alias = temStr;
									break;
							}
							setResult(RESULT_OK);
							finish();
						} else {
							// A response missing "code" or "message" throws JSONException, which
							// is only printed; the screen stays open.
							ToastUtil.showShort(jsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Nothing is changed on failure, so the user can press confirm again.
					ToastUtil.showShort("网络连接失败!");

				}
			}, params);
			// The request is sent asynchronously on the shared app queue, and the listeners above
			// run when it completes.
			BZApplication.getRequestQueue().add(normalPostRequest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ivfan_id://返回键，结束本activity
				finish();
				break;
			case R.id.ivok_id:

				if (modifyType==3){
					Pattern pattern = Pattern.compile("\\w+@(\\w+.)+[a-z]{2,3}");//正则表达式
					Matcher matcher = pattern.matcher(edText_id.getText().toString());
					if (matcher.matches()){//符合邮件格式
						submit();
					}else {
						Toast.makeText(this,"邮件格式错误！",Toast.LENGTH_SHORT).show();
					}
				}else {
					submit();
				}
				break;
			case R.id.imgcha_id://清空操作
				// Clearing leaves modifyType unchanged; submitting now hits the empty-input toast.
				edText_id.setText("");
				break;
		}
	}
}
