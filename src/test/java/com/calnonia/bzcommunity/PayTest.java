/*
 * Exercises order payment, wallet payment and top-up against the stub backend and its payment stub
 * PayApi. Each test checks the toast shown, whether the screen stays open, and what the server
 * recorded for the order, the user's wallet and the last payment request. Flows that hand off to
 * WeChat end by opening WXPayEntryActivity with a PayResp wrapped by CheckoutTest.fromWeChat, the
 * way WeChat would call back. Wallet payments are driven by typing into the PayPwdView found in
 * the latest dialog.
 */
package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnonia.bzcommunity.activity.ChaoshiOrderPayActivityPingDan;
import com.calnonia.bzcommunity.activity.ChongZhiActivity;
import com.calnonia.bzcommunity.activity.PaymentAdvertising;
import com.calnonia.bzcommunity.activity.QianBaoPayActivity;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.view.PayPwdView;
import com.calnonia.bzcommunity.wxapi.WXPayEntryActivity;
import com.common.base.util.SpUtilbase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.conscrypt.Conscrypt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.security.Provider;
import java.security.Security;
import java.time.Duration;

import stubserver.BackendServer;
import stubserver.PayApi;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends BackendTest {

    /** What the login stores for the paying user (id 91), and the city's service and promotions the home page stores. */
    @Before
    public void loggedIn() {
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800139091");
        SpUtil.put("user_id", "91");
        SpUtil.put("uid", "100091");
        SpUtil.put("qfyz", "9c1d2e3f");
        SpUtil.put("service", "http://api.example");
        SpUtil.put("promotions", "1");
        // The service URL is also written through SpUtilbase, a separate preference helper that
        // takes the application context, so code reading either store finds the same base URL.
        SpUtilbase.put(RuntimeEnvironment.getApplication(), "service", "http://api.example");
    }

    /** Alipay with no Alipay app: the order stays unpaid, the screen says so and stays open for another try. */
    @Test
    public void alipayPaymentStaysUnpaid() {
        ChaoshiOrderPayActivityPingDan pay = payScreen("910000000003");
        assertEquals("订单号：910000000003", ((TextView) pay.findViewById(R.id.textddh)).getText().toString());
        ((RadioButton) pay.findViewById(R.id.zhifu_zfb)).setChecked(true);
        // Conscrypt is put first among the security providers so any TLS connection made while
        // paying uses it. The finally block removes it, so later tests see the default providers
        // even if the loop throws.
        Provider conscrypt = Conscrypt.newProvider();
        Security.insertProviderAt(conscrypt, 1);
        try {
            pay.findViewById(R.id.order_add).performClick();
            // The loop has a 30 second real-time deadline. Each pass moves the fake clock on one
            // second, runs the main looper's pending tasks and sleeps 20 ms in real time so
            // background threads can post their results back.
            long end = System.currentTimeMillis() + 30000;
            while (!"支付失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                shadowOf(Looper.getMainLooper()).idle();
                sleep();
            }
        } finally {
            Security.removeProvider(conscrypt.getName());
        }
        // If the deadline passes without the failure toast, this assertion is what fails the test.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The pay button is clickable again, so the user can retry with another method.
        assertTrue(pay.findViewById(R.id.order_add).isClickable());
        assertEquals("0", BackendServer.find("orders", "id", "910000000003").get("state").getAsString());
        // The recorded request has type "1" for Alipay, against "2" for WeChat in the next test.
        // Its state stays "0".
        assertEquals("1", lastPayment("910000000003").get("type").getAsString());
        assertEquals("0", lastPayment("910000000003").get("state").getAsString());
    }

    /** WeChat Pay: the request goes to WeChat, the screen closes, the order stays unpaid; WeChat's success makes it the current order. */
    @Test
    public void wechatPaymentStaysUnpaid() {
        ChaoshiOrderPayActivityPingDan pay = payScreen("910000000003");
        ((RadioButton) pay.findViewById(R.id.zhifu_wx)).setChecked(true);
        pay.findViewById(R.id.order_add).performClick();
        // The screen closes as soon as the request is handed to WeChat, before any answer arrives.
        Backend.waitFor("WeChat request", pay::isFinishing);
        assertEquals("2", lastPayment("910000000003").get("type").getAsString());
        assertEquals("0", BackendServer.find("orders", "id", "910000000003").get("state").getAsString());

        PayResp paid = new PayResp();
        paid.errCode = 0;
        // An errCode of 0 is WeChat's success. The callback activity is built from the intent that
        // fromWeChat makes.
        Backend.open(WXPayEntryActivity.class, CheckoutTest.fromWeChat(paid, 5));
        // A successful callback sets the user's current_order_id to this order, while the order's
        // state was checked above to still be unpaid.
        Backend.waitFor("current order", () -> "910000000003".equals(
                BackendServer.find("users", "id", "91").get("current_order_id").getAsString()));
    }

    /** An order already paid is not asked of Alipay again: the server refuses and the screen shows why. */
    @Test
    public void paidOrderIsRefused() {
        ChaoshiOrderPayActivityPingDan pay = payScreen("910000000004");
        ((RadioButton) pay.findViewById(R.id.zhifu_zfb)).setChecked(true);
        pay.findViewById(R.id.order_add).performClick();
        Backend.waitFor("refusal", () -> "支付失败,原因是:订单已支付或已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // No payment record exists for the already paid order, which shows that no request went to
        // a payment app.
        assertEquals(null, lastPayment("910000000004"));
    }

    /** The wallet with the right pay password pays the order: the server marks it paid and takes the money. */
    @Test
    public void walletPaysWithRightPassword() {
        double before = wallet();
        QianBaoPayActivity wallet = walletScreen("910000000001", "16.00");
        // Typing all six digits is what submits the payment. No button is pressed.
        passwordView().setText("246810");
        Backend.waitFor("wallet payment", wallet::isFinishing);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        JsonObject order = BackendServer.find("orders", "id", "910000000001");
        assertEquals("1", order.get("state").getAsString());
        assertEquals("4", order.get("pay_type").getAsString());
        // The balance must drop by exactly the price, 16.00, within a 0.001 tolerance because the
        // value is parsed as a double.
        assertEquals(before - 16.00, wallet(), 0.001);

        // the pay-success page names the order just paid
        PaymentAdvertising done = Backend.open(PaymentAdvertising.class, shadowOf(wallet).getNextStartedActivity());
        // The page is fetched from the URL the WebView loaded, and its text is checked for the
        // order number.
        String page = Backend.fetch(shadowOf((android.webkit.WebView) done.findViewById(R.id.webview_zfcg)).getLastLoadedUrl());
        assertTrue(page, page.contains("订单号：910000000001"));
    }

    /** A wrong pay password: "密码错误！", the sheet stays, the order stays unpaid and the wallet untouched. */
    @Test
    public void walletRefusesWrongPassword() {
        double before = wallet();
        QianBaoPayActivity wallet = walletScreen("910000000002", "16.00");
        passwordView().setText("135790");
        Backend.waitFor("refusal", () -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wallet.isFinishing());
        assertEquals("0", BackendServer.find("orders", "id", "910000000002").get("state").getAsString());
        // An unchanged balance, together with the order's state "0", shows that the wrong password
        // touched nothing on the server.
        assertEquals(before, wallet(), 0.001);
    }

    /** Top-up: the offers show; a WeChat top-up goes nowhere, WeChat's cancel comes back through the callback; the wallet stays. */
    @Test
    public void topUpShowsOffersAndStaysUnpaid() {
        double before = wallet();
        ChongZhiActivity topUp = Backend.open(ChongZhiActivity.class);
        TextView offers = topUp.findViewById(R.id.tv_kd_huodong);
        // The offers line joins each promotion followed by "; ".
        Backend.waitFor("offers", () -> "充100送10; 充200送30; ".equals(offers.getText().toString()));
        ((TextView) topUp.findViewById(R.id.chongzhi_jine)).setText("100");
        ((RadioButton) topUp.findViewById(R.id.rbtn_wx)).setChecked(true);
        // The last top-up request is captured before the click, so the wait can tell a new record
        // apart by identity.
        JsonObject earlier = lastPayment("");
        topUp.findViewById(R.id.btn_chongzhi).performClick();
        // The wait needs three things at once: the button clickable again, a new record, and that
        // record's amount of "100.00".
        Backend.waitFor("recharge asked", () -> topUp.findViewById(R.id.btn_chongzhi).isClickable() && lastPayment("") != earlier
                && "100.00".equals(lastPayment("").get("amount").getAsString()));
        JsonObject recharge = lastPayment("");
        assertEquals("recharge", recharge.get("what").getAsString());
        // The bonus of 10.00 matches the offer for a 100 top-up shown above.
        assertEquals("10.00", recharge.get("give").getAsString());

        PayResp cancel = new PayResp();
        // An errCode of -2 is WeChat's code for a user cancel.
        cancel.errCode = -2;
        WXPayEntryActivity callback = Backend.open(WXPayEntryActivity.class,
                CheckoutTest.fromWeChat(cancel, 5));
        assertTrue(callback.isFinishing());
        assertEquals("您已经取消了支付", ShadowToast.getTextOfLatestToast());
        assertFalse(topUp.isFinishing());
        assertEquals("0", recharge.get("state").getAsString());
        assertEquals(before, wallet(), 0.001);
    }

    // ---- helpers ----

    /** The pay screen as AddOrder opens it. */
    private static ChaoshiOrderPayActivityPingDan payScreen(String orderId) {
        // The extras mirror what the order screen passes. Only mList carries the order id, and the
        // price 20.50 is the same for every test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChaoshiOrderPayActivityPingDan.class)
                .putExtra("price", "20.50").putExtra("title", "和平里小红超市").putExtra("mList", orderId)
                .putExtra("shippingMethod", "1").putExtra("daifu", "0").putExtra("pd", "0").putExtra("type", "1")
                .putExtra("shoudan_biaoshi", "0").putExtra("shoudan_goods", "0");
        return Backend.open(ChaoshiOrderPayActivityPingDan.class, intent);
    }

    private static QianBaoPayActivity walletScreen(String orderId, String price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QianBaoPayActivity.class)
                .putExtra("price", price).putExtra("orderId", orderId).putExtra("pdhtj", "0");
        QianBaoPayActivity wallet = Backend.open(QianBaoPayActivity.class, intent);
        // Idling the main looper lets the pay sheet that the screen shows on start appear before
        // passwordView looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return wallet;
    }

    /** The six-cell password box in the pay sheet. */
    private static PayPwdView passwordView() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        PayPwdView view = find(sheet.getWindow().getDecorView());
        assertNotNull(view);
        return view;
    }

    /**
     * Depth-first search that returns the first PayPwdView in the tree, or null.
     */
    private static PayPwdView find(View v) {
        if (v instanceof PayPwdView) {
            return (PayPwdView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PayPwdView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The wallet is stored as a string in user 91's record and parsed here to a double.
     */
    private static double wallet() {
        return Double.parseDouble(BackendServer.find("users", "id", "91").get("wallet").getAsString());
    }

    /** The latest payment asked of a payment app for that order ("" for a top-up). */
    private static JsonObject lastPayment(String orderId) {
        // Passing an empty order id returns the latest top-up request, and the result is null when
        // there is none.
        return PayApi.lastPayment(orderId);
    }

    /**
     * Sleeps 20 ms in real time. An interrupt is rethrown unchecked so the waiting loop cannot
     * swallow it.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
