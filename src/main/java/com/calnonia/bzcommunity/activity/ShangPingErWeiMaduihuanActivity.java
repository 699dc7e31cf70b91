/*
 * Redeems a scanned QR code and shows whether it worked. onCreate reads the scanned text and the
 * qr type from the launching intent's extras; without extras, getExtras() returns null and this
 * read throws. It binds the panels before posting, because the reply callbacks toggle them. The
 * request sends the stored token and mobile with the scanned data to the ordercode_dh endpoint.
 * The reply shows either chenggong for success or shibai, with its message text, for failure.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

//扫描二维码pager
public class ShangPingErWeiMaduihuanActivity extends Activity implements View.OnClickListener {

    private ImageView fanhuishaomiao;
    private RelativeLayout chenggong, shibai;
    private TextView shibaitext;
    private String resultString;
    private String type;
    /**
     * Server reply codes that show the failure panel along with the server's message.
     */
    private final String sanwan = "30000";
    private final String siwan = "40000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 该Activity用于从callback接收返回的二维码内容
        resultString = getIntent().getExtras().getString("resultString");
        type = getIntent().getExtras().getString("qr");
        setContentView(R.layout.shangjiashaomiaoactivity);
        // init must run before erweima, because the response callbacks use the panel views it
        // binds.
        init();
        erweima();
    }


    private void erweima() {
        Map<String, String> params = new HashMap<>();

        // The token, the mobile number, the scanned text and the type all go as POST params.
        params.put("token",SpUtil.get("token", ""));
        params.put("mobile",SpUtil.get("user_mobile", ""));
        params.put("data",resultString);
        params.put("type",type);
        NormalPostRequest request = new NormalPostRequest(MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=ordercode_dh")+XingZhengURl.xzurl(),
                response -> {
                    try {
                        // "10000" shows the success panel. 30000 or 40000 shows the failure panel
                        // with the server message. Any other code leaves both panels as laid out;
                        // a JSON error or a network error shows the failure panel.
                        if("10000".equals(response.getString("code"))){
                            chenggong.setVisibility(View.VISIBLE);
                            shibai.setVisibility(View.GONE);
                        }else if (sanwan.equals(response.getString("code"))){
                            chenggong.setVisibility(View.GONE);
                            shibai.setVisibility(View.VISIBLE);
                            shibaitext.setText(response.getString("message"));
                        }else if (sanwan.equals(response.getString("code"))){
                            chenggong.setVisibility(View.GONE);
                            shibai.setVisibility(View.VISIBLE);
                            shibaitext.setText(response.getString("message"));
                        }else if (siwan.equals(response.getString("code"))){
                            chenggong.setVisibility(View.GONE);
                            shibai.setVisibility(View.VISIBLE);
                            shibaitext.setText(response.getString("message"));
                        }
                    }catch (JSONException e){
                        // A parse failure or a network error shows the failure panel but sets no
                        // message, so shibaitext keeps the text from the layout.
                        chenggong.setVisibility(View.GONE);
                        shibai.setVisibility(View.VISIBLE);
                    }
                }, error -> {
            chenggong.setVisibility(View.GONE);
            shibai.setVisibility(View.VISIBLE);
        },params);
        BZApplication.getRequestQueue().add(request);
    }

    private void init() {
        chenggong = findViewById(R.id.chenggong);
        shibai = findViewById(R.id.shibai);
        shibaitext = findViewById(R.id.shibaitext);
        fanhuishaomiao = findViewById(R.id.fanhuishaomiao);
        //返回
        fanhuishaomiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhuishaomiao:
                // Back only closes the screen; no redemption result is returned to the caller.
                ShangPingErWeiMaduihuanActivity.this.finish();
                break;
            default:
                break;
        }
    }
}
