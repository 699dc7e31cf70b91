/*
 * Builds and submits a one-item order for an activity product passed in by Intent extras. onCreate
 * shows a progress dialog, reads the device id, reads the extras, fills the header and order
 * summary, then asks the server for the default delivery address. The address views are filled
 * either from that reply or from the result of AddressActivitytow. isAddress records whether a
 * usable address is on screen and gates submission. On submit the address, the single good and the
 * remark are packed into a JSON order and posted with token and location values from SpUtil. A
 * success reply opens the payment screen with the returned total and order id.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.common.base.http.HttpPost;
import com.common.base.http.model.GsonObjModel;
import com.common.base.util.BitmapHelp;
import com.common.base.util.DlgUtil;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.AddressBeanMoreng;
import com.calnonia.bzcommunity.bean.ChaoshiOrderALLBeanPL;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Huodongaddorder extends Activity implements View.OnClickListener {
    private LinearLayout layout_add_address;
    private RelativeLayout layout_address;
    private TextView address_name, address_phone, address;
    /**
     * Set true only once an address has filled the views without error; addOrder refuses to submit
     * while it is false.
     */
    private boolean isAddress = false;
    private TextView item_all_order_shopname;
    private LinearLayout item_order_add_all_layout;
    private TextView shop_cart_order_price, shop_cart_order_pricez;
    private TextView order_add_submit;
    private AddressBeanMoreng addressbean;
    private EditText beizhu;
    //top
    private ImageView top_left;
    private TextView top_text;
    private TextView yunfeitext;
    /**
     * Coordinates of the chosen address, taken from the address bean and sent inside
     * deliverAddress.
     */
    private String xx;
    private String yy;
    /**
     * Device id from loadPhoneStatus, sent as imei in the order JSON.
     */
    private String imei;
    private String price;
    private String title;
    private String img;
    private String freeprice;
    private String id;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodongorderall);
        // The address response dismisses this dialog, whatever its code, as does a network error.
        DlgUtil.showNoTitleProgressDlg(this, "正在加载数据，请稍后...");
        loadPhoneStatus();
        // getData must precede initView, which parses freeprice and price; initView must precede
        // getinitlayout, whose reply writes into the address views.
        getData();
        setTitleBar();
        initView();
        getinitlayout();
    }

    /**
     * Each field is null when its extra is absent; price and freeprice must hold numeric text for
     * initView.
     */
    private void getData() {
        id = getIntent().getStringExtra("id");
        img = getIntent().getStringExtra("img");
        price = getIntent().getStringExtra("price");
        title = getIntent().getStringExtra("title");
        freeprice = getIntent().getStringExtra("freeprice");
        type = getIntent().getStringExtra("type");

    }

    /**
     * 获取默认地址
     */
    private void getinitlayout() {

        // 获取地址
        Map<String, String> params = new HashMap<String, String>();
        // Both values fall back to empty strings when SpUtil holds none, and the request is still
        // sent.
        params.put("token", SpUtil.get("token", ""));
        params.put("mobile", SpUtil.get("user_mobile", ""));
        NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtils.
                getFullURL("service/index.php?sequent=member&controller=tokenaddress3") + XingZhengURl.xzurl(), new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String code = response.getString("code");
                    // On 10000 the resultCode string is parsed as the address. Any exception while
                    // filling the views, such as a null bean or null address text reaching trim,
                    // clears isAddress and sends the user to AddressActivitytow instead.
                    if ("10000".equals(code)) {
                        addressbean = JsonUtil.parseJsonToBean(response.getString("resultCode"), AddressBeanMoreng.class);
                        isAddress = true;
                        try {

                            address_name.setText(addressbean.name);
                            address_phone.setText(addressbean.mobile);
                            address.setText(addressbean.address.trim());
                            xx = addressbean.xx;
                            yy = addressbean.yy;
                        } catch (Exception e) {
                            isAddress = false;
                            Intent intent_address = new Intent();
                            intent_address.setClass(Huodongaddorder.this, AddressActivitytow.class);
                            intent_address.putExtra("come", "order");
                            startActivityForResult(intent_address, 10000);
                        }
                        DlgUtil.dismissProgressDlg();
                    } else {
                        // Any other code means no default address is used here, so the picker
                        // opens with request code 10000 and its answer returns through
                        // onActivityResult.
                        DlgUtil.dismissProgressDlg();
                        Intent intent_address = new Intent();
                        intent_address.setClass(Huodongaddorder.this, AddressActivitytow.class);
                        intent_address.putExtra("come", "order");
                        startActivityForResult(intent_address, 10000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without code or resultCode lands here; the dialog closes, but the
                    // address views stay empty and isAddress stays false.
                    DlgUtil.dismissProgressDlg();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DlgUtil.dismissProgressDlg();
                LogUtil.e("integralActivitu", error.getMessage());
            }
        }, params);
        // Volley waits 30000 ms, retries once, and with a backoff multiplier of 1.0 the retry also
        // waits 30000 ms.
        normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        BZApplication.getRequestQueue().add(normalPostRequest);
    }


    /**
     * 初始化
     */
    private void initView() {
        layout_add_address = findViewById(R.id.layout_add_address);
        address_name = findViewById(R.id.address_all_order_name);
        address_phone = findViewById(R.id.address_all_order_phone);
        address = findViewById(R.id.address_all_order);
        item_all_order_shopname = findViewById(R.id.item_all_order_shopname);
        yunfeitext = findViewById(R.id.yunfeitext);
        beizhu = findViewById(R.id.beizhu);
        item_order_add_all_layout = findViewById(R.id.item_order_add_all_layout);
        shop_cart_order_price = findViewById(R.id.shop_cart_order_price);
        shop_cart_order_pricez = findViewById(R.id.shop_cart_order_pricez);
        order_add_submit = findViewById(R.id.order_add_submit);
        order_add_submit.setOnClickListener(this);

        item_all_order_shopname.setText("掌上超市");
        yunfeitext.setText("¥" + freeprice);
        // The total is delivery fee plus item price as doubles; e.g. freeprice "5" and price
        // "12.5" give 17.5, shown as "¥ 17.5". A null or non-numeric extra throws here, and
        // nothing catches it.
        double p = Double.parseDouble(freeprice) + Double.parseDouble(price);
        shop_cart_order_price.setText("¥ " + p);
        shop_cart_order_pricez.setText("¥ " + p);

        layout_address = findViewById(R.id.relayout_address);
        layout_address.setOnClickListener(Huodongaddorder.this);
        layout_add_address.setOnClickListener(Huodongaddorder.this);
        // Inflates one order row for the single product; its quantity is fixed at 1, matching
        // marketnum in addOrder.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_order_all_detial, null);
        ImageView item_image = inflate.findViewById(R.id.item_product_img);
        TextView item_product_name = inflate.findViewById(R.id.item_product_name);
        TextView item_product_num = inflate.findViewById(R.id.item_product_num);
        TextView item_product_price = inflate.findViewById(R.id.item_product_price);


        item_product_price.setText("￥" + price);

        item_product_name.setText(title);
        item_product_num.setText("x 1");
        BitmapHelp.displayOnImageView(this, item_image, img, R.drawable.ic_launcher, R.drawable.ic_launcher);
        item_order_add_all_layout.addView(inflate);

    }

    /**
     * title_bar
     */
    private void setTitleBar() {
        top_left = findViewById(R.id.iv_back);
        top_text = findViewById(R.id.tv_title);
        // Giving the back button focus keeps the initial focus off the remark field.
        top_left.setFocusable(true);
        top_left.setFocusableInTouchMode(true);
        top_left.requestFocus();// 把焦点给UI控件
        top_text.setText("提交订单");
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void onClick(View v) {
        Intent intent_address = new Intent();
        // Both address areas open the same picker with request code 10000.
        switch (v.getId()) {
            case R.id.relayout_address://选择地址
                intent_address.setClass(Huodongaddorder.this, AddressActivitytow.class);
                intent_address.putExtra("come", "order");
                startActivityForResult(intent_address, 10000);
                break;
            case R.id.layout_add_address://选择地址
                intent_address.setClass(Huodongaddorder.this, AddressActivitytow.class);
                intent_address.putExtra("come", "order");
                startActivityForResult(intent_address, 10000);
                break;
            case R.id.order_add_submit://提交订单
                // Any exception escaping addOrder is reported with the same address prompt,
                // whatever its cause.
                try {
                    addOrder();
                } catch (Exception e) {

                    Toast.makeText(Huodongaddorder.this, "请填写地址", Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    /**
     * 添加订单
     */
    private void addOrder() {
        // Stops before building anything when no address has been accepted; addressbean is read
        // below, and isAddress is only true once it has been read without error.
        if (!isAddress) {
            DlgUtil.showStringToast(Huodongaddorder.this, "请选择地址");
            return;
        }
        // The posted JSON holds channel SHOP, source ANDROID, the imei, the user name and a
        // deliverAddress object. It also holds an order array with one order, whose goods array
        // has one good with marketnum 1 and whose note is the remark text.
        JSONObject mOrderSubmit = new JSONObject();
        JSONObject mDeliverAddress = new JSONObject();
        try {
            // Name, mobile and address come from the views, so they match the last address shown;
            // isdefault and id come from addressbean.
            mDeliverAddress.put("address", address.getText().toString().trim());
            mDeliverAddress.put("name", address_name.getText().toString().trim());
            mDeliverAddress.put("mobile", address_phone.getText().toString().trim());
            mDeliverAddress.put("isdefault", addressbean.isdefault);
            mDeliverAddress.put("id", addressbean.id);
            mDeliverAddress.put("xx", xx);
            mDeliverAddress.put("yy", yy);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //添加订单order json


        JSONArray morders = new JSONArray();
        JSONObject morder = new JSONObject();


        JSONArray mgoods = new JSONArray();
        JSONObject mgood = new JSONObject();
        try {


            mgood.put("pic", img);
            mgood.put("title", title);
            mgood.put("marketnum", "1");
            mgood.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mgoods.put(mgood);

        try {
            morder.put("goods", mgoods);
            morder.put("note", beizhu.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        morders.put(morder);

        try {
            mOrderSubmit.put("channel", "SHOP");

            mOrderSubmit.put("deliverAddress", mDeliverAddress);
            mOrderSubmit.put("order", morders);
            mOrderSubmit.put("source", "ANDROID");
            mOrderSubmit.put("imei", imei);
            mOrderSubmit.put("userName", SpUtil.get("user_name", "0"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        // Token and user name fall back to "0" here, unlike the empty-string defaults in the
        // address lookup; city is read from the diquid key.
        params.addBodyParameter("token", SpUtil.get("token", "0"));
        params.addBodyParameter("gouwuche", "gouwuche");
        params.addBodyParameter("marketorder_json", mOrderSubmit.toString());
        params.addBodyParameter("city", SpUtil.get("diquid", ""));
        params.addBodyParameter("qfyz", SpUtil.get("qfyz", ""));
        params.addBodyParameter("uid", SpUtil.get("uid", ""));
        System.out.println(mOrderSubmit);


        new HttpPost<GsonObjModel<ChaoshiOrderALLBeanPL>>("service/index.php?sequent=member&controller=activity2", params, Huodongaddorder.this) {
            @Override
            public void onParseSuccess(GsonObjModel<ChaoshiOrderALLBeanPL> model, String responseInfo) {

                // Any code other than 10000 shows the server message and keeps this screen open
                // for another attempt.
                if (!"10000".equals(model.code)) {
                    Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();
                } else {

                    // On success the returned total and order id go to
                    // ChaoshiOrderPayActivityPingDan as price and mList, and this screen finishes.
                    ChaoshiOrderALLBeanPL mMyAddressInfo = model.resultCode;
                    Intent it = new Intent();
                    it.putExtra("price", mMyAddressInfo.order_zj);
                    it.putExtra("title", "掌上超市");
                    it.putExtra("mList", mMyAddressInfo.orderId);
                    it.setClass(Huodongaddorder.this, ChaoshiOrderPayActivityPingDan.class);
                    startActivity(it);
                    Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();

                    finish();
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> model, String errorMsg) {

                Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();

            }
        };
    }


    /**
     * 接收地址回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so the picker must finish with result code 10000 and an
        // mMyAddressInfo extra. A null field reaching trim lands in the catch, which clears
        // isAddress and asks for an address again.
        if (resultCode == 10000) {
            addressbean = (AddressBeanMoreng) data.getSerializableExtra("mMyAddressInfo");
            try {
                address_name.setText(addressbean.name.trim());
                address_phone.setText(addressbean.mobile.trim());
                address.setText(addressbean.address.trim());
                xx = addressbean.xx.trim();
                yy = addressbean.yy.trim();
                isAddress = true;
            } catch (NullPointerException e) {
                isAddress = false;
                DlgUtil.showStringToast(Huodongaddorder.this, "请选择地址");
            }
        }
    }


    /**
     * Reads the device id for the imei field. getDeviceId needs the READ_PHONE_STATE permission
     * and throws SecurityException without it, which would stop onCreate.
     */
    private void loadPhoneStatus() {
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
    }
}
