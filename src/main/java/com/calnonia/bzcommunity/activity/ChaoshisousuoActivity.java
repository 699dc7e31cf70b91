/*
 * Runs the first-level supermarket search. Each non-empty change of the input field sends a
 * keyword query for the city stored under diquid, and the reply's shop and goods counts fill a
 * summary panel. Csssone captures the text it searched for, and its callbacks compare that text
 * with the field's current text, so only a reply matching what is on screen is shown. Tapping the
 * shop row, clickable only when the shop count is not "0", opens the second search page with the
 * keyword and type "3". When that page returns, the keyboard is brought back.
 */
package com.calnonia.bzcommunity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.Chaoshisousuoonebean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChaoshisousuoActivity extends Activity implements View.OnClickListener {
    private ImageView imag_fh, search_iv_delete;
    private TextView textsousuo, ssdptext, ssdpjieguotext, sssptxte, sssptextjieguo;
    private EditText search_et_input;
    private LinearLayout sousuolistone;
    private RelativeLayout dianpudianjire;
    private String neirong;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sousuoactivity_maincpl);
        initViews();
    }

    private void initViews() {
        imag_fh = findViewById(R.id.imag_fh);
        search_iv_delete = findViewById(R.id.search_iv_delete);
        search_et_input = findViewById(R.id.search_et_input);
        sousuolistone = findViewById(R.id.sousuolistone);
        textsousuo = findViewById(R.id.textsousuo);
        ssdptext = findViewById(R.id.ssdptext);
        ssdpjieguotext = findViewById(R.id.ssdpjieguotext);
        sssptxte = findViewById(R.id.sssptxte);
        sssptextjieguo = findViewById(R.id.sssptextjieguo);
        dianpudianjire = findViewById(R.id.dianpudianjire);
        dianpudianjire.setOnClickListener(this);
        textsousuo.setOnClickListener(this);
        search_iv_delete.setOnClickListener(this);
        imag_fh.setOnClickListener(this);
        // The keyboard is requested now and again 100 ms later from the Timer's background thread,
        // as a second attempt in case the first call comes before the field can take input.
        search_et_input.setFocusable(true);
        search_et_input.setFocusableInTouchMode(true);
        search_et_input.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) search_et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(search_et_input, 0);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) search_et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_et_input, 0);
            }
        }, 100);
        search_et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty change shows the clear icon and searches the full current text.
                // Erasing to empty hides the summary panel but leaves the clear icon as it was;
                // only the clear icon's own click hides it.
                String text = search_et_input.getText().toString();
                if (!text.equals("")) {
                    search_iv_delete.setVisibility(View.VISIBLE);
                    Csssone(text);
                } else {
                    sousuolistone.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds the query from the stored city id (empty if none is saved), type=1 and the encoded
     * keyword, then queues it. text is final so both callbacks can compare it with the field.
     */
    public void Csssone(final String text) {
        HashMap map = new HashMap<>();
        String urlone = null;
        try {
            urlone = "http://api.example/member-important/important/MarketSeek/seek?&city_id=" + SpUtil.get("diquid", "") + "&type=1&keyword=" + URLEncoder.encode(text, "utf-8") +XingZhengURl.xzurl();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("aaa", "-----外层搜索url----" + urlone);
        NormalPostRequest normalPostRequesttwo = new NormalPostRequest(urlone, new Response.Listener<JSONObject>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String code = response.getString("code");
                    if ("10000".equals(code)) {
                        String resultCode = response.getString("resultCode");
                        Chaoshisousuoonebean chaoshisousuoone = JsonUtil.parseJsonToBean(resultCode, Chaoshisousuoonebean.class);
                        // A response for a keyword other than the field's current text is ignored,
                        // so a cleared field keeps the summary hidden.
                        if (!text.equals(search_et_input.getText().toString())) {
                            return;
                        }
                        // The counts are shown exactly as the server sent them, next to the
                        // keyword read from the field, which equals text at this point.
                        sousuolistone.setVisibility(View.VISIBLE);
                        String keyword = search_et_input.getText().toString();
                        ssdptext.setText("搜索“"+keyword+"”店铺");
                        ssdpjieguotext.setText(chaoshisousuoone.shops + "个结果");
                        sssptxte.setText(keyword);
                        sssptextjieguo.setText(chaoshisousuoone.goods + "个结果");
                        // shops is compared as a string, so only the exact text "0" disables the
                        // row. Example: shops "0" with goods "12" shows zero shop results and a
                        // row that ignores taps, while shops "3" keeps it clickable.
                        boolean shopss = chaoshisousuoone.shops.equals("0");
                        dianpudianjire.setClickable(!shopss);
                    } else {
                        // Any code other than 10000 shows the server message and leaves the panel
                        // as it was.
                        String message = response.getString("message");
                        ToastUtil.showShort(message);
                    }
                } catch (JSONException e) {
                    // JSON errors are only printed, with no toast and no change to the panel.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("aaa", "------外层搜索url onErrorResponse--" + error.getMessage());
                // Errors for a keyword the user has since changed are only logged. For the current
                // keyword, the panel is hidden and a failure toast is shown. Example: after typing
                // "a" then "ab", a failure for "a" is silent.
                if (text.equals(search_et_input.getText().toString())) {
                    sousuolistone.setVisibility(View.GONE);
                    ToastUtil.showShort("网络连接失败");
                }
            }
        }, map);
        BZApplication.getRequestQueue().add(normalPostRequesttwo);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imag_fh:
                finish();
                break;
            case R.id.search_iv_delete:
                search_et_input.setText("");
                search_iv_delete.setVisibility(View.GONE);
                break;
            case R.id.textsousuo:
                // The textsousuo button closes the page, the same as the back icon.
                finish();
                break;
            case R.id.dianpudianjire:
                // The current field text is passed as text with type "3"; request code 0 is not
                // checked on return.
                Intent intenttwo = new Intent();
                intenttwo.putExtra("text", search_et_input.getText().toString());
                intenttwo.putExtra("type", "3");
                intenttwo.setClass(ChaoshisousuoActivity.this, ChaoshisousuoActivitytwo.class);
                startActivityForResult(intenttwo , 0);
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code, result code and data are not read. A return from the opened page for
        // any reason only refocuses the input and reopens the keyboard, with the same immediate
        // call and 100 ms retry used at start.
        super.onActivityResult(requestCode, resultCode, data);
        search_et_input.setFocusable(true);
        search_et_input.setFocusableInTouchMode(true);
        search_et_input.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) search_et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(search_et_input, 0);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) search_et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_et_input, 0);
            }
        }, 100);
    }
}
