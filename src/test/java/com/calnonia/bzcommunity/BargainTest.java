/*
 * Checks the one-yuan bargain, the red packet QR share and voucher redemption by driving screens
 * under Robolectric and reading the records BackendServer.find holds afterwards. Tests log in by
 * writing SpUtil keys, open each screen with Backend.open and use Backend.waitFor until a server
 * reply shows on screen. Navigation is followed through the intents each shadow records as
 * started, each one opening the next screen, so one test walks from the bargain web page's
 * JavaScript bridge through the invite poster to a placed order. Where the platform offers no
 * service, the test provides its own: it lays out a frame for Glide and swaps the WeChat API for a
 * proxy that records the request.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.bzcommunity.activity.ActivityScanresults;
import com.calnonia.bzcommunity.activity.ChaoshiOrderPayActivityPingDan;
import com.calnonia.bzcommunity.activity.HongBaoFenXiangActivity;
import com.calnonia.bzcommunity.activity.LoginAndRegisterActivity;
import com.calnonia.bzcommunity.activity.ShangPingErWeiMaduihuanActivity;
import com.calnonia.bzcommunity.activity.SupermarketOrderSubmissionYYKJ;
import com.calnonia.bzcommunity.activity.SysDuanxingYZActivity;
import com.calnonia.bzcommunity.activity.YiyuankanjiaActivity;
import com.calnonia.bzcommunity.activity.YiyuankanjiaActivityTwo;
import com.calnonia.bzcommunity.activity.YykjWebviewActivity;
import com.calnonia.bzcommunity.util.SpUtil;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The one-yuan bargain, the red packet QR code and voucher redemption. */
@RunWith(RobolectricTestRunner.class)
public class BargainTest extends BackendTest {

    /**
     * service and serviceimg point at the same test host; diquid "867" reappears as city_id=867 in
     * the URL the bargain page loads.
     */
    private static void login(String mobile, String uid) {
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", mobile);
        SpUtil.put("uid", uid);
        SpUtil.put("service", "http://api.example");
        SpUtil.put("serviceimg", "http://api.example");
        SpUtil.put("diquid", "867");
    }

