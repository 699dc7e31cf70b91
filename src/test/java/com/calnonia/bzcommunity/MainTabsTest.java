/*
 * Drives the main activity's tab host under Robolectric through one ordered scenario. With no
 * token stored, the orders tab starts the login screen and leaves tab 0 selected. Once login
 * values are written to preferences, the me tab shows the stored name. Logging out in settings
 * hands a result back to main, which clears the token and restores the login prompt.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.calnonia.bzcommunity.activity.LoginAndRegisterActivity;
import com.calnonia.bzcommunity.activity.MainActivity;
import com.calnonia.bzcommunity.activity.SettingActivity;
import com.calnonia.bzcommunity.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends BackendTest {

    /** Orders need a login; the me tab shows the stored user, and logging out in the settings clears it. */
    @Test
    public void ordersTabAsksForLoginAndMeTabLogsOut() {
        MainActivity main = Backend.open(MainActivity.class);
        FragmentTabHost tabs = main.findViewById(R.id.tabhost);
        // With no token stored, clicking the second tab launches the login screen instead of
        // switching, so the current tab index stays 0.
        tabs.getTabWidget().getChildAt(1).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, tabs.getCurrentTab());

        // what the login stores
        SpUtil.put("token", "1");
        SpUtil.put("user_name", "小明");
        SpUtil.put("user_mobile", "13800138000");
        tabs.getTabWidget().getChildAt(2).performClick();
        // The me fragment is attached only after the tab switch is processed, so the test polls
        // for it by tag before reading its views.
        Backend.waitFor("me tab", () -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);
        TextView name = main.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.text_name);
        assertEquals("小明", name.getText().toString());

        name.getRootView().findViewById(R.id.text_setting).performClick();
        // Settings is started for a result; its captured intent is reused both to open
        // SettingActivity and to route the result back to main.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity setting = Backend.open(SettingActivity.class, open);
        setting.findViewById(R.id.btn_logout).performClick();
        // Confirming the positive button of the logout dialog is what sets the 9000 result code
        // checked next.
        ShadowDialog.getLatestDialog().findViewById(torvonor.iosdialog.R.id.btn_pos).performClick();
        assertEquals(9000, shadowOf(setting).getResultCode());

        // Main clears its login state only on receiving this result, so the wait for an empty
        // token has to follow this call.
        shadowOf(main).receiveResult(open, shadowOf(setting).getResultCode(), null);
        Backend.waitFor("logged out", () -> "".equals(SpUtil.get("token", "")));
        assertEquals("登录/注册", name.getText().toString());
    }
}
