/*
 * Robolectric tests cover the order-confirm screens against the stub backend: AddOrder, the older
 * cart screen, group buy, single-item and promotion orders, and the pre-order screen. Each screen
 * is opened with the extras its caller would pass and waits for the server's price to appear. Some
 * take results from the address, time and coupon pickers, which are forwarded with receiveResult.
 * On submit, a screen is expected to start the pay screen or the pre-order screen. The stored
 * order is then looked up in BackendServer, so the assertions check what the client actually sent.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.activity.AddOrder;
import com.calnonia.bzcommunity.activity.AddressActivitytow;
import com.calnonia.bzcommunity.activity.ChaoshiOrderAddDGActivity;
import com.calnonia.bzcommunity.activity.ChaoshiOrderPayActivityPingDan;
import com.calnonia.bzcommunity.activity.CouponcsglBoxActivity;
import com.calnonia.bzcommunity.activity.Huodongaddorder;
import com.calnonia.bzcommunity.activity.SupermarketOrderSubmissionPD;
import com.calnonia.bzcommunity.activity.Tankuangactivitysj;
import com.calnonia.bzcommunity.activity.YuanJuLidingdanActivity;
import com.calnonia.bzcommunity.activity.SupermarketOrderSubmission;
import com.calnonia.bzcommunity.bean.ChaoshidianpuBean;
import com.calnonia.bzcommunity.bean.Chaoshiquanbushangpingbean;
import com.calnonia.bzcommunity.bean.ShopBean;
import com.calnonia.bzcommunity.bean.ShopGwcbean;
import com.calnonia.bzcommunity.bean.SupermarketXQBean;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calnonia.bzcommunity.util.MapUtil;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.wxapi.WXEntryActivity;
import com.common.base.util.SpUtilbase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends BackendTest {

    /** What the login stores for the checkout user (id 91), and the city's service the home page stores. */
    @Before
    public void loggedIn() {
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800139091");
        SpUtil.put("user_id", "91");
        SpUtil.put("uid", "100091");
        SpUtil.put("qfyz", "9c1d2e3f");
        SpUtil.put("user_name", "小红");
        SpUtil.put("diquid", "867");
        SpUtil.put("service", "http://api.example");
        SpUtilbase.put(RuntimeEnvironment.getApplication(), "service", "http://api.example");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Confirm a cart: priced by the server, another address, a delivery time, a coupon, a note; submit opens the pay screen. */
    @Test
    public void confirmOrderWithAddressTimeCouponAndNote() {
        MapUtil.mLocationClient = null;   // the client an earlier screen made, so the wait below sees this screen's own
        // Two cart rows: 9101 with specification 9502 "10kg" at quantity 2, and 9102 without one
        // at quantity 1. The server prices them at 58.50.
        AddOrder order = addOrder("91", cartItem("9101", "9502", "10kg"), "2", cartItem("9102", "", ""), "1");
        TextView pay = order.findViewById(R.id.shop_cart_order_pricez);
        TextView name = order.findViewById(R.id.address_all_order_name);
        Backend.waitFor("priced", () -> "58.50".equals(pay.getText().toString()));
        assertEquals("小红", name.getText().toString());
        assertEquals("和平里小红超市", ((TextView) order.findViewById(R.id.item_all_order_shopname)).getText().toString());

        // another address from the picker
        order.findViewById(R.id.relayout_address).performClick();
        // The address row starts the picker for a result with come = "order". The intent is taken
        // from Robolectric's list and opened by hand.
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(AddressActivitytow.class.getName(), pick.getComponent().getClassName());
        assertEquals("order", pick.getStringExtra("come"));
        AddressActivitytow addresses = Backend.open(AddressActivitytow.class, pick);
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        // Both the adapter count and the child count must reach 3, so that getChildAt(1) is a
        // laid-out row.
        Backend.waitFor("my addresses", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        // Tapping the second address sets result code 10000 on the picker. That result is passed
        // back to AddOrder, whose name field then shows the second address.
        assertEquals(10000, shadowOf(addresses).getResultCode());
        shadowOf(order).receiveResult(pick, 10000, shadowOf(addresses).getResultIntent());
        Backend.waitFor("new address", () -> "小红公司".equals(name.getText().toString()));

        // a delivery time
        order.findViewById(R.id.ll_dingshi).performClick();
        Intent time = shadowOf(order).getNextStartedActivityForResult().intent;
        Tankuangactivitysj picker = Backend.open(Tankuangactivitysj.class, time);
        NumberPicker hour = picker.findViewById(R.id.pickershi);
        NumberPicker minute = picker.findViewById(R.id.pickerfen);
        // The expected time is whatever the pickers start with. It is formatted as HH:MM, the way
        // the order screen displays it.
        String chosen = String.format("%02d:%02d", hour.getValue(), minute.getValue());
        picker.findViewById(R.id.baochunann).performClick();
        LinearLayout rows = order.findViewById(R.id.item_order_add_all_layout1);
        // The priced row is kept so that the wait below can see it replaced once the order is
        // re-priced for the new time.
        View priced = rows.getChildAt(1);
        shadowOf(order).receiveResult(time, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(chosen, ((TextView) order.findViewById(R.id.zqtimetext)).getText().toString());

        // a coupon from the coupon row, once the order is re-priced for the time
        Backend.waitFor("coupon row", () -> rows.getChildCount() == 2 && rows.getChildAt(1) != priced);
        rows.getChildAt(1).findViewById(R.id.relative_yhqsy).performClick();
        Intent box = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(CouponcsglBoxActivity.class.getName(), box.getComponent().getClassName());
        CouponcsglBoxActivity coupons = Backend.open(CouponcsglBoxActivity.class, box);
        ListView usable = coupons.findViewById(R.id.listview);
        Backend.waitFor("usable coupons", () -> usable.getAdapter() != null && usable.getAdapter().getCount() == 1);
        // Clicking position 0 of the usable list picks the only coupon. The price falls from 58.50
        // to 53.50, which is 5.00 off.
        usable.performItemClick(null, 0, 0);
        shadowOf(order).receiveResult(box, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Backend.waitFor("coupon applied", () -> "53.50".equals(pay.getText().toString()));

        // the device's position (AMap's positioning service does not run here)
        AMapLocation here = new AMapLocation("gps");
        here.setErrorCode(0);
        here.setLatitude(39.95);
        here.setLongitude(116.42);
        AMapLocationListener[] listener = new AMapLocationListener[1];
        // Polls until the screen has made its own location client. It then searches that client's
        // fields, up to four levels deep, for the listener. The array lets the lambda hand the
        // listener out.
        Backend.waitFor("location listener", () -> MapUtil.mLocationClient != null
                && (listener[0] = listenerIn(MapUtil.mLocationClient, 4)) != null);
        // Feeding the fix straight to the listener gives the order a position. Its latitude 39.95
        // is later found in the stored mobile_xx.
        listener[0].onLocationChanged(here);

        // a note, then submit
        ((TextView) order.findViewById(R.id.beizhu)).setText("请放门口");
        // Drops the starts already recorded, so that waitForStart returns the screen the submit
        // opens.
        shadowOf(order).clearNextStartedActivities();
        order.findViewById(R.id.order_add_submit).performClick();
        Intent payScreen = waitForStart(order);
        assertEquals(ChaoshiOrderPayActivityPingDan.class.getName(), payScreen.getComponent().getClassName());
        assertEquals("53.50", payScreen.getStringExtra("price"));
        // The pay screen receives the order id in the mList extra. The id is used to look up the
        // order the stub server stored.
        String orderId = payScreen.getStringExtra("mList");

        JsonObject stored = BackendServer.find("orders", "id", orderId);
        assertNotNull(stored);
        assertEquals("91", s(stored, "uid"));
        assertEquals("0", s(stored, "state"));
        assertEquals("9102", s(stored, "address_id"));
        assertEquals("请放门口", s(stored, "note"));
        assertEquals("39.95", s(stored, "mobile_xx"));
        // songtime ends with the HH:MM picked above. Only the end is compared because the text
        // before it is not fixed by the test.
        assertTrue(s(stored, "songtime").endsWith(chosen));
        assertEquals(2, stored.getAsJsonArray("goods").size());
        assertEquals("10kg", s(stored.getAsJsonArray("goods").get(0).getAsJsonObject(), "specifications_name"));
        // The coupon owned by user 91 with d_id 9101 is in state "1" after submit.
        assertEquals("1", s(ownedCoupon("9101"), "state"));
    }

    /** Shop 80's cart is charged with the full reduction its cart shows; another of its steps chosen re-prices it. */
    @Test
    public void fullReductionTakenOffAndAnotherStepChosen() {
        // Five of 8003 make 50.00 of goods. Adding 2.00 delivery and taking the 50-for-10 step
        // gives 42.00.
        AddOrder order = addOrder("80", cartItem("8003", "", ""), "5");
        TextView pay = order.findViewById(R.id.shop_cart_order_pricez);
        // 50.00 of goods, 2.00 delivery, 满50减10
        Backend.waitFor("priced", () -> "42.00".equals(pay.getText().toString()));
        View offer = ((LinearLayout) order.findViewById(R.id.item_order_add_all_layout1)).getChildAt(1);
        assertEquals("满50减10", ((TextView) offer.findViewById(R.id.textyhq)).getText().toString());
        offer.findViewById(R.id.relative_yhqsy).performClick();
        Intent box = shadowOf(order).getNextStartedActivityForResult().intent;
        CouponcsglBoxActivity offers = Backend.open(CouponcsglBoxActivity.class, box);
        ListView steps = offers.findViewById(R.id.listview);
        Backend.waitFor("the shop's steps", () -> steps.getAdapter() != null && steps.getAdapter().getCount() == 2);
        // Step 0 is 30-for-5. Choosing it re-prices the order to 52.00 − 5.00 = 47.00.
        steps.performItemClick(null, 0, 0);   // 满30减5
        shadowOf(order).receiveResult(box, shadowOf(offers).getResultCode(), shadowOf(offers).getResultIntent());
        Backend.waitFor("re-priced", () -> "47.00".equals(pay.getText().toString()));
    }

    /** A resting shop answers 10008: the pre-order screen asks for a later time and submits the pre-order. */
    @Test
    public void restingShopTakesAPreOrder() {
        AddOrder order = addOrder("92", cartItem("9201", "", ""), "3");
        TextView pay = order.findViewById(R.id.shop_cart_order_pricez);
        Backend.waitFor("priced", () -> "20.00".equals(pay.getText().toString()));
        LinearLayout rows = order.findViewById(R.id.item_order_add_all_layout1);
        View priced = rows.getChildAt(0);
        // Switching to immediate delivery re-prices the order. The wait requires a new row, a
        // screen still open and the same 20.00, so the shop's resting answer must not close
        // AddOrder.
        order.findViewById(R.id.ll_jishi).performClick();
        Backend.waitFor("re-priced", () -> rows.getChildAt(0) != priced && !order.isFinishing() && "20.00".equals(pay.getText().toString()));
        ((TextView) order.findViewById(R.id.beizhu)).setText("晚上送");
        order.findViewById(R.id.order_add_submit).performClick();
        Intent later = waitForStart(order);
        assertEquals(YuanJuLidingdanActivity.class.getName(), later.getComponent().getClassName());
        String orderId = later.getStringExtra("orderId");
        assertEquals("晚上送", later.getStringExtra("note"));
        // The submit starts the pre-order screen with an order id and the note, but no order is
        // stored under that id yet.
        assertEquals(null, BackendServer.find("orders", "id", orderId));

        YuanJuLidingdanActivity pre = Backend.open(YuanJuLidingdanActivity.class, later);
        TextView notice = pre.findViewById(R.id.neirong);
        Backend.waitFor("earliest time", () -> notice.getText().toString().contains("09:00-21:00"));
        // earlier than the shop opens is refused on the screen
        pre.findViewById(R.id.yesoride).performClick();
        assertEquals("预送时间不能小于09:00", ShadowToast.getTextOfLatestToast());
        ((NumberPicker) pre.findViewById(R.id.kpickers)).setValue(10);
        ((NumberPicker) pre.findViewById(R.id.jpickers)).setValue(30);
        pre.findViewById(R.id.yesoride).performClick();
        Intent payScreen = waitForStart(pre);
        assertEquals(ChaoshiOrderPayActivityPingDan.class.getName(), payScreen.getComponent().getClassName());
        assertEquals(orderId, payScreen.getStringExtra("mList"));

        JsonObject stored = BackendServer.find("orders", "id", orderId);
        assertEquals("1", s(stored, "pre_order"));
        assertTrue(s(stored, "songtime").endsWith(" 10:30"));
        assertEquals("晚上送", s(stored, "note"));
    }

    /** The older cart confirm screen: priced by the server with the default address, submitted to the pay screen. */
    @Test
    public void cartConfirmScreenSubmits() {
        // A ShopBean and a single Goods stand for what the older cart screen receives. Each list
        // is passed as a serialisable ArrayList, and quantities are strings.
        ShopBean shop = new ShopBean();
        shop.market = new ShopBean.Market();
        shop.market.id = "91";
        shop.market.shijiantext = "30分钟";
        Chaoshiquanbushangpingbean.Erji.Goods rice = new Chaoshiquanbushangpingbean.Erji.Goods();
        rice.id = "9101";
        rice.typeide = "911";
        rice.categoryId = "9111";
        rice.sort = "1";
        rice.title = "东北大米 5kg";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupermarketOrderSubmission.class)
                .putExtra("arrlist", shop).putExtra("mList", new ArrayList<>(Arrays.asList(rice)))
                .putExtra("suling", new ArrayList<>(Arrays.asList("1"))).putExtra("jmqm", "");
        SupermarketOrderSubmission screen = Backend.open(SupermarketOrderSubmission.class, intent);
        TextView pay = screen.findViewById(R.id.shop_cart_order_pricez);
        // 16.00 is the price the server returns for one 9101 with the default address. That
        // address is 9101, and it ends up as address_id.
        Backend.waitFor("priced", () -> "16.00".equals(pay.getText().toString()));
        assertEquals("小红", ((TextView) screen.findViewById(R.id.address_all_order_name)).getText().toString());
        ((TextView) screen.findViewById(R.id.beizhu)).setText("多谢");
        screen.findViewById(R.id.order_add_submit).performClick();
        Intent payScreen = waitForStart(screen);
        assertEquals(ChaoshiOrderPayActivityPingDan.class.getName(), payScreen.getComponent().getClassName());
        assertEquals("16.00", payScreen.getStringExtra("price"));
        JsonObject stored = BackendServer.find("orders", "id", payScreen.getStringExtra("mList"));
        assertEquals("多谢", s(stored, "note"));
        assertEquals("9101", s(stored, "address_id"));
    }

    /** Group buy: priced at the group price, submitted, the pay screen gets the group's moba_id. */
    @Test
    public void groupBuyConfirmAndSubmit() {
        ChaoshidianpuBean shop = new ChaoshidianpuBean();
        shop.market = new ChaoshidianpuBean.Market();
        shop.market.id = "91";
        shop.market.shijiantext = "30分钟";
        // The group extras are all strings. tuan_id, sperll_id and moba_id are passed as given,
        // and moba_id 7 must reach the pay screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupermarketOrderSubmissionPD.class)
                .putExtra("arrlist", shop).putExtra("typeide", "911").putExtra("logo", "images/goods9102.png")
                .putExtra("sort", "1").putExtra("title", "花生油").putExtra("id", "9102").putExtra("categoryId", "9111")
                .putExtra("marketnum", "1").putExtra("jiage", "6.00").putExtra("market_id", "91")
                .putExtra("tuan_id", "5").putExtra("sperll_id", "6").putExtra("moba_id", "7");
        SupermarketOrderSubmissionPD pd = Backend.open(SupermarketOrderSubmissionPD.class, intent);
        TextView pay = pd.findViewById(R.id.shop_cart_order_pricez);
        Backend.waitFor("priced", () -> "10.00".equals(pay.getText().toString()));
        assertEquals("小红", ((TextView) pd.findViewById(R.id.address_all_order_name)).getText().toString());
        pd.findViewById(R.id.order_add_submit).performClick();
        Intent payScreen = waitForStart(pd);
        assertEquals(ChaoshiOrderPayActivityPingDan.class.getName(), payScreen.getComponent().getClassName());
        assertEquals("7", payScreen.getStringExtra("moba_id"));
        JsonObject stored = BackendServer.find("orders", "id", payScreen.getStringExtra("mList"));
        assertEquals("10.00", s(stored, "order_zj"));
        assertEquals("9101", s(stored, "address_id"));
    }

    /** One item bought at once: the default address (tokenaddress), then the order (market_orderadd) less the full reduction. */
    @Test
    public void singleItemBuyUsesDefaultAddress() {
        SupermarketXQBean item = new SupermarketXQBean();
        item.market = new SupermarketXQBean.Market();
        item.market.id = "80";
        item.market.title = "朝阳咖啡小铺";
        item.market.postage = "2";
        item.market.shijiantext = "30分钟";
        item.youhui = new ArrayList<>();
        // The steps are 30-for-5 and 50-for-10. For 36.00 of goods, only the 30 step applies, so
        // the total is 36 + 2 postage − 5 = 33.
        for (String[] step : new String[][]{{"30", "5"}, {"50", "10"}}) {
            SupermarketXQBean.Youhui y = new SupermarketXQBean.Youhui();
            y.full = step[0];
            y.reduce = step[1];
            item.youhui.add(y);
        }
        item.dazhe = "0";
        item.goods = new SupermarketXQBean.Goods();
        item.goods.id = "8001";
        item.goods.title = "美式咖啡";
        item.goods.price = "12.00";
        item.goods.lbpic = "images/goods8001.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChaoshiOrderAddDGActivity.class)
                .putExtra("mList", item).putExtra("suling", "3").putExtra("zj", "36.00");
        ChaoshiOrderAddDGActivity dg = Backend.open(ChaoshiOrderAddDGActivity.class, intent);
        TextView name = dg.findViewById(R.id.address_all_order_name);
        Backend.waitFor("default address", () -> "小红".equals(name.getText().toString()));
        // The screen shows the total as "¥ 33.0", while the pay screen receives it as "33.00".
        assertEquals("¥ 33.0", ((TextView) dg.findViewById(R.id.shop_cart_order_pricez)).getText().toString());
        ((TextView) dg.findViewById(R.id.beizhu)).setText("要新米");
        dg.findViewById(R.id.order_add_submit).performClick();
        Intent payScreen = waitForStart(dg);
        assertEquals(ChaoshiOrderPayActivityPingDan.class.getName(), payScreen.getComponent().getClassName());
        assertEquals("33.00", payScreen.getStringExtra("price"));
        JsonObject stored = BackendServer.find("orders", "id", payScreen.getStringExtra("mList"));
        assertEquals("3", s(stored.getAsJsonArray("goods").get(0).getAsJsonObject(), "quantity"));
        assertEquals("要新米", s(stored, "note"));
    }

    /** One promotion item: the default address (tokenaddress3), another from the picker, then the order (activity2) at the promotion price. */
    @Test
    public void promotionItemOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Huodongaddorder.class)
                .putExtra("id", "9102").putExtra("img", "images/goods9102.png").putExtra("price", "1.00")
                .putExtra("title", "花生油 1L").putExtra("freeprice", "4").putExtra("type", "1");
        Huodongaddorder hd = Backend.open(Huodongaddorder.class, intent);
        TextView name = hd.findViewById(R.id.address_all_order_name);
        Backend.waitFor("default address", () -> "小红".equals(name.getText().toString()));
        // "¥ 5.0" matches the price 1.00 plus the freeprice 4 passed in.
        assertEquals("¥ 5.0", ((TextView) hd.findViewById(R.id.shop_cart_order_pricez)).getText().toString());

        hd.findViewById(R.id.relayout_address).performClick();
        Intent pick = shadowOf(hd).getNextStartedActivityForResult().intent;
        AddressActivitytow picker = Backend.open(AddressActivitytow.class, pick);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        Backend.waitFor("my addresses", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        shadowOf(hd).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picker's result is applied without waiting for the backend. The name and street of
        // the second address show as soon as receiveResult returns.
        assertEquals("小红公司", name.getText().toString());
        assertEquals("东城区东直门大街10号", ((TextView) hd.findViewById(R.id.address_all_order)).getText().toString());

        shadowOf(hd).clearNextStartedActivities();
        hd.findViewById(R.id.order_add_submit).performClick();
        Intent payScreen = waitForStart(hd);
        assertEquals(ChaoshiOrderPayActivityPingDan.class.getName(), payScreen.getComponent().getClassName());
        assertEquals("5.00", payScreen.getStringExtra("price"));
        JsonObject stored = BackendServer.find("orders", "id", payScreen.getStringExtra("mList"));
        assertEquals("activity", s(stored, "kind"));
        assertEquals("9102", s(stored, "address_id"));
    }

    /** A seckill item bought before: sharing the order through WeChat brings the seckill price back. */
    @Test
    public void shareOrderToWeChatForSeckillPrice() {
        // The controller is kept, rather than only the activity, so that the screen can be paused
        // and resumed after the share.
        ActivityController<AddOrder> screen = addOrderScreen("91", cartItem("9103", "", ""), "1");
        AddOrder order = screen.get();
        TextView pay = order.findViewById(R.id.shop_cart_order_pricez);
        Backend.waitFor("priced", () -> "13.90".equals(pay.getText().toString()));
        // The share offer comes in a dialog from the iosdialog library after pricing. The test
        // polls until the latest dialog has its positive button.
        Backend.waitFor("share offer", () -> ShadowDialog.getLatestDialog().findViewById(torvonor.iosdialog.R.id.btn_pos) != null);
        ShadowDialog.getLatestDialog().findViewById(torvonor.iosdialog.R.id.btn_pos).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.Rimg1).performClick();

        // WeChat answers the share through the callback screen
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Opening the callback screen with an OK share response finishes it at once and stores
        // WxShare = "1".
        WXEntryActivity callback = Backend.open(WXEntryActivity.class, fromWeChat(resp, 2));
        assertTrue(callback.isFinishing());
        assertEquals("1", SpUtil.get("WxShare", ""));

        // Pausing and resuming the screen is what precedes the re-price to 5.90. The first product
        // row then shows ￥1.90.
        screen.pause().resume();
        Backend.waitFor("seckill price", () -> "5.90".equals(pay.getText().toString()));
        TextView price = ((LinearLayout) order.findViewById(R.id.item_order_add_all_layout)).getChildAt(0)
                .findViewById(R.id.item_product_price);
        assertEquals("￥1.90", price.getText().toString());
    }

    // ---- helpers ----

    private static ShopGwcbean cartItem(String goodsId, String kwid, String kwname) {
        // Builds a cart row from the stub server's goods record. sort is fixed at "1". Empty kwid
        // and kwname mean the goods have no specification.
        JsonObject g = BackendServer.find("goods", "id", goodsId);
        ShopGwcbean item = new ShopGwcbean();
        item.goodsId = goodsId;
        item.typeide = s(g, "typeide");
        item.categoryId = s(g, "categoryId");
        item.title = s(g, "title");
        item.sort = "1";
        item.kwid = kwid;
        item.kwname = kwname;
        return item;
    }

    /** AddOrder as ShopActivity opens it: shop, the cart and the quantities. */
    private static AddOrder addOrder(String shop, Object... itemsAndCounts) {
        return addOrderScreen(shop, itemsAndCounts).get();
    }

    /**
     * Arguments alternate between a ShopGwcbean and its quantity string. An odd count or a wrong
     * type fails with an index or cast exception. shopid and marketID get the same id, and city is
     * always 867.
     */
    private static ActivityController<AddOrder> addOrderScreen(String shop, Object... itemsAndCounts) {
        ArrayList<ShopGwcbean> items = new ArrayList<>();
        ArrayList<String> counts = new ArrayList<>();
        for (int i = 0; i < itemsAndCounts.length; i += 2) {
            items.add((ShopGwcbean) itemsAndCounts[i]);
            counts.add((String) itemsAndCounts[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrder.class)
                .putExtra("shopid", shop).putExtra("shijiantext", "30分钟").putExtra("marketID", shop)
                .putExtra("city", "867").putExtra("mList", items).putExtra("suling", counts);
        // setup() runs the create, start and resume steps before the controller is handed to
        // Backend.opened.
        return Backend.opened(Robolectric.buildActivity(AddOrder.class, intent).setup());
    }

    /**
     * Polls until the activity has started another one, and returns that intent.
     * getNextStartedActivity removes it from the list, which is why the array keeps it.
     */
    private static Intent waitForStart(Activity from) {
        Intent[] started = new Intent[1];
        Backend.waitFor("next screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The intent WeChat starts its callback screens with (command 2: a share's answer). */
    static Intent fromWeChat(BaseResp resp, int command) {
        // The response is written into a Bundle, whose keys become the intent's extras. The extras
        // added after it carry the message fields and the command type.
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Intent intent = new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", command);
        return intent;
    }

    /** The listener the code gave the location client, found in the client's fields. */
    private static AMapLocationListener listenerIn(Object o, int depth) {
        // The search is depth-first and returns the first listener found. Null, depth 0, java.lang
        // objects and Contexts stop the descent, which keeps the walk away from strings, boxed
        // values and the app's object graph.
        if (o instanceof AMapLocationListener) {
            return (AMapLocationListener) o;
        }
        if (o == null || depth == 0 || o.getClass().getName().startsWith("java.lang") || o instanceof android.content.Context) {
            return null;
        }
        // Elements of collections are searched one level deeper than the collection itself.
        if (o instanceof Iterable) {
            for (Object item : (Iterable<?>) o) {
                AMapLocationListener found = listenerIn(item, depth - 1);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        // Instance fields are walked up the class chain. Static and primitive fields are skipped,
        // so the walk follows only the client's own references.
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    AMapLocationListener found = listenerIn(f.get(o), depth - 1);
                    if (found != null) {
                        return found;
                    }
                } catch (RuntimeException | IllegalAccessException e) {
                    // not reachable: go on
                }
            }
        }
        return null;
    }

    private static JsonObject ownedCoupon(String detail) {
        // Searches the coupons of user 91 for the one whose d_id matches. It returns null when
        // there is none.
        for (JsonElement e : BackendServer.find("users", "id", "91").getAsJsonArray("coupons")) {
            if (detail.equals(s(e.getAsJsonObject(), "d_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String s(JsonObject o, String field) {
        // A missing field or a JSON null reads as "", so the assertions compare strings without
        // null checks.
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