    /**
     * Looks the view up in the activity's window; the id must name a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A bargain is started from the goods sheet and its poster shows the prices and a QR code; starting it again opens my bargains. */
    @Test
    public void bargainStartedWithPoster() {
        login("13800131400", "100014");
        // The sheet's extras name goods 1301 in shop 13, with its typeide, categoryId and sort.
        Intent sheet = new Intent().putExtra("goodsid", "1301").putExtra("marketid", "13")
                .putExtra("typeide", "131").putExtra("categoryId", "1311").putExtra("sort", "0");
        YiyuankanjiaActivity poster = Backend.open(YiyuankanjiaActivity.class, sheet);
        // nametext is filled only from the server reply, so it serves as the signal that the
        // poster is ready.
        Backend.waitFor("poster", () -> "赵六".equals(text(poster, R.id.nametext)));
        assertEquals("东北大米 5kg", text(poster, R.id.fxxqtext));
        assertEquals("39.90", text(poster, R.id.xianjiatext));
        assertEquals("39.90", text(poster, R.id.yuanjiatext));
        // Right after starting, the current price still equals the original 39.90 and 0.00 has
        // been bargained off.
        assertEquals("0.00", text(poster, R.id.kandaptext));
        Drawable qr = ((ImageView) poster.findViewById(R.id.erweimaimg)).getDrawable();
        assertTrue(qr instanceof BitmapDrawable);
        // The QR code is set as a BitmapDrawable 300 pixels wide.
        assertEquals(300, ((BitmapDrawable) qr).getBitmap().getWidth());
        JsonObject started = BackendServer.find("bargains", "goods_id", "1301");
        // The stored record has uid "14" although SpUtil holds "100014", and state "1" for a
        // bargain just started.
        assertEquals("14", started.get("uid").getAsString());
        assertEquals("1", started.get("state").getAsString());

        // Opening the same sheet a second time, with the bargain already stored, starts the
        // my-bargains web page and finishes instead of showing a poster; the wait is needed
        // because this follows a server reply.
        YiyuankanjiaActivity again = Backend.open(YiyuankanjiaActivity.class, sheet);
        Backend.waitFor("my bargains", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent page = shadowOf(again).getNextStartedActivity();
        assertEquals(YykjWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.example/home.php/Seckill/mycut", page.getStringExtra("url"));
        assertTrue(again.isFinishing());
    }

    /** On my bargains page a bargain opens its invite poster, then its order, which is submitted unpaid. */
    @Test
    public void bargainInvitedThenOrdered() {
        login("13800131400", "100014");
        Intent open = new Intent().putExtra("url", "http://api.example/home.php/Seckill/mycut");
        YykjWebviewActivity page = Backend.open(YykjWebviewActivity.class, open);
        android.webkit.WebView inner = (android.webkit.WebView) ((WebView) page.findViewById(R.id.webview)).getView();
        // The page appends the stored token, mobile and diquid to the url extra; startsWith leaves
        // room for further parameters after city_id.
        assertTrue(shadowOf(inner).getLastLoadedUrl().startsWith(
                "http://api.example/home.php/Seckill/mycut?token=1&mobile=13800131400&city_id=867"));
        // The page registers this bridge under the name "Android"; calling it directly takes the
        // place of the page's script.
        YykjWebviewActivity.JavascriptImgInterface bridge =
                (YykjWebviewActivity.JavascriptImgInterface) shadowOf(inner).getJavascriptInterface("Android");

        // The last argument picks the action: "1" starts the invite poster, and "2" below starts
        // the order for the same bargain.
        bridge.postMessage("1301", "13", "1302", "1");
        Intent invite = shadowOf(page).getNextStartedActivity();
        assertEquals(YiyuankanjiaActivityTwo.class.getName(), invite.getComponent().getClassName());
        YiyuankanjiaActivityTwo poster = Backend.open(YiyuankanjiaActivityTwo.class, invite);
        Backend.waitFor("invite poster", () -> "花生油 1.8L".equals(text(poster, R.id.fxxqtext)));
        assertEquals("邀请好友为我砍价", text(poster, R.id.tv_title));
        assertEquals("12.50", text(poster, R.id.xianjiatext));
        // For this bargain 12.50 is the current price and 17.40 has already been bargained off.
        assertEquals("17.40", text(poster, R.id.kandaptext));
        assertTrue(poster.findViewById(R.id.ttmsimger).isEnabled());

        bridge.postMessage("1301", "13", "1302", "2");
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(SupermarketOrderSubmissionYYKJ.class.getName(), order.getComponent().getClassName());
        SupermarketOrderSubmissionYYKJ confirm = Backend.open(SupermarketOrderSubmissionYYKJ.class, order);
        Backend.waitFor("priced", () -> "赵六".equals(text(confirm, R.id.address_all_order_name)));
        assertEquals("王记便利店", text(confirm, R.id.item_all_order_shopname));
        // The expected total is the bargain price plus shop 13's stored postage; BigDecimal keeps
        // the scale, so a postage of "5.00" would give "17.50", and the screen text must match
        // digit for digit.
        String postage = BackendServer.find("shops", "id", "13").get("postage").getAsString();
        String shifu = new java.math.BigDecimal("12.50").add(new java.math.BigDecimal(postage)).toPlainString();
        assertEquals(shifu, text(confirm, R.id.shop_cart_order_pricez));
        ((EditText) confirm.findViewById(R.id.beizhu)).setText("请敲门");
        confirm.findViewById(R.id.order_add_submit).performClick();
        // The submit goes to the server first, and the pay screen is started only after the reply.
        Backend.waitFor("pay screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ChaoshiOrderPayActivityPingDan.class.getName(), pay.getComponent().getClassName());
        assertEquals(shifu, pay.getStringExtra("price"));
        // mList carries the new order's id, which finds the stored order.
        JsonObject placed = BackendServer.find("orders", "id", pay.getStringExtra("mList"));
        assertEquals("0", placed.get("state").getAsString());   // placed, unpaid
        assertEquals("请敲门", placed.get("note").getAsString());
        // Placing the order moves bargain 1301 to state "2".
        assertEquals("2", BackendServer.find("bargains", "id", "1301").get("state").getAsString());
    }

    /** Logged out, the invite poster asks for login; backing out of it closes the poster instead of asking again. */
    @Test
    public void invitePosterClosesWhenLoginIsDeclined() {
        // Only the service URL is stored, with no token, so the poster asks for login.
        SpUtil.put("service", "http://api.example");
        Intent invite = new Intent().putExtra("id", "1301").putExtra("goodsid", "1302").putExtra("marketid", "13");
        YiyuankanjiaActivityTwo poster = Backend.open(YiyuankanjiaActivityTwo.class, invite);
        // The login request is started for a result after the screen loads, hence the wait.
        Backend.waitFor("login asked", () -> shadowOf(poster).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(poster).getNextStartedActivityForResult().intent;
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        // Declining login with RESULT_CANCELED must finish the poster; the assert after it shows
        // no second login request was started.
        shadowOf(poster).receiveResult(login, android.app.Activity.RESULT_CANCELED, null);
        Backend.waitFor("poster closed", poster::isFinishing);
        assertNull(shadowOf(poster).getNextStartedActivityForResult());
    }

    /** The red packet's QR code comes from the server as an image; sharing draws the packet for WeChat Moments. */
    @Test
    public void redPacketQrShown() throws Exception {
        login("13800131400", "100014");
        Intent intent = new Intent().putExtra("redpackId", "1301");
        HongBaoFenXiangActivity screen = Backend.open(HongBaoFenXiangActivity.class, intent);
        ImageView qr = screen.findViewById(R.id.hongbao_erweima);
        // a frame: Glide waits for the view's size
        OwnerTest.layout(screen.getWindow().getDecorView());
        screen.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        // Glide cross-fades from the placeholder to the served image
        Backend.waitFor("QR code", () -> qr.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) qr.getDrawable()).getDrawable(1) instanceof GlideDrawable);
        // no WeChat here: the screen's WeChat API keeps what it is given
        SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
        // The private field api is replaced by reflection; the proxy treats every method alike,
        // storing its first argument as the request and returning true.
        java.lang.reflect.Field api = HongBaoFenXiangActivity.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(screen, java.lang.reflect.Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> (sent[0] = (SendMessageToWX.Req) args[0]) != null));
        screen.findViewById(R.id.share).performClick();
        // Sharing targets Moments (WXSceneTimeline) with the packet drawn into the image data, so
        // at least one byte is required.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent[0].scene);
        assertTrue(((WXImageObject) sent[0].message.mediaObject).imageData.length > 0);
    }

    /** A typed voucher code shows its order; confirming redeems it; redeeming it a second time is refused. */
    @Test
    public void voucherRedeemedOnceRefusedTwice() {
        login("13800131300", "100013");
        SysDuanxingYZActivity typed = Backend.open(SysDuanxingYZActivity.class);
        ((EditText) typed.findViewById(R.id.qsryzmedit)).setText("83920517");
        typed.findViewById(R.id.yzbtnimage).performClick();
        // The click starts the details screen directly, so its intent is read without waiting.
        Intent details = shadowOf(typed).getNextStartedActivity();
        assertEquals(ActivityScanresults.class.getName(), details.getComponent().getClassName());

        ActivityScanresults result = Backend.open(ActivityScanresults.class, details);
        Backend.waitFor("code details", () -> "王记便利店".equals(text(result, R.id.title_id)));
        assertEquals("抽纸 3包", text(result, R.id.title_item));
        // 202412130003 is the order the code belongs to, looked up below for code_used.
        assertEquals("202412130003", text(result, R.id.ddhaoma_id));
        result.findViewById(R.id.imgqd_id).performClick();
        Intent redeem = shadowOf(result).getNextStartedActivity();
        // The confirm click starts the redemption screen with qr set to "yzmqr".
        assertEquals("yzmqr", redeem.getStringExtra("qr"));

        ShangPingErWeiMaduihuanActivity done = Backend.open(ShangPingErWeiMaduihuanActivity.class, redeem);
        // Success and failure are separate views; the GONE check after the wait confirms only one
        // is shown.
        Backend.waitFor("redeemed", () -> done.findViewById(R.id.chenggong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, done.findViewById(R.id.shibai).getVisibility());
        // The server marks the order's code as used with "1".
        assertEquals("1", BackendServer.find("orders", "id", "202412130003").get("code_used").getAsString());

        // Opening the same redemption intent again sends the same code a second time.
        ShangPingErWeiMaduihuanActivity twice = Backend.open(ShangPingErWeiMaduihuanActivity.class, redeem);
        Backend.waitFor("refused", () -> twice.findViewById(R.id.shibai).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, twice.findViewById(R.id.chenggong).getVisibility());
        // Only the opening of the failure text is compared.
        assertTrue(text(twice, R.id.shibaitext).startsWith("该兑换码已于"));

        ActivityScanresults lookup = Backend.open(ActivityScanresults.class, details);
        // A used code looked up again closes the details screen with a toast instead of showing
        // its order.
        Backend.waitFor("used code refused", lookup::isFinishing);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
