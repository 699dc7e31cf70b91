/*
 * Drives the shop owner's screens under Robolectric against the stub backend and checks both what
 * the screens show and what the server's JSON records hold afterwards. Each test opens a screen
 * with Backend.open, waits with Backend.waitFor for loads that finish asynchronously, and acts
 * through clicks, typed text or synthetic touch events. Results are read back through
 * BackendServer.find, which returns the stored row as a JsonObject or null. The helpers lay a list
 * out at a fixed 1080 by 1920 size so its view holders exist, then find rows by adapter position
 * or by their opening time.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.activity.ChaoShiDaichuliActivity;
import com.calnonia.bzcommunity.activity.ChaoshixiugaimanjianActivity;
import com.calnonia.bzcommunity.activity.OrderMjDetails;
import com.calnonia.bzcommunity.activity.PublishCouponActivity;
import com.calnonia.bzcommunity.activity.ReleaseBabyTypeActivity;
import com.calnonia.bzcommunity.activity.ShopsCoupon;
import com.calnonia.bzcommunity.activity.Tankuangactivity;
import com.calnonia.bzcommunity.activity.YingyeShijianActivity;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.global.User;
import com.calnonia.bzcommunity.util.MessageEventDCLdd;
import com.calnonia.bzcommunity.util.SpUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import de.greenrobot.event.EventBus;

import org.junit.Before;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.BackendServer;

/** The shop owner's screens (owner 王店主 of shop 13 in data.json). */
@RunWith(RobolectricTestRunner.class)
public class OwnerTest extends BackendTest {

    /**
     * Runs before each test and stores the session values the screens read from SpUtil.
     * couponPublished overwrites user_mobile and uid to act as a customer, so resetting them here
     * keeps every test starting as the owner.
     */
    @Before
    public void loggedInOwner() {
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800131300");
        SpUtil.put("uid", "100013");
        SpUtil.put("service", "http://api.example");
    }

