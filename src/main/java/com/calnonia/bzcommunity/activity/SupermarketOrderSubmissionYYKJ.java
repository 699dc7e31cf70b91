/*
 * Runs the confirm-order screen for a bargain purchase. onCreate shows a loading dialog, binds the
 * views, starts a location lookup and calls register(). register() sends a Volley GET built from
 * the intent ids and the current address, order and coupon fields. A successful response is parsed
 * into jstjddbean and passed as message 1 to handler, which fills the address, goods rows,
 * discount rows and total, then reveals the hidden sections. Token checks store their result in
 * pd, and pd == 6 sends taps to the login screen. Address, coupon and login results come back
 * through onActivityResult, which usually calls register() again. The submit button posts the
 * order form and, on success, opens the payment screen and finishes.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.base.http.HttpPost;
import com.common.base.http.model.GsonObjModel;
import com.common.base.util.BitmapHelp;
import com.common.base.util.DlgUtil;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.AddressBean;
import com.calnonia.bzcommunity.bean.ChaoshiOrderALLBeanPL;
import com.calnonia.bzcommunity.bean.JstjddBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MapUtil;
import com.calnonia.bzcommunity.util.MessageEventQK;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.lidroid.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupermarketOrderSubmissionYYKJ extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView textsfktitle;
    private RelativeLayout relayout_address;
    private RelativeLayout relattime;
    private TextView songdashijian;
    private TextView address_name;
    private TextView address_phone;
    private TextView item_all_order_shopname;
    private TextView address;
    private LinearLayout item_order_add_all_layout;
    private LinearLayout item_order_add_all_layout1;
    private TextView shop_cart_order_price, shop_cart_order_pricez;
    private EditText beizhu;
    private TextView order_add_submit;
    private final List<AddressBean.Diqu> addressList = new ArrayList<>();
    /**
     * Replaced wholesale by the map the location callback delivers; only the latitude and
     * longitude entries are read from it.
     */
    private HashMap<String, Object> mapdt = new HashMap();
    /**
     * Submission is allowed only when this is true. It is set by every successful load and by an
     * address result, and cleared when the loaded address has both an empty name and an empty
     * mobile.
     */
    private boolean isAddress = false;
    private LinearLayout layout_add_address;
    private ChaoshiOrderALLBeanPL chaoshiallzhifu;
    private RelativeLayout rela_sjtitle;
    private RelativeLayout relabz, relatj;
    /**
     * mobile_xx and mobile_yy hold latitude and longitude as strings and stay null until the
     * location callback runs. songdatime is the delivery time sent on submit: empty means
     * immediate delivery, and it stays null until the time picker returns.
     */
    private String id, goodsid, marketid, mobile_xx, mobile_yy, songdatime;
    /**
     * These ids start empty, so the first register() call sends empty address and coupon
     * parameters. Later address and coupon results overwrite them before the request is re-sent.
     */
    private String discount_id = "", d_id = "", morenid = "", jmqm;
    private AddressBean addressbean;
    /**
     * Holds the token state: 0 when the token is valid and 6 when it has expired. It is 0 before
     * the first check answers, so early taps take the logged-in path.
     */
    private int pd;
    /**
     * Receives the result of MyUtils.checkToken from onResume. msg.obj is cast and unboxed to
     * boolean, so the sender must put a Boolean there.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            boolean aBoolean = (boolean) msg.obj;
            if (aBoolean) {//token没有过期

                pd = 0;

            } else {//token过期
                pd = 6;


            }
        }
    };
    /**
     * Order id from the latest response. The next register() call sends it back as order_id so the
     * reload refers to the same order.
     */
    private String ddid = "";
    /**
     * Created on the main thread, so it runs there and may touch views. Only what == 1, sent after
     * a successful parse in register(), is handled.
     */
    private final Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            if (msg.what == 1) {

                isAddress = true;

                // A server address with both name and mobile empty counts as no address. The
                // fields are blanked and isAddress is reset so addOrder will refuse.
                if (jstjddbean.address.name.equals("") && jstjddbean.address.mobile.equals("")) {
                    isAddress = false;
                    address_name.setText("");
                    address_phone.setText("");
                    address.setText("");

                } else {
                    address_name.setText(jstjddbean.address.name);
                    address_phone.setText(jstjddbean.address.mobile);
                    address.setText(jstjddbean.address.address);
                    // Remembers the shown address id so that a later register() call, such as
                    // after a coupon change, keeps sending it.
                    morenid = jstjddbean.address.id;
                }

                item_all_order_shopname.setText(jstjddbean.market_name);

                ddid = jstjddbean.orderId;
                // Old rows are cleared first because this message arrives again after every
                // address or coupon reload. Without the clear, the goods would be listed twice.
                item_order_add_all_layout.removeAllViews();

                try {
                    for (int i = 0; i < jstjddbean.goods.size(); i++) {
                        try {

                            RelativeLayout rel = (RelativeLayout) LayoutInflater
                                    .from(SupermarketOrderSubmissionYYKJ.this).inflate(
                                            R.layout.item_order_all_detial, null);

                            ImageView item_product_img = rel.findViewById(R.id.item_product_img);
                            TextView item_product_name = rel.findViewById(R.id.item_product_name);
                            TextView item_product_num = rel.findViewById(R.id.item_product_num);
                            ImageView msimagtc = rel.findViewById(R.id.msimagtc);

                            TextView item_product_price = rel.findViewById(R.id.item_product_price);
                            ImageView msimag = rel.findViewById(R.id.msimag);


                            item_product_name.setText(jstjddbean.goods.get(i).title);
                            item_product_num.setText("x " + jstjddbean.goods.get(i).quantity);

                            BitmapHelp.displayOnImageView(SupermarketOrderSubmissionYYKJ.this, item_product_img, jstjddbean.goods.get(i).pic, R.drawable.ic_launcher, R.drawable.ic_launcher);

                            // Maps the item's send code to a display case. "3" shows the price
                            // with the msimag badge, "2" shows the price with the msimagtc badge,
                            // and "1" hides both badges and replaces the price with a red label.
                            // Any other code shows only the price.
                            int iii = -1;
                            switch (jstjddbean.goods.get(i).send) {
                                case "3":
                                    iii = 0;
                                    break;
                                case "2":
                                    iii = 1;
                                    break;
                                case "1":
                                    iii = 2;
                                    break;

                            }

                            switch (iii) {
                                case 0:
                                    item_product_price.setText("￥" + jstjddbean.goods.get(i).price);
                                    msimag.setVisibility(View.VISIBLE);
                                    msimagtc.setVisibility(View.GONE);
                                    break;

                                case 1:
                                    item_product_price.setText("￥" + jstjddbean.goods.get(i).price);
                                    msimag.setVisibility(View.GONE);
                                    msimagtc.setVisibility(View.VISIBLE);

                                    break;
                                case 2:
                                    msimagtc.setVisibility(View.GONE);
                                    msimag.setVisibility(View.GONE);
                                    item_product_price.setText("赠品");
                                    item_product_price.setTextColor(Color.parseColor("#f02c29"));
                                    break;
                                default:
                                    msimagtc.setVisibility(View.GONE);
                                    msimag.setVisibility(View.GONE);
                                    item_product_price.setText("￥" + jstjddbean.goods.get(i).price);
                                    break;


                            }
                            item_order_add_all_layout.addView(rel);
                        } catch (Exception e) {
                            // 单个商品出错时跳过，继续显示其余商品
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Discount and fee rows are rebuilt from jstjddbean.order in the same
                // clear-then-add way as the goods list.
                item_order_add_all_layout1.removeAllViews();
                //折扣显示
                for (int j = 0; j < jstjddbean.order.size(); j++) {
                    try {
                        RelativeLayout rel = (RelativeLayout) LayoutInflater
                                .from(SupermarketOrderSubmissionYYKJ.this).inflate(
                                        R.layout.item_supermarket, null);
                        RelativeLayout relative_yhqsy;
                        ImageView item_product_img = rel.findViewById(R.id.item_product_imgc);
                        TextView textyhq = rel.findViewById(R.id.textyhq);
                        TextView textzhangshu = rel.findViewById(R.id.textzhangshu);
                        ImageView imagjt = rel.findViewById(R.id.imagjt);
                        relative_yhqsy = rel.findViewById(R.id.relative_yhqsy);

                        // An empty pic string hides the icon instead of loading a placeholder.
                        if (jstjddbean.order.get(j).pic.equals("")) {
                            item_product_img.setVisibility(View.GONE);
                        } else {
                            item_product_img.setVisibility(View.VISIBLE);
                            BitmapHelp.displayOnImageView(SupermarketOrderSubmissionYYKJ.this, item_product_img, jstjddbean.order
                                    .get(j).pic, R.drawable.ic_launcher, R.drawable.ic_launcher);
                        }
                        textyhq
                                .setText(jstjddbean.order.get(j).name);
                        textzhangshu
                                .setText(jstjddbean.order.get(j).price);

                        // yanse holds a hex colour without the leading '#', for example "f02c29"
                        // becomes "#f02c29". If parseColor throws, the surrounding catch drops
                        // only that row.
                        textzhangshu
                                .setTextColor(Color.parseColor("#" + jstjddbean.order.get(j).yanse));
                        String ii = "";
                        ii = jstjddbean.order.get(j).price;
                        // Only rows whose dianji is "1" get the arrow and a click handler. With an
                        // expired token (pd == 6) the tap opens login with request 1315. Otherwise
                        // it opens the coupon picker with this order and shop id, and its result
                        // returns through the resultCode 20000 branch.
                        if (jstjddbean.order.get(j).dianji.equals("1")) {
                            imagjt.setVisibility(View.VISIBLE);
                            relative_yhqsy.setOnClickListener((v) -> {
                                if (pd == 6) {

                                    Intent i2 = new Intent(SupermarketOrderSubmissionYYKJ.this,
                                            LoginAndRegisterActivity.class);
                                    startActivityForResult(i2, 1315);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(SupermarketOrderSubmissionYYKJ.this,
                                            CouponcsglBoxActivity.class);
                                    intent.putExtra("order_id", jstjddbean.orderId);
                                    intent.putExtra("shop_id", marketid);
                                    startActivityForResult(intent, 20000);
                                }
                            });
                        } else {
                            imagjt.setVisibility(View.GONE);
                        }
                        item_order_add_all_layout1.addView(rel);
                    } catch (Exception e) {


                    }
                }
                // The payable total comes straight from the server's shifu string. The loading
                // dialog is closed and the sections hidden by the layout are shown only once data
                // has arrived.
                shop_cart_order_pricez.setText(jstjddbean.shifu);
                progressDrawableAlertDialog.dismiss();
                layout_add_address.setVisibility(View.VISIBLE);
                rela_sjtitle.setVisibility(View.VISIBLE);

                item_order_add_all_layout.setVisibility(View.VISIBLE);
                item_order_add_all_layout1.setVisibility(View.VISIBLE);

                relabz.setVisibility(View.VISIBLE);
                relatj.setVisibility(View.VISIBLE);
            }

        }

        ;
    };
    private JstjddBean jstjddbean;
    private AnimDrawableAlertDialog progressDrawableAlertDialog;

    /**
     * Runs on every resume, including returns from child screens, so pd is refreshed after the
     * user logs in elsewhere.
     */
    @Override
    public void onResume() {
        // 判断用户token
        MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), this,
                mHandler);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaoshiorder_add_allyi);
        // These intent extras identify the bargain, the goods and the market. register() sends all
        // three on every reload.
        id = getIntent().getStringExtra("id");
        goodsid = getIntent().getStringExtra("goodsid");
        marketid = getIntent().getStringExtra("marketid");
        try {
            progressDrawableAlertDialog = new AnimDrawableAlertDialog(SupermarketOrderSubmissionYYKJ.this);
            progressDrawableAlertDialog.show();
            progressDrawableAlertDialog.text("加载中...");
        } catch (Exception e) {

        }
        // Views must be bound before register(), because its response handler writes into them.
        // The location lookup runs alongside and does not block loading.
        initlayout();
        getMyJwd();
        register();
    }

    public void initlayout() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("确认订单");

        relayout_address = findViewById(R.id.relayout_address);
        address_name = findViewById(R.id.address_all_order_name);
        address_phone = findViewById(R.id.address_all_order_phone);
        address = findViewById(R.id.address_all_order);
        relattime = findViewById(R.id.relattime);
        songdashijian = findViewById(R.id.songdashijian);

        item_all_order_shopname = findViewById(R.id.item_all_order_shopname);
        item_order_add_all_layout = findViewById(R.id.item_order_add_all_layout);
        item_order_add_all_layout1 = findViewById(R.id.item_order_add_all_layout1);
        shop_cart_order_price = findViewById(R.id.shop_cart_order_price);
        shop_cart_order_pricez = findViewById(R.id.shop_cart_order_pricez);
        beizhu = findViewById(R.id.beizhu);


        // Returning true consumes every editor action, so the keyboard's action key does nothing
        // in the note field.
        beizhu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                return true;
            }
        });
        beizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every space, so typing "a b" leaves "ab". setText fires this listener
                // again, but the new text has no spaces, so the recursion stops after one pass.
                // setSelection(start) puts the cursor where the edit began, which is the end of
                // the text when a space is typed at the end.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }

                    beizhu.setText(str1);
                    beizhu.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        order_add_submit = findViewById(R.id.order_add_submit);
        layout_add_address = findViewById(R.id.layout_add_address);
        rela_sjtitle = findViewById(R.id.rela_sjtitle);
        relabz = findViewById(R.id.relabz);
        relatj = findViewById(R.id.relatj);

        iv_back.setOnClickListener(this);
        relayout_address.setOnClickListener(this);
        relattime.setOnClickListener(this);
        order_add_submit.setOnClickListener(this);
        // Starts on the immediate-delivery label; songdatime is filled only by the time picker's
        // result.
        songdashijian.setText("秒送到家");

    }

    /**
     * 获取当前经纬度
     */
    private void getMyJwd() {

        // The lookup starts from a worker thread and its callback stores the coordinates. addOrder
        // sends whatever values are present at submit time.
        new Thread(() -> {
            MapUtil.getAddress(SupermarketOrderSubmissionYYKJ.this, map -> {
                mapdt = map;
                mobile_xx = String.valueOf(mapdt.get("mCurrentLantitude"));
                mobile_yy = String.valueOf(mapdt.get("mCurrentLongitude"));
            });
        }).start();

    }

    private void register() {
        // The query is rebuilt from the current fields on each call, so reloads after address or
        // coupon changes carry the latest choices along with the saved order id.
        String url = MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=bargain_order") + XingZhengURl.xzurl() + "&" + "id=" + id + "&mobile="
                + SpUtil.get("user_mobile", "") + "&token="
                + SpUtil.get("token", "") + "&goods_id="
                + goodsid + "&market_id=" + marketid
                + "&address_id=" + morenid + "&order_id=" + ddid
                + "&cunpon_id=" + discount_id + "&coupon_detail_id=" + d_id + "&version=" + SpUtil.get("banben", "");
        // The URL is logged with the token value masked.
        System.out.println("一元砍价提交订单数据:" + url.replace("&token=" + SpUtil.get("token", ""), "&token=***"));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        try {
                            // Code "10000" parses resultCode into jstjddbean and posts message 1.
                            // "20000" and "30000" open login with request 1315. Any other code
                            // closes the screen and shows the server message. On a JSONException
                            // only the stack trace is printed, and the loading dialog stays up.
                            if ("10000".equals(jsonObject.getString("code"))) {
                                jstjddbean = JsonUtil.parseJsonToBean(jsonObject.getString("resultCode"), JstjddBean.class);

                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);

                            } else if ("20000".equals(jsonObject.getString("code"))
                                    || "30000".equals(jsonObject.getString("code"))) {
                                startActivityForResult(new Intent(SupermarketOrderSubmissionYYKJ.this,
                                        LoginAndRegisterActivity.class), 1315);

                            } else {
                                finish();
                                Toast.makeText(SupermarketOrderSubmissionYYKJ.this, jsonObject.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                try {
                    LogUtil.e("VolleyError", volleyError.getMessage());
                } catch (Exception e) {

                }
                // On a network failure the dialog is closed and a toast is shown, but the screen
                // stays open with its sections still hidden.
                progressDrawableAlertDialog.dismiss();
                Toast.makeText(SupermarketOrderSubmissionYYKJ.this, "网络出错,请检查网络",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs on the application-wide Volley queue, and the listeners are invoked on
        // the main thread.
        BZApplication.getRequestQueue().add(jsonObjectRequest);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // Opens the address picker with request 10000. The chosen address is read back in
            // onActivityResult by checking resultCode 10000, not the request code.
            case R.id.relayout_address:
                intent.setClass(SupermarketOrderSubmissionYYKJ.this, AddressActivitytow.class);
                intent.putExtra("come", "order");
                intent.putExtra("dzpd", "1");
                startActivityForResult(intent, 10000);
                break;
            case R.id.order_add_submit:
                try {
                    // With an expired token the user is sent to log in. Otherwise the button is
                    // disabled before addOrder to block double submits. Each outcome of addOrder
                    // shown here, and the catch below, re-enables it.
                    if (pd == 6) {

                        Intent i2 = new Intent(SupermarketOrderSubmissionYYKJ.this,
                                LoginAndRegisterActivity.class);
                        startActivityForResult(i2, 1315);
                    } else {
                        order_add_submit.setClickable(false);
                        addOrder();
                    }
                } catch (Exception e) {
                    order_add_submit.setClickable(true);
                    Toast.makeText(SupermarketOrderSubmissionYYKJ.this, "请填写地址",
                            Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.relattime:
                // Offers times starting one hour from now: at 14:30 the picker receives "15" and
                // "30" as strings. The Date getters use the device's default time zone.
                long time = System.currentTimeMillis() + 60 * 60 * 1000;
                Date date = new Date(time);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // 时间格式化格式
                System.out.println("dddddd时间:" + sdf2.format(date));
                int hour = date.getHours();
                int minute = date.getMinutes();
                System.out.println("dddddd时:" + hour + "  分:" + minute);
                intent.setClass(SupermarketOrderSubmissionYYKJ.this, Tankuangactivitysj.class);
                intent.putExtra("shi", String.valueOf(hour));
                intent.putExtra("fen", String.valueOf(minute));
                startActivityForResult(intent, 1314);
                break;
        }
    }

    /**
     * 处理登录、送达时间、地址和优惠券页面的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After returning from login the token is checked again, this time with mHandlerdl. A
        // valid token reloads the order; an expired one closes the screen.
        if (requestCode == 1315) {
            // 判断用户token
            MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), this,
                    mHandlerdl);
        }
        // The time picker returns cll as the label and cll1 as a flag. A cll of "1" means
        // immediate delivery with an empty songdatime. A cll1 of "1" prefixes today's date to the
        // label, and any other value shows the label but sends an empty time.
        if (requestCode == 1314 && data != null && data.getStringExtra("cll") != null) {

            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String time = format.format(date);
            System.out.println(time);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            System.out.println("ddddd" + year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second);
            // Calendar.MONTH is zero-based, hence the +1. The branches below zero-pad month and
            // day, so month 3 and day 5 give "-03-05" followed by a space and the chosen label.
            month = month + 1;
            String shi = data.getStringExtra("cll");
            String fen = data.getStringExtra("cll1");
            if (shi.equals("1")) {
                songdashijian.setText("秒送到家");
                songdatime = "";
            } else {
                if ("1".equals(fen)) {
                    songdashijian.setText(shi);
                    if (month < 10) {
                        if (day < 10) {
                            songdatime = year + "-0" + month + "-0" + day + " " + shi;
                        } else {
                            songdatime = year + "-0" + month + "-" + day + " " + shi;
                        }

                    } else {
                        if (day < 10) {
                            songdatime = year + "-" + month + "-0" + day + " " + shi;
                        } else {
                            songdatime = year + "-" + month + "-" + day + " " + shi;
                        }

                    }
                    System.out.println("时间:" + songdatime);
                } else {
                    songdashijian.setText(shi);
                    songdatime = "";
                }

            }


        }
        // These checks use only resultCode, so they apply whichever screen returned it. Code 10000
        // takes the new address id and reloads, and any exception there is swallowed. Code 20000
        // takes the coupon ids and reloads so the server recalculates the totals.
        if (resultCode == 10000) {

            try {
                isAddress = true;
                morenid = data.getStringExtra("mMyAddressInfo");
                System.out.println("的点点滴滴+" + morenid);
                register();
            } catch (Exception e) {

            }

        } else if (resultCode == 20000) {
            discount_id = data.getStringExtra("yhjfhid");
            d_id = data.getStringExtra("d_id");
            register();
        }

    }

    /**
     * 提交订单
     */
    private void addOrder() {
        // Blocks submission until an address is known, and re-enables the button because onClick
        // disabled it.
        if (!isAddress) {
            DlgUtil.showStringToast(SupermarketOrderSubmissionYYKJ.this, "请选择地址");
            order_add_submit.setClickable(true);
            return;
        }
        // The form combines the stored login values, coordinates, delivery time, the order id from
        // the last load, the note and the stored region and user ids.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SpUtil.get("token", ""));
        params.addBodyParameter("mobile", SpUtil.get("user_mobile", ""));
        params.addBodyParameter("mobile_xx", mobile_xx);
        params.addBodyParameter("mobile_yy", mobile_yy);
        params.addBodyParameter("songtime", songdatime);
        params.addBodyParameter("orderId", jstjddbean.orderId);
        params.addBodyParameter("note", beizhu.getText().toString());
        params.addBodyParameter("city", SpUtil.get("diquid", ""));
        params.addBodyParameter("qfyz", SpUtil.get("qfyz", ""));
        params.addBodyParameter("uid", SpUtil.get("uid", ""));
        // The debug log lists the parameters without the token.
        System.out.println("提交订单数据------>:http://api.example/member-important/important/MarketOrder/dashi?" + "&mobile=" + SpUtil.get("user_mobile", "") + "&mobile_xx=" + mobile_xx + "&mobile_yy=" + mobile_yy + "&songtime=" + songdatime + "&orderId=" + jstjddbean.orderId + "&note=" + beizhu.getText().toString());

        new HttpPost<GsonObjModel<ChaoshiOrderALLBeanPL>>("http://api.example/member-important/important/MarketOrder/dashi?", params, SupermarketOrderSubmissionYYKJ.this) {

            @Override
            public void onParseSuccess(GsonObjModel<ChaoshiOrderALLBeanPL> result, String msg) {
                // On code "10000" the payment screen gets the total, the market name and the new
                // order id. MessageEventQK("1") is then posted on the default EventBus for its
                // subscribers, and the screen closes.
                if ("10000".equals(result.code)) {
                    chaoshiallzhifu = result.resultCode;
                    Intent intent = new Intent();

                    intent.putExtra("price", chaoshiallzhifu.order_zj);
                    intent.putExtra("title", jstjddbean.market_name);
                    intent.putExtra("mList", chaoshiallzhifu.orderId);
                    intent.putExtra("daifu", "0");
                    intent.putExtra("pd", "1");
                    intent.setClass(SupermarketOrderSubmissionYYKJ.this,
                            ChaoshiOrderPayActivityPingDan.class);
                    startActivity(intent);
                    MessageEventQK mete = new MessageEventQK("1");
                    EventBus.getDefault().post(mete);
                    order_add_submit.setClickable(true);
                    finish();
                } else {
                    Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
                    order_add_submit.setClickable(true);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> result, String msg) {
                // Both failure callbacks show the server message and re-enable submit so the user
                // can retry.
                Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
                order_add_submit.setClickable(true);
            }
        };

    }


    /**
     * Used only after the login screen returns. Unlike mHandler, it acts on the result directly
     * instead of just setting pd.
     */
    private final Handler mHandlerdl = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            boolean aBoolean = (boolean) msg.obj;
            if (aBoolean) {//token没有过期
                register();
            } else {//token过期
                finish();
            }
        }
    };


}
