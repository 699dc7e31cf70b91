/*
 * Runs the app's start path under Robolectric against the BackendTest server: the launcher must
 * resolve to the splash screen, whose forward intent opens MainActivity with three tabs. It then
 * waits for the server-driven version check and new-user coupon dialog, and drives the home
 * fragment's city picker. The picker's result is handed back to MainActivity by hand, after which
 * home asks the server for that city and stores its service.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.FragmentTabHost;


import com.calnonia.bzcommunity.activity.DizhiHtml;
import com.calnonia.bzcommunity.activity.MainActivity;
import com.calnonia.bzcommunity.activity.SplashActivity;
import com.calnonia.bzcommunity.fragment.SupermarketHome;
import com.calnonia.bzcommunity.util.SpUtil;
import com.common.base.util.SpUtilbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTest {

    /** The launcher opens the home screen's three tabs; home gets its city, the version and coupon checks answer. */
    @Test
    public void launcherOpensMainTabsAndHomeGetsCityFromServer() {
        Context app = RuntimeEnvironment.getApplication();
        // The uid is stored before anything opens, so the new-user coupon check has a user to
        // answer for.
        SpUtil.put("uid", "100008");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Only the first matching launcher activity is checked.
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);

        SplashActivity splash = Backend.open(SplashActivity.class, launch);
        // The splash's forward is only recorded here, not run; Backend.open starts MainActivity
        // from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Backend.open(MainActivity.class, next);
        FragmentTabHost tabs = main.findViewById(R.id.tabhost);
        assertEquals(3, tabs.getTabWidget().getTabCount());

        // version check and the new-user coupon (uid stored) answer from the server's state
        Backend.waitFor("version check", () -> "http://api.example/download/app.apk".equals(SpUtil.get("downloadUrl", "")));
        // The coupon dialog is told apart from other dialogs by its queding button.
        Backend.waitFor("new-user coupon dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.queding) != null);
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon.isShowing());
        coupon.dismiss();

        // the user picks a city on the city page; home asks the server for it and stores its service
        SupermarketHome home = (SupermarketHome) main.getSupportFragmentManager().findFragmentByTag("首页");
        home.getView().findViewById(R.id.dizhi).performClick();
        // The city page is started for a result, which Robolectric does not deliver by itself, so
        // receiveResult passes it back below.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DizhiHtml.class.getName(), pick.getComponent().getClassName());
        DizhiHtml city = Backend.open(DizhiHtml.class, pick);
        // The last value comes back stored as diquid once home has the result.
        city.postMessage("长安区", "38.04", "114.52", "901");
        assertTrue(city.isFinishing());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());

        // The service comes from a server answer, so the test waits instead of asserting right
        // after the result.
        Backend.waitFor("city info", () -> "http://api.shop.example".equals(SpUtil.get("service", "")));
        assertEquals("901", SpUtil.get("diquid", ""));
        // The same service must also reach SpUtilbase, read here with the activity as context.
        assertEquals("http://api.shop.example", SpUtilbase.get(main, "service", ""));
    }
}
