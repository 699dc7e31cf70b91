/*
 * Covers the privacy-consent basic mode, the permission list and the first-run guide. The
 * basic-mode test resets AppInitializer and the first-start flag so consent starts unanswered,
 * then checks that only the accept button initialises the app, clears the flag and closes the
 * screen. The permission test grants permissions through the application's Robolectric shadow and
 * feeds back a settings result to make the screen rebuild its rows.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calnonia.bzcommunity.activity.BaseModeActivity;
import com.calnonia.bzcommunity.activity.GuideActivity;
import com.calnonia.bzcommunity.activity.MainActivity;
import com.calnonia.bzcommunity.activity.PermissionActivity;
import com.calnonia.bzcommunity.util.AppInitializer;
import com.calnonia.bzcommunity.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest extends BackendTest {

    /** Basic mode (started by the host before the SDKs start): the web home until I agree; declining stays, agreeing initialises and leaves. */
    @Test
    public void basicModeUntilTheUserAgrees() throws Exception {
        // The initializer and the flag are reset before the screen opens so that state left by
        // other tests cannot leak in.
        AppInitializer.INSTANCE.setInitialized(false);
        SpUtil.put("is_first_startYS", true);
        BaseModeActivity basic = Backend.open(BaseModeActivity.class);
        // The loaded URL is checked by prefix only, so any parameters that follow do not matter.
        assertTrue(shadowOf((WebView) basic.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith("https://app.example/member-important/memberimportant/PageIndexController/App?city=867"));

        basic.findViewById(R.id.btn_use_all_future).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/permission.html",
                shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opening the asset proves permission.html is really packaged, since the WebView shadow
        // only records the URL it was given.
        basic.getAssets().open("permission.html").close();
        assertEquals("不同意", ((Button) dialog.findViewById(R.id.btn_reject)).getText().toString());
        dialog.findViewById(R.id.btn_reject).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(basic.isFinishing());
        // Rejecting closes the dialog but leaves the app uninitialised, with basic mode still
        // showing.
        assertFalse(AppInitializer.INSTANCE.getInitialized());

        basic.findViewById(R.id.btn_use_all_future).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("同意", ((Button) dialog.findViewById(R.id.btn_accept)).getText().toString());
        dialog.findViewById(R.id.btn_accept).performClick();
        assertTrue(AppInitializer.INSTANCE.getInitialized());
        // Accepting also clears is_first_startYS. The default of true passed to get means a
        // missing value would fail this assertion.
        assertFalse(SpUtil.get("is_first_startYS", true));
        assertTrue(basic.isFinishing());
    }

    /** The permission list shows each permission's state; a row's link opens the app's settings, and coming back refreshes. */
    @Test
    public void permissionListLinksToSettingsAndRefreshes() {
        // Only the camera is granted, so row 0 reads as granted and row 1, the location row as the
        // later grant shows, does not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity screen = Backend.open(PermissionActivity.class);
        LinearLayout rows = screen.findViewById(R.id.ll_container);
        assertEquals(4, rows.getChildCount());
        assertEquals("已授权>", grant(rows, 0).getText().toString());
        assertEquals("去设置>", grant(rows, 1).getText().toString());

        grant(rows, 1).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.intent.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The settings result arrives as canceled, yet the rows are rebuilt from the current
        // grants. The still-four row count shows they were replaced rather than appended.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(4, rows.getChildCount());
        assertEquals("已授权>", grant(rows, 1).getText().toString());
    }

    private static Button grant(ViewGroup rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.btn_permission_grant);
    }

    /** First run: swipe through the guide pages; a tap on the last one enters the app. */
    @Test
    public void guidePagesThenMainActivity() {
        GuideActivity guide = Backend.open(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // The page count is read from the guide_images array, so the test follows whatever images
        // the resources list.
        int pages = guide.getResources().obtainTypedArray(R.array.guide_images).length();
        assertEquals(pages, pager.getAdapter().getCount());
        for (int i = 1; i < pages; i++) {
            // Each page is selected without smooth scrolling, so the pager switches at once with
            // no animation to run.
            pager.setCurrentItem(i, false);
        }
        assertFalse(guide.isFinishing());
        // the last page is the one that takes taps
        android.view.View last = null;
        // Only the page that has a click listener is kept, and the loop keeps the last match among
        // the pager's current children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        last.performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
