/*
 * Tests the main screen, and the screens it starts, against the stub backend. Each test seeds
 * stored preferences through SpUtil before opening an activity with Backend. The static helpers
 * reach the home fragment by its tag, then its web view and the JavaScript interface registered on
 * it, so tests can call the page's bridge methods directly and then pop the intents Robolectric
 * recorded. Location is faked by granting the permission, enabling GPS and finding the location
 * client's listener by reflection, then feeding it a fix. Server-side effects are checked through
 * fields the stub HomeApi stores.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calnonia.bzcommunity.activity.ChaoshisousuoActivitytwo;
import com.calnonia.bzcommunity.activity.ClassiFication;
import com.calnonia.bzcommunity.activity.ContentDisplay;
import com.calnonia.bzcommunity.activity.CouponListLayoutActivity;
import com.calnonia.bzcommunity.activity.DizhiHtml;
import com.calnonia.bzcommunity.activity.MainActivity;
import com.calnonia.bzcommunity.activity.MyMessage;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.activity.ZGWebViewActivity;
import com.calnonia.bzcommunity.fragment.SupermarketHome;
import com.calnonia.bzcommunity.util.MapUtil;
import com.calnonia.bzcommunity.util.ShouYeObserWebview;
import com.calnonia.bzcommunity.util.SpUtil;
import com.common.base.util.SpUtilbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import stubserver.HomeApi;

/** The home tab: city by location, the home page's bridge, messages, the new-user coupon, the start-up ad, the version check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends BackendTest {

    /**
     * The page URL the home web view is expected to load. Tests match it as a prefix, since the
     * token and mobile are appended, for example HOME + "1&mobile=13800138000".
     */
    static final String HOME = "http://member.shop.example/member-important/memberimportant/PageIndexController/App??token=";
    /**
     * Shared with SearchTest so the topic link handed to the bridge and the prefix checked on the
     * started intent stay the same.
     */
    static final String TOPIC = SearchTest.TOPIC;



    static SupermarketHome home(MainActivity main) {
        // Returns null if no fragment with this tag has been added. The cast fails if another
        // fragment type holds the tag.
        return (SupermarketHome) main.getSupportFragmentManager().findFragmentByTag("首页");
    }

    static WebView homePage(MainActivity main) {
        // The cast checks that the home view really is a ShouYeObserWebview, while callers only
        // need the WebView methods.
        return (ShouYeObserWebview) home(main).getView().findViewById(R.id.homewebview);
    }

    static SupermarketHome.JavascriptImgInterface bridge(MainActivity main) {
        // ShadowWebView records every object passed to addJavascriptInterface under its name. This
        // returns the one the page reaches as "Android", so tests can invoke its methods as the
        // page's script would.
        return (SupermarketHome.JavascriptImgInterface) shadowOf(homePage(main)).getJavascriptInterface("Android");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The user grants the location permission and the device's location is on. */
    static void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the runtime permission in the shadow application, which is what permission checks
        // through the context see.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Package info can come with no flags array, so one is allocated with a slot per requested
        // permission before a bit is set in it.
        if (info.requestedPermissionsFlags == null) {
            info.requestedPermissionsFlags = new int[info.requestedPermissions.length];
        }
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(info.requestedPermissions[i])) {
                // OR keeps any flags already set for this permission. Only the entry matching
                // ACCESS_FINE_LOCATION is marked as granted.
                info.requestedPermissionsFlags[i] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
            }
        }
        // Location also needs an enabled provider, so GPS is switched on in the shadow
        // LocationManager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The listener MapUtil gave its location client (kept inside the SDK's client), or null before it is set. */
    static AMapLocationListener locationListener(Object o, int depth) throws IllegalAccessException {
        // depth allows two levels: the client itself at 0 and one nested com.loc. object at 1. For
        // example, a listener kept in a list inside a com.loc. field of the client is found at
        // depth 1, but one level deeper returns null.
        if (o == null || depth > 1) {
            return null;
        }
        // Walks the declared fields of the class and each superclass up to, but not including,
        // Object, since inherited fields are not returned by getDeclaredFields.
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static and primitive fields can never hold the listener, so they are skipped
                // before reading.
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) {
                    continue;
                }
                f.setAccessible(true);
                Object v = f.get(o);
                if (v instanceof AMapLocationListener) {
                    return (AMapLocationListener) v;
                }
                // The listener may sit in a collection rather than a field of its own. The first
                // element that is a listener is returned.
                if (v instanceof Collection) {
                    for (Object e : (Collection<?>) v) {
                        if (e instanceof AMapLocationListener) {
                            return (AMapLocationListener) e;
                        }
                    }
                }
                // Recursion follows only objects whose class is in the com.loc. package, which
                // keeps the search inside the location SDK's own objects.
                if (v != null && v.getClass().getName().startsWith("com.loc.")) {
                    AMapLocationListener inner = locationListener(v, depth + 1);
                    if (inner != null) {
                        return inner;
                    }
                }
            }
        }
        return null;
    }

    /** The page asks to locate me; I am elsewhere than the stored city, so home offers to switch; switching stores the city and home shows its page. */
    @Test
    public void locatingOffersTheLocatedCityAndSwitchingStoresIt() throws Exception {
        allowLocation();
        SpUtil.put("定位中", "东城区");
        SpUtil.put("diquid", "867");
        SpUtil.put("is_first_startdz", false);
        MainActivity main = Backend.open(MainActivity.class);
        // Clears the static client so the wait below only passes once a client has been created
        // for this request, not one left from an earlier test.
        MapUtil.mLocationClient = null;

        // Action "7" on the bridge is expected to refresh the stored city and then ask for a
        // location, which the two waits below observe in that order.
        bridge(main).postMessage("", "7", "", "", "", "");
        Backend.waitFor("stored city refreshed", () -> "12a7fd".equals(SpUtil.get("color", "")));
        Backend.waitFor("location asked", () -> {
            try {
                return locationListener(MapUtil.mLocationClient, 0) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        AMapLocation fix = new AMapLocation("gps");
        // Error code 0 marks the fix as successful. Its district differs from the stored "东城区",
        // which is what makes home offer to switch.
        fix.setErrorCode(0);
        fix.setLatitude(39.921);
        fix.setLongitude(116.443);
        fix.setCity("北京市");
        fix.setDistrict("朝阳区");
        // Fed straight into the listener the app registered, in the same way the SDK would deliver
        // a new location.
        locationListener(MapUtil.mLocationClient, 0).onLocationChanged(fix);

        Backend.waitFor("switch city dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(torvonor.iosdialog.R.id.btn_pos) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否切换到当前城市？", text(ask.getWindow().getDecorView(), torvonor.iosdialog.R.id.txt_msg));
        // Before the positive button is clicked, the stored value must still be the old one, so
        // nothing changes until the user agrees.
        assertEquals("867", SpUtil.get("diquid", ""));
        ask.findViewById(torvonor.iosdialog.R.id.btn_pos).performClick();

        // These assertions follow the click with no wait, so the switch must be applied within the
        // click handling itself.
        assertEquals("868", SpUtil.get("diquid", ""));
        assertEquals("朝阳区", SpUtil.get("定位中", ""));
        assertEquals("http://api.example", SpUtil.get("service", ""));
        // The service value must also reach the base module's own store, SpUtilbase, not only
        // SpUtil.
        assertEquals("http://api.example", SpUtilbase.get(main, "service", ""));
        assertEquals("朝阳区", text(home(main).getView(), R.id.search_top_left));
        assertTrue(shadowOf(homePage(main)).getLastLoadedUrl().startsWith(HOME));
        // Fetches the loaded URL from the stub server and checks that the page it serves is the
        // one for the new district.
        assertTrue(Backend.fetch(shadowOf(homePage(main)).getLastLoadedUrl()).contains("<h1>首页 朝阳区</h1>"));
    }

    /** Home loads the city's page for me; the page's links open what they ask for. */
    @Test
    public void homePageFollowsWhatItsBridgeAsks() {
        SpUtil.put("定位中", "东城区");
        SpUtil.put("diquid", "867");
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800138000");
        MainActivity main = Backend.open(MainActivity.class);
        assertEquals("东城区", text(home(main).getView(), R.id.search_top_left));
        // The loaded URL must carry the stored token and mobile right after the HOME prefix.
        assertTrue(shadowOf(homePage(main)).getLastLoadedUrl().startsWith(HOME + "1&mobile=13800138000"));
        SupermarketHome.JavascriptImgInterface page = bridge(main);

        // The second argument selects the action and the others carry its values. Each
        // getNextStartedActivity pops the intent the preceding call recorded, so every check reads
        // the intent of the line just above.
        page.postMessage("1", "1", "", "", "", "");
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("id"));
        page.postMessage("2", "2", "", "", "", "");
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassiFication.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("flid"));
        assertEquals("2", category.getStringExtra("type"));
        assertEquals("分类", category.getStringExtra("name"));
        // Action "3" passes the third argument on as lftid and the fifth as spid.
        page.postMessage("1", "3", "11", "", "1001", "");
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals("1001", goods.getStringExtra("spid"));
        assertEquals("11", goods.getStringExtra("lftid"));
        page.postMessage("", "4", "", "", "", TOPIC + "1");
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(ZGWebViewActivity.class.getName(), topic.getComponent().getClassName());
        // The topic link is extended with the token, the mobile and the stored 867 as city.
        assertTrue(topic.getStringExtra("url").startsWith(TOPIC + "1&token=1&mobile=13800138000&city=867"));
        page.postMessage("", "6", "", "", "", "");
        // Action "6" starts the city screen for a result, so it is read from the queue of
        // activities started for result.
        Intent city = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DizhiHtml.class.getName(), city.getComponent().getClassName());
        assertEquals("东城区", city.getStringExtra("diziming"));
        page.postMessage("", "8", "", "", "", "");
        assertEquals(CouponListLayoutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.downloadByBrowser("http://api.example/download/app.apk");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://api.example/download/app.apk", browser.getDataString());
        page.zhuanTiSearch("苹果");
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChaoshisousuoActivitytwo.class.getName(), search.getComponent().getClassName());
        assertEquals("苹果", search.getStringExtra("text"));
        assertEquals("zhuanti", search.getStringExtra("from"));
        // Empties the recorded starts so the null check below reflects only the empty search.
        shadowOf(main).clearNextStartedActivities();
        page.zhuanTiSearch("");
        // An empty keyword shows a prompt instead of starting the search screen.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

    }

    /** My messages, newest first; a tap opens a shop, the text of the message, or the home screen. */
    @Test
    public void messagesOpenTheShopTheTextOrHome() {
        SpUtil.put("uid", "100073");
        MyMessage messages = Backend.open(MyMessage.class);
        RecyclerView list = messages.findViewById(R.id.xxzxrecycker);
        // The wait ends when the list gets an adapter, after the messages have loaded.
        Backend.waitFor("messages", () -> list.getAdapter() != null);
        View shopRow = SearchTest.row(list, R.id.nerongxx, "长安社区超市邀您回来逛逛");
        View refundRow = SearchTest.row(list, R.id.nerongxx, "您的退款已原路退回，请注意查收");
        View homeRow = SearchTest.row(list, R.id.nerongxx, "新版本上线，回首页看看");
        // Comparing child positions checks the order of rows, not just their presence.
        assertTrue(list.indexOfChild(shopRow) < list.indexOfChild(refundRow));
        assertEquals("2024-06-02", text(shopRow, R.id.shijianxx));

        shopRow.performClick();
        Intent shop = shadowOf(messages).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // A shop message opens that shop with the shoporder extra set to true.
        assertEquals("3", shop.getStringExtra("id"));
        assertTrue(shop.getBooleanExtra("shoporder", false));
        homeRow.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        refundRow.performClick();
        Intent content = shadowOf(messages).getNextStartedActivity();
        assertEquals(ContentDisplay.class.getName(), content.getComponent().getClassName());
        // The captured intent is used to open the content screen for real, so the text shown can
        // be checked.
        ContentDisplay display = Backend.open(ContentDisplay.class, content);
        // The expected text keeps the leading spaces the content screen puts before the message.
        assertEquals("      您的退款已原路退回，请注意查收", text(display.getWindow().getDecorView(), R.id.textview));
    }

    /** A member the server does not know is asked to log in again. */
    @Test
    public void messagesOfAnUnknownMemberAskForLogin() {
        SpUtil.put("uid", "999999");
        Backend.open(MyMessage.class);
        // The stub does not know this uid, and the screen is expected to react with the login
        // prompt as a toast.
        Backend.waitFor("refusal", () -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** At the start a new user gets the new-user coupons; the dialog's button opens the shops of every category. */
    @Test
    public void newUserCouponAtStartOpensTheCategories() {
        SpUtil.put("uid", "100071");
        MainActivity main = Backend.open(MainActivity.class);
        Backend.waitFor("coupon dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.queding) != null);
        // Reads the stub's stored fields to check that the coupons were granted on the server side
        // and not only shown.
        assertEquals("1", HomeApi.userField("71", "newuser_packet"));
        assertTrue(HomeApi.userField("71", "coupon:1").contains("\"state\":\"0\""));

        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassiFication.class.getName(), open.getComponent().getClassName());
        // The dialog's button opens the category screen with an empty flid and type "1", unlike
        // the page's category link.
        assertEquals("", open.getStringExtra("flid"));
        assertEquals("1", open.getStringExtra("type"));
        assertEquals("分类", open.getStringExtra("name"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The new-user coupons answered after I have left the start screen show no dialog on it. */
    @Test
    public void newUserCouponAfterLeavingShowsNoDialog() {
        SpUtil.put("uid", "100074");
        MainActivity main = Backend.open(MainActivity.class);
        // Finishes the activity before the coupon reply can arrive, so the reply lands on a screen
        // that is already leaving.
        main.finish();
        Backend.waitFor("coupons given", () -> "1".equals(HomeApi.userField("74", "newuser_packet")));
        // Waits until no OkHttp call is in flight, then idles the main looper so any callback
        // posted by the reply has run before the check.
        Backend.waitFor("reply handled", () -> !Backend.okHttpCalling());
        shadowOf(Looper.getMainLooper()).idle();
        // Either no dialog has been shown at all, or the latest one is not the coupon dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.queding) == null);
    }

    /** Home offers the city's coupon once: the dialog shows its amount, the claim gives it to me, then home stops asking. */
    @Test
    public void homeOffersTheCouponClaimsItThenStopsAsking() {
        SpUtil.put("uid", "100072");
        SpUtil.put("diquid", "867");
        // The stored value "0" lets home ask. The test ends once home has changed it to "1".
        SpUtil.put("lingqucoupon", "0");
        // Keeps the ActivityController so the activity can later be paused and resumed, which
        // Backend.open would not allow.
        ActivityController<MainActivity> start = Backend.opened(Robolectric.buildActivity(MainActivity.class).setup());
        Backend.waitFor("claim dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lingqucoupontwo) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("10元", text(offer.getWindow().getDecorView(), R.id.shue));
        // The server records when the offer was shown, and the test waits for that record before
        // claiming.
        Backend.waitFor("shown time recorded", () -> !HomeApi.userField("72", "coupon_time").isEmpty());

        offer.findViewById(R.id.lingqucoupontwo).performClick();
        assertFalse(offer.isShowing());
        Backend.waitFor("coupon claimed", () -> "1".equals(HomeApi.userField("72", "coupon_claimed")));
        assertTrue(HomeApi.userField("72", "coupon:2").contains("\"state\":\"0\""));

        // back on the home tab: nothing more to claim, so home stops asking
        start.pause().resume();
        Backend.waitFor("no more asking", () -> "1".equals(SpUtil.get("lingqucoupon", "")));
    }

    /** The coupon list the page opens shows my unused coupons that have not expired. */
    @Test
    public void couponListShowsMyUnusedCoupons() {
        SpUtil.put("uid", "100073");
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800138073");
        CouponListLayoutActivity coupons = Backend.open(CouponListLayoutActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerview);
        // Only one coupon is expected in the list. Other coupons of this member are left out, for
        // being used or expired.
        Backend.waitFor("coupons", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Lays the RecyclerView out so that getChildAt(0) returns a bound row.
        SearchTest.layout(list);
        View row = list.getChildAt(0);
        assertEquals("满30元使用", text(row, R.id.title1));
        assertEquals("￥3", text(row, R.id.title2));
        assertEquals("店铺优惠券", text(row, R.id.title));

        row.findViewById(R.id.shiYong).performClick();
        // Tapping use simply closes the list.
        assertTrue(coupons.isFinishing());
    }

    /** Home fetches the start-up ad and saves its picture; the next start shows it until I skip it. */
    @Test
    public void startUpAdIsSavedThenShownAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "ad.png");
        // Any picture left by an earlier run is deleted, so the saved file can only come from this
        // test.
        picture.delete();
        SpUtil.put("is_first_start", false);
        SpUtil.put("定位中", "东城区");
        SpUtil.put("diquid", "867");
        MainActivity first = Backend.open(MainActivity.class);
        // On the first start no picture is stored yet, so the ad area stays hidden.
        assertEquals(View.GONE, first.findViewById(R.id.guanggkongjian).getVisibility());

        // home reloads its city (as after an order or a push), then asks for the ad
        de.greenrobot.event.EventBus.getDefault().post(new com.calnonia.bzcommunity.util.MessageEventMySelf("111", ""));
        // The stored path and the file on disk must both exist before a second start can show the
        // ad.
        Backend.waitFor("ad saved", () -> "ad.png".equals(SpUtil.get("UrlPath", "")) && picture.isFile());

        // A second MainActivity plays the role of the next app start and reads the saved picture.
        MainActivity next = Backend.open(MainActivity.class);
        View ad = next.findViewById(R.id.guanggkongjian);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The image view must hold a decoded bitmap, not an empty or placeholder drawable.
        assertTrue(((ImageView) next.findViewById(R.id.guanggaoimg)).getDrawable() instanceof BitmapDrawable);
        next.findViewById(R.id.dianjitiaoguo).performClick();
        assertEquals(View.GONE, ad.getVisibility());
    }

    /** A newer version that must be pushed is offered at the start; updating opens its download. */
    @Test
    public void newerVersionOffersItsDownload() {
        Application app = RuntimeEnvironment.getApplication();
        // The installed version is set below the one the stub offers, so the check finds a newer
        // version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.0.4";
        // The third argument is the flag that makes the stub present this version as one that must
        // be offered.
        HomeApi.version("307", "http://api.example/download/app-3.0.7.apk", "1");
        try {
            MainActivity main = Backend.open(MainActivity.class);
            Backend.waitFor("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // peekNextStartedActivity leaves the intent in place, so it can still be popped and
            // checked after the wait.
            Backend.waitFor("download", () -> shadowOf(main).peekNextStartedActivity() != null);
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://api.example/download/app-3.0.7.apk", download.getDataString());
        } finally {
            // Clears the offered version in the stub so later tests opening MainActivity see no
            // update dialog.
            HomeApi.version("307", null, null);
        }
    }

    /** Back once warns, back again more than two seconds later warns again, back again within two seconds leaves. */
    @Test
    public void backTwiceExits() throws InterruptedException {
        MainActivity main = Backend.open(MainActivity.class);
        // A true return means the key was consumed, so the first press only warns.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再点击一次退出！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);   // the screen reads the real clock (System.currentTimeMillis), not Robolectric's
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // More than two seconds have passed since the first press, so this press warns again
        // instead of leaving.
        assertFalse(main.isFinishing());
        // Pressed right after the second press, within two seconds, so the screen finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
