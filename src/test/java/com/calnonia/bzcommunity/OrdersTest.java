/*
 * Tests the order screens against a stub backend under Robolectric. Web-based screens are checked
 * through the shadow WebView: the last loaded URL, and the JavaScript interface registered as
 * Android, whose methods are invoked by reflection and judged by the intents they start. Native
 * screens are opened with intents, mostly built by detailsOf from the order stored on the stub
 * server, and their texts are read through text. Refunds, ratings and the current order are
 * checked by reading the server's records back through BackendServer and OrderApi. Network replies
 * arrive asynchronously, so most checks poll with Backend.waitFor.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.calnonia.bzcommunity.activity.ChaoshiOrderPayActivityPingDan;
import com.calnonia.bzcommunity.activity.EvaluateCll;
import com.calnonia.bzcommunity.activity.EvaluateCllnew;
import com.calnonia.bzcommunity.activity.MainActivity;
import com.calnonia.bzcommunity.activity.MyMessage;
import com.calnonia.bzcommunity.activity.OrderDetails;
import com.calnonia.bzcommunity.activity.OrderMjDetails;
import com.calnonia.bzcommunity.activity.OrderedCouponWebviewActivity;
import com.calnonia.bzcommunity.activity.OrideWebviewActivity;
import com.calnonia.bzcommunity.activity.QiShouQuanBuPingLunActivity;
import com.calnonia.bzcommunity.activity.QishouMap;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.bean.OrderBean;
import com.calnonia.bzcommunity.bean.WdOrderBean;
import com.calnonia.bzcommunity.receiver.OrderStatusReceiver;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.X5ObserWebView;
import com.fenlalio.FloatingMagnetView;
import com.fenlalio.FloatingView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;
import stubserver.OrderApi;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends BackendTest {

    /** What the login stores for the seed user 10 (小红), whose city is 867. */
    @Before
    public void login() {
        // Each test starts from these preference values, and the page URLs asserted below are
        // built from them; for example, city_id=867 comes from diquid, while uid=10 comes from
        // user_id, not from uid.
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800138010");
        SpUtil.put("user_name", "小红");
        SpUtil.put("user_id", "10");
        SpUtil.put("uid", "100010");
        SpUtil.put("diquid", "867");
        SpUtil.put("service", "http://api.example");
    }

    /** The orders tab loads the user's orders page; its bridge opens the pay screen, the rider map, a shop, the messages. */
    @Test
    public void ordersTabShowsTheOrdersPageAndItsBridgeOpensScreens() throws Exception {
        MainActivity main = Backend.open(MainActivity.class);
        FragmentTabHost tabs = main.findViewById(R.id.tabhost);
        tabs.getTabWidget().getChildAt(1).performClick();
        // Both the fragment and its view appear only after the tab switch is processed, so both
        // are polled; because a token is stored, the tab index now moves to 1.
        Backend.waitFor("orders tab", () -> main.getSupportFragmentManager().findFragmentByTag("订单") != null
                && main.getSupportFragmentManager().findFragmentByTag("订单").getView() != null);
        assertEquals(1, tabs.getCurrentTab());
        X5ObserWebView x5 = main.getSupportFragmentManager().findFragmentByTag("订单").getView().findViewById(R.id.webview);
        // The X5 wrapper's inner view is cast to a platform WebView so that Robolectric's shadow
        // can report the loaded URLs and the registered JavaScript interfaces.
        ShadowWebView web = shadowOf((android.webkit.WebView) x5.getView());
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("http://merchant.example:8899/MerchantProject/Order?mobile=13800138010&"));
        assertTrue(web.getLastLoadedUrl().contains("&type=0&"));
        assertTrue(web.getLastLoadedUrl().contains("&city_id=867&uid=10&"));
        // The bridge class is not referenced at compile time, so its methods are found by name and
        // exact parameter types; any mismatch throws NoSuchMethodException.
        Object bridge = web.getJavascriptInterface("Android");

        // Of the six strings, the checks show the first arriving as price and the second as mList,
        // and a fourth argument of 1 gives daifu 1; compare the call in the next test.
        bridge.getClass().getMethod("postMessages", String.class, String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge, "9.80", "202405200001", "东城便民超市", "1", "", "0");
        // The pay screen is started for a result, so it is taken from the for-result queue rather
        // than from getNextStartedActivity.
        Intent pay = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChaoshiOrderPayActivityPingDan.class.getName(), pay.getComponent().getClassName());
        assertEquals("202405200001", pay.getStringExtra("mList"));
        assertEquals("9.80", pay.getStringExtra("price"));
        assertEquals("1", pay.getStringExtra("daifu"));

        bridge.getClass().getMethod("postMessageDD", String.class).invoke(bridge, "3");
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(QishouMap.class.getName(), map.getComponent().getClassName());
        assertEquals("3", map.getStringExtra("qsid"));

        bridge.getClass().getMethod("postMessageshop", String.class, String.class).invoke(bridge, "1", "867");
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("id"));

        // xiaoxi takes a boxed Integer, so the lookup must name Integer.class; int.class would not
        // find the method.
        bridge.getClass().getMethod("xiaoxi", Integer.class).invoke(bridge, 867);
        assertEquals(MyMessage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The orders screen loads the same page with its filter; an order opened inside it goes back to the list; a group order's pay link hands on the template id. */
    @Test
    public void ordersScreenBrowsesTheOrdersPageAndPaysAGroupOrder() throws Exception {
        // The type extra reaches the list URL as type=1, whereas the orders tab loads type=0.
        Intent start = new Intent().putExtra("type", "1");
        OrideWebviewActivity orders = Backend.open(OrideWebviewActivity.class, start);
        X5ObserWebView x5 = orders.findViewById(R.id.webview);
        android.webkit.WebView inner = (android.webkit.WebView) x5.getView();
        ShadowWebView web = shadowOf(inner);
        String list = web.getLastLoadedUrl();
        assertTrue(list, list.startsWith("http://orders.example:8899/UserProject/order/MyTable?mobile=13800138010&type=1&token=1&city_id=867&uid=10&"));

        // the list page loads, then a tap on an order opens its page inside the screen; back returns to the list
        web.pushEntryToHistory(list);
        // Each history push is followed by a title callback, as a real page load would deliver
        // them.
        web.getWebChromeClient().onReceivedTitle(inner, "我的订单");
        String order = "http://orders.example:8899/UserProject/order/Details?orderId=202405200002";
        // Returning true means the screen handles the link itself, loading it in the same WebView,
        // as the next assertion confirms.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(inner, order));
        assertEquals(order, web.getLastLoadedUrl());
        web.pushEntryToHistory(order);
        web.getWebChromeClient().onReceivedTitle(inner, "订单详情");
        // With two entries in the history, back steps one page back instead of finishing the
        // activity.
        orders.findViewById(R.id.iv_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(orders.isFinishing());

        Object bridge = web.getJavascriptInterface("Android");
        // Here a fourth argument of 3 gives daifu 0, and the fifth argument 77 is forwarded as
        // moba_id.
        bridge.getClass().getMethod("postMessages", String.class, String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge, "9.80", "202405200001", "东城便民超市", "3", "77", "0");
        Intent pay = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(ChaoshiOrderPayActivityPingDan.class.getName(), pay.getComponent().getClassName());
        assertEquals("0", pay.getStringExtra("daifu"));
        assertEquals("77", pay.getStringExtra("moba_id"));
    }

    /** The coupon-after-order page loads the URL it is given and opens the rider map; back from a followed link returns to it. */
    @Test
    public void orderedCouponPageOpensTheRiderMap() throws Exception {
        String url = "http://web.example:8899/UserProject/order/fanquan?orderId=202405200002";
        OrderedCouponWebviewActivity coupon = Backend.open(OrderedCouponWebviewActivity.class,
                new Intent().putExtra("url", url));
        X5ObserWebView x5 = coupon.findViewById(R.id.webview);
        android.webkit.WebView inner = (android.webkit.WebView) x5.getView();
        ShadowWebView web = shadowOf(inner);
        // The url extra is loaded unchanged, and the screen sets its title before any page title
        // arrives.
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("下单返券", ((TextView) coupon.findViewById(R.id.tv_title)).getText().toString());

        Object bridge = web.getJavascriptInterface("Android");
        bridge.getClass().getMethod("postMessageDD", String.class).invoke(bridge, "3");
        Intent map = shadowOf(coupon).getNextStartedActivity();
        assertEquals(QishouMap.class.getName(), map.getComponent().getClassName());
        assertEquals("3", map.getStringExtra("qsid"));

        // the page loads, a link on it is followed, then back returns to the page
        web.pushEntryToHistory(url);
        web.getWebChromeClient().onReceivedTitle(inner, "下单返券");
        web.pushEntryToHistory("http://web.example:8899/UserProject/order/quan");
        web.getWebChromeClient().onReceivedTitle(inner, "优惠券");
        coupon.findViewById(R.id.iv_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        // After going back, the title shows the first page's title again, not the title of the
        // followed link.
        assertEquals("下单返券", ((TextView) coupon.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(coupon.isFinishing());
    }

    /** An order waiting for the shop shows its items and total; the refund asked closes the screen and the server holds it. */
    @Test
    public void orderDetailsAskARefundWhileTheShopHasNotAccepted() {
        // Sub-state 7 on this order shows the waiting state and the refund row; detailsOf copies
        // the items and total from the server's stored order.
        OrderDetails details = Backend.open(OrderDetails.class, detailsOf("202405200001", "7"));
        assertEquals("待商家接单", text(details, R.id.textshzt));
        assertEquals("202405200001", text(details, R.id.textviewddh));
        assertEquals("￥6.80", text(details, R.id.textspxj));
        assertEquals(View.VISIBLE, details.findViewById(R.id.relativeqrsh).getVisibility());

        details.findViewById(R.id.relativeqrsh).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refund request completes in the background, so the test waits for the screen to
        // finish before reading the server's refund flag.
        Backend.waitFor("refund", details::isFinishing);
        assertEquals("1", BackendServer.find("orders", "id", "202405200001").get("refund").getAsString());
    }

    /** An order with a full reduction, a discount and a coupon: the saving shown adds all three. */
    @Test
    public void orderDetailsAddUpEverySaving() {
        Intent intent = detailsOf("202405200001", "7");
        WdOrderBean bean = (WdOrderBean) intent.getSerializableExtra("mList");
        // The three savings are overwritten before opening: reduce 2.00 + discount 1.00 + muchv
        // 0.50 = 3.50 is the saving in the summary, while the coupon row alone shows 0.50.
        bean.reduce = "2.00";
        bean.discount = "1.00";
        bean.muchv = "0.50";
        OrderDetails details = Backend.open(OrderDetails.class, intent);
        assertEquals("- ¥0.50", text(details, R.id.textmjyh));
        assertEquals("总计 ¥9.80 优惠 ¥3.50", text(details, R.id.xiaoji));
    }

    /** The shop has accepted the order meanwhile: the server refuses the refund, the screen stays and shows why. */
    @Test
    public void refundIsRefusedOnceTheShopHasAccepted() {
        // This uses the same sub-state 7 as the granted refund, but a different stored order,
        // which the server refuses, so its refund flag stays 0.
        OrderDetails details = Backend.open(OrderDetails.class, detailsOf("202405200002", "7"));
        details.findViewById(R.id.relativeqrsh).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal reason arrives as a toast after the asynchronous reply, so the latest toast
        // text is polled.
        Backend.waitFor("refusal", () -> "商家已接单，无法退款".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        assertEquals("0", BackendServer.find("orders", "id", "202405200002").get("refund").getAsString());
    }

    /** A delivering order shows its rider; the phone dials the rider, the rows open the rider's reviews and map. */
    @Test
    public void orderDetailsCallTheRider() {
        // Sub-state 2 is the delivering case; the rider's name, rating, phone and id shown here
        // are the fixed values detailsOf writes into the bean.
        OrderDetails details = Backend.open(OrderDetails.class, detailsOf("202405200002", "2"));
        assertEquals("配送中", text(details, R.id.textshzt));
        assertEquals("李师傅", text(details, R.id.qsname));
        // The screen appends 分 to the bean's star value 4.8.
        assertEquals("4.8分", text(details, R.id.qspf));

        details.findViewById(R.id.qsdianhua).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        // The number is handed to the dialer with ACTION_DIAL rather than called directly, and the
        // rider's phone from the bean appears as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900139000", dial.getDataString());

        details.findViewById(R.id.qsre).performClick();
        Intent reviews = shadowOf(details).getNextStartedActivity();
        assertEquals(QiShouQuanBuPingLunActivity.class.getName(), reviews.getComponent().getClassName());
        // qs_id 3 is the r_id that detailsOf sets on the bean.
        assertEquals("3", reviews.getStringExtra("qs_id"));
    }

    /** The shop's view of an order: buyer, items, subtotal and discount. */
    @Test
    public void shopSeesTheOrderDetails() {
        // The shop-side bean is built by hand instead of from the server, so each field the screen
        // reads is set explicitly.
        OrderBean order = new OrderBean();
        order.orderId = "202405200002";
        order.add_time = "2024-05-20 09:20:00";
        order.distribution = "0";
        order.freeprice = "3";
        order.userName = "小红";
        order.mobile = "13800138010";
        order.address = "东城区某街1号";
        order.order_sumPrice = "8.00";
        order.reduce = "2.00";
        order.discount = "0.00";
        order.order_detail = new ArrayList<>();
        OrderBean.OrderDetail milk = new OrderBean.OrderDetail();
        milk.title = "纯牛奶 250ml";
        milk.price = "3.50";
        milk.quantity = "2";
        milk.img = "images/goods1003.png";
        order.order_detail.add(milk);

        OrderMjDetails view = Backend.open(OrderMjDetails.class, new Intent().putExtra("mList", order));
        assertEquals("小红      13800138010", text(view, R.id.textnamedh));
        // The subtotal counts items only: 3.50 × 2 = 7.0, printed as a double, so neither
        // freeprice 3 nor order_sumPrice 8.00 enters it, and the saving shows reduce as given.
        assertEquals("￥7.0", text(view, R.id.textspxj));
        assertEquals("满减优惠", text(view, R.id.textviewmjyh));
        assertEquals("小计 ¥7.0 优惠 ¥2.00", text(view, R.id.xiaoji));
        ViewGroup items = view.findViewById(R.id.item_order_add_all_layout);
        // The item row added last is the one checked, by its product name.
        assertEquals("纯牛奶 250ml", ((TextView) items.getChildAt(items.getChildCount() - 1).findViewById(R.id.item_product_name)).getText().toString());
    }

    /** The rider map puts the rider where the server says it is. */
    @Test
    public void riderMapShowsWhereTheRiderIs() {
        // The rider's position comes from the stub server, and the marker appears only once that
        // reply arrives, hence the wait.
        QishouMap map = Backend.open(QishouMap.class, new Intent().putExtra("qsid", "4"));
        MapView view = map.findViewById(R.id.qishoumap);
        Backend.waitFor("rider marker", () -> !view.getMap().getMapScreenMarkers().isEmpty());
        LatLng at = view.getMap().getMapScreenMarkers().get(0).getPosition();
        // A tolerance of 1e-6 absorbs floating-point error in the stored coordinates.
        assertEquals(39.924, at.latitude, 1e-6);
        assertEquals(116.420, at.longitude, 1e-6);
    }

    /** A rider's reviews, newest first, ten to a page; scrolling to the end loads the rest. */
    @Test
    public void riderReviewsArePaged() {
        QiShouQuanBuPingLunActivity reviews = Backend.open(QiShouQuanBuPingLunActivity.class,
                new Intent().putExtra("qs_id", "4"));
        RecyclerView list = reviews.findViewById(R.id.xxzxrecycker);
        // The adapter count is read only once rows are laid out, when the first page of ten has
        // arrived.
        Backend.waitFor("first page", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(10);   // the header and ten reviews
        Backend.waitFor("end of the list", () -> !list.canScrollVertically(1));
        // Scrolling by code does not deliver the idle state by itself, so onScrollStateChanged is
        // called directly to trigger the next-page request once the end is reached.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // eleven seeded reviews, and any other test's ratings of the rider before them: the oldest seeded one comes last
        Backend.waitFor("second page", () -> list.getAdapter().getItemCount() > 10);
        // A large scroll brings the final rows on screen, so the last child is the oldest review.
        list.scrollBy(0, 10000);
        Backend.waitFor("oldest review shown", () -> "小刚".equals(((TextView) list.getChildAt(list.getChildCount() - 1)
                .findViewById(R.id.pinglunname)).getText().toString()));
        assertEquals("2024-05-01", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.pingluntime)).getText().toString());
    }

    /** Rating a finished order: the shop's and the rider's stars and comments reach the server. */
    @Test
    public void rateTheShopAndTheRider() {
        // The wait below expects exactly one shop record and one rider record for this order;
        // rating it twice would break the size checks.
        Intent start = new Intent().putExtra("orderId", "202405200004").putExtra("pic", "images/shop1.png")
                .putExtra("title", "东城便民超市");
        EvaluateCllnew rate = Backend.open(EvaluateCllnew.class, start);
        ((RatingBar) rate.findViewById(R.id.room_ratingbar)).setRating(5);
        ((EditText) rate.findViewById(R.id.edittextcll)).setText("新鲜 实惠");
        ((RatingBar) rate.findViewById(R.id.room_ratingbarqs)).setRating(4);
        ((EditText) rate.findViewById(R.id.edittextcllqs)).setText("很准时");
        rate.findViewById(R.id.texttj).performClick();
        // The result code is already set on submit, before the uploads finish, so the server's
        // records are polled afterwards.
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());

        Backend.waitFor("ratings stored", () -> OrderApi.ratings("market_comments", "202405200004").size() == 1
                && OrderApi.ratings("rider_comments", "202405200004").size() == 1);
        JsonObject shop = OrderApi.ratings("market_comments", "202405200004").get(0);
        assertEquals("5", shop.get("meets").getAsString());
        // The stored comment has lost the typed space, and market_id 1 and rider_id 3 come neither
        // from the intent nor from the typed input.
        assertEquals("新鲜实惠", shop.get("conter").getAsString());
        assertEquals("1", shop.get("market_id").getAsString());
        JsonObject rider = OrderApi.ratings("rider_comments", "202405200004").get(0);
        assertEquals("4", rider.get("meets").getAsString());
        assertEquals("3", rider.get("rider_id").getAsString());
    }

    /** The older rating screen: the shop only, its overall stars the floor of the three parts' mean. */
    @Test
    public void rateTheShopOnly() {
        // No title extra is given here, unlike the newer rating screen.
        Intent start = new Intent().putExtra("orderId", "202405200005").putExtra("pic", "images/shop1.png");
        EvaluateCll rate = Backend.open(EvaluateCll.class, start);
        ((RatingBar) rate.findViewById(R.id.room_ratingbar1)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.room_ratingbar2)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.room_ratingbar3)).setRating(2);
        ((EditText) rate.findViewById(R.id.edittextcll)).setText("包装好");
        rate.findViewById(R.id.imgtijiao).performClick();
        // This screen finishes only after its upload, so waiting for isFinishing also means the
        // rating is stored.
        Backend.waitFor("rated", rate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        JsonObject shop = OrderApi.ratings("market_comments", "202405200005").get(0);
        // The overall score is the floor of the mean, (5 + 4 + 2) / 3 = 3.67 stored as 3, while
        // the parts keep their float form such as 5.0 and 2.0.
        assertEquals("3", shop.get("zong").getAsString());
        assertEquals("5.0", shop.get("meets").getAsString());
        assertEquals("2.0", shop.get("distribution").getAsString());
    }

    /** After paying, the order becomes the current one; home shows its progress bubble, a tap shows the timeline. */
    @Test
    public void currentOrderBubbleShowsItsTimeline() {
        // Registering the id makes the app store it as the user's current order on the server,
        // which the wait confirms before home opens.
        OrderStatusReceiver.addOrderId("202405200002");
        Backend.waitFor("current order stored",
                () -> "202405200002".equals(BackendServer.find("users", "id", "10").get("current_order_id").getAsString()));

        FloatingView.get().remove();   // one bubble for the whole app: take away any an earlier test left
        // Idling the main looper lets the removal finish before the new main activity attaches its
        // own bubble.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = Backend.open(MainActivity.class);
        View content = main.findViewById(android.R.id.content);
        // The bubble counts only once it is attached to this activity's content view.
        Backend.waitFor("bubble", () -> FloatingView.get().getView() != null && FloatingView.get().getView().getParent() == content);
        FloatingMagnetView bubble = FloatingView.get().getView();
        assertEquals("骑手正在赶往商家取餐", ((TextView) bubble.findViewById(R.id.riderText)).getText().toString());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap rather than a drag, which
        // opens the timeline dialog.
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        android.app.Dialog timeline = ShadowDialog.getLatestDialog();
        assertNotNull(timeline);
        assertTrue(timeline.isShowing());
        RecyclerView rows = timeline.findViewById(R.id.riderRow);
        // The four rows run up to the current step, which matches the bubble text and comes last.
        assertEquals(4, rows.getAdapter().getItemCount());
        List<String> steps = new ArrayList<>();
        // The adapter count is known at once, but rows must be laid out before their texts can be
        // read.
        Backend.waitFor("timeline rows", () -> rows.getChildCount() == 4);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row's first child holds that step's text.
            steps.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        assertEquals("[等待商家接单, 商家已接单,正在为您安排骑手, 骑手已接单, 骑手正在赶往商家取餐]", steps.toString());
    }

    // ---- helpers ----

    /** The order as the orders list gives it (bean.WdOrderBean), with the in-progress sub-state given. */
    private static Intent detailsOf(String orderId, String statusxz) {
        // Reading the stored order keeps the time, the total and the goods consistent with what
        // the server holds for this id.
        JsonObject stored = BackendServer.find("orders", "id", orderId);
        WdOrderBean bean = new WdOrderBean();
        bean.orderId = orderId;
        bean.statusxz = statusxz;
        bean.songtime = "";
        // The stored value is a time of day, so a fixed day is prefixed to form a full timestamp.
        bean.add_time = "2024-05-20 " + stored.get("add_time").getAsString();
        bean.ific = "1";
        bean.li_name = "小红";
        bean.li_mobile = "13800138010";
        bean.li_address = "东城区某街1号";
        bean.li_note = "";
        bean.freeprice = "3";
        bean.packing = "0";
        // The total shown on the details screen is taken from the stored order_zj.
        bean.order_sumPrice = stored.get("order_zj").getAsString();
        bean.muchv = "0";
        bean.shop_muchv = "0";
        bean.reduce = "0.00";
        bean.discount = "0.00";
        // The rider fields are fixed here, so every details test sees rider id 3 with the same
        // name, phone and rating.
        bean.r_id = "3";
        bean.title_qishou = "李师傅";
        bean.mobile_qishou = "13900139000";
        bean.star = "4.8";
        bean.order_detail = new ArrayList<>();
        // Each stored line supplies price and quantity, while title and picture are looked up in
        // the goods table by goods_id.
        for (com.google.gson.JsonElement e : stored.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = BackendServer.find("goods", "id", line.get("goods_id").getAsString());
            WdOrderBean.Order_detail item = new WdOrderBean.Order_detail();
            item.title = goods.get("title").getAsString();
            item.img = goods.get("pic").getAsString();
            item.price = line.get("price").getAsString();
            item.quantity = line.get("quantity").getAsString();
            item.send = "0";
            item.ific = "1";
            bean.order_detail.add(item);
        }
        // The bean travels under the mList key, the same key the shop-side screen reads, together
        // with a cstatus of 2.
        return new Intent().putExtra("mList", bean).putExtra("cstatus", "2");
    }

    /**
     * The id must name a TextView; any other view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
