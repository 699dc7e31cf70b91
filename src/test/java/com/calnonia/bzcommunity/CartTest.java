/*
 * Robolectric tests drive ShopActivity through its cart. They add and remove goods, pick flavours
 * and sizes in ShopkouweitDialog, check the badge, amount and reduction tip, clear the cart, leave
 * the shop and check out into AddOrder. They use ShopTest's helpers and the stub backend of
 * BackendTest, so a UI action is followed by idle() or Backend.waitFor before an assertion reads a
 * view. The amounts asserted imply the prices used in the comments below: 美式咖啡 12, 拿铁 15, the
 * tea's sizes 10 and 13, and the tableware 1.
 */
package com.calnonia.bzcommunity;

import static com.calnonia.bzcommunity.ShopTest.goodsList;
import static com.calnonia.bzcommunity.ShopTest.layout;
import static com.calnonia.bzcommunity.ShopTest.loggedIn;
import static com.calnonia.bzcommunity.ShopTest.openShop;
import static com.calnonia.bzcommunity.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.activity.AddOrder;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.bean.ShopGwcbean;
import com.calnonia.bzcommunity.text.ShopkouweitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends BackendTest {

    /**
     * Runs the tasks queued on the main looper, so that UI updates posted by click handlers are
     * applied before the next assertion reads a view.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a level-1 category of the goods tab and waits for its first sub-category's goods. */
    static RecyclerView category(ShopActivity shop, int position, int goods) {
        // The left list holds the level-1 categories. The shop under test has three of them, and
        // the wait below depends on that count.
        RecyclerView left = shop.findViewById(R.id.left_recyclerview);
        Backend.waitFor("categories", () -> left.getAdapter().getItemCount() == 3);
        RecyclerView list = shop.findViewById(R.id.right_recyclerview_two);
        // The current goods adapter is kept so that the wait can tell when the click has replaced
        // it. Comparing by identity works because a new category brings a new adapter object
        // rather than a changed one.
        Object shown = list.getAdapter();
        // The list is laid out before getChildAt, so that the row at position exists to be
        // clicked.
        layout(left);
        left.getChildAt(position).performClick();
        Backend.waitFor("goods of category " + position, () -> list.getAdapter() != shown);
        return goodsList(shop, goods);
    }

    /**
     * Taps the add button of one goods row, and then lays the list out again so that later reads
     * of the row see its new count. On goods with flavours or sizes, the tap opens a
     * ShopkouweitDialog instead of adding straight away.
     */
    private static void add(RecyclerView goods, int row) {
        layout(goods);
        goods.getChildAt(row).findViewById(R.id.tvAdd).performClick();
        idle();
        layout(goods);
    }

    /** Job 3: add and remove goods, pick a flavour and a size, see the cart sheet, badge and amounts, clear it. */
    @Test
    public void fillCartWithGoodsFlavoursAndSizesThenClear() {
        loggedIn();
        ShopActivity shop = openShop();
        RecyclerView goods = goodsList(shop, 2);
        // Two adds of the first row give a count of 2 and an amount of 2 × 12 = 24. The tip says
        // 30 − 24 = 6 is missing to reach the 30-for-5 step.
        add(goods, 0);
        add(goods, 0);
        assertEquals("2", text(goods.getChildAt(0), R.id.count));
        assertEquals("2", text(shop, R.id.shopcar_badge));
        assertEquals("¥24", text(shop, R.id.shopcar_amount));
        assertEquals("满减优惠: 再买¥6可减¥5  另需配送费¥4  打包费¥2", text(shop, R.id.shopcar_tip));
        // The minus button takes the row back to 1, so the badge drops from 2 to 1.
        goods.getChildAt(0).findViewById(R.id.tvMinus).performClick();
        idle();
        assertEquals("1", text(shop, R.id.shopcar_badge));

        // a flavour: the dialog preselects the first, the user picks 冰
        add(goods, 1);
        // The dialog opened by the add is the latest one shown. The cast fails if the tap added
        // the goods directly.
        ShopkouweitDialog flavour = (ShopkouweitDialog) ShadowDialog.getLatestDialog();
        GridView flavours = flavour.findViewById(R.id.gridviewpop);
        // Robolectric builds no children for the GridView until its items are populated, so
        // getChildAt(1) would be null without this call.
        shadowOf(flavours).populateItems();
        flavours.performItemClick(flavours.getChildAt(1), 1, 1);
        assertEquals("已选：冰", text(flavour.findViewById(R.id.weidao), R.id.weidao));
        flavour.findViewById(R.id.btn_jiesuan).performClick();
        idle();
        // 12 for the remaining coffee plus 15 for the 拿铁 with its chosen flavour gives 27.
        assertEquals("¥27", text(shop, R.id.shopcar_amount));

        // a size priced by its own: 大杯 of the milk tea (next sub-category)
        RecyclerView subs = shop.findViewById(R.id.right_recyclerview_one);
        layout(subs);
        // The second sub-category replaces the goods adapter, so the wait compares it with the
        // coffee adapter captured before the tap.
        subs.getChildAt(1).performClick();
        Object coffee = goods.getAdapter();
        Backend.waitFor("milk tea", () -> goods.getAdapter() != coffee);
        RecyclerView tea = goodsList(shop, 1);
        add(tea, 0);
        ShopkouweitDialog size = (ShopkouweitDialog) ShadowDialog.getLatestDialog();
        LinearLayout groups = size.findViewById(R.id.guige_scroll);
        // The first child of guige_scroll is the first size group, and its GridView holds the size
        // values.
        GridView sizes = groups.getChildAt(0).findViewById(R.id.guigeValue);
        shadowOf(sizes).populateItems();
        sizes.performItemClick(sizes.getChildAt(1), 1, 1);
        assertEquals("￥13.00", text(size.findViewById(R.id.jiage), R.id.jiage));
        size.findViewById(R.id.btn_jiesuan).performClick();
        idle();
        // The badge is 3: one coffee, one 拿铁 and one tea. The amount is 27 + 13 = 40, and the tip
        // now aims at the 50-for-10 step, 10 short.
        assertEquals("3", text(shop, R.id.shopcar_badge));
        assertEquals("¥40", text(shop, R.id.shopcar_amount));
        assertEquals("满减优惠: 再买¥10可减¥10  另需配送费¥4  打包费¥1", text(shop, R.id.shopcar_tip));

        // the cart sheet lists the three picks, 拿铁 with its flavour
        ArrayList<String> picks = new ArrayList<>();
        // The cart's rows are read straight from the static cart. Goods without a flavour carry
        // "0" as kwname, as the expected string shows.
        for (ShopGwcbean b : ShopActivity.shopCart.getgwcbeanMap().keySet()) {
            picks.add(b.title + "/" + b.kwname);
        }
        assertEquals("[美式咖啡/0, 拿铁/冰, 珍珠奶茶/大杯]", picks.toString());
        // The cart icon opens the sheet. Its dark backdrop becomes visible, and the sheet's list
        // has one row per pick.
        shop.findViewById(R.id.shopcar_icon).performClick();
        idle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.blackview).getVisibility());
        RecyclerView sheet = shop.findViewById(R.id.car_recyclerview);
        assertEquals(3, sheet.getAdapter().getItemCount());

        // 大杯 and then 中杯 again: the cart charges the ￥10.00 the dialog shows
        add(tea, 0);
        ShopkouweitDialog again = (ShopkouweitDialog) ShadowDialog.getLatestDialog();
        GridView cups = ((LinearLayout) again.findViewById(R.id.guige_scroll)).getChildAt(0).findViewById(R.id.guigeValue);
        shadowOf(cups).populateItems();
        // Picking the larger size and then the first one again checks that the price follows the
        // last pick. The ¥50 is 40 + 10.
        cups.performItemClick(cups.getChildAt(1), 1, 1);
        cups.performItemClick(cups.getChildAt(0), 0, 0);
        assertEquals("￥10.00", text(again.findViewById(R.id.jiage), R.id.jiage));
        again.findViewById(R.id.btn_jiesuan).performClick();
        idle();
        assertEquals("¥50", text(shop, R.id.shopcar_amount));

        // clear the cart, after the question
        shop.clearCar(null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // An empty cart hides the badge, replaces the amount with the "no goods chosen" text, and
        // leaves the sheet's adapter with zero rows.
        assertEquals(View.GONE, shop.findViewById(R.id.shopcar_badge).getVisibility());
        assertEquals("未选购商品", text(shop, R.id.shopcar_amount));
        assertEquals(0, sheet.getAdapter().getItemCount());
    }

    /** Job 3: leaving a shop with goods in the cart asks first; an empty cart leaves at once and checks nothing out. */
    @Test
    public void leavingWithGoodsInCartAsksFirst() {
        loggedIn();
        ShopActivity empty = openShop();
        // Submitting an empty cart only shows a toast and starts nothing.
        empty.findViewById(R.id.shopcar_submit).performClick();
        assertEquals("请添加商品再结算", ShadowToast.getTextOfLatestToast());
        // With nothing in the cart, the back key finishes the activity at once, without a dialog.
        empty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(empty.isFinishing());

        ShopActivity shop = openShop();
        add(goodsList(shop, 2), 0);
        // With goods in the cart, the back key leaves the activity running and shows a confirm
        // dialog from the iosdialog library. Its positive button finishes the shop.
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shop.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您是否放弃此订单", text(ask.findViewById(torvonor.iosdialog.R.id.txt_msg), torvonor.iosdialog.R.id.txt_msg));
        ask.findViewById(torvonor.iosdialog.R.id.btn_pos).performClick();
        assertTrue(shop.isFinishing());
    }

    /** Job 4: checkout asks for the shop's add-on (tableware) first, then opens AddOrder with the cart. */
    @Test
    public void checkoutAsksForAddOnThenOpensAddOrderWithCart() {
        loggedIn();
        ShopActivity shop = openShop();
        add(goodsList(shop, 2), 0);
        shop.findViewById(R.id.shopcar_submit).performClick();
        // The first submit loads the shop's add-on list from the backend before the popup exists,
        // so the test polls for the latest PopupWindow.
        Backend.waitFor("add-on list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView addOns = popup.getContentView().findViewById(R.id.kouwei_bixuan_recycle);
        layout(addOns);
        assertEquals(1, addOns.getAdapter().getItemCount());
        assertEquals("一次性餐具", text(addOns.getChildAt(0), R.id.textItem));
        // Adding the one add-on from the popup puts it in the cart, so the badge goes from 1 to 2.
        addOns.getChildAt(0).findViewById(R.id.tvAdd).performClick();
        idle();
        assertEquals("2", text(shop, R.id.shopcar_badge));
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
        // Pressing OK must leave the popup's adapter unregistered from EventBus.
        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(addOns.getAdapter()));

        // A second submit, now with the add-on in the cart, goes on to start AddOrder.
        shop.findViewById(R.id.shopcar_submit).performClick();
        Backend.waitFor("AddOrder", () -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent order = shadowOf(shop).getNextStartedActivity();
        assertEquals(AddOrder.class.getName(), order.getComponent().getClassName());
        // The intent carries shop 80 as both shopid and marketID, city 868, the rows in cart order
        // (8001, then the tableware 8005), and one quantity string per row in suling.
        assertEquals("80", order.getStringExtra("shopid"));
        assertEquals("80", order.getStringExtra("marketID"));
        assertEquals("868", order.getStringExtra("city"));
        @SuppressWarnings("unchecked")
        ArrayList<ShopGwcbean> list = (ArrayList<ShopGwcbean>) order.getSerializableExtra("mList");
        assertEquals(2, list.size());
        assertEquals("8001", list.get(0).goodsId);
        assertEquals("8005", list.get(1).goodsId);
        assertEquals("[1, 1]", order.getStringArrayListExtra("suling").toString());
    }

    /** Job 4: goods taken off the shelf meanwhile (code 50000) leave the cart, each row of them, are named, and checkout goes on without them. */
    @Test
    public void offShelfGoodsLeaveCartAndCheckoutGoesOn() {
        loggedIn();
        ShopActivity shop = openShop();
        RecyclerView coffee = goodsList(shop, 2);
        add(coffee, 0);
        // Two passes add 拿铁 with flavour 0 and then flavour 1. Each pick becomes a separate cart
        // row.
        for (int flavour = 0; flavour < 2; flavour++) {   // 拿铁 热, then 拿铁 冰
            add(coffee, 1);
            GridView flavours = ShadowDialog.getLatestDialog().findViewById(R.id.gridviewpop);
            shadowOf(flavours).populateItems();
            flavours.performItemClick(flavours.getChildAt(flavour), flavour, flavour);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_jiesuan).performClick();
            idle();
        }
        // The third category holds a single goods item, the tableware. This makes the badge 1 + 2
        // + 1 = 4.
        add(category(shop, 2, 1), 0);   // 一次性餐具
        assertEquals("4", text(shop, R.id.shopcar_badge));
        // The stub server's shelf state outlives this test, so it is reset in finally, even if the
        // wait below times out.
        stubserver.ShopApi.setShelf("8002", false);   // the merchant takes 拿铁 off the shelf
        try {
            shop.findViewById(R.id.shopcar_submit).performClick();
            // The submit ends in an AlertDialog listing the goods that are off the shelf. The wait
            // also requires it to be showing, because the latest dialog may be an earlier one.
            Backend.waitFor("off-shelf dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            stubserver.ShopApi.setShelf("8002", true);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("以下商品已下架无法购买,你可以选购其他商品", shadowOf(dialog).getTitle().toString());
        // Item 1 of the list names 拿铁, so both 拿铁 rows are listed.
        assertTrue(shadowOf(dialog).getItems()[1].toString().startsWith("【拿铁】"));
        // Both 拿铁 rows have left the cart, leaving the coffee and the tableware. That gives a
        // badge of 2 and 12 + 1 = 13.
        assertEquals("2", text(shop, R.id.shopcar_badge));
        assertEquals("¥13", text(shop, R.id.shopcar_amount));

        // The positive button continues the checkout with what is left. AddOrder then receives
        // only 8001 and 8005.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent order = shadowOf(shop).getNextStartedActivity();
        assertNotNull(order);
        assertEquals(AddOrder.class.getName(), order.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<ShopGwcbean> list = (ArrayList<ShopGwcbean>) order.getSerializableExtra("mList");
        assertEquals(2, list.size());
        assertEquals("8001", list.get(0).goodsId);
        assertEquals("8005", list.get(1).goodsId);
    }

    /** Job 4: going on past off-shelf goods opens AddOrder with the shop and its city, as a plain checkout does. */
    @Test
    public void checkoutPastOffShelfGoodsKeepsShopAndCity() {
        loggedIn();
        ShopActivity shop = openShop();
        add(goodsList(shop, 2), 0);
        add(category(shop, 2, 1), 0);   // 一次性餐具
        // This time 8001 is taken off the shelf, so only the tableware remains. The test checks
        // that continuing still passes marketID 80 and city 868.
        stubserver.ShopApi.setShelf("8001", false);
        try {
            shop.findViewById(R.id.shopcar_submit).performClick();
            Backend.waitFor("off-shelf dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            stubserver.ShopApi.setShelf("8001", true);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent order = shadowOf(shop).getNextStartedActivity();
        assertEquals(AddOrder.class.getName(), order.getComponent().getClassName());
        assertEquals("80", order.getStringExtra("marketID"));
        assertEquals("868", order.getStringExtra("city"));
    }
}
