/*
 * Shows and submits a checkout screen for a single supermarket item bought through a group or
 * joined order. onCreate reads the item and shop data from the intent, shows a loading dialog and
 * starts a location lookup. It then calls register(), which sends a GET request that builds a
 * preview order; a success response is parsed into jstjddbean and handed to handler, which fills
 * the address, item and discount rows. The address picker, coupon picker and login screens return
 * through onActivityResult, which stores the new ids and calls register() again, so the preview is
 * rebuilt from the server after each change. Token checks report a Boolean to mHandler, which sets
 * pd, or to mHandlerdl, which reloads or closes the screen. Submitting calls addOrder, which posts
 * the order and opens a follow-up screen according to the response code.
 */
package com.calnonia.bzcommunity.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.base.http.HttpPost;
import com.common.base.http.model.GsonObjModel;
import com.common.base.util.BitmapHelp;
import com.common.base.util.DlgUtil;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.AddressBean;
import com.calnonia.bzcommunity.bean.ChaoshiOrderALLBeanPL;
import com.calnonia.bzcommunity.bean.ChaoshidianpuBean;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class SupermarketOrderSubmissionPD extends Activity implements OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout relayout_address, relattime, relabz, relatj;
    private TextView address_name;
    private TextView address_phone;
    private TextView address;
    private TextView songdashijian;
    private TextView item_all_order_shopname;
    private LinearLayout item_order_add_all_layout;
    private LinearLayout item_order_add_all_layout1, layout_add_address;
    private TextView shop_cart_order_price;
    private TextView shop_cart_order_pricez;
    private TextView order_add_submit, textsfktitle;
    private ChaoshiOrderALLBeanPL chaoshiallzhifu;
    private JstjddBean jstjddbean;
    /**
     * Static, so every instance reads the bean last passed by any instance; market.id is sent as
     * shops_id and to the coupon picker, and market.shijiantext is the default delivery-time
     * label.
     */
    private static ChaoshidianpuBean mList;
    private EditText beizhu;
    private AddressBean addressbean;
    private final List<AddressBean.Diqu> addressList = new ArrayList<>();
    private HashMap<String, Object> mapdt = new HashMap<>();
    /**
     * Set by an address result or by a non-empty server address; addOrder will not submit while it
     * is false.
     */
    private boolean isAddress = false;//当前是否选择了地址
    private String mobile_yy, mobile_xx;
    /**
     * discount_id, d_id and morenid are sent by register as cunpon_id, coupon_detail_id and
     * address_id, and stay empty until a coupon or address is chosen.
     */
    private String discount_id = "";
    private String d_id = "";
    private String morenid = "";
    private String tuan_id, moba_id, typeide, logo, sort, title, id, categoryId, marketnum, jiage, market_id, sperll_id, songdatime;
    private AnimDrawableAlertDialog progressDrawableAlertDialog;
    /**
     * Holds the orderId of the last preview response and is sent back as order_id, so each later
     * preview request carries the id returned by the previous one.
     */
    private String ddid = "";
    /**
     * 0 after a successful token check and 6 after a failed one; while it is 6, submit and coupon
     * clicks open the login screen instead. It starts at 0 before any check answers.
     */
    private int pd;

    private RelativeLayout rela_sjtitle;

    /**
     * Receives the result of the token check started in onResume; msg.obj must be a non-null
     * Boolean, because comparing it with true unboxes it.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Boolean boo = (Boolean) msg.obj;
            if (boo == true) {
                pd = 0;
            } else {
                pd = 6;
            }

        }
    };

    @Override
    public void onResume() {
        // Runs on every resume, including each return from a picker or login screen, so pd follows
        // the latest login state.
        MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), SupermarketOrderSubmissionPD.this, mHandler);
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaoshiorder_add_allyi);
        // Any failure while creating the dialog is ignored, but the response and error paths later
        // call dismiss() on this field.
        try {
            progressDrawableAlertDialog = new AnimDrawableAlertDialog(this);
            progressDrawableAlertDialog.show();
            progressDrawableAlertDialog.text("加载中...");
        } catch (Exception e) {

        }

        // The arrlist extra must be present, because initlayout reads mList.market straight away.
        mList = (ChaoshidianpuBean) getIntent().getSerializableExtra("arrlist");
        typeide = getIntent().getStringExtra("typeide");
        logo = getIntent().getStringExtra("logo");
        sort = getIntent().getStringExtra("sort");
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        categoryId = getIntent().getStringExtra("categoryId");
        marketnum = getIntent().getStringExtra("marketnum");
        jiage = getIntent().getStringExtra("jiage");

        market_id = getIntent().getStringExtra("market_id");
        tuan_id = getIntent().getStringExtra("tuan_id");
        sperll_id = getIntent().getStringExtra("sperll_id");
        moba_id = getIntent().getStringExtra("moba_id");
        // initlayout must run before register, because the response handler writes into the views
        // it finds; the coordinates from getMyJwd arrive asynchronously and are read only at
        // submit time.
        initlayout();
        getMyJwd();
        register();
    }

    public void initlayout() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("提交订单");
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
        // Returning true consumes every editor action, so the keyboard's action key takes no
        // default step in the note field.
        beizhu.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                return true;
            }
        });
        // 备注中不允许输入空格
        beizhu.addTextChangedListener(new TextWatcher() {
            @SuppressLint("NewApi")
            @Override
            public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {
                // Removes every space by splitting on " " and joining the pieces. For example,
                // typing a space at index 1 of "ab" gives "a b" with start 1; the field becomes
                // "ab" with the cursor at 1. setText fires this callback again, but the new text
                // has no space, so the loop stops after one pass.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str2 = "";
                    for (int i = 0; i < str.length; i++) {
                        str2 += str[i];
                    }
                    beizhu.setText(str2);
                    beizhu.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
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
        // The same shop label is restored when the time picker returns cll "1".
        songdashijian.setText(mList.market.shijiantext);
    }

    /**
     * The lookup runs on a new thread; the callback replaces mapdt and stores latitude in
     * mobile_xx and longitude in mobile_yy. Concatenating with "" turns a missing key into the
     * text "null".
     */
    private void getMyJwd() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                MapUtil.getAddress(SupermarketOrderSubmissionPD.this, new MapUtil.LocationStrategy() {

                    @Override
                    public void getLocationInfo(HashMap<String, Object> map) {
                        mapdt = map;
                        mobile_xx = mapdt.get("mCurrentLantitude") + "";
                        mobile_yy = mapdt.get("mCurrentLongitude") + "";
                    }
                });
            }
        }).start();
    }

    /**
     * UTF-8 is always supported by the Java platform, so the fallback is not reached in practice.
     * Example: {"a":1} encodes to %7B%22a%22%3A1%7D.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Builds {"order":{"goods":[{typeide,sort,title,marketnum,id,categoryId}],"shops_id":...}}
     * with exactly one goods entry taken from the intent extras. org.json's put with a null value
     * removes the key, so any missing extra is left out of the goods entry.
     */
    private void register() {
        JSONObject jsonAllOrder = new JSONObject();
        JSONObject jsonAllOrder1 = new JSONObject();
        JSONArray jsonSpell = new JSONArray();


        JSONObject jsonSpell1 = new JSONObject();// 接口数据集合
        try {
            jsonSpell1.put("typeide", typeide);
            jsonSpell1.put("sort", sort);
            jsonSpell1.put("title", title);
            jsonSpell1.put("marketnum", marketnum);
            jsonSpell1.put("id", id);
            jsonSpell1.put("categoryId", categoryId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonSpell.put(jsonSpell1);

        try {
            jsonAllOrder1.put("goods", jsonSpell);
            jsonAllOrder1.put("shops_id", mList.market.id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonAllOrder.put("order", jsonAllOrder1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the order JSON is URL-encoded; the other values are concatenated as they are, so an
        // empty id is sent as an empty parameter and a null one as the text "null".
        String url = MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=spell_order") +
                "&mobile=" + SpUtil.get("user_mobile", "") + "&token=" + SpUtil.get("token", "") + XingZhengURl.xzurl() + "&moba_id=" + moba_id + "&marketorder_json=" + urlEncode(jsonAllOrder.toString()) + "&address_id=" + morenid + "&order_id=" + ddid + "&spell_id=" + sperll_id + "&tuan_id=" + tuan_id + "&market_id=" + market_id + "&cunpon_id=" + discount_id + ("&coupon_detail_id=") + d_id + "&version=" + SpUtil.get("banben", "");
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    // Code "10000" parses resultCode into jstjddbean and posts what=1 to handler
                    // to rebuild the screen. Codes "20000" and "30000" open login with request
                    // 1315, whose return triggers a new token check. Any other code closes the
                    // screen and shows the server message.
                    if ("10000".equals(arg0.getString("code"))) {
                        jstjddbean = JsonUtil.parseJsonToBean(arg0.getString("resultCode"), JstjddBean.class); // 成功
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else if ("20000".equals(arg0.getString("code")) || "30000".equals(arg0.getString("code"))) {
                        Intent intent = new Intent(SupermarketOrderSubmissionPD.this, LoginAndRegisterActivity.class);
                        startActivityForResult(intent, 1315);
                    } else {
                        finish();
                        Toast.makeText(SupermarketOrderSubmissionPD.this, arg0.getString("message"), 0).show();

                    }
                } catch (JSONException e) {
                    // A malformed response only dismisses the loading dialog and shows a toast;
                    // the screen stays open without the preview data.
                    e.printStackTrace();
                    progressDrawableAlertDialog.dismiss();
                    Toast.makeText(SupermarketOrderSubmissionPD.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                try {
                    LogUtil.e("VolleyError", arg0.getMessage());
                } catch (Exception e) {
                }
                progressDrawableAlertDialog.dismiss();
                Toast.makeText(SupermarketOrderSubmissionPD.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        // Uses the app-wide Volley queue; Volley delivers both callbacks on the main thread.
        BZApplication.getRequestQueue().add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.relattime:
                Intent intentshijian = new Intent();
                // The time picker gets the hour and minute one hour from now, in the default time
                // zone. For example, 14:30 sends shi "15" and fen "30"; 23:20 sends "0" and "20".
                long ddd = System.currentTimeMillis() + 1 * 60 * 60 * 1000;
                Date data = new Date(ddd);
                SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                System.out.println("dddddd时间:" + sim.format(data));
                int shi1 = data.getHours();
                int fen = data.getMinutes();
                System.out.println("dddddd时:" + shi1 + "  分:" + fen);
                intentshijian.setClass(SupermarketOrderSubmissionPD.this, Tankuangactivitysj.class);
                intentshijian.putExtra("shi", shi1 + "");
                intentshijian.putExtra("fen", fen + "");
                startActivityForResult(intentshijian, 1314);
                break;
            case R.id.relayout_address:
                Intent intentaddress = new Intent();
                intentaddress.setClass(SupermarketOrderSubmissionPD.this, AddressActivitytow.class);
                intentaddress.putExtra("come", "order");
                intentaddress.putExtra("dzpd", "1");
                // The picker's answer is handled by the resultCode 10000 branch of
                // onActivityResult, not by this request code.
                startActivityForResult(intentaddress, 10000);
                break;
            case R.id.order_add_submit:
                try {
                    // Disabling the button blocks a second submit; every branch of addOrder and
                    // its callbacks makes it clickable again. An exception thrown while building
                    // the request also re-enables it and shows the address prompt.
                    if (pd == 6) {
                        Intent intent = new Intent(SupermarketOrderSubmissionPD.this, LoginAndRegisterActivity.class);
                        startActivityForResult(intent, 1315);
                    } else {
                        order_add_submit.setClickable(false);
                        addOrder();
                    }
                } catch (Exception e) {
                    order_add_submit.setClickable(true);
                    Toast.makeText(SupermarketOrderSubmissionPD.this, "请填写地址", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs whenever the login screen returns, whatever its result code. mHandlerdl then
        // reloads the preview on success or closes the screen on failure.
        if (requestCode == 1315) {
            MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), SupermarketOrderSubmissionPD.this, mHandlerdl);
        }
        // 选择送达时间
        if (requestCode == 1314 && data != null) {

            Date now = new Date();
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String as = sdfs.format(now);
            System.out.println(as);
            // Calendar.MONTH is zero-based, which is why month + 1 is written below.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            System.out.println("ddddd" + year + "/" + (month) + "/" + day + " " + hour + ":" + minute + ":" + second);

            // When data is non-null, both extras must be present, since equals is called on each.
            // cll "1" restores the default label and clears songdatime. Otherwise cll becomes the
            // label, and songdatime gets today's date only when cll1 is "1".
            String cll = data.getStringExtra("cll");
            String cll1 = data.getStringExtra("cll1");
            if (cll.equals("1")) {
                songdashijian.setText(mList.market.shijiantext);
                songdatime = "";
            } else {
                if (cll1.equals("1")) {
                    songdashijian.setText(cll);
                    // Pads month and day to two digits. month < 9 means month + 1 is at most 9.
                    // For example, Calendar month 2 and day 5 give year-03-05 followed by a space
                    // and cll, while month 11 and day 12 give year-12-12.
                    if (month < 9) {
                        if (day < 10) {
                            songdatime = year + "-" + "0" + (month + 1) + "-" + "0" + day + " " + cll;
                        } else {
                            songdatime = year + "-0" + (month + 1) + "-" + day + " " + cll;
                        }
                    } else {
                        if (day < 10) {
                            songdatime = year + "-" + (month + 1) + "-" + "0" + day + " " + cll;
                        } else {
                            songdatime = year + "-" + (month + 1) + "-" + day + " " + cll;
                        }
                    }

                    System.out.println("时间:" + songdatime);
                } else {
                    songdashijian.setText(cll);
                    songdatime = "";
                }
            }
        }
        // 选择地址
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
     * Receives the token check made after the login screen returns; msg.obj must be a non-null
     * Boolean.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandlerdl = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Boolean boo = (Boolean) msg.obj;
            if (boo == true) {

                register();
            } else {

                finish();
            }

        }
    };


    /**
     * Rebuilds the visible order from jstjddbean each time a preview succeeds (what == 1); other
     * messages are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // If both name and mobile are empty, only the text fields are cleared, and
                // isAddress keeps its earlier value. Otherwise the server address is adopted and
                // its id goes into morenid, so the next register call sends it.
                if (jstjddbean.address.name.equals("") && jstjddbean.address.mobile.equals("")) {
                    address_name.setText("");
                    address_phone.setText("");
                    address.setText("");
                } else {
                    isAddress = true;
                    address_name.setText(jstjddbean.address.name);
                    address_phone.setText(jstjddbean.address.mobile);
                    address.setText(jstjddbean.address.address);
                    morenid = jstjddbean.address.id;
                }
                item_all_order_shopname.setText(jstjddbean.market_name);
                // Kept so the next register call sends this order id back.
                ddid = jstjddbean.orderId;
                // The single item row is built from the intent extras (title, marketnum, logo,
                // jiage), not from the response. Clearing first keeps repeated previews from
                // stacking rows, and any error while binding the row is ignored.
                item_order_add_all_layout.removeAllViews();
                try {
                    RelativeLayout item_order_all_detial = (RelativeLayout) LayoutInflater
                            .from(SupermarketOrderSubmissionPD.this).inflate(R.layout.item_order_all_detial, null);
                    ImageView item_product_img = (ImageView) item_order_all_detial
                            .findViewById(R.id.item_product_img);
                    TextView item_product_name = item_order_all_detial.findViewById(R.id.item_product_name);
                    TextView item_product_num = item_order_all_detial.findViewById(R.id.item_product_num);
                    ImageView msimagtc = item_order_all_detial.findViewById(R.id.msimagtc);
                    TextView item_product_price = item_order_all_detial.findViewById(R.id.item_product_price);
                    ImageView msimag = item_order_all_detial.findViewById(R.id.msimag);
                    item_product_name.setText(title);
                    item_product_num.setText("x " + marketnum);
                    BitmapHelp.displayOnImageView(SupermarketOrderSubmissionPD.this, item_product_img,
                            logo, R.drawable.ic_launcher, R.drawable.ic_launcher);
                    item_product_price.setText("￥" + jiage);
                    item_order_add_all_layout.addView(item_order_all_detial);
                } catch (Exception e) {
                }

                // Builds one row for each entry in jstjddbean.order, after clearing the old rows.
                item_order_add_all_layout1.removeAllViews();
                for (int i = 0; i < jstjddbean.order.size(); i++) {
                    RelativeLayout item_order_all_disspell = (RelativeLayout) LayoutInflater
                            .from(SupermarketOrderSubmissionPD.this).inflate(R.layout.item_supermarket, null);
                    RelativeLayout relativeChoice = (RelativeLayout) item_order_all_disspell
                            .findViewById(R.id.relative_yhqsy);
                    final ImageView item_product_img = (ImageView) item_order_all_disspell
                            .findViewById(R.id.item_product_imgc);
                    TextView textyhq = item_order_all_disspell.findViewById(R.id.textyhq);
                    TextView textzhangshu = item_order_all_disspell.findViewById(R.id.textzhangshu);
                    ImageView imagjt = item_order_all_disspell.findViewById(R.id.imagjt);
                    // An empty pic hides the image instead of loading it.
                    if (jstjddbean.order.get(i).pic.equals("")) {
                        item_product_img.setVisibility(View.GONE);
                    } else {
                        item_product_img.setVisibility(View.VISIBLE);
                        BitmapHelp.displayOnImageView(SupermarketOrderSubmissionPD.this, item_product_img,
                                jstjddbean.order.get(i).pic, R.drawable.ic_launcher, R.drawable.ic_launcher);
                    }
                    textyhq.setText(jstjddbean.order.get(i).name);
                    textzhangshu.setText(jstjddbean.order.get(i).price);
                    // yanse is a hex color without the leading '#'; for example "FF0000" becomes
                    // "#FF0000".
                    textzhangshu.setTextColor(Color.parseColor("#" + jstjddbean.order.get(i).yanse));
                    String jf = jstjddbean.order.get(i).price;

                    // Only rows with dianji "1" show the arrow and open the coupon picker, passing
                    // the order id and shop id. The picker's answer comes back through the
                    // resultCode 20000 branch, and pd 6 sends the user to login instead.
                    if (jstjddbean.order.get(i).dianji.equals("1")) {
                        imagjt.setVisibility(View.VISIBLE);
                        relativeChoice.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (pd == 6) {
                                    Intent intent = new Intent(SupermarketOrderSubmissionPD.this, LoginAndRegisterActivity.class);
                                    startActivityForResult(intent, 1315);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(SupermarketOrderSubmissionPD.this, CouponcsglBoxActivity.class);
                                    intent.putExtra("order_id", jstjddbean.orderId);
                                    intent.putExtra("shop_id", mList.market.id);

                                    startActivityForResult(intent, 20000);
                                }

                            }
                        });
                    } else {
                        imagjt.setVisibility(View.GONE);
                    }

                    item_order_add_all_layout1.addView(item_order_all_disspell);
                }
                // shifu is shown as the total. The loading dialog is then closed and all order
                // sections are made visible.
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

    };


    /**
     * Refuses to submit without an address. Otherwise it sends the token, mobile, coordinates,
     * delivery time, order id, note and stored region values. songtime is empty unless a time was
     * picked with cll1 "1", and the coordinates are null if the location callback has not run yet.
     */
    private void addOrder() {
        if (!isAddress) {
            DlgUtil.showStringToast(SupermarketOrderSubmissionPD.this, "请选择地址");
            order_add_submit.setClickable(true);
            return;
        }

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
        System.out.println("提交订单数据------>:http://shop.example/member-important/important/MarketOrder/dashi?" + "&mobile=" + SpUtil.get("user_mobile", "") + "&mobile_xx=" + mobile_xx + "&mobile_yy=" + mobile_yy + "&songtime=" + songdatime + "&orderId=" + jstjddbean.orderId + "&note=" + beizhu.getText().toString());
        new HttpPost<GsonObjModel<ChaoshiOrderALLBeanPL>>("http://shop.example/member-important/important/MarketOrder/dashi?", params, SupermarketOrderSubmissionPD.this) {

            @Override
            public void onParseSuccess(GsonObjModel<ChaoshiOrderALLBeanPL> model, String jsonData) {

                // Code "10000" opens the payment screen with order_zj as the price and the new
                // order id under the key "mList". It then posts MessageEventQK("1") on EventBus
                // and closes this screen.
                if ("10000".equals(model.code)) {
                    chaoshiallzhifu = model.resultCode;
                    Intent intent = new Intent();
                    intent.putExtra("price", chaoshiallzhifu.order_zj);
                    intent.putExtra("title", jstjddbean.market_name);
                    intent.putExtra("mList", chaoshiallzhifu.orderId);
                    intent.putExtra("daifu", "0");
                    intent.putExtra("pd", "0");
                    intent.putExtra("moba_id", moba_id);

                    intent.setClass(SupermarketOrderSubmissionPD.this, ChaoshiOrderPayActivityPingDan.class);
                    startActivity(intent);
                    MessageEventQK ms = new MessageEventQK("1");
                    EventBus.getDefault().post(ms);
                    order_add_submit.setClickable(true);
                    finish();
                } else if ("10008".equals(model.code)) {
                    Intent intentyj = new Intent();
                    intentyj.putExtra("mobile_xx", mobile_xx);
                    intentyj.putExtra("mobile_yy", mobile_yy);
                    intentyj.putExtra("orderId", jstjddbean.orderId);
                    intentyj.putExtra("note", beizhu.getText().toString());
                    intentyj.putExtra("title", jstjddbean.market_name);
                    intentyj.setClass(SupermarketOrderSubmissionPD.this, YuanJuLidingdanActivity.class);
                    startActivity(intentyj);
                    MessageEventQK ms = new MessageEventQK("1");
                    EventBus.getDefault().post(ms);
                    order_add_submit.setClickable(true);
                    finish();
                } else {
                    Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();
                    order_add_submit.setClickable(true);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> model, String jsonData) {
                Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();
                order_add_submit.setClickable(true);

            }
        };
    }
}
