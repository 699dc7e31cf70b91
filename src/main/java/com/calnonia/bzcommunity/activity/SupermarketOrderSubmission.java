/*
 * Shows a supermarket checkout screen and submits the order. On create it reads the shop, the
 * goods and their quantities from the launching intent, sends them as JSON to a clearing endpoint,
 * and a handler fills the address, item rows, discount rows and amount due from the reply. The
 * address, coupon, time and login screens report back through onActivityResult, which stores the
 * new choice and calls register again so the server reprices the cart. Submitting posts the
 * cleared order id with time, note, location and contact fields, then opens a follow-up screen,
 * posts MessageEventQK("1") on EventBus and closes. Token checks run through two handlers: one
 * sets the login flag pd, the other reloads or closes after the login screen.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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

import com.android.volley.DefaultRetryPolicy;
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
import com.calnonia.bzcommunity.bean.Chaoshiquanbushangpingbean;
import com.calnonia.bzcommunity.bean.JstjddBean;
import com.calnonia.bzcommunity.bean.ShopBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MapUtil;
import com.calnonia.bzcommunity.util.MessageEventQK;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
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

/**
 * Acts as its own click listener, so one switch in onClick serves the back, submit, address and
 * both time views registered in initlayout.
 */
public class SupermarketOrderSubmission extends Activity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView shop_cart_order_pricez;
    private RelativeLayout relabz,relatj;
    private RelativeLayout rela_sjtitle;
    /**
     * 頂部標題
     */
    private TextView tv_title;
    /**
     * 地址布局
     */
    private RelativeLayout relayout_address;
    /**
     * 姓名栏
     */
    private TextView address_name;
    /**
     * 电话呀
     */
    private TextView address_phone;
    /**
     * Shop from the "arrlist" extra; market.id goes into the clearing request and the coupon
     * picker, and market.shijiantext is the default delivery-time label. Being static, it is
     * shared by every instance of this activity.
     */
    private static ShopBean mList;
    private final List<AddressBean.Diqu> addressList=new ArrayList<>();
    /**
     * 地址信息栏
     */
    private TextView address;
    /**
     * 商家名称
     */
    private TextView item_all_order_shopname;
    /**
     * 菜信息的主布局--加载布局
     */
    private LinearLayout item_order_add_all_layout,item_order_add_all_layout1;
    /**
     * 加载菜信息-商品总价
     */
    private TextView shop_cart_order_price;
    /**
     * 添加地址
     */
    private LinearLayout layout_add_address;
    /**
     * 定位信息
     */
    private HashMap<String,Object> mapdt=new HashMap<>();
    /**
     * True once a clearing reply carries a name or mobile, or an address comes back from the
     * picker; addOrder will not submit while it is false.
     */
    private boolean isAddress=false;
    /**
     * Latitude and longitude text from the background location lookup; they hold whatever the
     * callback has stored when addOrder reads them, and stay null before it runs.
     */
    private String mobile_xx;
    private String mobile_yy;
    /**
     * 备注的信息
     */
    private EditText beizhu;
    /**
     * 提交订单
     */
    private TextView order_add_submit;
    /**
     * Latest clearing result, replaced on each successful register reply; the handler renders it
     * and addOrder reads orderId and market_name from it.
     */
    private JstjddBean jstjddbean;
    private AddressBean addressbean;
    private AnimDrawableAlertDialog progressDrawableAlertDialog;
    /**
     * Goods to order from the "mList" extra; entry i is paired with suling.get(i) for its
     * quantity.
     */
    private ArrayList<Chaoshiquanbushangpingbean.Erji.Goods> dishList = new ArrayList<Chaoshiquanbushangpingbean.Erji.Goods>();
    private ChaoshiOrderALLBeanPL chaoshiallzhifu;
    private LinearLayout ziqulin;
    private ImageView zqimg;
    private RelativeLayout ziqutime;
    private TextView zqtimetext;
    private TextView ziqudizi;
    private EditText ziqudianhua;
    private TextView ziquname;
    /**
     * Time sent as songtime: empty means as soon as possible, otherwise today's date plus the
     * picked time; null until a time result arrives.
     */
    private String songdatime;
    private TextView songdashijian;
    private RelativeLayout relattime;
    private TextView textsfktitle;
    private String jmqm;
    private ArrayList<String> suling = new ArrayList<String>();
    /**
     * Coupon ids from the coupon picker (result 20000); empty until then and sent with every
     * clearing request.
     */
    private String discount_id="";
    private String d_id="";
    /**
     * Login state: 6 means not logged in, 0 logged in; it stays 0 until the first token check
     * answers.
     */
    private  int pd;
    /**
     * Address id sent as address_id, taken from the clearing reply or from the address picker.
     */
    private String morenid="";
    //token校验结果，pd为6表示未登录
    private final Handler mHandler = new Handler() {
        // msg.obj must be a Boolean; unboxing null or another type throws here.
        public void handleMessage(Message msg) {
            boolean ppd=(Boolean)msg.obj;
            if (ppd){
                pd=0;
            }else{
                pd=6;
            }
        };
    };
    /**
     * Checks the token on every resume so pd follows a login or logout done on another screen;
     * without network pd keeps its previous value.
     */
    @Override
    public void onResume() {
        if (!CheckUtil.isNetworkConnected(this)) {
            Toast.makeText(this,"网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
        }else{
            MyUtils.checkToken(SpUtil.get("token",""), SpUtil.get("user_mobile",""),this,mHandler);
        }
        super.onResume();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after setContentView runs only with a network; offline, the toast shows and
        // no views are bound and no request is sent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaoshiorder_add_allyi);
        if (!CheckUtil.isNetworkConnected(this)) {
            Toast.makeText(this,"网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
        }else{
            // The loading dialog stays up until the clearing reply is rendered or the request
            // fails; errors while showing it are ignored.
            try {
                progressDrawableAlertDialog=new AnimDrawableAlertDialog(this);
                progressDrawableAlertDialog.show();
                progressDrawableAlertDialog.text("加载中...");
            }catch (Exception e){}
            mList = (ShopBean) getIntent().getSerializableExtra("arrlist");
            dishList = (ArrayList<Chaoshiquanbushangpingbean.Erji.Goods>) getIntent().getSerializableExtra("mList");
            suling=(ArrayList<String>) getIntent().getSerializableExtra("suling");
            jmqm=getIntent().getStringExtra("jmqm");
            // initlayout must follow reading mList because it reads mList.market.shijiantext, and
            // must precede register because the reply handler writes into the bound views.
            initlayout();
            getMyJwd();
            register();
        }
    }

    /**
     * 初始化控件
     */
    public void initlayout(){
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("提交订单");
        relayout_address = findViewById(R.id.relayout_address);
        address_name = findViewById(R.id.address_all_order_name);
        address_phone = findViewById(R.id.address_all_order_phone);
        address = findViewById(R.id.address_all_order);
        relattime= findViewById(R.id.relattime);

        songdashijian = findViewById(R.id.songdashijian);

        item_all_order_shopname = findViewById(R.id.item_all_order_shopname);
        item_order_add_all_layout = findViewById(R.id.item_order_add_all_layout);
        item_order_add_all_layout1 = findViewById(R.id.item_order_add_all_layout1);
        shop_cart_order_price = findViewById(R.id.shop_cart_order_price);
        shop_cart_order_pricez= findViewById(R.id.shop_cart_order_pricez);

        beizhu = findViewById(R.id.beizhu);
        // Returning true consumes every editor action, so the keyboard action key does nothing in
        // the note field.
        beizhu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return true;
            }
        });
        //文字变化监听，去掉空格
        beizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every space: "a b" splits into "a" and "b" and is set back as "ab". The
                // setText call fires this watcher again, but the new text has no space, so it
                // stops there.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1="";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    beizhu.setText(str1);
                    // Puts the cursor where the edit began, e.g. typing a space after "ab" leaves
                    // it after "b".
                    beizhu.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        order_add_submit = findViewById(R.id.order_add_submit);
        layout_add_address = findViewById(R.id.layout_add_address);

        rela_sjtitle= findViewById(R.id.rela_sjtitle);
        relabz= findViewById(R.id.relabz);
        relatj= findViewById(R.id.relatj);

        ziqulin= findViewById(R.id.ziqulin);
        ziquname= findViewById(R.id.ziquname);
        ziqudizi= findViewById(R.id.ziqudizi);
        zqimg= findViewById(R.id.zqimg);
        ziqutime= findViewById(R.id.ziqutime);
        zqtimetext= findViewById(R.id.zqtimetext);
        ziqudianhua= findViewById(R.id.ziqudianhua);
        zqtimetext.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        relayout_address.setOnClickListener(this);
        relattime.setOnClickListener(this);
        order_add_submit.setOnClickListener(this);
        // Default delivery-time label from the shop; the time result with cll "1" restores it.
        songdashijian.setText(mList.market.shijiantext);
    }
    /**
     * 获取自己的坐标点
     */
    private void getMyJwd() {
        // Runs the location lookup on a new thread; the callback stores the map and turns both
        // coordinates into text, and a missing key becomes the text "null" through String.valueOf.
        new Thread(() -> MapUtil.getAddress(this, map -> {
            mapdt = map;
            mobile_xx = String.valueOf(mapdt.get("mCurrentLantitude"));
            mobile_yy = String.valueOf(mapdt.get("mCurrentLongitude"));
        })).start();

    }
    /**
     * Fulfilment mode: 0 means self pickup (zps "1", pickup panel, phone check) and any other
     * value delivery (zps "0", address panel). It starts at 1, delivery.
     */
    private int pdzqcs=1;
    /**
     * 获取订单数据---异步
     */
    private void register() {
        // Builds {"order":{"goods":[...],"shops_id":...}}, URL-encodes it and sends it as
        // marketorder_json in a GET query along with the current address, order and coupon ids, so
        // each call asks the server to reprice with the latest choices.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonobje = new JSONObject();
        JSONArray temps = new JSONArray();
        for(int i=0;i<dishList.size();i++){
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("typeide",dishList.get(i).typeide);
                jsonobj.put("sort",dishList.get(i).sort);
                jsonobj.put("title",dishList.get(i).title);
                // Quantity comes from suling at the same index, so suling needs at least as many
                // entries as dishList.
                jsonobj.put("marketnum",suling.get(i));
                jsonobj.put("id",dishList.get(i).id);
                jsonobj.put("categoryId",dishList.get(i).categoryId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            temps.put(jsonobj);
        }
        try {
            jsonobje.put("goods",temps);
            jsonobje.put("shops_id",mList.market.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("order",jsonobje);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // zps follows pdzqcs: 0 gives "1" for pickup, anything else "0" for delivery.
        String zps="";
        if (pdzqcs==0){
            zps="1";
        }else{
            zps="0";
        }
        String markeorder = null;
        try {
            // UTF-8 is always supported by Java, so this catch is not expected to run.
            markeorder = URLEncoder.encode(jsonObject.toString(),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // ddid is empty on the first call and then holds the orderId of the last reply, so later
        // calls refer to the same server order.
        String path = "http://api.example/member-important/important/MarketClearing/marketclearing?&mobile="
                + SpUtil.get("user_mobile","") + "&token="
               + SpUtil.get("token","") + XingZhengURl.xzurl()+"&marketorder_json=" + markeorder +"&address_id=" +morenid + "&order_id="+ ddid +"&cunpon_id=" + discount_id + "&coupon_detail_id=" + d_id
                + "&version="+SpUtil.get("banben","")+"&zps="+zps+"&shippingMethod=";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Code 10000 parses resultCode into jstjddbean and hands rendering to handler
                    // with what=1. Codes 20000 and 30000 open login under request 1315, whose
                    // result re-checks the token and reloads on success. Any other code closes the
                    // screen and shows the server message.
                    if("10000".equals(jsonObject.getString("code"))){
                        jstjddbean= JsonUtil.parseJsonToBean(jsonObject.getString("resultCode"),JstjddBean.class);
                        Message message = new Message();
                        message.what =1;
                        handler.sendMessage(message);
                    }else if ("20000".equals(jsonObject.getString("code")) || "30000".equals(jsonObject.getString("code"))){
                        Intent mIntent = new Intent(SupermarketOrderSubmission.this, LoginAndRegisterActivity.class);
                        startActivityForResult(mIntent,1315);
                    }else{
                        finish();
                        Toast.makeText(SupermarketOrderSubmission.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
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
                // On a network failure the dialog closes but the screen stays open, with empty
                // panels.
                progressDrawableAlertDialog.dismiss();
                Toast.makeText(SupermarketOrderSubmission.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        // 30 s timeout with one retry; with multiplier 1.0 Volley doubles the timeout for the
        // retry, so 30 s then 60 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BZApplication.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Renders a clearing result on the main thread; only what==1 is handled.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if (msg.what==1){
                isAddress=true;
                // An address counts as missing only when both name and mobile are empty; then the
                // fields are cleared and isAddress goes false. Otherwise the same data also fills
                // the pickup panel and its id becomes morenid.
                if (jstjddbean.address.name.equals("")&&jstjddbean.address.mobile.equals("")){
                    isAddress=false;
                    address_name.setText("");
                    address_phone.setText("");
                    address.setText("");
                }else{
                    address_name.setText(jstjddbean.address.name);
                    address_phone.setText(jstjddbean.address.mobile);
                    address.setText(jstjddbean.address.address);
                    morenid=jstjddbean.address.id;

                    ziquname.setText("商家："+jstjddbean.address.name);
                    ziqudizi.setText("地址："+jstjddbean.address.address);
                    ziqudianhua.setText(jstjddbean.address.mobile);
                }
                item_all_order_shopname.setText(jstjddbean.market_name);

                // Stores the server order id so the next register sends it as order_id.
                ddid=jstjddbean.orderId;
                // Clearing first stops a repeated reply, such as after picking a coupon, from
                // stacking duplicate rows.
                item_order_add_all_layout.removeAllViews();
                try {
                    for(int i=0;i<jstjddbean.goods.size();i++){
                        try{
                            // Each row has its own catch, so a bad item is skipped without
                            // stopping the rest.
                            final RelativeLayout order_view = (RelativeLayout) LayoutInflater.from(SupermarketOrderSubmission.this).inflate(R.layout.item_order_all_detial, null);
                            ImageView item_product_img = order_view.findViewById(R.id.item_product_img);
                            TextView item_product_name = order_view.findViewById(R.id.item_product_name);
                            TextView item_product_num = order_view.findViewById(R.id.item_product_num);
                            ImageView msimagtc= order_view.findViewById(R.id.msimagtc);
                            TextView item_product_price = order_view.findViewById(R.id.item_product_price);
                            ImageView msimag= order_view.findViewById(R.id.msimag);
                            item_product_name.setText(jstjddbean.goods.get(i).title);
                            item_product_num.setText("x "+jstjddbean.goods.get(i).quantity);
                            BitmapHelp.displayOnImageView(SupermarketOrderSubmission.this, item_product_img, jstjddbean.goods.get(i).pic, R.drawable.ic_launcher, R.drawable.ic_launcher);

                            //1赠品，2显示msimagtc标记，3显示msimag标记
                            switch (jstjddbean.goods.get(i).send){
                                case "1":
                                    msimagtc.setVisibility(View.GONE);
                                    msimag.setVisibility(View.GONE);
                                    item_product_price.setText("赠品");
                                    item_product_price.setTextColor(Color.parseColor("#f02c29"));
                                    break;
                                case "2":
                                    item_product_price.setText("￥"+jstjddbean.goods.get(i).price);
                                    msimag.setVisibility(View.GONE);
                                    msimagtc.setVisibility(View.VISIBLE);
                                    break;
                                case "3":
                                    item_product_price.setText("￥" + jstjddbean.goods.get(i).price);
                                    msimag.setVisibility(View.VISIBLE);
                                    msimagtc.setVisibility(View.GONE);
                                    break;
                                // Any other send value, such as an empty string, shows the plain
                                // price with neither mark; a null send throws in the switch and
                                // the catch drops that row.
                                default:
                                    msimagtc.setVisibility(View.GONE);
                                    msimag.setVisibility(View.GONE);
                                    item_product_price.setText("￥"+jstjddbean.goods.get(i).price);
                                    break;
                            }
                            item_order_add_all_layout.addView(order_view);

                        }catch (Exception e){
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                //加载满减---加载优惠
                 item_order_add_all_layout1.removeAllViews();
                    // One row per discount entry; a failing row is dropped by its catch and the
                    // loop goes on.
                    for(int s=0;s<jstjddbean.order.size();s++){
                        try {
                            final RelativeLayout order_view = (RelativeLayout) LayoutInflater.from(SupermarketOrderSubmission.this).inflate(R.layout.item_supermarket, null);
                            RelativeLayout relativeLayout= order_view.findViewById(R.id.relative_yhqsy);
                            ImageView item_product_imgc = order_view.findViewById(R.id.item_product_imgc);
                            TextView textyhq = order_view.findViewById(R.id.textyhq);
                            TextView textzhangshu = order_view.findViewById(R.id.textzhangshu);
                            ImageView imagjt= order_view.findViewById(R.id.imagjt);
                            // An empty pic hides the icon; a null pic throws and drops the row.
                            if (jstjddbean.order.get(s).pic.equals("")){
                                item_product_imgc.setVisibility(View.GONE);
                            }else{
                                item_product_imgc.setVisibility(View.VISIBLE);
                                BitmapHelp.displayOnImageView(SupermarketOrderSubmission.this, item_product_imgc, jstjddbean.order.get(s).pic, R.drawable.ic_launcher, R.drawable.ic_launcher);
                            }
                            textyhq.setText(jstjddbean.order.get(s).name);
                            textzhangshu.setText(jstjddbean.order.get(s).price);
                            // yanse must be a hex colour without the leading "#", e.g. "f02c29";
                            // parseColor throws on anything else and the row is dropped.
                            textzhangshu.setTextColor(Color.parseColor("#"+jstjddbean.order.get(s).yanse));
                            // Only dianji "1" makes the row clickable and shows the arrow.
                            if (jstjddbean.order.get(s).dianji.equals("1")){
                                imagjt.setVisibility(View.VISIBLE);
                                relativeLayout.setOnClickListener(view -> {
                                    // pd is read at click time: not logged in opens login (1315);
                                    // otherwise the coupon picker opens with order and shop ids,
                                    // and its 20000 result fills discount_id and d_id.
                                    if (pd==6){
                                        Intent mIntent = new Intent(SupermarketOrderSubmission.this, LoginAndRegisterActivity.class);
                                        startActivityForResult(mIntent,1315);
                                    }else{
                                        Intent intent= new Intent();
                                        intent.setClass(SupermarketOrderSubmission.this,CouponcsglBoxActivity.class);
                                        intent.putExtra("order_id", jstjddbean.orderId);
                                        intent.putExtra("shop_id", mList.market.id);
                                        startActivityForResult(intent, 20000);
                                  }
                                });
                            }else{
                                imagjt.setVisibility(View.GONE);
                            }
                            item_order_add_all_layout1.addView(order_view);
                        } catch (Exception e) {
                        }
                    }
                    // shifu is shown as given, as the amount to pay.
                    shop_cart_order_pricez.setText(jstjddbean.shifu);
                    progressDrawableAlertDialog.dismiss();
                    // Delivery shows the address panel and hides the pickup panel; pickup does the
                    // reverse.
                    if(1==pdzqcs){
                        layout_add_address.setVisibility(View.VISIBLE);
                        ziqulin.setVisibility(View.GONE);
                    }else{
                        layout_add_address.setVisibility(View.GONE);
                        ziqulin.setVisibility(View.VISIBLE);
                    }
                    // These sections are made visible here, once data has been filled in.
                    rela_sjtitle.setVisibility(View.VISIBLE);
                    item_order_add_all_layout.setVisibility(View.VISIBLE);
                    item_order_add_all_layout1.setVisibility(View.VISIBLE);
                    relabz.setVisibility(View.VISIBLE);
                    relatj.setVisibility(View.VISIBLE);

            }

        }
    };
    /**
     * Server order id from the last clearing reply; empty before the first one.
     */
    private String ddid="";
    @Override
    public void onClick(View v) {
        // One Intent shared by the cases; only the address and time branches fill it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.order_add_submit://提交訂單---加載數據
                if (!CheckUtil.isNetworkConnected(SupermarketOrderSubmission.this)) {
                    Toast.makeText(this,"网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        if (pd ==6){
                            startActivityForResult(new Intent(this, LoginAndRegisterActivity.class), 1315);
                        }else {
                            // Disabled before addOrder so a second tap cannot post twice; addOrder
                            // re-enables it on each failed check and each server outcome it
                            // reports.
                            order_add_submit.setClickable(false);
                            addOrder();
                        }
                    }catch (Exception e){
                        // Any exception while preparing the submit lands here and is reported as a
                        // prompt to fill in the address.
                        Toast.makeText(SupermarketOrderSubmission.this,"请填写地址",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.relayout_address:
                if (!CheckUtil.isNetworkConnected(SupermarketOrderSubmission.this)) {
                    Toast.makeText(this,"网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
                }else{
                    intent.setClass(this,AddressActivitytow.class);
                    intent.putExtra("come","order");
                    // The picker's result code 10000 returns the chosen address id in
                    // "mMyAddressInfo".
                    intent.putExtra("dzpd","1");
                    startActivityForResult(intent,10000);
                }
                break;
            case R.id.relattime:
                // The earliest slot offered is one hour from now, read in the device time zone: at
                // 14:20 the picker gets shi "15" and fen "20", and at 23:30 it gets "0" and "30".
                long time1 = System.currentTimeMillis()+60*60*1000;
                Date date=new Date(time1);
                SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                System.out.println("dddddd时间:"+format.format(date));
                int hours=date.getHours();
                int minutes=date.getMinutes();
                System.out.println("dddddd时:"+hours+"  分:"+minutes);

                intent.setClass(this, Tankuangactivitysj.class);
                intent.putExtra("shi",String.valueOf(hours));
                intent.putExtra("ddzqname","尽快送达");
                intent.putExtra("fen",String.valueOf(minutes));
                startActivityForResult(intent,1314);
                break;
            // Same as the delivery time picker but labelled for pickup; both answer under request
            // 1314.
            case R.id.zqtimetext:
                long time12 = System.currentTimeMillis()+60*60*1000;
                Date date2=new Date(time12);
                SimpleDateFormat format2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                System.out.println("dddddd时间:"+format2.format(date2));
                int hours2=date2.getHours();
                int minutes2=date2.getMinutes();
                System.out.println("dddddd时:"+hours2+"  分:"+minutes2);

                intent.setClass(this, Tankuangactivitysj.class);
                intent.putExtra("shi",String.valueOf(hours2));
                intent.putExtra("fen",String.valueOf(minutes2));
                intent.putExtra("ddzqname","尽快自取");
                startActivityForResult(intent, 1314);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the login screen, whatever its result, a token check through mHandlerdl either
        // reloads the order or closes this screen.
        if (requestCode==1315){
            MyUtils.checkToken(SpUtil.get("token",""), SpUtil.get("user_mobile",""),this,mHandlerdl);
        }

        // cll "1" means the as-soon-as-possible choice; otherwise cll is the picked time text, and
        // cll1 "1" marks it as an exact time to send.
        if (requestCode==1314 && data!=null){
            Date date=new Date();
            SimpleDateFormat sidf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String s=sidf.format(date);
            System.out.println(s);

            Calendar  calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            System.out.println("ddddd"+year+"/"+month+"/"+day+" "+hour+":"+minute+":"+second);
            // Calendar.MONTH is zero-based, so January (0) becomes 1.
            int month0=month+1;
            String cll=data.getStringExtra("cll");
            String cll1=data.getStringExtra("cll1");
            if (cll.equals("1")){
                songdashijian.setText(mList.market.shijiantext);
                songdatime="";
                zqtimetext.setText("尽快自取");
            }else if (cll1.equals("1")){
                songdashijian.setText(cll);
                zqtimetext.setText(cll);
                // Pads month and day to two digits by prepending 0, e.g. month 3 and day 5 give
                // "03" and "05", then appends the picked time after a space.
                if (month0<10){
                    if (day<10){
                        songdatime=year+"-"+0+month0+"-"+0+day+" "+cll;
                    }else{
                        songdatime=year+"-"+0+month0+"-"+day+" "+cll;
                    }
                }else{
                    if (day<10){
                        songdatime=year+"-"+month0+"-"+0+day+" "+cll;
                    }else{
                        songdatime=year+"-"+month0+"-"+day+" "+cll;
                    }
                }

                System.out.println("时间:"+songdatime);
            }else{
                // Any other pair shows cll as the label but sends no time.
                songdashijian.setText(cll);
                songdatime="";
                zqtimetext.setText("尽快自取");
            }
        }

        // These branches test only resultCode, not requestCode: 10000 is the address picker and
        // 20000 the coupon picker, and each re-runs register so the server reprices.
        if (10000 == resultCode) {
            try {
                // isAddress is set before the reload, so submit is allowed even before the reload
                // returns.
                isAddress=true;
                morenid = data.getStringExtra("mMyAddressInfo");
                System.out.println("的点点滴滴+"+morenid);

                register();
                }catch (Exception e){}
        }
       else if (20000 == resultCode) {
            discount_id = data.getStringExtra("yhjfhid");
            d_id = data.getStringExtra("d_id");
            register();
        }
    }
    /**
     * 提交订单
     */
    private void addOrder(){
        // Checks run in order: address first, then, for pickup only, the phone must be non-empty
        // and exactly 11 characters; each failure re-enables submit before returning.
        if (!isAddress){
            DlgUtil.showStringToast(SupermarketOrderSubmission.this,"请选择地址");
            order_add_submit.setClickable(true);
            return;
        }else{
            if(pdzqcs==0){
                if (TextUtils.isEmpty(ziqudianhua.getText().toString())){
                    ToastUtil.showShort("手机号码不能为空");
                    order_add_submit.setClickable(true);
                    return;
                }else{
                    if (ziqudianhua.getText().toString().length()!=11){
                        ToastUtil.showShort("手机号码长度不正确");
                        order_add_submit.setClickable(true);
                        return;
                    }
                }
            }
        }
        // Form body for the order post; songtime is empty for as soon as possible, and for
        // delivery the contact number ziqimodel is the logged-in mobile.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SpUtil.get("token",""));
        params.addBodyParameter("mobile", SpUtil.get("user_mobile",""));
        params.addBodyParameter("mobile_xx", mobile_xx);
        params.addBodyParameter("mobile_yy", mobile_yy);
        params.addBodyParameter("songtime", songdatime);
        params.addBodyParameter("orderId", jstjddbean.orderId);
        params.addBodyParameter("note", beizhu.getText().toString());
        params.addBodyParameter("city", SpUtil.get("diquid",""));
        params.addBodyParameter("qfyz", SpUtil.get("qfyz",""));
        params.addBodyParameter("uid", SpUtil.get("uid",""));
        if(pdzqcs==0){
            params.addBodyParameter("ziqimodel", ziqudianhua.getText().toString());
            params.addBodyParameter("zps", "1");//1自取，0外送
        }else{
            params.addBodyParameter("ziqimodel", SpUtil.get("user_mobile",""));
            params.addBodyParameter("zps", "0");//1自取，0外送
        }

        // Prints a query-string form of the main fields for logging only; the real request is the
        // POST below.
        System.out.println("提交订单------>:"+ "http://api.example/member-important/important/MarketOrder/dashi?"
                + "&mobile="+ SpUtil.get("user_mobile","")
                + "&mobile_xx=" + mobile_xx
                + "&mobile_yy=" + mobile_yy
                +"&songtime="+songdatime
                + "&orderId=" + jstjddbean.orderId
                + "&note=" + beizhu.getText().toString()
                +"&qfyz=" + SpUtil.get("qfyz",""));
        // Constructing this HttpPost is the only step taken to submit; no call on it follows.
        new HttpPost<GsonObjModel<ChaoshiOrderALLBeanPL>>( "http://api.example/member-important/important/MarketOrder/dashi?" , params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<ChaoshiOrderALLBeanPL> model, String request) {
                // 10000 opens the payment screen with order_zj as price and the new orderId under
                // "mList"; 10008 opens YuanJuLidingdanActivity with coordinates, order id, note
                // and shop name. Both post MessageEventQK("1") and close this screen, while other
                // codes only show the message.
                if ("10000".equals(model.code)) {
                    chaoshiallzhifu = model.resultCode;
                    Intent intent = new Intent();
                    intent.putExtra("price",chaoshiallzhifu.order_zj);
                    intent.putExtra("title",jstjddbean.market_name);
                    intent.putExtra("mList",chaoshiallzhifu.orderId);

                    intent.putExtra("daifu","0");
                    intent.putExtra("pd","0");
                    intent.setClass(SupermarketOrderSubmission.this, ChaoshiOrderPayActivityPingDan.class);
                    startActivity(intent);
                    MessageEventQK messageEventQK=new MessageEventQK("1");
                    EventBus.getDefault().post(messageEventQK);
                    order_add_submit.setClickable(true);
                    finish();
                }else if ("10008".equals(model.code)) {
                    Intent intent = new Intent();
                    intent.putExtra("mobile_xx", mobile_xx);
                    intent.putExtra("mobile_yy", mobile_yy);
                    intent.putExtra("orderId", jstjddbean.orderId);
                    intent.putExtra("note", beizhu.getText().toString());
                    intent.putExtra("title", jstjddbean.market_name);
                    intent.setClass(SupermarketOrderSubmission.this, YuanJuLidingdanActivity.class);
                    startActivity(intent);
                    MessageEventQK messageEventQK=new MessageEventQK("1");
                    EventBus.getDefault().post(messageEventQK);
                    order_add_submit.setClickable(true);
                    finish();
                }else {
                    Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();
                    order_add_submit.setClickable(true);
                 }
            }

            @Override
            public void onParseError(GsonObjModel<String> model, String request) {
                Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();
                order_add_submit.setClickable(true);
            }
        };
    }


    /**
     * Runs the token check made after login: a valid token reloads the order, an invalid one
     * closes the screen. Unlike mHandler it leaves pd unchanged.
     */
    private final Handler mHandlerdl = new Handler() {
        public void handleMessage(Message msg) {
            boolean ppd=(Boolean)msg.obj;
            if (ppd){
                register();
            }else{
                finish();
            }
        }
    };
}
