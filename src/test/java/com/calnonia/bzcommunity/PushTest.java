/*
 * These tests drive the app's H5 web screens and its push-click path under Robolectric, against
 * the stubbed backend opened through the Backend helpers. The login helper seeds the SpUtil
 * session that pages append to their URLs, so tests that need a user call it before opening a
 * screen. The inner helper unwraps the X5 view to reach the system WebView shadow, which reports
 * loaded URLs and JavaScript bridges, and the call helper invokes those bridges reflectively.
 * File-input tests open the page's chooser, answer its dialog and feed back a gallery or camera
 * result. Push tests follow the intent from UmengClickActivity through SplashActivity to
 * MainActivity, where startedFrom looks for the screen that home opened.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calnonia.bzcommunity.activity.BuildingActivity;
import com.calnonia.bzcommunity.activity.BuildingActivityyi;
import com.calnonia.bzcommunity.activity.LoginAndRegisterActivity;
import com.calnonia.bzcommunity.activity.MainActivity;
import com.calnonia.bzcommunity.activity.MyMessage;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.activity.ShouCangWebviewActivity;
import com.calnonia.bzcommunity.activity.SplashActivity;
import com.calnonia.bzcommunity.activity.UmengClickActivity;
import com.calnonia.bzcommunity.receiver.MeizuTestReceiver;
import com.calnonia.bzcommunity.util.SpUtil;
import com.tencent.smtt.sdk.WebView;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.List;

import stubserver.BackendServer;

/** The H5 listing and favourites pages, and opening the app from a push. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends BackendTest {

    /**
     * Seeds the stored session that screens read. Later tests expect token, mobile and city 867 to
     * come back appended to URLs, for example "&token=1&mobile=…&city_id=867" on the listing page.
     */
    private static void login() {
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800131400");
        SpUtil.put("uid", "100014");
        SpUtil.put("diquid", "867");
    }

    /**
     * The layout's webview is the X5 wrapper, and getView gives the android.webkit.WebView beneath
     * it. Only that inner view has the Robolectric shadow that records getLastLoadedUrl and
     * getJavascriptInterface.
     */
    private static android.webkit.WebView inner(Activity a) {
        return (android.webkit.WebView) ((WebView) a.findViewById(R.id.webview)).getView();
    }

    /**
     * getDeclaredMethod finds only methods declared on the bridge's own class, so inherited bridge
     * methods would not resolve. Every parameter is typed String, so the argument count picks the
     * overload: six strings find postMessage(String×6).
     */
    private static void call(Object bridge, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        // The cast passes the strings as the argument list rather than as one array argument; a
        // failure inside the bridge surfaces as InvocationTargetException.
        m.invoke(bridge, (Object[]) args);
    }

    /** A favourites link of type 4 opens the listing page with the user appended; there a shop link opens the shop. */
    @Test
    public void favouritesOpenListingPageThenShop() throws Exception {
        login();
        Intent open = new Intent().putExtra("url", "http://api.example/home.php/Collect/index?city_id=867");
        ShouCangWebviewActivity favourites = Backend.open(ShouCangWebviewActivity.class, open);
        assertEquals("http://api.example/home.php/Collect/index?city_id=867", shadowOf(inner(favourites)).getLastLoadedUrl());
        // The second string, "4", is the link type and the last is the page to open; the others
        // stay empty for this type.
        call(shadowOf(inner(favourites)).getJavascriptInterface("Android"), "postMessage",
                "", "4", "", "", "", "http://api.example/home.php/House/index?type=2");
        Intent listing = shadowOf(favourites).getNextStartedActivity();
        assertEquals(BuildingActivity.class.getName(), listing.getComponent().getClassName());
        // login stores no xx, yy or version, so those parameters come out empty after the
        // session's token, mobile and city_id.
        String url = "http://api.example/home.php/House/index?type=2&token=1&mobile=13800131400&city_id=867&xx=&yy=&version=";
        assertEquals(url, listing.getStringExtra("url"));

        // no X5 core here: the page still opens on the system WebView
        BuildingActivity building = Backend.open(BuildingActivity.class, listing);
        assertEquals(url, shadowOf(inner(building)).getLastLoadedUrl());
        // The first argument, "13", is what arrives as the shop's "id" extra below.
        call(shadowOf(inner(building)).getJavascriptInterface("Android"), "postGenDan", "13", "1", "", "", "", "");
        Intent shop = shadowOf(building).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("13", shop.getStringExtra("id"));
    }

    /** Opens the page's file input and takes an item of its options dialog (0 gallery, 1 camera); gives the intent started for it. */
    private static Intent chooseOption(Activity page, Runnable fileInput, int item) {
        // The file input must show the options dialog first, which is then read as the latest
        // dialog.
        fileInput.run();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(options).clickOnItem(item);
        // Idling the main looper runs work posted by the item click, so the started intent exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This consumes the recorded intent, so each call sees only the launch it caused.
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }

    /** Picks a gallery picture in the options dialog and returns it as the gallery would; the page gets it as a file. */
    private static void pickPhoto(Activity page, Runnable fileInput) {
        // The three registered bytes are what the page copies; tests then check for a file of
        // length 3.
        Uri picture = Uri.parse("content://media/external/images/media/42");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Intent gallery = chooseOption(page, fileInput, 0);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The result goes back paired with the gallery intent, so it reaches the page's
        // onActivityResult for that request.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Back on a publish form reached from the favourites page asks first, and the form stays open. */
    @Test
    public void favouritesPublishFormAsksBeforeBack() {
        login();
        String list = "http://api.example/home.php/Collect/index?city_id=867";
        ShouCangWebviewActivity page = Backend.open(ShouCangWebviewActivity.class, new Intent().putExtra("url", list));
        android.webkit.WebView web = inner(page);
        // Two history entries leave a page to go back to, with the form URL on top.
        shadowOf(web).pushEntryToHistory(list);
        shadowOf(web).pushEntryToHistory("http://api.example/home.php/House/add?type=1");
        // Delivers the form's title as the page would report it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "添加商铺信息");

        // A full press, down then up, as a hardware back key arrives.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The message view comes from the iosdialog library's layout, not the app's own R.
        assertEquals("是否放弃发布？", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(torvonor.iosdialog.R.id.txt_msg)).getText().toString());
        // The screen stays open while the dialog waits for an answer.
        assertFalse(page.isFinishing());
    }

    /** The favourites page's file input gets the picture chosen from the gallery. */
    @Test
    public void favouritesPagePhotoPicked() {
        login();
        Intent open = new Intent().putExtra("url", "http://api.example/home.php/House/add?type=1");
        ShouCangWebviewActivity page = Backend.open(ShouCangWebviewActivity.class, open);
        android.webkit.WebView web = inner(page);
        // A one-slot array lets the lambda store the chooser's callback value despite the
        // effectively-final rule.
        Uri[][] chosen = new Uri[1][];
        pickPhoto(page, () -> shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value, null));
        assertNotNull(chosen[0]);
        assertEquals("file", chosen[0][0].getScheme());
        // The length 3 matches the bytes registered in pickPhoto, so the file holds the picked
        // picture.
        assertTrue(new java.io.File(chosen[0][0].getPath()).length() == 3);
    }

    /** The favourites page's file input gets a photo the camera wrote where the screen asked. */
    @Test
    public void favouritesPagePhotoTaken() throws Exception {
        login();
        Intent open = new Intent().putExtra("url", "http://api.example/home.php/House/add?type=1");
        ShouCangWebviewActivity page = Backend.open(ShouCangWebviewActivity.class, open);
        android.webkit.WebView web = inner(page);
        Uri[][] chosen = new Uri[1][];
        // Item 1 of the options dialog is the camera.
        Intent camera = chooseOption(page, () -> shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value, null), 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The page chose the output URI and put it in EXTRA_OUTPUT; the test writes the three
        // bytes there, as the camera would.
        try (java.io.OutputStream photo = page.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(new byte[]{1, 2, 3});
        }
        // No data comes back, so the page must take the photo from the URI it chose.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        assertNotNull(chosen[0]);
        assertTrue(new java.io.File(chosen[0][0].getPath()).length() == 3);
    }

    /** The older category page loads its URL and hands a picked picture to its file input too. */
    @Test
    public void categoryPagePhotoPicked() {
        Intent open = new Intent().putExtra("url", "http://api.example/home.php/House/index?type=1");
        BuildingActivityyi page = Backend.open(BuildingActivityyi.class, open);
        // This screen lays out a plain android.webkit.WebView, so no unwrapping is needed.
        android.webkit.WebView web = page.findViewById(R.id.webview);
        assertEquals("http://api.example/home.php/House/index?type=1", shadowOf(web).getLastLoadedUrl());
        Uri[][] chosen = new Uri[1][];
        pickPhoto(page, () -> shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value, null));
        assertNotNull(chosen[0]);
        assertEquals("file", chosen[0][0].getScheme());
    }

    /**
     * Drains started intents in launch order until one targets screen; earlier ones are discarded,
     * and running out fails the test.
     */
    private static Intent startedFrom(Activity main, Class<?> screen) {
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** A push tapped in a phone maker's channel hands its extra through the splash to home, which opens the messages. */
    @Test
    public void pushOpensMessages() {
        // The push payload travels as JSON in the "body" extra; its "extra" object, type 2 and
        // city 867, names what to open.
        Intent push = new Intent().putExtra("body", "{\"msg_id\":\"uu13a0001\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"新消息\",\"text\":\"您有一条新消息\",\"after_open\":\"go_app\"},"
                + "\"extra\":{\"type\":\"2\",\"city\":\"867\",\"cityName\":\"东城区\"}}");
        UmengClickActivity click = Robolectric.buildActivity(UmengClickActivity.class, push).get();
        click.onMessage(push);
        Intent splash = shadowOf(click).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // A tag of 1 is carried to the splash screen, and on to home in the later tests.
        assertEquals(1, splash.getIntExtra("tag", 0));

        SplashActivity start = Backend.open(SplashActivity.class, splash);
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Backend.open(MainActivity.class, home);
        // Home opens MyMessage with the push's city taken from the "extra" object.
        assertEquals("867", startedFrom(main, MyMessage.class).getStringExtra("city"));
    }

    /** A push that names nothing to open still opens the app. */
    @Test
    public void pushWithoutExtraOpensTheApp() {
        // No "extra" object here, yet the splash intent must still be started.
        Intent push = new Intent().putExtra("body", "{\"msg_id\":\"uu13a0002\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"新消息\",\"text\":\"您有一条新消息\",\"after_open\":\"go_app\"}}");
        UmengClickActivity click = Robolectric.buildActivity(UmengClickActivity.class, push).get();
        click.onMessage(push);
        Intent splash = shadowOf(click).getNextStartedActivity();
        assertNotNull(splash);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }

    /** Type 3 opens a shop in the push's city (home switches to it), type 4 a goods item in a shop. */
    @Test
    public void pushOpensShopAndGoods() {
        // Home is opened directly with what the splash would pass on: tag 1 and the push's "extra"
        // JSON.
        Intent shopPush = new Intent().putExtra("tag", 1).putExtra("extra",
                "{\"type\":\"3\",\"city\":\"901\",\"cityName\":\"长安区\",\"marketId\":\"3\"}");
        MainActivity main = Backend.open(MainActivity.class, shopPush);
        Intent shop = startedFrom(main, ShopActivity.class);
        assertEquals("3", shop.getStringExtra("id"));
        assertEquals("901", shop.getStringExtra("city"));
        // Opening a type-3 push also switches the stored city to 901 and stores its name under the
        // key shown.
        assertEquals("901", SpUtil.get("diquid", ""));
        assertEquals("长安区", SpUtil.get("定位中", ""));

        // For type 4, marketId becomes "id", goodsId "spid", classify "lftid" and classifyTwo
        // "lftid2" on the ShopActivity intent.
        Intent goodsPush = new Intent().putExtra("tag", 1).putExtra("extra", "{\"type\":\"4\",\"city\":\"867\","
                + "\"marketId\":\"1\",\"goodsId\":\"1002\",\"classify\":\"11\",\"classifyTwo\":\"112\"}");
        main = Backend.open(MainActivity.class, goodsPush);
        Intent goods = startedFrom(main, ShopActivity.class);
        assertEquals("1", goods.getStringExtra("id"));
        assertEquals("1002", goods.getStringExtra("spid"));
        assertEquals("11", goods.getStringExtra("lftid"));
        assertEquals("112", goods.getStringExtra("lftid2"));
    }

    /** The Meizu channel's message broadcast for this app reaches its Meizu receiver. */
    @Test
    public void meizuPushReachesReceiver() {
        Context app = RuntimeEnvironment.getApplication();
        // The category and the package restrict resolution to this app's receivers, so exactly one
        // should match.
        Intent message = new Intent("com.meizu.flyme.push.intent.MESSAGE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(message, 0);
        assertEquals(1, receivers.size());
        assertEquals(MeizuTestReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }

    /** Umeng's registration gives the device token; the login then sends it, and the server keeps it with the member. */
    @Test
    public void pushTokenKeptAndSentAtLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // Calls the registration callback as a successful registration would, which stores the
        // device token under "umengToken".
        PushAgent.getInstance(app).getRegisterCallback().onSuccess("Ak3dZ9token14");
        assertEquals("Ak3dZ9token14", SpUtil.get("umengToken", ""));

        LoginAndRegisterActivity login = Backend.open(LoginAndRegisterActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phoneNumber)).setText("13800131400");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.loginAndAgree)).setChecked(true);
        // Agreeing to the terms comes before the click, since the button is pressed with the box
        // already checked.
        login.findViewById(R.id.btn_login).performClick();
        // The login answer arrives asynchronously, so the test waits for the stored token instead
        // of asserting at once.
        Backend.waitFor("logged in", () -> "1".equals(SpUtil.get("token", "")));
        // The stub server's users table row must now hold the device token sent with the login.
        Backend.waitFor("token kept", () -> "Ak3dZ9token14".equals(
                BackendServer.find("users", "id", "14").get("umengToken").getAsString()));
    }
}
