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
import android.view.View;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AddressApi;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** What the login stores for one of the seeded users (id 121..124). */
    private static void login(String id) {
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800138" + id);
        SpUtil.put("user_id", id);
        SpUtil.put("uid", "100" + id);
        SpUtil.put("qfyz", "a" + id);
        SpUtil.put("service", "http://api.example");
    }

    /** The server's addresses of a user (its id). */
    private static List<JsonObject> held(String uid) {
        return AddressApi.addressesOf(uid);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AddressActivitytow openList(Intent intent, int rows) {
        AddressActivitytow list = Robolectric.buildActivity(AddressActivitytow.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Backend.waitFor("address list", () -> rv.getAdapter().getItemCount() == rows + 1 && rv.getChildCount() > rows);
        return list;
    }

    private static View row(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Add: from the list's add row, fill the form, pick the place on the map (nearby, then by keyword), save. */
    @Test
    public void addAddressWithPlacePickedOnMap() {
        login("123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddressActivitytow list = openList(new Intent().putExtra("dzpd", "0"), 0);
        list.findViewById(R.id.relative_add).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("周杰");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13933330001");
        ((EditText) add.findViewById(R.id.et_address)).setText("8号楼1单元");

        add.findViewById(R.id.tv_choose_address).performClick();
        Intent mapIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(AddressMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        AddressMapActivity map = Robolectric.buildActivity(AddressMapActivity.class, mapIntent).setup().get();
        // the device's fix, given to the listener the screen registered
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(39.9290);
        fix.setLongitude(116.4170);
        fix.setProvince("北京市");
        map.onLocationChanged(fix);
        ListView places = map.findViewById(R.id.map_list);
        Backend.waitFor("nearby places", () -> places.getAdapter() != null && places.getAdapter().getCount() == 4);
        View nearest = places.getAdapter().getView(0, null, places);
        assertEquals("和平里小区", text(nearest, R.id.poi_title));

        ((EditText) map.findViewById(R.id.search_et_input)).setText("公园");
        Backend.waitFor("keyword places", () -> places.getAdapter().getCount() == 2);
        View park = places.getAdapter().getView(0, null, places);
        assertEquals("朝阳公园", text(park, R.id.poi_title));
        places.performItemClick(park, 0, 0);
        assertTrue(map.isFinishing());
        shadowOf(add).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("朝阳公园", ((TextView) add.findViewById(R.id.tv_choose_address)).getText().toString());

        add.findViewById(R.id.bt_submit).performClick();
        Backend.waitFor("address added", add::isFinishing);
        assertEquals(10000, shadowOf(add).getResultCode());
        List<JsonObject> mine = held("123");
        assertEquals(1, mine.size());
        assertEquals("朝阳公园 8号楼1单元", mine.get(0).get("address").getAsString());
        assertEquals("13933330001", mine.get(0).get("mobile").getAsString());
        assertEquals(39.941, Double.parseDouble(mine.get(0).get("xx").getAsString()), 1e-6);
        assertEquals(116.47, Double.parseDouble(mine.get(0).get("yy").getAsString()), 1e-6);

        shadowOf(list).receiveResult(addIntent, 10000, null);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Backend.waitFor("list shows the new address", () -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() > 1);
        assertEquals("朝阳公园 8号楼1单元", text(row(list, 0), R.id.tv_address));
    }
}
