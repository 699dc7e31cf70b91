/*
 * Lets a merchant fill in a coupon and send it to the server. The form takes a spend threshold, a
 * discount amount and start and end times. Text watchers copy the inputs into a live preview: the
 * two amount fields redraw the amount and condition labels, and the two time fields redraw the
 * validity label. Tapping a time field opens a date-time picker for that field. publish() checks
 * that all four fields are filled, posts them with the shop id through Volley, and on the success
 * code returns RESULT_OK and closes.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.DateTimePickDialogUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//商家 发布优惠券
public class PublishCouponActivity extends Activity implements View.OnClickListener {

    private ImageView yhqfh;
    private RelativeLayout relativefabu;
    /**
     * Preview labels for the coupon; every edit to either amount field switches them to VISIBLE
     * and rewrites the amount text.
     */
    private TextView textyhqzl, textmiane, textmianeq;
    private TextView texttiaojian, tiaojianman;
    /**
     * Spend threshold; it is previewed as "满<value>元使用" and sent as "standard".
     */
    private EditText edman;
    /**
     * Discount amount; it is previewed as "￥<value>" and sent as "discount_price".
     */
    private EditText et_discount_price;
    /**
     * Start and end times; each is filled through the date-time picker opened from onClick, and
     * both are read back as plain text in publish().
     */
    private EditText kstime;
    private EditText jstime;
    private TextView yxtime;
    /**
     * Shows the validity range, rebuilt from both time fields whenever either one changes.
     */
    private TextView textyxtime;
    private String initStartDateTime;
    private String initEndDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_couponcll);
        initViews();
    }

    private void initViews() {

        yhqfh = findViewById(R.id.yhqfh);
        relativefabu = findViewById(R.id.relativefabu);

        textyhqzl = findViewById(R.id.textyhqzl);
        textmiane = findViewById(R.id.textmiane);
        textmianeq = findViewById(R.id.textmianeq);

        texttiaojian = findViewById(R.id.texttiaojian);
        tiaojianman = findViewById(R.id.tiaojianman);

        et_discount_price = findViewById(R.id.et_discount_price);
        yxtime = findViewById(R.id.yxtime);
        textyxtime = findViewById(R.id.textyxtime);

        kstime = findViewById(R.id.kstime);
        jstime = findViewById(R.id.jstime);

        kstime.setText(initStartDateTime);
        jstime.setText(initEndDateTime);

        edman = findViewById(R.id.edman);
        // Both amount watchers run the same full refresh and read both fields, so the preview
        // stays right whichever field changed. For example, a threshold of 100 with a discount of
        // 10 shows "￥10" and "满100元使用"; an empty field simply leaves its slot blank, as in "￥".
        edman.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String ersketext = edman.getText().toString();
                String etiaojiantext = et_discount_price.getText().toString();

                // Setting VISIBLE on every keystroke does no harm, because repeating it has no
                // further effect; the labels just show from the first edit on.
                textyhqzl.setVisibility(View.VISIBLE);
                textmiane.setVisibility(View.VISIBLE);
                textmianeq.setVisibility(View.VISIBLE);

                textmianeq.setText("￥" + etiaojiantext);

                texttiaojian.setVisibility(View.VISIBLE);
                tiaojianman.setVisibility(View.VISIBLE);

                tiaojianman.setText("满" + ersketext + "元使用");

                // The validity labels are revealed here as well, so the time range appears as soon
                // as any amount is typed.
                yxtime.setVisibility(View.VISIBLE);
                textyxtime.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_discount_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String ersketext = edman.getText().toString();
                String etiaojiantext = et_discount_price.getText().toString();

                textyhqzl.setVisibility(View.VISIBLE);
                textmiane.setVisibility(View.VISIBLE);
                textmianeq.setVisibility(View.VISIBLE);

                textmianeq.setText("￥" + etiaojiantext);

                texttiaojian.setVisibility(View.VISIBLE);
                tiaojianman.setVisibility(View.VISIBLE);

                tiaojianman.setText("满" + ersketext + "元使用");

                yxtime.setVisibility(View.VISIBLE);
                textyxtime.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        kstime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The range is the start text, "至", then the end text. With start "S" and end "E"
                // it reads "S至E", and with no end yet it reads "S至".
                textyxtime.setText(kstime.getText().toString() + "至" + jstime.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        jstime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the start-field watcher, so the range is rebuilt no matter which end
                // changed.
                textyxtime.setText(kstime.getText().toString() + "至" + jstime.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        kstime.setOnClickListener(this);
        jstime.setOnClickListener(this);
        yhqfh.setOnClickListener(this);
        relativefabu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yhqfh:
                //返回
                finish();
                break;
            case R.id.kstime:
                // The picker is handed the field itself. Any text it writes there fires the
                // matching watcher and refreshes the validity label.
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
                        this, initEndDateTime);
                dateTimePickDialogUtil.dateTimePicKDialog(kstime);
                // The text turns dark as soon as the picker opens, whether or not a time is then
                // chosen.
                kstime.setTextColor(Color.parseColor("#1a1a1a"));
                break;
            case R.id.jstime:
                DateTimePickDialogUtil dateTimePickDialogUtilka = new DateTimePickDialogUtil(
                        this, initEndDateTime);
                dateTimePickDialogUtilka.dateTimePicKDialog(jstime);
                jstime.setTextColor(Color.parseColor("#1a1a1a"));
                break;
            case R.id.relativefabu:
                publish();
                break;
        }
    }

    /**
     * Validation runs in a fixed order: discount, threshold, start, end. The first empty field
     * shows its own toast and stops the publish. Values are trimmed first, so whitespace-only
     * input counts as empty. There is no numeric check and no start-before-end check here, so the
     * server sees the text as typed.
     */
    private void publish() {
        String standard = edman.getText().toString().trim();//标准
        String discount_price = et_discount_price.getText().toString().trim();//金额
        String start_time = kstime.getText().toString().trim();//开始时间
        String end_time = jstime.getText().toString().trim();//结束时间
        if (TextUtils.isEmpty(discount_price)) {
            ToastUtil.showShort("请输入优惠券面额");
            return;
        }
        if (TextUtils.isEmpty(standard)) {
            ToastUtil.showShort("请输入优惠券满多少元使用");
            return;
        }
        if (TextUtils.isEmpty(start_time)) {
            ToastUtil.showShort("请输入优惠券起始日期");
            return;
        }
        if (TextUtils.isEmpty(end_time)) {
            ToastUtil.showShort("请输入优惠券结束日期");
            return;
        }
        Map<String, String> m = new HashMap<>();
        // The shop id comes from the merchant user held by BZApplication, so that user must be
        // loaded before publishing. The title is always the fixed coupon label.
        m.put("shop_id", BZApplication.getUser_2().shops_id);
        m.put("title", "优惠券");
        m.put("standard", standard);
        m.put("discount_price", discount_price);
        m.put("start_time", start_time);
        m.put("end_time", end_time);
        // NormalPostRequest posts the map as form parameters to the shop_discount add action, with
        // the URL built by MyUrlUtils.
        NormalPostRequest request = new NormalPostRequest(MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=shop_discount&action=add"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // The code is compared as a Java String, so only a JSON string "10000"
                    // matches; a numeric 10000 would come back as a number and fall to the message
                    // branch.
                    if ("10000".equals(jsonObject.get("code"))) {
                        ToastUtil.showShort("发布成功");
                        // RESULT_OK tells an activity that started this one for a result that a
                        // coupon was added.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // If the response has no message field, getString throws. The catch below
                        // only prints the stack trace, so the user sees no toast.
                        ToastUtil.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors surface as a short toast with Volley's error message.
                ToastUtil.showShort(volleyError.getMessage());
            }
        }, m);
        BZApplication.getRequestQueue().add(request);
    }
}