    /** Lays the list out so its rows exist, as a frame would. */
    static void layout(View v) {
        // EXACTLY specs force a full measure at screen size whatever the view's layout params say.
        // RecyclerView binds view holders only during layout, so without this pass no row exists
        // to look up.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the item view at an adapter position once the list has been laid out. A position
     * that falls outside the 1920 pixel height gets no holder, and dereferencing it throws. For
     * example, row(list, 0) on an XRecyclerView asks for adapter position 1.
     */
    static View row(RecyclerView list, int position) {
        layout(list);
        // an XRecyclerView's row 0 is its header
        return list.findViewHolderForAdapterPosition(list instanceof XRecyclerView ? position + 1 : position).itemView;
    }

    /** Pending orders are listed; shipping one takes it off the list; a shipped order can't be shipped again. */
    @Test
    public void pendingOrdersListedAndOneShipped() {
        ChaoShiDaichuliActivity screen = Backend.open(ChaoShiDaichuliActivity.class);
        RecyclerView list = screen.findViewById(R.id.csdclrecy);
        // The adapter appears only after the screen has handled the load, so its presence marks
        // the moment the request is done. The stub data holds two pending orders for this shop.
        Backend.waitFor("pending orders", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("订单号：202412130001", ((TextView) first.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("共2件商品  合计:", ((TextView) first.findViewById(R.id.tv_order_detail)).getText().toString());
        assertEquals("备注：放门口", ((TextView) first.findViewById(R.id.beizhu)).getText().toString());
        // a tap on its goods opens the order's details
        first.findViewById(R.id.container).performClick();
        // performClick only records the intent, because Robolectric does not start activities by
        // itself. The details screen is therefore built from getNextStartedActivity.
        OrderMjDetails details = Backend.open(OrderMjDetails.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("小计 ¥19.8", ((TextView) details.findViewById(R.id.xiaoji)).getText().toString());
        assertEquals("￥23.80", ((TextView) details.findViewById(R.id.textsfk)).getText().toString());

        // The adapter reference is kept so the wait below can compare identity. After shipping,
        // the screen sets a new adapter instead of changing the old one, and that swap is the
        // signal that the list has reloaded.
        RecyclerView.Adapter<?> before = list.getAdapter();
        first.findViewById(R.id.yifukuan_bt).performClick();
        Backend.waitFor("list reloaded", () -> list.getAdapter() != before);
        // State "3" on the server's order row is what shipping leaves. The remaining order then
        // moves up to position 0.
        assertEquals("3", BackendServer.find("orders", "id", "202412130001").get("state").getAsString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("订单号：202412130002", ((TextView) row(list, 0).findViewById(R.id.tv_shop_name)).getText().toString());

        // a stale row confirming the same order again is refused
        EventBus.getDefault().post(new MessageEventDCLdd("202412130001", 0));
        Backend.waitFor("refusal", () -> "该订单不是待处理订单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deliveryFeeAndMinimumChanged() {
        // The extras seed the form with the current fee 4 and minimum 25, the way a caller passes
        // them. That is why the fee field reads "4" before it is edited.
        Intent intent = new Intent().putExtra("peisong", "4").putExtra("man", "25");
        ChaoshixiugaimanjianActivity screen = Backend.open(ChaoshixiugaimanjianActivity.class, intent);
        EditText fee = screen.findViewById(R.id.edyunfei);
        EditText minimum = screen.findViewById(R.id.manjiancs);
        assertEquals("4", fee.getText().toString());
        fee.setText("6");
        minimum.setText("30");
        screen.findViewById(R.id.wancheng).performClick();
        // Waiting until the screen is finishing lets the save request complete before the toast
        // and the shop row are checked.
        Backend.waitFor("saved", screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject shop = BackendServer.find("shops", "id", "13");
        // The fee field is stored as postage and the minimum as delivery in the shop's row.
        assertEquals("6", shop.get("postage").getAsString());
        assertEquals("30", shop.get("delivery").getAsString());
    }

    /**
     * Looks up one business-hour slot by id inside shop 13's times array. Null means the slot is
     * gone, which is the condition the delete test waits for.
     */
    private static JsonObject slot(String id) {
        for (JsonElement e : BackendServer.find("shops", "id", "13").getAsJsonArray("times")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Matches rows by the text in kstimes, the opening time, so the tests do not depend on row
     * order. When no bound row matches, it throws an AssertionError, which hasRow turns into
     * false.
     */
    private static int position(RecyclerView list, String open) {
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.kstimes);
            if (open.equals(t.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row opening at " + open);
    }

    /**
     * All events in one gesture share the same downTime, while each event's own time is the
     * current uptime. Meta state is 0.
     */
    private static MotionEvent touch(long down, int action, float x, float y) {
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** A finger put down at x 900 on height y, moved left to 700 (past the slop) and on to x, then lifted. */
    private static void drag(RecyclerView list, float y, float x) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 900, y));
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 700, y));
        // The final x sets how far the row moves beyond the point where the drag began at 700.
        // Dragging to 500 gives 200 pixels in the delete test, and dragging to 680 gives the 20
        // pixel scroll asserted in the close test.
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, x, y));
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, x, y));
    }

    /** The hours are listed; one is switched off; swiping another open and tapping its delete removes it. */
    @Test
    public void businessHoursSwitchedAndDeleted() {
        YingyeShijianActivity screen = Backend.open(YingyeShijianActivity.class);
        RecyclerView list = screen.findViewById(R.id.yiyeshijianrecy);
        Backend.waitFor("hours", () -> list.getAdapter() != null);
        // The row opening at 08:00 is slot 1301, as the wait below shows. It closes at 12:00 and
        // starts switched on.
        View morning = row(list, position(list, "08:00"));
        assertEquals("12:00", ((TextView) morning.findViewById(R.id.jstimes)).getText().toString());
        SwitchButton on = morning.findViewById(R.id.sb_default);
        assertTrue(on.isChecked());
        on.performClick();
        // Turning the switch off must reach the server as state "0" on that slot.
        Backend.waitFor("switched off", () -> "0".equals(slot("1301").get("state").getAsString()));

        View afternoon = row(list, position(list, "13:00"));
        // This is the vertical middle of the row in list coordinates, so every touch of the
        // gesture lands on this row.
        float y = afternoon.getTop() + afternoon.getHeight() / 2f;
        // Dragging from 700 to 500 moves the row far enough to stay open after release, unlike the
        // 20 pixel drag in the next test.
        drag(list, y, 500);
        // Moving the fake clock 300 ms ahead lets the settling scroll run to its end. The
        // computeScroll calls then stand in for the frames that would apply it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        list.computeScroll();
        list.computeScroll();
        long down = SystemClock.uptimeMillis();
        // A tap at x 1050, within the 1080 pixel width, lands on the delete button that the opened
        // row now shows at its right edge.
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 1050, y));
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 1050, y));
        // Slot 1302 is the 13:00 row. Once the server drops it, the reloaded list keeps the 08:00
        // row and loses the 13:00 one.
        Backend.waitFor("deleted", () -> slot("1302") == null);
        assertTrue(hasRow(list, "08:00"));
        assertTrue(!hasRow(list, "13:00"));
    }

    /** A row let go before half open closes again, even when another row is touched while it closes. */
    @Test
    public void businessHourRowClosesWhenAnotherIsTouchedMeanwhile() {
        YingyeShijianActivity screen = Backend.open(YingyeShijianActivity.class);
        RecyclerView list = screen.findViewById(R.id.yiyeshijianrecy);
        Backend.waitFor("hours", () -> list.getAdapter() != null);
        View first = row(list, 0);
        View second = row(list, 1);
        // The second row is dragged only 20 pixels past the point where its drag began, far short
        // of half open, so on release it should settle back to closed.
        drag(list, second.getTop() + second.getHeight() / 2f, 680);
        assertEquals(20, second.findViewById(R.id.item_layout).getScrollX());
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // While the second row is still at 20 pixels, a down followed by a cancel touches the
        // first row. The cancel ends that gesture without a tap or a drag.
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 300, y));
        list.dispatchTouchEvent(touch(down, MotionEvent.ACTION_CANCEL, 300, y));
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        list.computeScroll();
        list.computeScroll();
        // Both rows end at 0, which shows the second row finished closing despite the interleaved
        // touch and the touched row never opened.
        assertEquals(0, second.findViewById(R.id.item_layout).getScrollX());
        assertEquals(0, first.findViewById(R.id.item_layout).getScrollX());
    }

    /** A new slot is added through the time dialog, and an existing one edited; the list reloads each time. */
    @Test
    public void businessHoursAddedAndEdited() {
        YingyeShijianActivity screen = Backend.open(YingyeShijianActivity.class);
        RecyclerView list = screen.findViewById(R.id.yiyeshijianrecy);
        Backend.waitFor("hours", () -> list.getAdapter() != null);

        // The add button starts the time dialog as a separate activity. The test checks its class
        // and then builds it from the recorded intent.
        screen.findViewById(R.id.relative_add).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(Tankuangactivity.class.getName(), add.getComponent().getClassName());
        Tankuangactivity dialog = Backend.open(Tankuangactivity.class, add);
        ((NumberPickerView) dialog.findViewById(R.id.kpickers)).setValue(9);
        ((NumberPickerView) dialog.findViewById(R.id.kpickerf)).setValue(30);
        ((NumberPickerView) dialog.findViewById(R.id.jpickers)).setValue(11);
        // Values 9 and 30 on kpickers and kpickerf produce the opening time "09:30" that the list
        // wait below looks for.
        dialog.findViewById(R.id.baochunann).performClick();
        Backend.waitFor("added", dialog::isFinishing);
        // The dialog finishing and the list showing the new row are awaited separately, because
        // the list reloads in the calling screen after the dialog closes.
        Backend.waitFor("list reloaded", () -> hasRow(list, "09:30"));

        View evening = row(list, position(list, "18:00"));
        // Tapping djre on the 18:00 row starts the dialog with that slot's id 1303 and its current
        // js value 21 as extras.
        evening.findViewById(R.id.djre).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("1303", edit.getStringExtra("id"));
        assertEquals(21, edit.getIntExtra("js", 0));
        dialog = Backend.open(Tankuangactivity.class, edit);
        ((NumberPickerView) dialog.findViewById(R.id.jpickers)).setValue(22);
        dialog.findViewById(R.id.baochunann).performClick();
        // Only jpickers is changed, to 22. The slot's time_over becomes "22:00" while time_open
        // stays "18:00", so an edit replaces just the part that changed.
        Backend.waitFor("edited", () -> "22:00".equals(slot("1303").get("time_over").getAsString()));
        assertEquals("18:00", slot("1303").get("time_open").getAsString());
    }

    /**
     * Turns position's AssertionError into a boolean, so waits and assertions can ask whether a
     * row exists.
     */
    private static boolean hasRow(RecyclerView list, String open) {
        try {
            position(list, open);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Clicking the date field shows an AlertDialog. A non-zero plusYears moves its year, the
     * positive button confirms, and idling the main looper runs the posted callbacks before the
     * caller reads the field. For example, pick(jstime, 1) sets the end date one year after the
     * date the picker first shows.
     */
    private static void pick(EditText field, int plusYears) {
        field.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        if (plusYears != 0) {
            // The DatePicker is reached by walking the dialog's view tree rather than by an id.
            DatePicker date = findDatePicker(picker.getWindow().getDecorView());
            date.updateDate(date.getYear() + plusYears, date.getMonth(), date.getDayOfMonth());
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first DatePicker found, or null when the tree has none.
     */
    private static DatePicker findDatePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                DatePicker d = findDatePicker(g.getChildAt(i));
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The preview follows the fields; a discount not below the minimum spend is refused, a right one published. */
    @Test
    public void couponPublished() {
        // A User carrying shops_id 13 is set on the application before the screen opens, so the
        // coupon is published for that shop.
        User owner = new User();
        owner.shops_id = "13";
        BZApplication.setUser(owner);
        PublishCouponActivity screen = Backend.open(PublishCouponActivity.class);
        EditText discount = screen.findViewById(R.id.et_discount_price);
        EditText minimum = screen.findViewById(R.id.edman);
        // The discount and the minimum spend are both 30. This must be refused, since the discount
        // has to be strictly below the minimum.
        discount.setText("30");
        minimum.setText("30");
        pick(screen.findViewById(R.id.kstime), 0);
        pick(screen.findViewById(R.id.jstime), 1);
        assertEquals("满30元使用", ((TextView) screen.findViewById(R.id.tiaojianman)).getText().toString());
        // Both dates come from the pickers' starting date, so the expected preview is built from
        // the fields' own text rather than a fixed value.
        String start = ((EditText) screen.findViewById(R.id.kstime)).getText().toString();
        String end = ((EditText) screen.findViewById(R.id.jstime)).getText().toString();
        assertEquals(start + "至" + end, ((TextView) screen.findViewById(R.id.textyxtime)).getText().toString());

        screen.findViewById(R.id.relativefabu).performClick();
        Backend.waitFor("refused", () -> "优惠券面额须小于使用门槛".equals(ShadowToast.getTextOfLatestToast()));
        // Coupons are looked up by open_time equal to the start date. Null here proves the refused
        // attempt stored nothing.
        assertNull(coupon(start));

        // A discount of 5 is below 30, so this attempt passes, and the preview already shows the
        // new amount before publishing.
        discount.setText("5");
        assertEquals("￥5", ((TextView) screen.findViewById(R.id.textmianeq)).getText().toString());
        screen.findViewById(R.id.relativefabu).performClick();
        Backend.waitFor("published", screen::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject c = coupon(start);
        assertNotNull(c);
        assertEquals("5", c.get("muchv").getAsString());
        assertEquals("30", c.get("consumption").getAsString());
        // over_time is stored exactly as the end field shows it.
        assertEquals(end, c.get("over_time").getAsString());

        // published without a count, a customer can claim it from the shop's coupon list
        SpUtil.put("user_mobile", "13800131400");
        SpUtil.put("uid", "100014");
        Intent shop = new Intent().putExtra("title", "王记便利店").putExtra("market_id", "13");
        ShopsCoupon coupons = Backend.open(ShopsCoupon.class, shop);
        ListView list = coupons.findViewById(R.id.listview);
        Backend.waitFor("shop's coupons", () -> list.getAdapter() != null);
        // getView builds the last row straight from the adapter with no layout. It is taken to be
        // the coupon just published.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("不限量", ((TextView) row.findViewById(R.id.textjindu)).getText().toString());
        row.findViewById(R.id.relative_ljlq).performClick();
        Backend.waitFor("claimed", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // ShopApi.owns checks the stub server's claim records for this customer's uid and the new
        // coupon's id.
        assertTrue(stubserver.ShopApi.owns("100014", c.get("id").getAsString()));
    }

    /**
     * Finds a coupon by its open_time. Null means no coupon starts on that date.
     */
    private static JsonObject coupon(String start) {
        return BackendServer.find("coupons", "open_time", start);
    }

    /** The shop's categories come as groups with their children; picking a child hands both back. */
    @Test
    public void goodsCategoryPicked() {
        Intent caller = new Intent().putExtra("from", "publish");
        ReleaseBabyTypeActivity screen = Backend.open(ReleaseBabyTypeActivity.class, caller);
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        Backend.waitFor("categories", () -> list.getExpandableListAdapter() != null);
        // The stub shop has two category groups. Group 0 is expanded so that its children get flat
        // positions.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        // flat positions: group 0, its children 1 and 2
        list.performItemClick(null, 2, 0);
        assertTrue(screen.isFinishing());
        assertEquals(60000, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // Both ids come back with the pick: cid is the child's id 1312 and cidy is its group's id
        // 131, along with both names.
        assertEquals("1312", result.getStringExtra("cid"));
        assertEquals("131", result.getStringExtra("cidy"));
        assertEquals("粮油", result.getStringExtra("parent_name"));
        assertEquals("食用油", result.getStringExtra("child_name"));
    }
}
