/*
 * Lets the user edit two numeric values, opened with the current ones passed in the "peisong" and
 * "man" extras, and sends them to the server. init fills two number-only fields with those values.
 * Tapping wancheng checks that both fields are filled and calls xiugai. xiugai posts the values
 * with the stored token and mobile through the application's Volley queue and closes the screen on
 * code "10000".
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChaoshixiugaimanjianActivity extends Activity implements View.OnClickListener {

    private ImageView fanhui;

    private TextView wancheng;

   private  EditText edyunfei;

   private String peisong;

    private  EditText manjiancs;

    private String man;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaoshixiugaimanjian);
        // getExtras() must return non-null, so the launching intent needs extras. A missing key
        // leaves its field empty.
        peisong = getIntent().getExtras().getString("peisong");
        man = getIntent().getExtras().getString("man");
        init();
    }

    public void init(){
        fanhui=findViewById(R.id.fanhui);
        wancheng=findViewById(R.id.wancheng);

        edyunfei=findViewById(R.id.edyunfei);
        edyunfei.setInputType(InputType.TYPE_CLASS_NUMBER);
        edyunfei.requestFocus();//获得焦点

        edyunfei.setText(peisong);


        manjiancs=findViewById(R.id.manjiancs);
        manjiancs.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Focus is requested on both fields in turn, so manjiancs, the later one, ends up focused.
        manjiancs.requestFocus();//获得焦点
        manjiancs.setText(man);
        fanhui.setOnClickListener(this);
        wancheng.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.wancheng:
                String postage=edyunfei.getText().toString().trim();
                String delivery=manjiancs.getText().toString().trim();
                // Both trimmed values must be non-empty. Otherwise a toast asks for input and
                // nothing is sent.
                if (!TextUtils.isEmpty(postage)&&!TextUtils.isEmpty(delivery)){
                    xiugai(postage,delivery);
                }else {
                    ToastUtil.showShort("请输入内容");
                }

                break;
            default:
                break;
        }
    }

    public void xiugai(String postage, String delivery){
        Map<String, String> parms = new HashMap<>();
        parms.put("token",SpUtil.get("token",""));
        parms.put("mobile",SpUtil.get("user_mobile",""));
        // The value from edyunfei is sent as postage and the value from manjiancs as delivery.
        parms.put("postage", postage);
        parms.put("delivery", delivery);

        NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=market_rukou_update")+XingZhengURl.xzurl(),
                response -> {
                    try {
                        String code = response.getString("code");
                        // Only code "10000" shows the server message and closes the screen. Other
                        // codes give no feedback, and parse or network errors are only logged, so
                        // the form stays open.
                        if ("10000".equals(code)) {
                            ToastUtil.showShort(response.getString("message"));
                            finish();
                        }
                    } catch (JSONException e) {
                        LogUtil.e("JSONException", e.getMessage());
                    }

                }, error -> {
                    LogUtil.e("VolleyError", error.getMessage());
                }, parms);
        BZApplication.getRequestQueue().add(normalPostRequest);
    }

}
