/*
 * Confirms a shop order and sends it. On start it reads the shop id, cart lines and their
 * quantities from the launching Intent. register() posts them with the current address, coupon,
 * shipping-method and share choices to a settlement endpoint, and `handler` renders the returned
 * JstjddBean as the address, goods rows, fee and coupon rows, and the amount due. Each user choice
 * (address, coupon, shipping method, delivery or pickup time, a completed share) is stored in a
 * field and calls register() again. The submit button goes through addOrder(), which sends the
 * settled order id and opens the payment screen on success. When the reply asks for sharing, a
 * prompt offers WeChat or QQ sharing, and a completed share sets the static `share` to 1 and
 * settles again.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.base.util.BitmapHelp;
import com.common.base.util.DlgUtil;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.AddressBean;
import com.calnonia.bzcommunity.bean.ChaoshiOrderALLBeanPL;
import com.calnonia.bzcommunity.bean.JstjddBean;
import com.calnonia.bzcommunity.bean.ShopGwcbean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.MapUtil;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.OkhtttpUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import torvonor.iosdialog.widget.AlertDialog;

/**
 * Every click listener set in initlayout() points at this activity, so all taps go through the
 * single onClick switch below.
 */
public class AddOrder extends Activity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_back;
    private RelativeLayout relayout_address;
    private TextView address_name;
    private TextView address_phone;
    private TextView address;
    private TextView item_all_order_shopname;
    private LinearLayout item_order_add_all_layout;
    private LinearLayout item_order_add_all_layout1;
    private TextView order_add_submit;
    private EditText beizhu;
    private final List<AddressBean.Diqu> addressList = new ArrayList<>();
    private TextView shop_cart_order_price;
    private TextView shop_cart_order_pricez;
    private Context mContext;
    /**
     * Filled by the location callback in getMyJwd(); only its latitude and longitude keys are
     * read.
     */
    private HashMap<String, Object> mapdt = new HashMap<>();
    /**
     * Latitude and longitude as text, copied from `mapdt` in getMyJwd(). They stay null until the
     * callback has run, and addOrder() sends whatever they hold at that moment.
     */
    private String mobile_xx;
    private String mobile_yy;
    private TextView textsfktitle;
    private AddressBean addressbean;
    /**
     * Latest settlement result. Each successful register() replaces it before posting message 1 to
     * `handler`, and addOrder() reads its orderId and market_name.
     */
    private JstjddBean jstjddbean;
    /**
     * addOrder() refuses to submit while this is false. It is set from the settlement reply (false
     * when both the address name and mobile come back empty) and set to true when the address
     * picker returns.
     */
    private boolean isAddress = false;
    //自取
    private LinearLayout ziqulin;
    private TextView ziquname;
    private TextView ziqudizi;
    /**
     * shopid, marketID and city come from the launching Intent. shopid is sent as shops_id and
     * handed to the coupon picker, marketID goes to the address picker, and marketID and city form
     * the shared mini-program path.
     */
    private String shopid;
    private String marketID;
    private String city;
    private LinearLayout layout_add_address;
    private ImageView zqimg;
    private RelativeLayout ziqutime;
    private TextView zqtimetext;
    private String shijiantext;
    /**
     * Parallel to `suling`: register() pairs dishList.get(v) with suling.get(v) as that line's
     * quantity, so `suling` needs at least as many entries as dishList.
     */
    private ArrayList<ShopGwcbean> dishList = new ArrayList<>();
    private ArrayList<String> suling = new ArrayList<String>();
    private LinearLayout ll_jishi;
    private LinearLayout ll_3hours;
    private LinearLayout ll_dingshi;
    //选择
    private ImageView iv_wei_jishi;
    private ImageView iv_xuan_jishi;
    private ImageView iv_wei_3hours;
    private ImageView iv_xuan_3hours;
    private ImageView iv_wei_dingshi;
    private ImageView iv_xuan_dingshi;
    //价格
    private TextView tv_price_jishi;
    private TextView tv_price_3hours;
    private TextView tv_price_dingshi;
    //优惠券参数
    private String discount_id = "";
    private String activity_id = "";
    private String d_id = "";
    /**
     * Address id sent as address_id. It is taken from the settlement reply or from the address
     * picker, and is empty until one of them supplies it.
     */
    private String morenid = "";
    /**
     * Chosen time as "yyyy-MM-dd " plus the picker's time text, or empty for "as soon as
     * possible". addOrder() URL-encodes it as songtime.
     */
    private String songdatime = "";
    private AnimDrawableAlertDialog progressDrawableAlertDialog;
    /**
     * Receives the login check started by MyUtils.checkToken in onCreate and onResume. msg.obj
     * must be a Boolean: true sets pd to 0 and false sets it to 6.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isLogin = (boolean) msg.obj;
            if (isLogin) {
                pd = 0;
            } else {
                pd = 6;
            }
        }
    };
    /**
     * Login marker read by the submit path and by coupon-row taps: 6 sends the user to the login
     * screen (request 1315), any other value proceeds. It is 0 until mHandler first runs.
     */
    private int pd;
    private EditText ziqudianhua;
    private RelativeLayout relabz;
    private RelativeLayout relatj;
    private ChaoshiOrderALLBeanPL chaoshiallzhifu;
    /**
     * Order id from the last settlement reply. It is empty on the first register() call and sent
     * back as order_id on each later call.
     */
    private String ddid = "";
    private RelativeLayout rela_sjtitle;
    /**
     * Besides the value sent as zps, this decides whether addOrder() checks the pickup phone field
     * and whether the delivery-address block or the pickup block is shown.
     */
    private int pdzqcs = 1;//1为配送  0为自取

    /**
     * Downloads and decodes an image over a blocking HttpURLConnection, so callers run it on a
     * worker thread, as show0() does. It returns null when an IOException occurs or when the
     * stream cannot be decoded.
     */
    public static Bitmap returnBitMap(String url) {
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            int length = conn.getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // The content length is read before connect(); when the server reports one, the buffer
            // is sized to the whole body, otherwise the default buffer size is used.
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 2 halves each dimension, so an 800x600 image decodes as 400x300, a
            // quarter of the pixels, which keeps the share thumbnail small.
            opts.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(bis, new Rect(0, 0, 0, 0), opts);
            bis.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Compresses to JPEG at quality 100 and returns the bytes. With needRecycle true the bitmap is
     * recycled after compressing and cannot be drawn again. A null bitmap throws at compress(),
     * which the share threads catch and log.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on every return to the screen, so the login check is repeated and pd follows the
     * current token. A "1" in WxShare is set by the WeChat mini-program share thread, and seeing
     * it here counts the share and settles again through Reshare().
     */
    @Override
    public void onResume() {
        if (!CheckUtil.isNetworkConnected(this)) {
            Toast.makeText(this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
        } else {
            String localToken = SpUtil.get("token", "");
            String user_name = SpUtil.get("user_mobile", "");
            MyUtils.checkToken(localToken, user_name, this, mHandler);
        }
        if ("1".equals(SpUtil.get("WxShare", ""))) {
            Reshare();
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaoshiorder_add_allyi);
        Log.e("eee", "onCreate: 触发！");
        // The WxShare flag and the static share fields outlive this instance, so they are reset
        // here to keep a previous visit's share from carrying into the new order.
        SpUtil.put("WxShare", "");
        share = 2;
        shoudan_biaoshi = "0";
        shoudan_goods = "0";
        // The QQ SDK instance is kept for shareToQQ in show0() and for forwarding the SDK's
        // activity result in onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext(), "com.calnonia.bzcommunity.fileprovider");
        regToWx();
        // When offline, initlayout(), the location lookup and register() are all skipped, so no
        // click listeners are attached and the screen shows only its static layout.
        if (!CheckUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络连接失败，请检查网络设置...");
        } else {
            String localToken = SpUtil.get("token", "");
            String user_name = SpUtil.get("user_mobile", "");
            MyUtils.checkToken(localToken, user_name, this, mHandler);
            try {
                // The loading dialog stays up until `handler` renders a settlement reply, or until
                // register() fails to parse one.
                progressDrawableAlertDialog = new AnimDrawableAlertDialog(this);
                progressDrawableAlertDialog.show();
                progressDrawableAlertDialog.text("加载中...");
            } catch (Exception e) {

            }
            Intent i = getIntent();
            shopid = i.getStringExtra("shopid");
            shijiantext = i.getStringExtra("shijiantext");
            marketID = i.getStringExtra("marketID");
            city = i.getStringExtra("city");
            // Both lists arrive as Serializable extras built by the calling screen; register()
            // walks them by index.
            dishList = (ArrayList) i.getSerializableExtra("mList");
            suling = (ArrayList) i.getSerializableExtra("suling");
            // initlayout() has to run before register(), because the reply handler writes straight
            // into the view fields it binds.
            initlayout();
            getMyJwd();
            register();
        }
    }

    /**
     * Starts the location lookup on a new thread. The callback keeps the whole map and extracts
     * the latitude and longitude that addOrder() later sends.
     */
    private void getMyJwd() {
        new Thread(() -> {
            MapUtil.getAddress(AddOrder.this, (map) -> {
                mapdt = map;
                mobile_xx = String.valueOf(mapdt.get("mCurrentLantitude"));
                mobile_yy = String.valueOf(mapdt.get("mCurrentLongitude"));
            });
        }).start();
    }

    /**
     * Binds every view field and attaches the listeners. Reshare() calls it again after a share.
     */
    public void initlayout() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("确定订单");
        relayout_address = findViewById(R.id.relayout_address);
        address_name = findViewById(R.id.address_all_order_name);
        address_phone = findViewById(R.id.address_all_order_phone);
        address = findViewById(R.id.address_all_order);
        item_all_order_shopname = findViewById(R.id.item_all_order_shopname);
        item_order_add_all_layout = findViewById(R.id.item_order_add_all_layout);
        item_order_add_all_layout1 = findViewById(R.id.item_order_add_all_layout1);
        shop_cart_order_price = findViewById(R.id.shop_cart_order_price);
        shop_cart_order_pricez = findViewById(R.id.shop_cart_order_pricez);
        beizhu = findViewById(R.id.beizhu);
        // Returning true consumes every editor action on the note field, so the IME action key
        // does nothing there.
        beizhu.setOnEditorActionListener((v, actionId, event) -> true);
        beizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every space from the note. For example, typing a space after "ab" gives
                // "ab " with start 2, which is reset to "ab" with the cursor at 2. setText fires
                // this callback again, but the new text has no spaces, so the recursion stops
                // after one pass.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str2 = "";
                    for (String value : str) {
                        str2 += value;
                    }
                    beizhu.setText(str2);
                    beizhu.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        order_add_submit = findViewById(R.id.order_add_submit);
        layout_add_address = findViewById(R.id.layout_add_address);
        ll_jishi = findViewById(R.id.ll_jishi);
        ll_3hours = findViewById(R.id.ll_3hours);
        ll_dingshi = findViewById(R.id.ll_dingshi);
        iv_wei_jishi = findViewById(R.id.iv_wei_jishi);
        iv_xuan_jishi = findViewById(R.id.iv_xuan_jishi);
        iv_wei_3hours = findViewById(R.id.iv_wei_3hours);
        iv_xuan_3hours = findViewById(R.id.iv_xuan_3hours);
        iv_wei_dingshi = findViewById(R.id.iv_wei_dingshi);
        iv_xuan_dingshi = findViewById(R.id.iv_xuan_dingshi);
        tv_price_jishi = findViewById(R.id.tv_price_jishi);
        tv_price_3hours = findViewById(R.id.tv_price_3hours);
        tv_price_dingshi = findViewById(R.id.tv_price_dingshi);
        rela_sjtitle = findViewById(R.id.rela_sjtitle);
        relabz = findViewById(R.id.relabz);
        relatj = findViewById(R.id.relatj);
        ziqulin = findViewById(R.id.ziqulin);
        ziquname = findViewById(R.id.ziquname);
        ziqudizi = findViewById(R.id.ziqudizi);
        zqimg = findViewById(R.id.zqimg);
        ziqutime = findViewById(R.id.ziqutime);
        zqtimetext = findViewById(R.id.zqtimetext);
        ziqudianhua = findViewById(R.id.ziqudianhua);
        zqtimetext.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        relayout_address.setOnClickListener(this);
        order_add_submit.setOnClickListener(this);
        ll_jishi.setOnClickListener(this);
        ll_3hours.setOnClickListener(this);
        ll_dingshi.setOnClickListener(this);
    }

    /**
     * Created on the main thread as a field, so its messages run on the UI thread. Only what == 1,
     * posted by register() after jstjddbean has been replaced, is handled; it rebuilds the whole
     * order view from that bean.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                //判断返回的地址是否为空
                isAddress = true;
                // An address counts as missing only when both name and mobile are empty strings.
                // morenid is then left unchanged.
                if ("".equals(jstjddbean.address.name)
                        && "".equals(jstjddbean.address.mobile)) {
                    isAddress = false;
                    address_name.setText("");
                    address_phone.setText("");
                    address.setText("");
                } else {
                    address_name.setText(jstjddbean.address.name);
                    address_phone.setText(jstjddbean.address.mobile);
                    address.setText(jstjddbean.address.address);
                    morenid = jstjddbean.address.id;
                    // The same address record also fills the pickup block, with the shop prefix on
                    // the name and the mobile prefilled in the editable pickup phone field.
                    ziquname.setText("商家：" + jstjddbean.address.name);
                    ziqudizi.setText("地址：" + jstjddbean.address.address);
                    ziqudianhua.setText(jstjddbean.address.mobile);

                }
                item_all_order_shopname.setText(jstjddbean.market_name);
                ddid = jstjddbean.orderId;
                // Each settlement rebuilds the rows, so the old ones are removed first to avoid
                // duplicates.
                item_order_add_all_layout.removeAllViews();
                for (int i = 0; i < jstjddbean.goods.size(); i++) {
                    // Any exception while building one goods row, such as a null field in one of
                    // the equals checks, drops only that row and the loop continues.
                    try {
                        // Goods with send "1" and judge "0" get no row. The remaining goods are
                        // styled by send: "3" shows msimag, "2" shows msimagtc, "1" shows the red
                        // gift label instead of a price, and any other value shows the price plus
                        // the first-order badge when goodsType is "6".
                        if (jstjddbean.goods.get(i).send.equals("1") && jstjddbean.goods.get(i).judge.equals("0")) {
                        } else {
                            RelativeLayout userLayout = (RelativeLayout) LayoutInflater.from(AddOrder.this)
                                    .inflate(R.layout.item_order_all_detial, null);
                            ImageView item_product_img = userLayout.findViewById(R.id.item_product_img);
                            TextView item_product_name = userLayout.findViewById(R.id.item_product_name);
                            TextView item_product_num = userLayout.findViewById(R.id.item_product_num);
                            ImageView item_zhekou_img = userLayout.findViewById(R.id.item_zhekou_img);
                            TextView item_product_yuan_price = (TextView) userLayout
                                    .findViewById(R.id.item_product_yuan_price);
                            TextView kouweiname = userLayout.findViewById(R.id.kouweiname);
                            ImageView msimagtc = userLayout.findViewById(R.id.msimagtc);
                            ImageView shoudan = userLayout.findViewById(R.id.shoudan);
                            TextView item_product_price = userLayout.findViewById(R.id.item_product_price);
                            ImageView msimag = userLayout.findViewById(R.id.msimag);
                            item_product_name.setText(jstjddbean.goods.get(i).title);
                            if (!"".equals(jstjddbean.goods.get(i).specifications_name)) {
                                kouweiname.setVisibility(View.VISIBLE);
                                kouweiname.setText(jstjddbean.goods.get(i).specifications_name);
                            } else {
                                kouweiname.setVisibility(View.GONE);
                            }
                            if (jstjddbean.goods.get(i).is_discount.equals("1")) {
                                item_zhekou_img.setVisibility(View.VISIBLE);
                                item_product_yuan_price.setVisibility(View.VISIBLE);
                                item_product_yuan_price.setText("￥" + jstjddbean.goods.get(i).original_price);
                                // Discounted goods show the original price struck through next to
                                // the current price.
                                item_product_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                item_product_yuan_price.getPaint().setAntiAlias(true);
                            } else {
                                item_zhekou_img.setVisibility(View.GONE);
                                item_product_yuan_price.setVisibility(View.GONE);
                            }
                            item_product_num.setText("x " + jstjddbean.goods.get(i).quantity);
                            BitmapHelp.displayOnImageView(AddOrder.this, item_product_img,
                                    jstjddbean.goods.get(i).pic, R.drawable.ic_launcher, R.drawable.ic_launcher);
                            if (jstjddbean.goods.get(i).send.equals("3")) {
                                item_product_price.setText("￥" + jstjddbean.goods.get(i).price);
                                msimag.setVisibility(View.VISIBLE);
                                msimagtc.setVisibility(View.GONE);
                            } else if (jstjddbean.goods.get(i).send.equals("2")) {
                                item_product_price.setText("￥" + jstjddbean.goods.get(i).price);
                                msimag.setVisibility(View.GONE);
                                msimagtc.setVisibility(View.VISIBLE);
                            } else if (jstjddbean.goods.get(i).send.equals("1")) {
                                msimagtc.setVisibility(View.GONE);
                                msimag.setVisibility(View.GONE);
                                item_product_price.setText("赠品");
                                item_product_price.setTextColor(Color.parseColor("#f02c29"));
                            } else {
                                //展示首单标识
                                if (jstjddbean.goods.get(i).goodsType.equals("6")) {
                                    shoudan.setVisibility(View.VISIBLE);
                                    shoudan_biaoshi = "1";
                                    shoudan_goods = jstjddbean.goods.get(i).goods_id + "";
                                    Log.e("aaa", "handleMessage: " + shoudan_biaoshi);
                                }
                                msimagtc.setVisibility(View.GONE);
                                msimag.setVisibility(View.GONE);
                                item_product_price.setText("￥" + jstjddbean.goods.get(i).price);
                            }
                            item_order_add_all_layout.addView(userLayout);
                        }
                    } catch (Exception e) {
                    }
                }
                item_order_add_all_layout1.removeAllViews();
                // Rebuilds the fee and coupon rows from jstjddbean.order and skips the one named
                // "打折优惠".
                for (int i = 0; i < jstjddbean.order.size(); i++) {
                    if (!jstjddbean.order.get(i).name.equals("打折优惠")) {
                        try {
                            RelativeLayout userLayout = (RelativeLayout) LayoutInflater.from(AddOrder.this)
                                    .inflate(R.layout.item_supermarket, null);
                            RelativeLayout relative_yhqsy = (RelativeLayout) userLayout
                                    .findViewById(R.id.relative_yhqsy);
                            ImageView item_product_img = userLayout.findViewById(R.id.item_product_imgc);
                            TextView textyhq = userLayout.findViewById(R.id.textyhq);
                            TextView textzhangshu = userLayout.findViewById(R.id.textzhangshu);
                            ImageView imagjt = userLayout.findViewById(R.id.imagjt);
                            if (jstjddbean.order.get(i).pic.equals("")) {
                                item_product_img.setVisibility(View.GONE);
                            } else {
                                item_product_img.setVisibility(View.VISIBLE);
                                BitmapHelp.displayOnImageView(AddOrder.this, item_product_img,
                                        jstjddbean.order.get(i).pic, R.drawable.ic_launcher, R.drawable.ic_launcher);
                            }
                            textyhq.setText(jstjddbean.order.get(i).name);
                            textzhangshu.setText(jstjddbean.order.get(i).price);
                            // yanse is used as a hex colour without a leading '#'. A value
                            // parseColor rejects throws, and the catch below then drops this row.
                            textzhangshu.setTextColor(Color.parseColor("#" + jstjddbean.order.get(i).yanse));
                            Log.e("aaa", "------判断优惠券是否有点击事件----" + jstjddbean.order.get(i).dianji);
                            // Only rows flagged dianji "1" react to taps. A tap opens the login
                            // screen (1315) when pd is 6, otherwise the coupon picker (20000),
                            // whose result updates the coupon fields and settles again.
                            if (jstjddbean.order.get(i).dianji.equals("1")) {
                                imagjt.setVisibility(View.VISIBLE);
                                relative_yhqsy.setOnClickListener(v -> {
                                    Log.e("aaa", "------判断优惠券是否有点击事件 pd----" + pd);
                                    if (pd == 6) {//没有登录
                                        Intent zhibao = new Intent(AddOrder.this, LoginAndRegisterActivity.class);
                                        startActivityForResult(zhibao, 1315);
                                    } else {
                                        Intent mIntent = new Intent();
                                        mIntent.setClass(AddOrder.this, CouponcsglBoxActivity.class);
                                        mIntent.putExtra("order_id", jstjddbean.orderId);
                                        mIntent.putExtra("shop_id", shopid);
                                        startActivityForResult(mIntent, 20000);
                                    }

                                });
                            } else {
                                imagjt.setVisibility(View.GONE);
                            }
                            item_order_add_all_layout1.addView(userLayout);
                        } catch (Exception e) {
                        }
                    }
                }
                // Displays the payable total exactly as the server formatted it; no amount is
                // computed on the client.
                shop_cart_order_pricez.setText(jstjddbean.shifu);
                progressDrawableAlertDialog.dismiss();
                // Shows either the delivery-address block (pdzqcs 1) or the pickup block.
                if (1 == pdzqcs) {
                    layout_add_address.setVisibility(View.VISIBLE);
                    ziqulin.setVisibility(View.GONE);
                } else {
                    layout_add_address.setVisibility(View.GONE);
                    ziqulin.setVisibility(View.VISIBLE);
                }
                rela_sjtitle.setVisibility(View.VISIBLE);
                item_order_add_all_layout.setVisibility(View.VISIBLE);
                item_order_add_all_layout1.setVisibility(View.VISIBLE);
                relabz.setVisibility(View.VISIBLE);
                relatj.setVisibility(View.VISIBLE);
                Log.e("eee", "从接口获取看是否需要分享--share:" + jstjddbean.share + "--sharing:" + jstjddbean.sharing);
                // The share prompt is shown once per screen instance at most. After the user
                // confirms or cancels it, hasShare becomes 1 or 2, so later settlements skip it
                // even when sharing is still "1".
                if ("1".equals(jstjddbean.sharing) && hasShare == 0) {
                    imageweixin = jstjddbean.imageweixin;
                    imageqq = jstjddbean.imageqq;
                    setHasShare();
                }
            }
        }
    };

    /**
     * Sends the cart and current choices for settlement and hands the result to `handler`. It is
     * called on start and after every change to address, coupon, shipping method, time or share
     * state, and each call rebuilds the whole request from the fields.
     */
    private void register() {
        JSONObject js_marketorder_json = new JSONObject();
        JSONObject js_order = new JSONObject();
        JSONArray js_goods = new JSONArray();
        // Each cart line becomes one goods object with its quantity taken from `suling` at the
        // same index. A JSONException on one key is logged and the partly filled object is still
        // added.
        for (int v = 0; v < dishList.size(); v++) {
            JSONObject goods = new JSONObject();
            try {
                goods.put("typeide", dishList.get(v).typeide);
                goods.put("sort", dishList.get(v).sort);
                goods.put("title", dishList.get(v).title);
                goods.put("marketnum", suling.get(v));
                goods.put("specifications_id", dishList.get(v).kwid);//规格
                goods.put("specifications_name", dishList.get(v).kwname);//规格
                goods.put("id", dishList.get(v).goodsId);
                goods.put("categoryId", dishList.get(v).categoryId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            js_goods.put(goods);
        }
        try {
            js_order.put("goods", js_goods);
            js_order.put("shops_id", shopid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_marketorder_json.put("order", js_order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // zps is "1" for pickup and "0" for delivery.
        String po = "0";
        if (pdzqcs == 0) {
            po = "1";
        }
        String Url1 = null;
        try {
            Url1 = "http://order-api.example/member-important/important/MarketClearing/marketclearing?&mobile="
                    + SpUtil.get("user_mobile", "") + "&token=***"
                    + XingZhengURl.xzurl() + "&marketorder_json="
                    + URLEncoder.encode(js_marketorder_json.toString(), "utf-8") + "&address_id=" + morenid
                    + "&order_id=" + ddid + "&activity_id=" + activity_id + "&cunpon_id=" + discount_id
                    + "&coupon_detail_id=" + d_id + "&share=" + share + "&version=" + SpUtil.get("banben", "") + "&zps=" + po +
                    "&shippingMethod=" + shippingMethod;
            Log.e("aaa", "-----提交订单 1拼接---" + Url1);
            Log.e("eee", "-----提交订单 1拼接---&share=" + share);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only version is placed in the query string; the other settlement values go in the POST
        // body map, which starts from XingZhengURl.posturl() and is then extended.
        String posturl = "http://order-api.example/member-important/important/MarketClearing/marketclearing?version="
                + SpUtil.get("banben", "");
        Map<String, String> map = XingZhengURl.posturl();
        map.put("address_id", morenid);
        map.put("order_id", ddid);
        map.put("activity_id", activity_id);
        map.put("cunpon_id", discount_id);
        map.put("coupon_detail_id", d_id);
        map.put("zps", po);
        map.put("shippingMethod", shippingMethod);
        map.put("share", share + "");
        try {
            map.put("marketorder_json", URLEncoder.encode(js_marketorder_json.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("aaa", "-----提交订单 1---" + posturl);
        // onResponse moves to the UI thread because it touches views, starts activities and posts
        // to `handler`.
        OkhtttpUtils.getInstance().doPost(posturl, map, new OkhtttpUtils.OkCallback() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(AddOrder.this, "网络出错,请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.e("aaa", "====>>===" + response);
                AddOrder.this.runOnUiThread(() -> {
                    JSONObject statuses;
                    try {
                        statuses = new JSONObject(response);
                        String volleystatus = statuses.getString("code");
                        // "10000" carries the settlement in resultCode. "20000" and "30000" open
                        // the login screen, whose return re-checks the token and settles again or
                        // finishes. Any other code shows the server message and closes the screen.
                        if ("10000".equals(volleystatus)) {
                            jstjddbean = JsonUtil.parseJsonToBean(statuses.getString("resultCode"), JstjddBean.class);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else if ("20000".equals(volleystatus) || "30000".equals(volleystatus)) {
                            Intent zhibao = new Intent(AddOrder.this, LoginAndRegisterActivity.class);
                            startActivityForResult(zhibao, 1315);
                        } else {
                            String message = statuses.getString("message");
                            Toast.makeText(AddOrder.this, message, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        // After a parse failure only the loading dialog is dismissed; the previous
                        // settlement stays on screen.
                        e.printStackTrace();
                        progressDrawableAlertDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Each shipping option stores its code in shippingMethod ("1", "3" or "2") and swaps the icon
     * pairs so exactly one selected icon is visible. The first two settle again at once; the
     * scheduled option opens the time picker (1314), and settlement happens when the picker
     * returns a concrete time.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_jishi:
                shippingMethod = "1";
                iv_wei_jishi.setVisibility(View.GONE);
                iv_xuan_jishi.setVisibility(View.VISIBLE);
                iv_wei_3hours.setVisibility(View.VISIBLE);
                iv_xuan_3hours.setVisibility(View.GONE);
                iv_wei_dingshi.setVisibility(View.VISIBLE);
                iv_xuan_dingshi.setVisibility(View.GONE);
                //重新计算费用
                register();
                break;
            case R.id.ll_3hours:
                shippingMethod = "3";
                iv_wei_3hours.setVisibility(View.GONE);
                iv_xuan_3hours.setVisibility(View.VISIBLE);
                iv_wei_jishi.setVisibility(View.VISIBLE);
                iv_xuan_jishi.setVisibility(View.GONE);
                iv_wei_dingshi.setVisibility(View.VISIBLE);
                iv_xuan_dingshi.setVisibility(View.GONE);
                //重新计算费用
                register();
                break;
            case R.id.ll_dingshi: {
                shippingMethod = "2";
                iv_wei_dingshi.setVisibility(View.GONE);
                iv_xuan_dingshi.setVisibility(View.VISIBLE);
                iv_wei_jishi.setVisibility(View.VISIBLE);
                iv_xuan_jishi.setVisibility(View.GONE);
                iv_wei_3hours.setVisibility(View.VISIBLE);
                iv_xuan_3hours.setVisibility(View.GONE);
                //当前时间加一小时
                long currentTime = System.currentTimeMillis();
                // The picker is seeded with the time one hour ahead in the device time zone. At
                // 14:50 it receives shi "15" and fen "50"; at 23:30 it receives shi "0" and fen
                // "30".
                long ranTime = currentTime + 60 * 60 * 1000;
                Date date = new Date(ranTime);
                SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                System.out.println("dddddd时间:" + simp.format(date));
                int hour = date.getHours();
                int min = date.getMinutes();
                System.out.println("dddddd时:" + hour + "  分:" + min);
                intent.setClass(AddOrder.this, Tankuangactivitysj.class);
                intent.putExtra("shi", String.valueOf(hour));
                intent.putExtra("ddzqname","尽快送达");
                intent.putExtra("fen", String.valueOf(min));
                startActivityForResult(intent, 1314);
                break;
            }
            // Submitting runs these checks in order: a shipping method must be chosen (otherwise
            // the method popup opens), the network must be up, the scheduled method must have a
            // time when timeOrNot is stored as false, and the user must be logged in.
            case R.id.order_add_submit:
                //判断是否选择了配送方式
                if (shippingMethod.equals("")) {
                    showPopuwindowPsMethod();
                } else {
                    if (!CheckUtil.isNetworkConnected(this)) {
                        Toast.makeText(this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
                    } else {
                        //定时送达且 timeOrNot 为 false 时重新选择时间
                        if (shippingMethod.equals("2") && !(boolean) SpUtil.get("timeOrNot", true)) {
                            //当前时间加一小时
                            long currentTimeSJ = System.currentTimeMillis();
                            long ranTime1 = currentTimeSJ + 60 * 60 * 1000;
                            Date date1 = new Date(ranTime1);
                            SimpleDateFormat simp1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            System.out.println("dddddd时间:" + simp1.format(date1));
                            int hour1 = date1.getHours();
                            int min1 = date1.getMinutes();
                            System.out.println("dddddd时:" + hour1 + "  分:" + min1);
                            intent.setClass(AddOrder.this, Tankuangactivitysj.class);
                            intent.putExtra("shi", String.valueOf(hour1));
                            intent.putExtra("ddzqname","尽快送达");
                            intent.putExtra("fen", String.valueOf(min1));
                            startActivityForResult(intent, 1314);
                        } else {
                            if (pd == 6) {//没有登录
                                Intent zhibao = new Intent(AddOrder.this, LoginAndRegisterActivity.class);
                                startActivityForResult(zhibao, 1315);
                            } else {
                                // The button stays disabled while the order request is in flight;
                                // every exit from addOrder() enables it again, so a double tap
                                // cannot send two orders.
                                order_add_submit.setClickable(false);
                                addOrder();//创建订单
                            }
                        }
                    }

                }

                break;
            // Opens the address picker (request 10000). onActivityResult reacts to its result code
            // 10000 by storing the returned address id and settling again.
            case R.id.relayout_address:
                if (!CheckUtil.isNetworkConnected(this)) {
                    Toast.makeText(this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(AddOrder.this, AddressActivitytow.class);
                    intent2.putExtra("come", "order");
                    intent2.putExtra("dzpd", "1");
                    intent2.putExtra("marketId", marketID);
                    startActivityForResult(intent2, 10000);
                }
                break;
            // The same picker is used for pickup, seeded the same way but labelled for pickup; its
            // result is handled under request 1314 like a delivery time.
            case R.id.zqtimetext: {
                //当前时间加一小时
                long currentTime1 = System.currentTimeMillis();
                long ranTime = currentTime1 + 60 * 60 * 1000;
                Date date = new Date(ranTime);
                SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                System.out.println("dddddd时间:" + simp.format(date));
                int hour = date.getHours();
                int min = date.getMinutes();
                System.out.println("dddddd时:" + hour + "  分:" + min);
                intent.setClass(AddOrder.this, Tankuangactivitysj.class);
                intent.putExtra("shi", String.valueOf(hour));
                intent.putExtra("fen", String.valueOf(min));
                intent.putExtra("ddzqname","尽快自取");
                startActivityForResult(intent, 1314);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shown when submit is pressed with no shipping method. Checking a radio button stores the
     * method and updates the screen icons at once. Confirm closes the popup and settles again only
     * when a method is set; cancel closes it and keeps any method already checked.
     */
    private void showPopuwindowPsMethod() {
        View popuView1 = LayoutInflater.from(this).inflate(
                R.layout.view_ps_method, null);
        View view = popuView1.findViewById(R.id.ll_ps_method);
        PopupWindow popupWindowaaa = new PopupWindow(popuView1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowaaa.setFocusable(true);
        // A non-null background lets the focusable popup be closed by touching outside it or
        // pressing back.
        popupWindowaaa.setBackgroundDrawable(new BitmapDrawable());
        popupWindowaaa.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        RadioGroup radioGroup = popuView1.findViewById(R.id.radioGroup);
        RadioButton rb_jishi = popuView1.findViewById(R.id.rb_jishi);
        RadioButton rb_3hours = popuView1.findViewById(R.id.rb_3hours);
        RadioButton rb_dingshi = popuView1.findViewById(R.id.rb_dingshi);
        TextView btn_pos = popuView1.findViewById(R.id.btn_pos);
        TextView btn_neg = popuView1.findViewById(R.id.btn_neg);


        // Tapping the scheduled option also opens the time picker, on every tap, even when that
        // option is already checked.
        rb_dingshi.setOnClickListener((v)->{
            //当前时间加一小时
            long currentTimeSJ = System.currentTimeMillis();
            long ranTime1 = currentTimeSJ + 60 * 60 * 1000;
            Date date1 = new Date(ranTime1);
            SimpleDateFormat simp1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            System.out.println("dddddd时间:" + simp1.format(date1));
            int hour1 = date1.getHours();
            int min1 = date1.getMinutes();
            System.out.println("dddddd时:" + hour1 + "  分:" + min1);
            Intent intent1 = new Intent();
            intent1.setClass(AddOrder.this, Tankuangactivitysj.class);
            intent1.putExtra("shi", String.valueOf(hour1));
            intent1.putExtra("ddzqname","尽快送达");
            intent1.putExtra("fen", String.valueOf(min1));
            startActivityForResult(intent1, 1314);
        });


        // The switch reads the group's checked id, which matches the checkedId argument, and
        // repeats onClick's state changes without settling; settlement waits for the confirm
        // button.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_jishi:
                    shippingMethod = "1";
                    iv_wei_jishi.setVisibility(View.GONE);
                    iv_xuan_jishi.setVisibility(View.VISIBLE);
                    iv_wei_3hours.setVisibility(View.VISIBLE);
                    iv_xuan_3hours.setVisibility(View.GONE);
                    iv_wei_dingshi.setVisibility(View.VISIBLE);
                    iv_xuan_dingshi.setVisibility(View.GONE);
                    break;
                case R.id.rb_3hours:
                    shippingMethod = "3";
                    iv_wei_3hours.setVisibility(View.GONE);
                    iv_xuan_3hours.setVisibility(View.VISIBLE);
                    iv_wei_jishi.setVisibility(View.VISIBLE);
                    iv_xuan_jishi.setVisibility(View.GONE);
                    iv_wei_dingshi.setVisibility(View.VISIBLE);
                    iv_xuan_dingshi.setVisibility(View.GONE);
                    break;
                case R.id.rb_dingshi:
                    shippingMethod = "2";
                    iv_wei_dingshi.setVisibility(View.GONE);
                    iv_xuan_dingshi.setVisibility(View.VISIBLE);
                    iv_wei_jishi.setVisibility(View.VISIBLE);
                    iv_xuan_jishi.setVisibility(View.GONE);
                    iv_wei_3hours.setVisibility(View.VISIBLE);
                    iv_xuan_3hours.setVisibility(View.GONE);
                    break;
            }
        });
        btn_neg.setOnClickListener(v -> {
            popupWindowaaa.dismiss();
        });
        btn_pos.setOnClickListener(v -> {
            Log.e("aaa", "------确定shippingMethod-------" + shippingMethod);
            if (!shippingMethod.equals("")) {
                popupWindowaaa.dismiss();
                register();//重新计算费用
            }
        });
    }

    /**
     * Request codes and result codes are checked independently, so a result code of 10000 or 20000
     * is acted on whatever request produced it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("eee", "-----ReQQShare:-----code:" + requestCode + "-----share:" + share + "-----" + resultCode
                + "-----" + data);
        // The QQ SDK result (10103) is forwarded to a fresh listener only after the user agreed to
        // share (hasShare 1); its onComplete then calls Reshare().
        if (mTencent != null && hasShare == 1) {
            if (requestCode == 10103) {
                mShareListener = new ShareQQListener(mContext, "QQ分享");
                Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);
            }
        }
        // After returning from the login screen the token is checked again with mHandlerdl, which
        // settles again on success and closes the screen on failure.
        if (requestCode == 1315) {
            MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), this, mHandlerdl);
        }
        // The picker returns cll, which is "1" for "as soon as possible" and otherwise the chosen
        // time text, and cll1, which is "1" when a concrete time was picked. A concrete time is
        // prefixed with today's date from Calendar, whose months count from 0.
        if (requestCode == 1314 && data != null) {
            Date date = new Date();
            SimpleDateFormat simp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            System.out.println(simp.format(date));
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            System.out.println("ddddd" + year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second);
            int month1 = month + 1;
            String cll = data.getStringExtra("cll");
            String cll1 = data.getStringExtra("cll1");
            if (cll.equals("1")) { //尽快自取
                songdatime = "";
                zqtimetext.setText("尽快自取");
            } else {
                if (cll1.equals("1")) {
                    zqtimetext.setText(cll);
                    // Month and day get a leading zero below 10. A Calendar month of 8 with day 7
                    // gives "-09-07", and month 10 with day 12 gives "-11-12".
                    if (month1 < 10) {
                        if (day < 10) {
                            songdatime = year + "-0" + (month + 1) + "-0" + day + " " + cll;
                        } else {
                            songdatime = year + "-0" + (month + 1) + "-" + day + " " + cll;
                        }
                    } else {
                        if (day < 10) {
                            songdatime = year + "-" + (month + 1) + "-0" + day + " " + cll;
                        } else {
                            songdatime = year + "-" + (month + 1) + "-" + day + " " + cll;
                        }
                    }
                    // Only a concrete time triggers a new settlement; the "as soon as possible"
                    // branches just clear songdatime.
                    register();
                } else {
                    songdatime = "";
                    zqtimetext.setText("尽快自取");
                }
                Log.e("aaa", "**********时间**********" + songdatime);
            }
        }
        Log.e("eee", "-----ReQQShare:-----code:" + requestCode + "-----share:" + share);
        // The address picker returns the chosen address id in mMyAddressInfo; it replaces morenid
        // and the order is settled again with it.
        if (resultCode == 10000) {
            isAddress = true;
            String mMyAddressInfo = data.getStringExtra("mMyAddressInfo");
            morenid = mMyAddressInfo;
            System.out.println("的点点滴滴+" + morenid);
            //重新计算费用
            register();
        } else if (resultCode == 20000) {
            //优惠券
            progressDrawableAlertDialog = new AnimDrawableAlertDialog(this);
            progressDrawableAlertDialog.show();
            progressDrawableAlertDialog.text("加载中...");
            // A missing a_id means a coupon was picked (yhjfhid and d_id); otherwise an activity
            // was picked. The other kind is cleared so only one is sent. The new loading dialog is
            // dismissed when the settlement renders.
            if (data.getStringExtra("a_id") == null) {
                discount_id = data.getStringExtra("yhjfhid");
                d_id = data.getStringExtra("d_id");
                activity_id = "";
            } else {
                activity_id = data.getStringExtra("a_id");
                discount_id = "";
                d_id = "";
            }
            Log.e("aaa", "-----activity_id----" + activity_id + "-----discount_id----" + discount_id +
                    "----d_id------" + d_id);
            register();//重新计算费用
        }
    }

    /**
     * Empty until the user picks a method; onClick and the popup set "1", "2" or "3". register()
     * and addOrder() both send it, and submit opens the method popup while it is empty.
     */
    private String shippingMethod = "";

    /**
     * Checks the address and, for pickup, the phone, then sends the settled order as a GET. Code
     * "10000" opens the payment screen with the total, order id, shipping method and first-order
     * markers. "10008" opens YuanJuLidingdanActivity with the location and note. Any other code
     * shows the server message. The success paths close this screen.
     */
    private void addOrder() {
        if (!isAddress) {
            DlgUtil.showStringToast(this, "请选择地址");
            order_add_submit.setClickable(true);
            return;
        }
        if (pdzqcs == 0) {
            if (TextUtils.isEmpty(ziqudianhua.getText().toString())) {
                ToastUtil.showShort("手机号码不能为空");
                order_add_submit.setClickable(true);
                return;
            }
            // Only the length is checked; any 11-character entry passes and a 10-character one is
            // rejected.
            if (ziqudianhua.getText().toString().length() != 11) {
                ToastUtil.showShort("手机号码长度不正确");
                order_add_submit.setClickable(true);
                return;
            }
        }
        String ziqimodek = "0";
        // Delivery sends the stored user mobile with zps "0"; pickup sends the entered phone with
        // zps "1".
        String ziqimodelsj = SpUtil.get("user_mobile", "");
        if (pdzqcs == 0) {
            ziqimodelsj = ziqudianhua.getText().toString();
            ziqimodek = "1";
        }
        String url = null;
        try {
            url = "http://order-api.example/member-important/important/MarketOrder/dashi?&token="
                    + SpUtil.get("token", "") + "&mobile="
                    + SpUtil.get("user_mobile", "") + "&mobile_xx=" + mobile_xx
                    + "&mobile_yy=" + mobile_yy + "&songtime=" + URLEncoder.encode(songdatime, "utf-8")
                    + "&orderId=" + jstjddbean.orderId + "&note=" + URLEncoder.encode(beizhu.getText().toString(), "utf-8") +
                    "&shippingMethod=" + shippingMethod
                    + XingZhengURl.xzurl() + "&zps=" + ziqimodek + "&ziqimodel=" + ziqimodelsj + "&groupid=2";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 日志中隐藏 token
        Log.e("aaa", "提交订单 2------:" + String.valueOf(url)
                .replace("&token=" + SpUtil.get("token", "") + "&", "&token=***&"));
        // Volley delivers both callbacks on the main thread, so they touch views and start
        // activities directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null, response -> {
                    try {
                        String volleystatus = response.getString("code");
                        if ("10000".equals(volleystatus)) {
                            chaoshiallzhifu = JsonUtil.parseJsonToBean(response.getString("resultCode"), ChaoshiOrderALLBeanPL.class);
                            Intent intent = new Intent();
                            intent.putExtra("price", chaoshiallzhifu.order_zj);
                            intent.putExtra("title", jstjddbean.market_name);
                            intent.putExtra("mList", chaoshiallzhifu.orderId);
                            intent.putExtra("shippingMethod", shippingMethod);
                            intent.putExtra("daifu", "0");
                            intent.putExtra("pd", "0");
                            intent.putExtra("type", "1");
                            intent.putExtra("shoudan_biaoshi", shoudan_biaoshi);
                            intent.putExtra("shoudan_goods", shoudan_goods);
                            Log.e("aaa", "onResponse: " + shoudan_biaoshi);
                            intent.setClass(AddOrder.this, ChaoshiOrderPayActivityPingDan.class);
                            startActivity(intent);
                            order_add_submit.setClickable(true);
                            finish();
                        } else if ("10008".equals(volleystatus)) {
                            Intent intent = new Intent();
                            intent.putExtra("mobile_xx", mobile_xx);
                            intent.putExtra("mobile_yy", mobile_yy);
                            intent.putExtra("orderId", jstjddbean.orderId);
                            intent.putExtra("note", beizhu.getText().toString());
                            intent.putExtra("title", jstjddbean.market_name);
                            intent.setClass(AddOrder.this, YuanJuLidingdanActivity.class);
                            startActivity(intent);
                            order_add_submit.setClickable(true);
                            finish();
                        } else {
                            String message = response.getString("message");
                            Toast.makeText(AddOrder.this, message, Toast.LENGTH_SHORT).show();
                            order_add_submit.setClickable(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        order_add_submit.setClickable(true);
                    }
                }, error -> {
            Toast.makeText(AddOrder.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
            order_add_submit.setClickable(true);
        });
        // 30 s timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 30 s
        // and a dead connection fails after about 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        BZApplication.getRequestQueue().add(request);
    }

    /**
     * Used only after the login screen returns: a valid token settles again with the new session,
     * an invalid one closes the order screen.
     */
    private final Handler mHandlerdl = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isLogin = (boolean) msg.obj;
            if (isLogin) {
                register();//重新计算费用
            } else {
                finish();
            }
        }
    };
    /**
     * Share prompt state for this instance: 0 not yet asked, 1 the user agreed, 2 the user
     * declined.
     */
    private int hasShare = 0;
    /**
     * Sent as the share parameter on each settlement: 2 by default and after declining, 1 once
     * Reshare() has counted a share. Being static, it is reset in onCreate.
     */
    private static int share = 2;
    /**
     * Image URLs for the QQ and WeChat shares, copied from the settlement reply when the prompt is
     * shown.
     */
    private static String imageqq = "";
    private Tencent mTencent;
    private static String shoudan_biaoshi = "0";
    private static String shoudan_goods = "0";
    private static String imageweixin = "";
    private IWXAPI api;
    /**
     * Replaced each time a QQ share starts or its result is forwarded, so the SDK always reports
     * to the newest listener.
     */
    public static ShareQQListener mShareListener;

    /**
     * Confirm records consent and opens the share sheet; cancel keeps share at 2, so later
     * settlements are sent without the share flag.
     */
    private void setHasShare() {
        new AlertDialog(this)
                .builder()
                .setTitle("温馨提示")
                .setMsg("当前有商品使用秒杀活动次数已达到上限，分享可继续享受秒杀活动，是否要分享？")
                .setPositiveButton("确认", v -> {
                    hasShare = 1;
                    show0();
                }).setNegativeButton("取消", v -> {
                    share = 2;
                    hasShare = 2;
                    ToastUtil.showShort("分享取消");
                }
        ).show();
    }

    /**
     * A bottom sheet with three targets: mini-program to WeChat friends, image to WeChat Moments
     * and image to QQ. Each tap closes the sheet at once, while a worker thread downloads the
     * image with returnBitMap and sends the request.
     */
    private void show0() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        dialog.setCanceledOnTouchOutside(true);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_content_normal,
                null);
        RelativeLayout Rimg1 = inflate.findViewById(R.id.Rimg1);
        RelativeLayout Rimg2 = inflate.findViewById(R.id.Rimg2);
        RelativeLayout Rimg3 = inflate.findViewById(R.id.Rimg3);

        dialog.setContentView(inflate);
        // The inflated root is stretched to the full screen width so the bottom sheet spans the
        // display.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.Animation);
        dialog.show();
        Rimg1.setOnClickListener((view) -> {
            Log.e("eee", "------分享小程序到微信-------");
            new Thread(() -> {
                try {
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    Bitmap bitmap = returnBitMap(imageweixin);
                    miniProgramObj.webpageUrl = "http://www.qq.com";// 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";     // 小程序原始id
                    miniProgramObj.path = "pages/shop/index" + "?marketId=" + marketID + "&city=" + city;
                    Log.e("eee", "marketID" + marketID);
                    Log.e("eee", "city:" + city);
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = "极刻到小程序";
                    msg.description = "极刻到小程序";
                    // The downloaded bitmap is recycled once it is compressed into the cover
                    // bytes; a failed download throws here and the share is abandoned in the
                    // catch.
                    msg.thumbData = bmpToByteArray(bitmap, true);  // 小程序消息封面图片
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("miniProgram");
                    req.message = msg;
                    req.scene = 0;
                    // sendReq returning true only means WeChat was launched. After a one-second
                    // pause WxShare is set to "1", and onResume counts it as a completed share
                    // when the user comes back.
                    boolean isShare = api.sendReq(req);
                    Log.e("eee", "微信好友分享是否被调起" + isShare);
                    if (isShare) {
                        Thread.sleep(1000);
                        SpUtil.put("WxShare", "1");
                    }
                } catch (Exception e) {
                    Log.e("eee", e.getMessage());
                    e.printStackTrace();
                }
            }).start();
            dialog.dismiss();
        });
        Rimg2.setOnClickListener((view) -> {
            Log.e("eee", "------分享图片到朋友圈-------");
            new Thread(() -> {
                try {
                    WXImageObject imgObj = new WXImageObject();
                    imgObj.imageData = bmpToByteArray(returnBitMap(imageweixin), true);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // This path never sets WxShare, so returning from a Moments share does not
                    // call Reshare().
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    boolean isShare = api.sendReq(req);
                    Log.e("eee", "微信朋友圈分享是否被调起：" + isShare);
                } catch (Exception e) {
                    Log.e("eee", e.getMessage());
                    e.printStackTrace();
                }
            }).start();
            dialog.dismiss();
        });
        Rimg3.setOnClickListener((view) -> {
            Log.e("eee", "------分享图片到QQ-------");
            new Thread(() -> {
                try {
                    Log.e("eee", "qq分享接口接收路径:" + imageqq);
                    Bitmap bitmap = returnBitMap(imageqq);
                    Bundle bundle4 = new Bundle();
                    // The QQ SDK is given a local file path, so the bitmap is first stored in the
                    // media store and its file path read back through getRealPathFromURI.
                    String path = MediaStore.Images.Media.insertImage(AddOrder.this.getContentResolver(), bitmap, "", "");
                    Uri uri = Uri.parse(path);
                    Log.e("eee", "qq分享图片Uri路径:" + uri.toString());
                    String shaRealPathFromURIre = getRealPathFromURI(uri);
                    bundle4.putString("imageLocalUrl", shaRealPathFromURIre);
                    bundle4.putInt("req_type", 5);
                    bundle4.putInt("cflag", 2);
                    mShareListener = new ShareQQListener(mContext, "QQ分享");
                    mTencent.shareToQQ(AddOrder.this, bundle4, mShareListener);
                    Log.e("eee", "qq分享图片本地路径:" + shaRealPathFromURIre);
                } catch (Exception e) {
                    Log.e("eee", e.getMessage());
                    e.printStackTrace();
                }
            }).start();
            dialog.dismiss();
        });
    }

    /**
     * Appends the current time in milliseconds to the type, giving values such as "miniProgram"
     * plus the timestamp, so each request has a distinct transaction id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds the WeChat API client and registers the app id with it; show0() sends every WeChat
     * share through `api`.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        boolean isReg = api.registerApp("YOUR_WX_APP_ID");
        Log.e("eee", "将应用的appId注册到微信时返回的结果" + isReg);
    }

    /**
     * Reads the file path from the DATA column of the first row that managedQuery returns for the
     * URI; an empty result fails when getString is called.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Only onComplete counts as a share, by calling Reshare(); error and cancel just show a toast,
     * and a warning is only logged.
     */
    private class ShareQQListener implements IUiListener {
        private final String channelName;
        private final Context context;

        public ShareQQListener(Context context, String channelName) {
            this.context = context;
            this.channelName = channelName;
        }

        @Override
        public void onComplete(Object response) {
            Log.e("eee", "onComplete: 1" + response);
            Reshare();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("eee", "onError: 2" + uiError);
            ToastUtil.showShort("分享失败");
        }

        @Override
        public void onCancel() {
            Log.e("eee", "onCancel: 3");
            ToastUtil.showShort("分享取消");
        }

        @Override
        public void onWarning(int i) {
            Log.e("eee", "onWarning: 4");
        }
    }

    /**
     * Marks the order as shared, clears the WeChat flag so onResume does not count the same share
     * twice, rebinds the views, and settles again with share=1.
     */
    public void Reshare() {
        share = 1;
        ToastUtil.showShort("分享成功");
        Log.e("eee", "Reshare: success" + share + "WxShare: " + SpUtil.get("WxShare", "") + "我被调了");
        SpUtil.put("WxShare", "");
        initlayout();
        register();
    }
}
