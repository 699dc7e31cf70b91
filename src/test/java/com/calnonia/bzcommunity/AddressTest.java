/*
 * Drives the address screens under Robolectric against the stubserver backend, checking both what
 * each screen shows and what AddressApi then holds for the user. Each test first writes a
 * logged-in user into SpUtil and opens screens through Backend.open. After every click that
 * reaches the server it calls Backend.waitFor until the list, form or finishing state reflects the
 * reply. Results between screens are carried by hand: the intent a screen started is taken from
 * its shadow, the child is opened with it, and the child's result is fed back with receiveResult
 * so the parent reloads. Row lookups only work once openList or a wait has seen the rows laid out.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.calnonia.bzcommunity.activity.AddAddressActivity;
import com.calnonia.bzcommunity.activity.AddressActivitytow;
import com.calnonia.bzcommunity.activity.AddressMapActivity;
import com.calnonia.bzcommunity.activity.AddressUpdateActivity;
import com.calnonia.bzcommunity.activity.AddressUpdateWebviewActivity;
import com.calnonia.bzcommunity.util.SpUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AddressApi;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends BackendTest {

    /** What the login stores for one of the seeded users (id 121..124). */
    private static void login(String id) {
        // Every value is derived from the id so each seeded user gets its own keys; for id "123"
        // this stores mobile 13800138123, uid 100123 and qfyz a123, while token and service are
        // the same for all users.
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800138" + id);
        SpUtil.put("user_id", id);
        SpUtil.put("uid", "100" + id);
        SpUtil.put("qfyz", "a" + id);
        SpUtil.put("service", "http://api.example");
    }

    /** The server's addresses of a user (its id). */
    private static List<JsonObject> held(String uid) {
        // Called with the short user id given to login, such as "121", not the "100"-prefixed uid
        // stored in SpUtil.
        return AddressApi.addressesOf(uid);
    }

    /**
     * Works on any view tree, a list row or a window's decor view; the id must name a TextView or
     * a subclass such as EditText inside it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AddressActivitytow openList(Intent intent, int rows) {
        AddressActivitytow list = Backend.open(AddressActivitytow.class, intent);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The adapter holds one item more than there are addresses, so rows + 1 is the count to
        // wait for; also requiring the last address row (rows - 1) to have a view holder makes
        // row() usable right after. With rows 0 only the single extra item is expected and shown
        // gets -1, which passes at once.
        Backend.waitFor("address list", () -> rv.getAdapter().getItemCount() == rows + 1 && shown(rv, rows - 1));
        return list;
    }

    /** The row at the position is laid out (a negative position: none to wait for). */
    private static boolean shown(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null until a layout pass has bound that
        // position, which is why the waits check this before row() is used.
        return position < 0 || rv.findViewHolderForAdapterPosition(position) != null;
    }

    private static View row(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // There is no null check, so asking for a position not yet laid out throws
        // NullPointerException; callers wait with shown first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Add: from the list's add row, fill the form, pick the place on the map (nearby, then by keyword), save. */
    @Test
    public void addAddressWithPlacePickedOnMap() {
        login("123");
        // Granted to the application before the map screen is set up below, so the permission
        // already holds when that screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddressActivitytow list = openList(new Intent().putExtra("dzpd", "0"), 0);
        list.findViewById(R.id.relative_add).performClick();
        // The add row starts the form for a result; this intent is kept for the receiveResult call
        // at the end, which tells the list the form's outcome.
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAddressActivity add = Backend.open(AddAddressActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.et_name)).setText("周杰");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13933330001");
        ((EditText) add.findViewById(R.id.et_address)).setText("8号楼1单元");

        add.findViewById(R.id.tv_choose_address).performClick();
        Intent mapIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(AddressMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        // Built directly rather than through Backend.open because the test needs the controller
        // itself: after the map screen finishes, the test pauses, stops and destroys it, and it is
        // never registered for closeScreens.
        ActivityController<AddressMapActivity> mapScreen = Robolectric.buildActivity(AddressMapActivity.class, mapIntent).setup();
        AddressMapActivity map = mapScreen.get();
        // the device's fix, given to the listener the screen registered
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(39.9290);
        fix.setLongitude(116.4170);
        fix.setProvince("北京市");
        // Called directly as the registered location listener would be; the nearby reply fills
        // map_list, which the next wait expects to hold 4 places.
        map.onLocationChanged(fix);
        ListView places = map.findViewById(R.id.map_list);
        // The adapter stays null until the first reply arrives, so the wait checks for it before
        // counting.
        Backend.waitFor("nearby places", () -> places.getAdapter() != null && places.getAdapter().getCount() == 4);
        View nearest = places.getAdapter().getView(0, null, places);
        assertEquals("和平里小区", text(nearest, R.id.poi_title));

        ((EditText) map.findViewById(R.id.search_et_input)).setText("公园");
        // Only text is typed, no button is pressed; the wait reads getAdapter again each time
        // until the 2 keyword matches replace the 4 nearby places.
        Backend.waitFor("keyword places", () -> places.getAdapter().getCount() == 2);
        View park = places.getAdapter().getView(0, null, places);
        assertEquals("朝阳公园", text(park, R.id.poi_title));
        // Picking a place finishes the map screen at once with its result set, as the next assert
        // checks.
        places.performItemClick(park, 0, 0);
        assertTrue(map.isFinishing());
        mapScreen.pause().stop().destroy();
        // Hands the map's result code and intent to the add form as the system would after the map
        // closes; the form then shows the picked title in tv_choose_address.
        shadowOf(add).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("朝阳公园", ((TextView) add.findViewById(R.id.tv_choose_address)).getText().toString());

        add.findViewById(R.id.bt_submit).performClick();
        Backend.waitFor("address added", add::isFinishing);
        // The add form reports success with result code 10000 rather than RESULT_OK, and the list
        // is told the same code below.
        assertEquals(10000, shadowOf(add).getResultCode());
        List<JsonObject> mine = held("123");
        assertEquals(1, mine.size());
        // The stored address joins the picked place title and the typed detail with one space; the
        // edit tests rely on splitting at that space.
        assertEquals("朝阳公园 8号楼1单元", mine.get(0).get("address").getAsString());
        assertEquals("13933330001", mine.get(0).get("mobile").getAsString());
        // xx and yy are stored as strings holding the picked park's coordinates, 39.941 and
        // 116.47, not the device location of 39.9290 and 116.4170; they are parsed and compared
        // within 1e-6.
        assertEquals(39.941, Double.parseDouble(mine.get(0).get("xx").getAsString()), 1e-6);
        assertEquals(116.47, Double.parseDouble(mine.get(0).get("yy").getAsString()), 1e-6);

        // Only the result code matters here; on 10000 the list reloads, so the count becomes 2
        // (one address plus the extra item) and the new address is row 0.
        shadowOf(list).receiveResult(addIntent, 10000, null);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Backend.waitFor("list shows the new address", () -> rv.getAdapter().getItemCount() == 2 && shown(rv, 0));
        assertEquals("朝阳公园 8号楼1单元", text(row(list, 0), R.id.tv_address));
    }

    /** Manage: the list shows my addresses (default first, with the notice), one is made the default, one deleted. */
    @Test
    public void listMakeDefaultAndDelete() {
        login("121");
        AddressActivitytow list = openList(new Intent().putExtra("dzpd", "0"), 3);
        // With dzpd "0" the notice area relativedzgg is visible; the picker mode in
        // pickAddressForOrder hides it.
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativedzgg).getVisibility());
        assertEquals("王芳", text(row(list, 0), R.id.tv_name));
        assertEquals("和平里小区 3号楼201", text(row(list, 0), R.id.tv_address));
        // The default address is listed first with its checkbox checked; the other addresses of
        // user 121 are unchecked.
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.item_shop_cart_btn)).isChecked());
        assertEquals("东四社区服务中心 2层", text(row(list, 1), R.id.tv_address));
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.item_shop_cart_btn)).isChecked());

        // Ticking a non-default row's checkbox makes that address the default on the server; the
        // list reorders, so the wait detects the change by row 0's text.
        row(list, 1).findViewById(R.id.item_shop_cart_btn).performClick();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Backend.waitFor("new default listed first", () -> shown(rv, 1)
                && "东四社区服务中心 2层".equals(text(row(list, 0), R.id.tv_address)));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.item_shop_cart_btn)).isChecked());
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.item_shop_cart_btn)).isChecked());
        // Only one address stays default: 1202 becomes "1" and the former default 1201 drops to
        // "0".
        assertEquals("1", field("121", "1202", "isdefault"));
        assertEquals("0", field("121", "1201", "isdefault"));

        assertEquals("安定门菜市场 东门", text(row(list, 2), R.id.tv_address));
        row(list, 2).findViewById(R.id.linearsc).performClick();
        // Idling lets the confirm dialog posted by the delete click appear before it is fetched as
        // the latest AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three items means two addresses plus the extra one; waiting for position 1 ensures the
        // remaining rows are bound.
        Backend.waitFor("deleted address gone", () -> rv.getAdapter().getItemCount() == 3 && shown(rv, 1));
        assertEquals(2, held("121").size());
        // field returns null when no address of the user has the id, so a null id shows 1203 is
        // gone from the server.
        assertNull(field("121", "1203", "id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Pick for an order: the order screen opens the list in picker mode; a tap returns the address id. */
    @Test
    public void pickAddressForOrder() {
        login("122");
        // come "order" and dzpd "1" open the list in picker mode, with marketId "1"; user 122 has
        // two addresses.
        Intent pick = new Intent().putExtra("come", "order").putExtra("dzpd", "1").putExtra("marketId", "1");
        AddressActivitytow list = openList(pick, 2);
        assertEquals(View.GONE, list.findViewById(R.id.relativedzgg).getVisibility());
        assertEquals("朝阳公园 南门", text(row(list, 1), R.id.tv_address));
        // A tap on the row itself, not on its buttons, finishes the list synchronously with result
        // code 10000, so no wait is needed.
        row(list, 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(10000, shadowOf(list).getResultCode());
        // mMyAddressInfo carries only the picked address's id, here 1222 for row 1.
        assertEquals("1222", shadowOf(list).getResultIntent().getStringExtra("mMyAddressInfo"));
    }

    /** Edit: from the list's edit button; the form shows the address, the changes are saved. */
    @Test
    public void editAddressFromList() {
        login("124");
        AddressActivitytow list = openList(new Intent().putExtra("dzpd", "0"), 2);
        assertEquals("和平里小区 7号楼302", text(row(list, 1), R.id.tv_address));
        row(list, 1).findViewById(R.id.linearbj).performClick();
        // Idles so the start of the edit screen posted by the click is recorded before it is read
        // from the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddressUpdateActivity edit = Backend.open(AddressUpdateActivity.class, editIntent);
        assertEquals("孙丽", text(edit.getWindow().getDecorView(), R.id.et_name));
        // The stored "和平里小区 7号楼302" is split at its space: the part before goes to
        // tv_choose_address, the rest to et_address.
        assertEquals("和平里小区", text(edit.getWindow().getDecorView(), R.id.tv_choose_address));
        assertEquals("7号楼302", text(edit.getWindow().getDecorView(), R.id.et_address));

        ((EditText) edit.findViewById(R.id.et_name)).setText("孙小丽");
        ((EditText) edit.findViewById(R.id.et_mobile)).setText("13944449999");
        ((EditText) edit.findViewById(R.id.et_address)).setText("7号楼303");
        // 1241 was not the default (it sat at row 1), so this click checks the box; after saving,
        // 1241 holds the default and 1242 loses it.
        edit.findViewById(R.id.ck_isdefault).performClick();
        edit.findViewById(R.id.bt_submit).performClick();
        Backend.waitFor("address saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("和平里小区 7号楼303", field("124", "1241", "address"));
        assertEquals("孙小丽", field("124", "1241", "name"));
        assertEquals("13944449999", field("124", "1241", "mobile"));
        assertEquals("1", field("124", "1241", "isdefault"));
        assertEquals("0", field("124", "1242", "isdefault"));

        // RESULT_OK makes the list reload; the edited address is now the default, so it is
        // expected at row 0.
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Backend.waitFor("list shows the edit", () -> shown(rv, 0) && "和平里小区 7号楼303".equals(text(row(list, 0), R.id.tv_address)));
    }

    /** Edit by id (the H5 page's screen): the address is loaded from the server, then saved. */
    @Test
    public void editAddressById() {
        login("124");
        Intent intent = new Intent().putExtra("idxg", "1242");
        AddressUpdateWebviewActivity edit = Backend.open(AddressUpdateWebviewActivity.class, intent);
        EditText detail = edit.findViewById(R.id.et_address);
        // The form is empty until the address with the id given in idxg arrives from the server,
        // so the wait keys on et_address becoming non-empty.
        Backend.waitFor("address loaded", () -> detail.getText().length() > 0);
        assertEquals("东四社区服务中心", text(edit.getWindow().getDecorView(), R.id.tv_choose_address));
        assertEquals("3层", detail.getText().toString());
        assertEquals("13944440002", text(edit.getWindow().getDecorView(), R.id.et_mobile));

        detail.setText("3层东侧");
        edit.findViewById(R.id.bt_submit).performClick();
        Backend.waitFor("address saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("东四社区服务中心 3层东侧", field("124", "1242", "address"));
        assertEquals("13944440002", field("124", "1242", "mobile"));
    }

    /** Edit by id an address stored without a space: the place is shown whole and the default box stays checked. */
    @Test
    public void editAddressByIdWithoutDetail() {
        // The user is set up by hand instead of through login: no user_id or qfyz is stored, and
        // uid 100091 does not follow login's pattern.
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800139091");
        SpUtil.put("uid", "100091");
        SpUtil.put("service", "http://api.example");
        AddressUpdateWebviewActivity edit = Backend.open(AddressUpdateWebviewActivity.class, new Intent().putExtra("idxg", "9101"));
        TextView place = edit.findViewById(R.id.tv_choose_address);
        // The wait keys on the place text, because et_address stays empty for an address that has
        // no space to split at.
        Backend.waitFor("address loaded", () -> place.getText().length() > 0);
        assertEquals("东城区和平里街道9号", place.getText().toString());
        assertEquals("", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.ck_isdefault)).isChecked());
    }

    /** A phone number that is not 11 digits is refused before anything is sent. */
    @Test
    public void wrongPhoneNumberIsRefused() {
        login("123");
        int before = held("123").size();
        // The form is opened directly with iddefault true rather than from the list's add row.
        AddAddressActivity add = Backend.open(AddAddressActivity.class, new Intent().putExtra("iddefault", true));
        ((EditText) add.findViewById(R.id.et_name)).setText("周杰");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("1393333000");
        ((EditText) add.findViewById(R.id.et_address)).setText("8号楼1单元");
        add.findViewById(R.id.bt_submit).performClick();
        // The click checks the 10-digit "1393333000"; idling lets the toast be shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号长度有误", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Comparing with the count taken before the click shows no address reached the server.
        assertEquals(before, held("123").size());
    }

    /** A field of one of the server's addresses of a user; null when it has no such address. */
    private static String field(String uid, String id, String name) {
        // Matches each of the user's addresses on its id field; the requested field must exist on
        // the match, since Gson's get returns null for a missing key.
        for (JsonObject a : held(uid)) {
            if (id.equals(a.get("id").getAsString())) {
                return a.get(name).getAsString();
            }
        }
        return null;
    }
}
