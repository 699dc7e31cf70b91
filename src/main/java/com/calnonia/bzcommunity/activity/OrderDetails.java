/*
 * Shows one order's details. The order arrives as a serializable WdOrderBean extra, together with
 * a numeric status string. onCreate reads both and then calls initlayout, which binds the views
 * and sets the status-dependent texts and panel visibility. It then inflates one row per ordered
 * item, sums the item subtotal into a field, and fills in the discount and total lines. onClick
 * handles the back button, two dial actions, opening the rider's reviews, and a confirm dialog
 * that sends a refund request through the app's Volley queue, closing the screen on success.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.common.base.util.BitmapHelp;
import com.common.base.util.URLAvailability;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.WdOrderBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.text.DecimalFormat;

import org.json.JSONException;

public class OrderDetails extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView bzxxtext;
    private TextView qsname;
    private TextView qsdianhua;
    private ImageView tsdhimg;
    private RatingBar qs_ratingbar;
    private TextView qspf;
    private RelativeLayout reckqswz;
    private TextView texttime;
    private TextView textshzt;
    private TextView xiaoji;
    private TextView textviewxdtime;
    private TextView textviewddh;
    private TextView textnamedh;
    private TextView textshdz;
    private WdOrderBean mList;
    private LinearLayout item_order_add_all_layout;
    private TextView textspxj;
    private TextView textmmfps;
    private TextView textpsfy;
    private TextView textchf;
    private TextView textviewmjyh;
    private TextView textspyhq;
    private TextView textmjyh;
    private TextView textsfk;
    private RelativeLayout relativeqrsh;
    private RelativeLayout qsre;
    private TextView ckqswz;
    /**
     * Always prints two decimals with at least one integer digit, e.g. 12.5 becomes "12.50" and
     * 0.456 becomes "0.46".
     */
    private final DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Running item subtotal, quantity times unit price over all rows. It starts at zero and only
     * initlayout adds to it, once per row, so it is correct only because initlayout runs once per
     * onCreate.
     */
    double sumprice = 0;
    private RelativeLayout reyouhui;
    /**
     * The default is replaced in onCreate by the "cstatus" extra. If that extra is missing, the
     * value becomes null and Integer.parseInt in initlayout throws.
     */
    private String cstatus = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetails);
        // The order bean must be present: initlayout reads its fields unconditionally after the
        // status switch, so a missing extra fails there with a NullPointerException.
        mList = (WdOrderBean) getIntent().getSerializableExtra("mList");
        cstatus = getIntent().getStringExtra("cstatus");
        // Must run after setContentView, since every findViewById call in initlayout looks up
        // views in that layout.
        initlayout();
    }

    private void initlayout() {
        iv_back = this.findViewById(R.id.iv_back);
        tv_title = this.findViewById(R.id.tv_title);
        bzxxtext = this.findViewById(R.id.bzxxtext);
        qsname = this.findViewById(R.id.qsname);
        qsdianhua = this.findViewById(R.id.qsdianhua);
        tsdhimg = this.findViewById(R.id.tsdhimg);
        qs_ratingbar = this.findViewById(R.id.qs_ratingbar);
        qspf = this.findViewById(R.id.qspf);
        reckqswz = this.findViewById(R.id.reckqswz);
        texttime = this.findViewById(R.id.texttime);
        textshzt = this.findViewById(R.id.textshzt);
        xiaoji = this.findViewById(R.id.xiaoji);
        textviewxdtime = this.findViewById(R.id.textviewxdtime);
        textviewddh = this.findViewById(R.id.textviewddh);
        textnamedh = this.findViewById(R.id.textnamedh);
        textshdz = this.findViewById(R.id.textshdz);
        item_order_add_all_layout = this.findViewById(R.id.item_order_add_all_layout);
        textspxj = this.findViewById(R.id.textspxj);
        textmmfps = this.findViewById(R.id.textmmfps);
        textpsfy = this.findViewById(R.id.textpsfy);
        textchf = this.findViewById(R.id.textchf);
        textviewmjyh = this.findViewById(R.id.textviewmjyh);
        textspyhq = this.findViewById(R.id.textspyhq);
        textmjyh = this.findViewById(R.id.textmjyh);
        textsfk = this.findViewById(R.id.textsfk);
        ckqswz = this.findViewById(R.id.ckqswz);
        relativeqrsh = this.findViewById(R.id.relativeqrsh);
        qsre = this.findViewById(R.id.qsre);
        reyouhui = findViewById(R.id.reyouhui);

        //得到焦点
        ckqswz.setFocusable(true);
        ckqswz.setFocusableInTouchMode(true);
        ckqswz.requestFocus();


        tv_title.setText("订单详情");
        iv_back.setOnClickListener(this);
        qsre.setOnClickListener(this);
        qsdianhua.setOnClickListener(this);
        tsdhimg.setOnClickListener(this);
        relativeqrsh.setOnClickListener(this);

// 根据订单状态动态显示界面   cstatus
        switch (Integer.parseInt(cstatus)) {
            case 1:
                // "".equals(null) is false, so a null songtime also falls to the else branch and
                // shows the instant-delivery text.
                if (!"".equals(mList.songtime) && mList.songtime != null) {
                    texttime.setText("预送达：" + mList.songtime);
                } else {
                    texttime.setText("秒送到家");
                }
                textshzt.setText("待付款");
                relativeqrsh.setVisibility(View.GONE);
                qsre.setVisibility(View.GONE);
                reckqswz.setVisibility(View.GONE);
                break;
            case 2:
                try {
                    if (!"".equals(mList.songtime) && mList.songtime != null) {
                        texttime.setText("预送达：" + mList.songtime);
                    } else {
                        texttime.setText("秒送到家");
                    }
                    // Sub-status 5 is waiting for a rider and 6 is waiting for dispatch.
                    // Sub-status 7, waiting for the merchant, is the only case that shows the
                    // refund row relativeqrsh. Sub-status 2, delivering, is the only one that
                    // shows the rider panels.
                    if ("5".equals(mList.statusxz) || "5".equals(mList.statusxz)) {
                        textshzt.setText("待骑手接单");
                        qsre.setVisibility(View.GONE);
                        reckqswz.setVisibility(View.GONE);
                        relativeqrsh.setVisibility(View.GONE);
                    } else if ("6".equals(mList.statusxz) || "6".equals(mList.statusxz)) {
                        textshzt.setText("待派单");
                        qsre.setVisibility(View.GONE);
                        reckqswz.setVisibility(View.GONE);
                        relativeqrsh.setVisibility(View.GONE);
                    } else if ("7".equals(mList.statusxz) || "7".equals(mList.statusxz)) {
                        textshzt.setText("待商家接单");
                        qsre.setVisibility(View.GONE);
                        reckqswz.setVisibility(View.GONE);
                        relativeqrsh.setVisibility(View.VISIBLE);
                    } else if ("2".equals(mList.statusxz) || "2".equals(mList.statusxz)) {
                        textshzt.setText("配送中");

                        qsre.setVisibility(View.VISIBLE);
                        reckqswz.setVisibility(View.VISIBLE);
                        // The name is set before the star string is parsed, so a non-numeric star
                        // keeps the name but leaves the rating bar and score text as they were;
                        // the exception is swallowed.
                        try {
                            qsname.setText(mList.title_qishou);
                            float rating = Float.parseFloat(mList.star);
                            qs_ratingbar.setRating(rating);
                            qspf.setText(mList.star + "分");
                        } catch (Exception e) {
                        }
                        // The map link passes the rider id as "qsid". It is wired only here and in
                        // status 3, so in status 4 the panel is visible but this code attaches no
                        // click action to it.
                        reckqswz.setOnClickListener((view) -> {
                            Intent intent = new Intent();
                            intent.setClass(OrderDetails.this, QishouMap.class);
                            intent.putExtra("qsid", mList.r_id);
                            startActivity(intent);
                        });

                        relativeqrsh.setVisibility(View.GONE);
                    } else {
                        textshzt.setText("等待发货");
                        qsre.setVisibility(View.GONE);
                        reckqswz.setVisibility(View.GONE);
                        relativeqrsh.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                relativeqrsh.setVisibility(View.GONE);
                if (!"".equals(mList.songtime) && mList.songtime != null) {
                    texttime.setText("预送达：" + mList.songtime);
                } else {
                    texttime.setText("秒送到家");
                }
                textshzt.setText("等待收货");
                ckqswz.setText("查看骑手位置");
                qsre.setVisibility(View.VISIBLE);
                reckqswz.setVisibility(View.VISIBLE);
                // Same rider-map navigation as the delivering sub-status, using the same extra
                // key.
                reckqswz.setOnClickListener((view) -> {
                    Intent intent = new Intent();
                    intent.setClass(OrderDetails.this, QishouMap.class);
                    intent.putExtra("qsid", mList.r_id);
                    startActivity(intent);
                });
                try {
                    qsname.setText(mList.title_qishou);
                    float rating = Float.parseFloat(mList.star);
                    qs_ratingbar.setRating(rating);
                    qspf.setText(mList.star + "分");
                } catch (Exception e) {
                }
                break;
            case 4:
                relativeqrsh.setVisibility(View.GONE);
                // Completed orders show fixed texts instead of a delivery time, and the rider
                // panel stays visible for the name and rating.
                texttime.setText("已完成");
                textshzt.setText("已完成");
                ckqswz.setText("已完成");
                qsre.setVisibility(View.VISIBLE);
                reckqswz.setVisibility(View.VISIBLE);
                try {
                    qsname.setText(mList.title_qishou);
                    float rating = Float.parseFloat(mList.star);
                    qs_ratingbar.setRating(rating);
                    qspf.setText(mList.star + "分");
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
        // These lines run for every status and show the raw server strings without reformatting,
        // so "5" shows as "￥5", not "￥5.00".
        textpsfy.setText("￥" + mList.freeprice);
        textchf.setText("￥" + mList.packing);
        textviewxdtime.setText(mList.add_time);
        textviewddh.setText(mList.orderId);
        textnamedh.setText(mList.li_name + "      " + mList.li_mobile);
        textshdz.setText(mList.li_address);
        bzxxtext.setText(mList.li_note);

        System.out.println("====" + mList.order_detail);

        // Each item inflates its own row, sets price and badges, loads the image, adds to sumprice
        // and is appended in list order. A null order_detail would throw here.
        for (int i = 0; i < mList.order_detail.size(); i++) {

            // With a null parent, the row root's layout parameters are dropped, and addView later
            // gives the row the container's default LinearLayout parameters.
            View view = LayoutInflater.from(OrderDetails.this).inflate(R.layout.item_order_all_detial, null);
            RelativeLayout relp = view.findViewById(R.id.item_layout_order_detial);
            relp.setBackgroundColor(Color.WHITE);
            View line = view.findViewById(R.id.view13);
            line.setBackgroundColor(Color.parseColor("#f7f7f7"));
            ImageView item_product_img = view.findViewById(R.id.item_product_img);
            TextView item_product_name = view.findViewById(R.id.item_product_name);
            TextView item_product_num = view.findViewById(R.id.item_product_num);
            ImageView msimagtc = view.findViewById(R.id.msimagtc);
            ImageView msimag = view.findViewById(R.id.msimag);
            TextView item_product_price = view.findViewById(R.id.item_product_price);

            // send "1" marks a gift that shows a text label instead of a price. "2" and "3" each
            // show one of the two badge images with the price. Any other value shows only the
            // price. A null send throws, because a String switch calls hashCode.
            switch (mList.order_detail.get(i).send) {
                case "1":
                    item_product_price.setText("赠品");
                    msimagtc.setVisibility(View.GONE);
                    msimag.setVisibility(View.GONE);
                    break;
                case "2":
                    msimagtc.setVisibility(View.VISIBLE);
                    msimag.setVisibility(View.GONE);
                    item_product_price.setText("￥" + mList.order_detail.get(i).price);
                    break;
                case "3":
                    item_product_price.setText("￥" + mList.order_detail.get(i).price);
                    msimagtc.setVisibility(View.GONE);
                    msimag.setVisibility(View.VISIBLE);
                    break;
                default:
                    item_product_price.setText("￥" + mList.order_detail.get(i).price);
                    msimagtc.setVisibility(View.GONE);
                    msimag.setVisibility(View.GONE);
                    break;
            }

            // ific 为 6 时价格显示为空
            if (mList.order_detail.get(i).ific.equals("6")) {
                item_product_price.setText("");
            }

            item_product_name.setText(mList.order_detail.get(i).title);
            item_product_num.setText("x " + mList.order_detail.get(i).quantity);


            // Only the first comma-separated path is used, e.g. "a.jpg,b.jpg" loads "a.jpg". The
            // image is loaded once, then loaded again by one of the two helpers, depending on the
            // isConnect result for the full URL.
            BitmapHelp.displayOnImageView(OrderDetails.this, item_product_img, mList.order_detail.get(i).img.split(",")[0], R.drawable.ic_launcher, R.drawable.ic_launcher);
            // A null or empty result from isConnect selects displayOnImageViewtwo; any other
            // result repeats displayOnImageView.
            if(URLAvailability.isConnect(MyUrlUtilsImage.getFullURL(mList.order_detail.get(i).img.split(",")[0]))==null
                    || "".equals(URLAvailability.isConnect(MyUrlUtilsImage.getFullURL(mList.order_detail.get(i).img.split(",")[0])))){
                BitmapHelp.displayOnImageViewtwo(OrderDetails.this, item_product_img, mList.order_detail.get(i).img.split(",")[0], R.drawable.ic_launcher, R.drawable.ic_launcher);
            }else{
                BitmapHelp.displayOnImageView(OrderDetails.this, item_product_img, mList.order_detail.get(i).img.split(",")[0], R.drawable.ic_launcher, R.drawable.ic_launcher);
            }
            // Gift rows and rows with a blanked price still add their price here. For example,
            // quantity "2" at price "3.50" adds 7.0. A quantity that is not an integer string
            // throws NumberFormatException.
            int n = Integer.parseInt(mList.order_detail.get(i).quantity);
            sumprice += n * Double.parseDouble(mList.order_detail.get(i).price);
            item_order_add_all_layout.addView(view);
        }

        // Delivery fee plus packing fee, e.g. "5" and "1.5" give 6.5. This amount is added to the
        // item subtotal in each total line below, not shown on its own.
        double pss = Double.parseDouble(mList.freeprice);
        double chf = Double.parseDouble(mList.packing);
        double psandchfvs = pss + chf;


        // The subtotal line covers items only, without fees or discounts.
        textspxj.setText("￥" + df.format(sumprice));

        System.out.println("优惠券优惠:" + mList.muchv + "打折优惠:" + mList.discount + "满减优惠:" + mList.reduce);
        System.out.println("shop_muchv:" + mList.shop_muchv + "muchv:" + mList.muchv);
        // This exact string compare needs "0", while the next block compares the discount fields
        // with "0.00". A non-numeric muchv throws on the parse in the next condition.
        if (mList.shop_muchv.equals("0") && mList.muchv.equals("0")) {
            textspyhq.setText("暂无优惠");
        } else if (Double.parseDouble(mList.muchv) > 0) {
            textspyhq.setText("-￥" + mList.muchv);
        } else {
            textspyhq.setText("-￥" + mList.shop_muchv);
        }
        // No-discount case: the total is items plus fees, e.g. 20.00 + 6.5 shows "总计 ¥26.50". The
        // paid line always shows the server's order_sumPrice, not a figure computed here.
        if (mList.muchv.equals("0.00") && mList.reduce.equals("0.00") && mList.discount.equals("0.00")) {
            textviewmjyh.setText("暂无优惠");

            double order_sumPrice = sumprice + psandchfvs;
            xiaoji.setText("总计 ¥" + df.format(order_sumPrice));

            textsfk.setText("￥" + mList.order_sumPrice);
        } else {
            // Only the discount applies. The saving shown is discount + shop_muchv + muchv, e.g.
            // 2.00 + 0 + 3.00 gives "优惠 ¥5.00", next to the pre-discount total.
            if (mList.reduce.equals("0.00")) {
                textviewmjyh.setText("折扣优惠");
                textmjyh.setText("- ¥" + mList.discount);
                double num = Double.parseDouble(mList.discount) + Double.parseDouble(mList.shop_muchv) + Double.parseDouble(mList.muchv);

                xiaoji.setText("总计 ¥" + df.format(sumprice + psandchfvs) + " " + "优惠 ¥" + df.format(num));

            } else if (mList.discount.equals("0.00")) {
                textviewmjyh.setText("满减优惠");
                textmjyh.setText("- ¥" + mList.reduce);
                double num = Double.parseDouble(mList.reduce) + Double.parseDouble(mList.shop_muchv) + Double.parseDouble(mList.muchv);
                xiaoji.setText("总计 ¥" + df.format(sumprice + psandchfvs) + " " + "优惠 ¥" + df.format(num));
            } else {
                // With both discount and reduce non-zero, the total line is written only when
                // muchv is not "0.00", and then the saving adds all four amounts.
                if (!mList.muchv.equals("0.00")) {
                    textviewmjyh.setText("优惠券优惠");
                    textmjyh.setText("- ¥" + mList.muchv);

                    double num = Double.parseDouble(mList.reduce) + Double.parseDouble(mList.discount) + Double.parseDouble(mList.shop_muchv) + Double.parseDouble(mList.muchv);

                    xiaoji.setText("总计 ¥" + df.format(sumprice + psandchfvs) + " " + "优惠 ¥" + df.format(num));
                }
            }


            // In every discount case, the paid amount is the server string, unchanged.
            textsfk.setText("￥" + mList.order_sumPrice);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // ACTION_DIAL only opens the dialer with the rider's number filled in; the user still
            // has to place the call.
            case R.id.qsdianhua:
                intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mList.mobile_qishou));
                startActivity(intent);
                break;
            case R.id.qsre:
                try {
                    Intent it = new Intent();
                    // The reviews screen reads the rider id under "qs_id", a different key from
                    // the "qsid" used for the map screen.
                    it.putExtra("qs_id", mList.r_id);
                    it.setClass(OrderDetails.this, QiShouQuanBuPingLunActivity.class);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.relativeqrsh:

                // A confirmation step before the refund request: the negative button only closes
                // the dialog, and the network call happens only on the positive button.
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetails.this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定申请退款吗？");
                builder.setNegativeButton("取消", (dialog, which) -> {
                    dialog.cancel();
                });
                builder.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    // The query string is built by concatenation: the stored token and mobile
                    // (empty if unset), the order id, its ific value, and whatever
                    // XingZhengURl.xzurl() appends.
                    String sequent = MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=market_t_refund");
                    String url = sequent + "&token=" + SpUtil.get("token", "")
                            + "&mobile=" + SpUtil.get("user_mobile", "")
                            + "&orderId=" + mList.orderId
                            + "&ific=" + mList.ific
                            + XingZhengURl.xzurl();
                    // With a null body, this JsonObjectRequest constructor sends a GET. Volley
                    // delivers both callbacks on the main thread, so finish and toasts are safe to
                    // call from them.
                    JsonObjectRequest get = new JsonObjectRequest(url, null, response -> {
                        try {
                            // Code "10000" is treated as success and closes the details screen.
                            // Any other code shows the server message. A response missing "code"
                            // or "message" is only printed.
                            if ("10000".equals(response.getString("code"))) {
                                finish();
                            } else {
                                ToastUtil.showShort(response.getString("message"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }, error -> {
                        // Network or parse failures show Volley's error message as a short toast.
                        ToastUtil.showShort(error.getMessage());
                    });
                    // The request is only queued on the application-wide queue; the dialog and
                    // activity stay open until a response arrives.
                    BZApplication.getRequestQueue().add(get);
                }).show();
                break;

            case R.id.tsdhimg:
                intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // Dials the number stored in SpUtil under the key "0316". If nothing is stored,
                // the dialer opens with an empty "tel:" number.
                intent.setData(Uri.parse("tel:" + SpUtil.get("0316", "")));
                startActivity(intent);
                break;
        }

    }
}
