/*
 * Shows one order passed in through the launching Intent as a serialized OrderBean under the key
 * "mList". onCreate reads the bean, then initlayout fills the header fields, adds one inflated row
 * per order_detail entry to item_order_add_all_layout, and sums price times quantity into
 * sumprice. That sum fills the goods subtotal. Together with the reduce and discount strings, it
 * also decides whether the promotion row shows and what the subtotal line says. onClick handles
 * the back icon, which closes the screen, and the confirm row.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.util.BitmapHelp;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.OrderBean;

public class OrderMjDetails extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title, texttime, textshzt, xiaoji, textviewxdtime, textviewddh
            , textnamedh, textshdz, textspxj, textmmfps, textpsfy, textviewmjyh, textmjyh, textsfk;
    private LinearLayout item_order_add_all_layout;
    private OrderBean mList;
    /**
     * Running total of price × quantity over the detail rows. It is only ever added to, and
     * initlayout runs once per activity instance from onCreate.
     */
    private double sumprice = 0;
    private RelativeLayout relativeqrsh, reyouhui;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetails);
        // initlayout reads fields of this bean straight away, so the activity must be started with
        // the "mList" extra set.
        mList = (OrderBean) this.getIntent().getSerializableExtra("mList");
        initlayout();
    }

    private void initlayout() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        texttime = findViewById(R.id.texttime);
        textshzt = findViewById(R.id.textshzt);
        xiaoji = findViewById(R.id.xiaoji);
        textviewxdtime = findViewById(R.id.textviewxdtime);
        textviewddh = findViewById(R.id.textviewddh);
        textnamedh = findViewById(R.id.textnamedh);
        textshdz = findViewById(R.id.textshdz);
        item_order_add_all_layout = findViewById(R.id.item_order_add_all_layout);
        textspxj = findViewById(R.id.textspxj);
        textmmfps = findViewById(R.id.textmmfps);
        textpsfy = findViewById(R.id.textpsfy);
        textviewmjyh = findViewById(R.id.textviewmjyh);
        textmjyh = findViewById(R.id.textmjyh);
        textsfk = findViewById(R.id.textsfk);
        relativeqrsh = findViewById(R.id.relativeqrsh);
        reyouhui = findViewById(R.id.reyouhui);
        // Makes texttime focusable and requests focus for it, so focus sits on this top field when
        // the layout first shows.
        texttime.setFocusable(true);
        texttime.setFocusableInTouchMode(true);
        texttime.requestFocus();
        tv_title.setText("订单详情");
        iv_back.setOnClickListener(this);
        relativeqrsh.setOnClickListener(this);
        texttime.setText(mList.distribution);
        // The status text is fixed to "awaiting shipment" and does not depend on any bean field.
        textshzt.setText("等待发货");
        textpsfy.setText("￥" + mList.freeprice);
        textviewxdtime.setText(mList.add_time);
        textviewddh.setText(mList.orderId);
        textnamedh.setText(mList.userName + "      " + mList.mobile);
        textshdz.setText(mList.address);
        textsfk.setText("￥" + mList.order_sumPrice);
        // Each detail entry becomes one row; quantity must parse as an int and price as a double,
        // or building the screen stops with an exception.
        for (int i = 0; i < mList.order_detail.size(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(OrderMjDetails.this).inflate(R.layout.item_order_all_detial, null);
            RelativeLayout bj = relativeLayout.findViewById(R.id.item_layout_order_detial);
            bj.setBackgroundColor(Color.WHITE);
            View view = relativeLayout.findViewById(R.id.view13);
            view.setBackgroundColor(Color.parseColor("#f7f7f7"));
            ImageView item_product_img = relativeLayout.findViewById(R.id.item_product_img);
            TextView item_product_name = relativeLayout.findViewById(R.id.item_product_name);
            TextView item_product_num = relativeLayout.findViewById(R.id.item_product_num);
            TextView item_product_price = relativeLayout.findViewById(R.id.item_product_price);
            item_product_price.setText("￥" + mList.order_detail.get(i).price);
            item_product_name.setText(mList.order_detail.get(i).title);
            item_product_num.setText("x " + mList.order_detail.get(i).quantity);
            // Only the part of img before the first comma is loaded; ic_launcher is passed for
            // both placeholder arguments.
            BitmapHelp.displayOnImageView(OrderMjDetails.this, item_product_img, mList.order_detail.get(i).img.split(",")[0], R.drawable.ic_launcher, R.drawable.ic_launcher);
            int num = Integer.parseInt(mList.order_detail.get(i).quantity);
            double price = Double.parseDouble(mList.order_detail.get(i).price);
            // Example: rows priced "12.50" × "2" and "3.00" × "1" give 25.0 + 3.0 = 28.0, shown as
            // "￥28.0" because a double concatenates in Java's default form.
            sumprice = price * num + sumprice;
            item_order_add_all_layout.addView(relativeLayout);
        }
        textspxj.setText("￥" + sumprice);
        // The promotion row is hidden only when both reduce and discount are exactly the text
        // "0.00"; any other spelling such as "0" counts as a promotion. When shown, reduce wins:
        // discount is used only if reduce is "0.00". Example: reduce "5.00" with discount "2.00"
        // shows the spend-reduction label, "- ¥5.00", and "小计 ¥28.0 优惠 ¥5.00".
        if (mList.reduce.equals("0.00") && mList.discount.equals("0.00")) {
            reyouhui.setVisibility(View.GONE);
            xiaoji.setText("小计 ¥" + sumprice);
        } else {
            reyouhui.setVisibility(View.VISIBLE);
            if (mList.reduce.equals("0.00")) {
                textviewmjyh.setText("折扣优惠");
                textmjyh.setText("- ¥" + mList.discount.trim());
                xiaoji.setText("小计 ¥" + sumprice + " 优惠 ¥" + mList.discount.trim());
            } else {
                textviewmjyh.setText("满减优惠");
                textmjyh.setText("- ¥" + mList.reduce.trim());
                xiaoji.setText("小计 ¥" + sumprice + " 优惠 ¥" + mList.reduce.trim());
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                OrderMjDetails.this.finish();
                break;
            // The confirm row only shows a "success" toast; nothing else happens here.
            case R.id.relativeqrsh:
                Toast.makeText(OrderMjDetails.this, "成功", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

}
