/*
 * Bottom-anchored dialog that lets the user pick an item's options and then adds the item to the
 * cart object passed in. onCreate sizes the window, fills the header from the item, and builds one
 * of two pickers: a single grid when specifications_off is "1", otherwise one inflated row per
 * option group with its own grid. Taps update the chosen id (kwid), the comma-joined label
 * (kwname), the last tapped position (xiabiao) and, in the grouped case, the summed price
 * (priceAdd). onClick hands these fields to shopCart and, when it reports success, posts an event
 * on the default EventBus before closing.
 */
package com.calnonia.bzcommunity.text;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.PopAdapter;
import com.calnonia.bzcommunity.adapter.PopWDAdapter;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopJaJianbean;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_goods_erji_goods;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_goods_erji_goods_specificcations;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.ShopNewCart;
import com.calnonia.bzcommunity.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopkouweitDialog extends Dialog implements View.OnClickListener {
    private final ShopNewCart shopCart;
    private TextView yuanjiage;
    private TextView jiage;
    private ImageView imgkw;
    private TextView textnamekw;
    private TextView weidao;
    private RelativeLayout btn_jiesuan;
    /**
     * Option id sent to the cart; in grouped mode it stays null if no group's first detail has a
     * price other than "0" and nothing is tapped.
     */
    private String kwid;
    private String kwname;
    /**
     * Position of the last tapped cell within its own grid, 0 until a tap; posted with the success
     * event.
     */
    private int xiabiao;
    private final Context mcontext;
    private LinearLayout guigeContainer;


    private final MarketShop_goods_erji_goods data;
    private GridView gridView;
    private PopWDAdapter popadapter;
    /**
     * titleName and priceList hold one entry per option group, in specifications order, for that
     * group's current choice.
     */
    private final List<String> titleName = new ArrayList<>();
    private final List<String> priceList = new ArrayList<>();

    private String jiagee = "0";
    private double jiageee = 0;
    /**
     * Grouped total passed to the cart as text; it stays 0.00 in single-grid mode.
     */
    BigDecimal priceAdd = new BigDecimal("0.00");

    public ShopkouweitDialog(Context context, MarketShop_goods_erji_goods data, ShopNewCart shopCart, int themeResId) {
        super(context, themeResId);
        this.data = data;
        this.mcontext = context;
        this.shopCart = shopCart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwdkw);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        getWindow().setAttributes(lp);
        // Sixty percent of the display height at full width, e.g. a 1920-pixel-high screen gives a
        // 1152-pixel dialog; these edits reach the window through the setAttributes call after
        // them.
        lp.height = (int) (d.getHeight() * 0.6);
        lp.width = d.getWidth();
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT; //根据所在位置调整
        window.setAttributes(lp);
        gridView = findViewById(R.id.gridviewpop);
        imgkw = findViewById(R.id.imgkw);
        textnamekw = findViewById(R.id.textnamekw);
        weidao = findViewById(R.id.weidao);
        jiage = findViewById(R.id.jiage);
        yuanjiage = findViewById(R.id.yuanjiage);
        btn_jiesuan = findViewById(R.id.btn_jiesuan);
        btn_jiesuan.setOnClickListener(this);
        guigeContainer = findViewById(R.id.guige_scroll);

        textnamekw.setText(data.title);
        yuanjiage.setText("￥" + data.original_price);
        // Strikes through the original price.
        yuanjiage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(mcontext).load(MyUrlUtilsImage.getFullURL(data.lbpic)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).into(imgkw);
        // Single-grid mode preselects the first specification, so the list must be non-empty; the
        // price label shows the item's own price and no tap changes it.
        if (data.specifications_off.equals("1")) {
            weidao.setText("已选：" + data.specifications.get(0).name);
            kwid = data.specifications.get(0).id;
            kwname = data.specifications.get(0).name;
            jiage.setText("￥" + data.price);
            popadapter = new PopWDAdapter(getContext(), data.specifications);
            gridView.setAdapter(popadapter);
            gridView.setVisibility(View.VISIBLE);
            // A tap moves the check mark and replaces the chosen id and name.
            gridView.setOnItemClickListener((adapterView, view, i, l) -> {
                popadapter.setCheckItem(i);
                weidao.setText("已选：" + data.specifications.get(i).name);
                kwid = data.specifications.get(i).id;
                kwname = data.specifications.get(i).name;
                xiabiao = i;
            });
        } else {
            // Each group must have at least one detail, since its first detail is taken as the
            // default choice.
            titleName.clear();
            for (MarketShop_goods_erji_goods_specificcations shop_goods_erji_goods_specificcations : data.specifications) {
                View view = LayoutInflater.from(mcontext).inflate(R.layout.guige_item, null);
                TextView textView = view.findViewById(R.id.guigeName);
                textView.setText(shop_goods_erji_goods_specificcations.name);
                PopAdapter adapter = new PopAdapter(getContext(), shop_goods_erji_goods_specificcations.details);
                titleName.add(shop_goods_erji_goods_specificcations.details.get(0).getName());
                priceList.add(shop_goods_erji_goods_specificcations.details.get(0).getPrice());

                //如果默许带价格的id为默许选中的规则的id
                if (!shop_goods_erji_goods_specificcations.details.get(0).getPrice().equals("0")) {
                    // If several groups' defaults carry a price, the last such group's id is kept.
                    jiagee = shop_goods_erji_goods_specificcations.details.get(0).getPrice();
                    kwid = shop_goods_erji_goods_specificcations.details.get(0).getId();

                }
                MyGridView myGridView = view.findViewById(R.id.guigeValue);
                myGridView.setAdapter(adapter);
                myGridView.setOnItemClickListener((parent, view1, position, id) -> {

                    adapter.setCheckItem(position);
                    // Maps this group back to its slot, matching the order in which titleName and
                    // priceList were filled.
                    int s = data.specifications.indexOf(shop_goods_erji_goods_specificcations);
                    // Each slot is written only when it differs from what this group already
                    // holds, so an identical name in another group does not block it.
                    if (!titleName.get(s).equals(shop_goods_erji_goods_specificcations.details.get(position).getName())) {
                        titleName.set(s, shop_goods_erji_goods_specificcations.details.get(position).getName());
                    }
                    if (!priceList.get(s).equals(shop_goods_erji_goods_specificcations.details.get(position).getPrice())) {
                        priceList.set(s, shop_goods_erji_goods_specificcations.details.get(position).getPrice());
                    }
                    // This local total shadows the field, which takes it whatever its sign, so a
                    // zero total charges the item's own price as shown.
                    BigDecimal priceAdd = new BigDecimal("0.00");
                    // Rebuilds label and total from every group's current choice, e.g. choices
                    // priced "12.5" and "3" give 0.00 + 12.5 + 3.0 = 15.50; each price must parse
                    // as a double.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < titleName.size(); i++) {
                        builder.append(titleName.get(i)).append(",");
                        priceAdd = priceAdd.add(BigDecimal.valueOf(Double.parseDouble(priceList.get(i))));
                    }

                    // Drops the trailing comma, e.g. "Large,Mild," becomes "Large,Mild".
                    weidao.setText("已选：" + builder.substring(0, builder.length() - 1));
                    // Only the tapped detail's id is kept, whichever group it belongs to.
                    kwid = shop_goods_erji_goods_specificcations.details.get(position).getId();
                    kwname = builder.substring(0, builder.length() - 1);
                    if (priceAdd.doubleValue() <= 0) {
                        jiage.setText("￥" + data.price);
                    } else {
                        jiage.setText("￥" + priceAdd);
                    }
                    this.priceAdd = priceAdd;
                    xiabiao = position;
                });
                guigeContainer.addView(view);
            }
            // Default label and total are built once all rows exist; with no groups the builder is
            // empty and substring(0, -1) throws.
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : titleName) {
                stringBuilder.append(s).append(",");
            }

            for (int i = 0; i < priceList.size(); i++) {
                // Adds onto the field, so defaults "12.5" and "0" leave priceAdd at 12.50 for the
                // cart.
                priceAdd = priceAdd.add(BigDecimal.valueOf(Double.parseDouble(priceList.get(i))));
            }

            kwname = stringBuilder.substring(0, stringBuilder.length() - 1);
            // A total of zero or less, e.g. every default priced "0", shows the item's own price
            // instead.
            if (priceAdd.doubleValue() <= 0) {
                jiage.setText("￥" + data.price);
            } else {
                jiage.setText("￥" + priceAdd.toString());
            }
            weidao.setText("已选：" + stringBuilder.substring(0, stringBuilder.length() - 1));

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_jiesuan:
                // The event with the last tapped position is posted only when the cart returns
                // true; the dialog closes either way.
                if(shopCart.addShoppingSinglekw(data, kwid, kwname,priceAdd.toString())){
                    EventBus.getDefault().post(new ShopJaJianbean(1,xiabiao));
                }
                dismiss();
                break;
        }
    }

}
