/*
 * Small window without a title bar for choosing a start and end time of day with four pickers,
 * preset from the launching intent. Saving builds an "HH:mm-HH:mm" string and rejects it unless
 * the end is strictly after the start. It then either updates an existing time slot (pd 0, using
 * id) or adds a new one. On a success code it posts a MessageEventTime through EventBus and
 * closes, while the cancel button just closes.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.MessageEventTime;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tankuangactivity extends Activity {


    private TextView baochunann;
    /**
     * The start hour, start minute, end hour and end minute, read from the ks, kf, js and jf
     * extras; each stays 0 if its extra is absent.
     */
    private int ks=0;
    private int kf=0;
    private int js=0;
    private int jf=0;
    private TextView sjbjann;
    private NumberPickerView kpickers,jpickers,kpickerf,jpickerf;
    /**
     * 0 sends a save to xgtime, and any other value sends it to addtime.
     */
    private int pd;
    /**
     * Identifier of the slot being edited; only xgtime sends it.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shijiantankuang_layout);
        // If the intent has no extras, getExtras returns null and the exception is caught, leaving
        // every field at its default of 0 or null.
        try {
            Bundle b=this.getIntent().getExtras();
            pd=b.getInt("pd");
            id=b.getString("id");
            ks=b.getInt("ks");
            kf=b.getInt("kf");
            js=b.getInt("js");
            jf=b.getInt("jf");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Index i holds hour i as two digits, so the picker value and the hour coincide; for
            // example, index 7 shows "07".
            final String[] shi = {"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23",};

            final String[] fen = new String[60];

            // Pads single-digit minutes with a zero: 5 becomes "05" and 42 stays "42", giving
            // labels for 0 through 59.
            for (int i = 0; i < fen.length; i++) {
                if (i < 10) {
                    fen[i] = "0" + i;
                } else {
                    fen[i] = "" + i;
                }

            }

            kpickers=findViewById(R.id.kpickers);


            kpickerf=findViewById(R.id.kpickerf);

            jpickers=findViewById(R.id.jpickers);


            jpickerf=findViewById(R.id.jpickerf);


            baochunann=findViewById(R.id.baochunann);
            sjbjann=findViewById(R.id.sjbjann);

            // Each picker's range, 0 to 23 or 0 to 59, matches the length of its label array, so
            // getValue can index the arrays directly.
            kpickers.setDisplayedValues(shi);    //设置选择器上显示数据;
            kpickers.setMaxValue(23);
            kpickers.setMinValue(0);
            kpickers.setValue(ks);

            kpickerf.setDisplayedValues(fen);    //设置选择器上显示数据;
            kpickerf.setMaxValue(59);
            kpickerf.setMinValue(0);
            kpickerf.setValue(kf);

            jpickers.setDisplayedValues(shi);    //设置选择器上显示数据;
            jpickers.setMaxValue(23);
            jpickers.setMinValue(0);
            jpickers.setValue(js);

            jpickerf.setDisplayedValues(fen);    //设置选择器上显示数据;
            jpickerf.setMaxValue(59);
            jpickerf.setMinValue(0);
            jpickerf.setValue(jf);

            baochunann.setOnClickListener(view -> {
                String timer ="";
                // 参面小时作比较
				int ksc = Integer.parseInt(shi[kpickers.getValue()]);
				// The labels are parsed back to ints so the comparison is numeric; each equals its
				// picker index.
				int jsc = Integer.parseInt(shi[jpickers.getValue()]);
                // 分钟数
				int kfc = Integer.parseInt(fen[kpickerf.getValue()]);
				int jfc = Integer.parseInt(fen[jpickerf.getValue()]);
				// With a start of 8:05 and an end of 17:30, this gives "08:05-17:30".
				timer = shi[kpickers.getValue()] + ":" + fen[kpickerf.getValue()] + "-" + shi[jpickers.getValue()] + ":" +
						fen[jpickerf.getValue()];
				// A range may not cross midnight or be empty: 22:00-01:00 fails the hour test,
				// 09:30-09:30 fails the minute test, and 09:10-09:45 goes on to be saved.
				if (ksc > jsc) {
					Toast.makeText(this, "时间错误", Toast.LENGTH_SHORT).show();
					return;
				} else if (ksc == jsc) {
					if (kfc >= jfc) {
						Toast.makeText(this, "时间错误", Toast.LENGTH_SHORT).show();
						return;
					}else {
                        if (pd==0){
                            xgtime(timer);
                        }else {
                            addtime(timer);
                        }
                    }

				} else {
                    if (pd==0){
                        xgtime(timer);
                    }else {
                        addtime(timer);
                    }

                }
            });


            // Cancel closes the window without saving or notifying anyone.
            sjbjann.setOnClickListener(view -> finish());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Posts the token, mobile number and time string to the add endpoint; the query from
     * XingZhengURl.xzurl() is appended to a URL that already has a query string.
     */
    private void addtime(String timer) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", SpUtil.get("token", ""));
		param.put("mobile", SpUtil.get("user_mobile", ""));
		param.put("time", timer);//麻烦您传一个时间进去
		String wangzhi = MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=market_time_add") + XingZhengURl.xzurl();
		NormalPostRequest mNormalPostRequest = new NormalPostRequest(wangzhi, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				try {
					String code = response.getString("code");
					if ("10000".equals(code)) {
						// Tells subscribers on the default EventBus that the slots changed; all
						// three fields are the constant "1".
						MessageEventTime messageEvent = new MessageEventTime("1", "1","1");
						EventBus.getDefault().post(messageEvent);
						finish();

					} else {
						ToastUtil.showShort(response.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort("保存失败");
				}
			}
		}, new Response.ErrorListener() {
			// Network failures are ignored, so the window stays open with no message.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}, param);
		BZApplication.getRequestQueue().add(mNormalPostRequest);
	}

    /**
     * Same flow as addtime, but against the update endpoint and with the slot id added; only the
     * toast for a parse failure differs.
     */
    private void xgtime(String timer) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", SpUtil.get("token", ""));
		param.put("mobile", SpUtil.get("user_mobile", ""));
        param.put("id", id);
		param.put("time", timer);//麻烦您传一个时间进去
		String wangzhi = MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=market_time_update") + XingZhengURl.xzurl();
		NormalPostRequest mNormalPostRequest = new NormalPostRequest(wangzhi, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				try {
					String code = response.getString("code");
					if ("10000".equals(code)) {
						MessageEventTime messageEvent = new MessageEventTime("1", "1","1");
						EventBus.getDefault().post(messageEvent);
						finish();

					} else {
						ToastUtil.showShort(response.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort("修改失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}, param);
		BZApplication.getRequestQueue().add(mNormalPostRequest);
	}
}
