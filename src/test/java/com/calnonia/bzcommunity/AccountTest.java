package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.calnonia.bzcommunity.activity.AboutoneActivity;
import com.calnonia.bzcommunity.activity.AccountInfoActivity;
import com.calnonia.bzcommunity.activity.AddYqmActivity;
import com.calnonia.bzcommunity.activity.AddressActivity;
import com.calnonia.bzcommunity.activity.BargainActivity;
import com.calnonia.bzcommunity.activity.BaseActivity;
import com.calnonia.bzcommunity.activity.Datamodification;
import com.calnonia.bzcommunity.activity.LoginAndRegisterActivity;
import com.calnonia.bzcommunity.activity.LoginPhoneActivity;
import com.calnonia.bzcommunity.activity.MainActivity;
import com.calnonia.bzcommunity.activity.PrivacyActivity;
import com.calnonia.bzcommunity.activity.PrivacyAgreementActivity;
import com.calnonia.bzcommunity.activity.Register;
import com.calnonia.bzcommunity.activity.Registerstart;
import com.calnonia.bzcommunity.activity.SettingActivity;
import com.calnonia.bzcommunity.activity.SexActivity;
import com.calnonia.bzcommunity.activity.ShenShiQuActivity;
import com.calnonia.bzcommunity.activity.UserAgreementActivity;
import com.calnonia.bzcommunity.activity.YanZhengMAActivity;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.MessageEventMySelf;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;

import de.greenrobot.event.EventBus;
import stubserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

    /** What a login stores (the login screen's own job is tested apart). */
    private static void loggedIn(String id, String mobile) {
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", mobile);
        SpUtil.put("user_id", id);
        SpUtil.put("uid", "10" + id);
        SpUtil.put("qfyz", "a" + id);
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity from, Class<?> expected) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static byte[] png() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- 1. log in with phone and password ----

    @Test
    public void loginNeedsConsentThenLogsInAndShowsBargain() {
        LoginAndRegisterActivity login = Backend.open(LoginAndRegisterActivity.class);
        type(login, R.id.et_login_phoneNumber, "13911110001");
        type(login, R.id.et_login_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("您需要同意隐私政策及用户协议才能继续使用本应用", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.loginAndAgree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor("login", login::isFinishing);
        assertEquals("1", SpUtil.get("token", ""));
        assertEquals("13911110001", SpUtil.get("user_mobile", ""));
        assertEquals("1101", SpUtil.get("user_id", ""));
        assertEquals("101101", SpUtil.get("uid", ""));
        assertEquals("a1101", SpUtil.get("qfyz", ""));
        assertEquals("1", AccountApi.member("13911110001", "online"));
        Intent bargain = next(login, BargainActivity.class);
        assertEquals("5.00", bargain.getStringExtra("price"));
    }

    @Test
    public void loginWithWrongPasswordIsRefused() {
        LoginAndRegisterActivity login = Backend.open(LoginAndRegisterActivity.class);
        type(login, R.id.et_login_phoneNumber, "13911110001");
        type(login, R.id.et_login_password, "6543210");
        ((CheckBox) login.findViewById(R.id.loginAndAgree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SpUtil.get("token", ""));
    }

    // ---- 2. register, reset a forgotten password ----

    /** Login screen, "register": the number, the code the server sent, a password; then the login screen logs in. */
    @Test
    public void registerThenLoggedInAutomatically() {
        String mobile = "13911119901";
        LoginAndRegisterActivity login = Backend.open(LoginAndRegisterActivity.class);
        login.findViewById(R.id.textzc).performClick();
        LoginPhoneActivity phone = Backend.open(LoginPhoneActivity.class, next(login, LoginPhoneActivity.class));
        type(phone, R.id.et_login_phoneNumber, mobile);
        phone.findViewById(R.id.btn_login).performClick();
        Backend.waitFor("number checked", phone::isFinishing);

        Intent codeStep = next(phone, Registerstart.class);
        assertEquals("0", codeStep.getStringExtra("czcll"));
        Registerstart start = Backend.open(Registerstart.class, codeStep);
        start.findViewById(R.id.btn_getcode).performClick();
        Backend.waitFor("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(start, R.id.edyzm, AccountApi.smsCode(mobile));
        start.findViewById(R.id.btn_next).performClick();

        Register register = Backend.open(Register.class, next(start, Register.class));
        assertEquals("手机快速注册", text(register, R.id.title));
        type(register, R.id.edpassword, "abc12345");
        register.findViewById(R.id.btn_register).performClick();
        Backend.waitFor("registered and logged in", login::isFinishing);
        assertTrue(register.isFinishing());
        assertNotNull(AccountApi.member(mobile, "id"));
        assertEquals("1", AccountApi.member(mobile, "online"));
        assertEquals("1", SpUtil.get("token", ""));
        assertEquals(mobile, SpUtil.get("user_mobile", ""));
    }

    @Test
    public void registeringARegisteredNumberIsRefused() {
        LoginPhoneActivity phone = Backend.open(LoginPhoneActivity.class,
                new Intent().putExtra("czcll", "0"));
        type(phone, R.id.et_login_phoneNumber, "13911110001");
        phone.findViewById(R.id.btn_login).performClick();
        Backend.waitFor("refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    /** Login screen, "forgot password": a wrong code is refused, the right one sets the new password; then logged in. */
    @Test
    public void resetForgottenPasswordThenLoggedIn() {
        String mobile = "13911110002";
        LoginAndRegisterActivity login = Backend.open(LoginAndRegisterActivity.class);
        login.findViewById(R.id.tv_forget).performClick();
        LoginPhoneActivity phone = Backend.open(LoginPhoneActivity.class, next(login, LoginPhoneActivity.class));
        type(phone, R.id.et_login_phoneNumber, mobile);
        phone.findViewById(R.id.btn_login).performClick();
        Registerstart start = Backend.open(Registerstart.class, next(phone, Registerstart.class));
        start.findViewById(R.id.btn_getcode).performClick();
        // the screen's own reply, not just the server's code: a late "sent" toast would hide the refusal below
        Backend.waitFor("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = AccountApi.smsCode(mobile);
        type(start, R.id.edyzm, code.equals("000000") ? "111111" : "000000");
        start.findViewById(R.id.btn_next).performClick();

        Register wrong = Backend.open(Register.class, next(start, Register.class));
        type(wrong, R.id.edpassword, "newpass1");
        wrong.findViewById(R.id.btn_register).performClick();
        Backend.waitFor("wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());

        Intent right = new Intent(start, Register.class).putExtra("mobile", mobile).putExtra("yzm", code).putExtra("czcll", "1");
        Register register = Backend.open(Register.class, right);
        assertEquals("手机快速找回密码", text(register, R.id.title));
        type(register, R.id.edpassword, "newpass1");
        register.findViewById(R.id.btn_register).performClick();
        Backend.waitFor("password reset and logged in", login::isFinishing);
        assertEquals(login.MD5("newpass1"), AccountApi.member(mobile, "passwd"));
        assertEquals("1", SpUtil.get("token", ""));
        assertEquals(mobile, SpUtil.get("user_mobile", ""));
    }

    // ---- 3. log in with a code ----

    @Test
    public void codeLoginChecksTheCodeThenLogsIn() {
        String mobile = "13911110003";
        SpUtil.put("service", "http://api.example");
        YanZhengMAActivity screen = Backend.open(YanZhengMAActivity.class,
                new Intent().putExtra("uname", mobile).putExtra("passwd", "222222"));
        Backend.waitFor("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = AccountApi.smsCode(mobile);
        EditText input = screen.findViewById(R.id.item_edittext);
        for (char c : code.toCharArray()) {
            input.setText(String.valueOf((char) ('0' + (c - '0' + 1) % 10)));
        }
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 4; i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        for (char c : code.toCharArray()) {
            input.setText(String.valueOf(c));
        }
        assertTrue(screen.findViewById(R.id.btn_login).isEnabled());
        screen.findViewById(R.id.btn_login).performClick();
        Backend.waitFor("code login", screen::isFinishing);
        assertEquals("1", SpUtil.get("token", ""));
        assertEquals("101103", SpUtil.get("uid", ""));
        assertEquals("a1103", SpUtil.get("qfyz", ""));
        assertNull(AccountApi.smsCode(mobile));
    }

    // ---- 4. the me tab ----

    @Test
    public void meTabOffersLoginThenShowsServerDataAndOpensProfileAndCodes() {
        MainActivity main = Backend.open(MainActivity.class);
        FragmentTabHost tabs = main.findViewById(R.id.tabhost);
        tabs.getTabWidget().getChildAt(2).performClick();
        Backend.waitFor("me tab", () -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("我的");
        TextView name = me.getView().findViewById(R.id.text_name);
        assertEquals("登录/注册", name.getText().toString());
        me.getView().findViewById(R.id.relative_user).performClick();
        next(main, LoginAndRegisterActivity.class);

        // logged in elsewhere; the me tab's event makes it reload from the server
        loggedIn("1101", "13911110001");
        EventBus.getDefault().post(new MessageEventMySelf("111", "222"));
        Backend.waitFor("me data", () -> "登录用户".equals(name.getText().toString()));
        assertEquals("13911110001", ((TextView) me.getView().findViewById(R.id.text_mobile)).getText().toString());

        me.getView().findViewById(R.id.relative_user).performClick();
        nextForResult(main, AccountInfoActivity.class);

        me.getView().findViewById(R.id.text_yqm).performClick();
        AddYqmActivity codes = Backend.open(AddYqmActivity.class, next(main, AddYqmActivity.class));
        assertEquals("BZ1101", text(codes, R.id.yqmetext));
        assertEquals("BZ1008", text(codes, R.id.yqmetextyqr));
    }

    // ---- 5. my profile ----

    private AccountInfoActivity profile() {
        loggedIn("1104", "13911110004");
        AccountInfoActivity info = Backend.open(AccountInfoActivity.class);
        // the server's profile, not what an earlier screen left in the shared user
        Backend.waitFor("profile", () -> AccountApi.member("13911110004", "nickname").equals(SpUtil.get("user_name", "")));
        return info;
    }

    @Test
    public void profileNicknameChanged() {
        AccountInfoActivity info = profile();
        info.findViewById(R.id.licheng_id).performClick();
        ShadowActivity.IntentForResult edit = nextForResult(info, Datamodification.class);
        assertEquals("1", edit.intent.getStringExtra("licheng_id"));
        Datamodification field = Backend.open(Datamodification.class, edit.intent);
        assertEquals(AccountApi.member("13911110004", "nickname"), text(field, R.id.edText_id));
        type(field, R.id.edText_id, "新昵称");
        field.findViewById(R.id.ivok_id).performClick();
        Backend.waitFor("saved", field::isFinishing);
        assertEquals("新昵称", AccountApi.member("13911110004", "nickname"));

        shadowOf(info).receiveResult(edit.intent, shadowOf(field).getResultCode(), null);
        Backend.waitFor("profile reloaded", () -> "新昵称".equals(SpUtil.get("user_name", "")));
        assertEquals("新昵称", text(info, R.id.textsong_id));
    }

    @Test
    public void profileRealNameIsSetOnceOnly() {
        AccountInfoActivity info = profile();
        info.findViewById(R.id.xiugainame).performClick();
        Datamodification field = Backend.open(Datamodification.class, next(info, Datamodification.class));
        type(field, R.id.edText_id, "张三");
        field.findViewById(R.id.ivok_id).performClick();
        Backend.waitFor("saved", field::isFinishing);
        assertEquals("张三", AccountApi.member("13911110004", "alias"));

        Datamodification again = Backend.open(Datamodification.class,
                new Intent().putExtra("licheng_id", "6"));
        type(again, R.id.edText_id, "李四");
        again.findViewById(R.id.ivok_id).performClick();
        Backend.waitFor("refused", () -> "姓名只能修改一次".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals("张三", AccountApi.member("13911110004", "alias"));
    }

    /** Back from an edit before the profile has come: once it comes, the fields open again. */
    @Test
    public void profileFieldsOpenAfterBackBeforeItLoaded() {
        loggedIn("1104", "13911110004");
        BZApplication.getRequestQueue().stop();   // the profile is slow to come
        AccountInfoActivity info = Backend.open(AccountInfoActivity.class);
        info.findViewById(R.id.relativesex_id).performClick();
        shadowOf(info).receiveResult(nextForResult(info, SexActivity.class).intent, Activity.RESULT_OK, null);
        BZApplication.getRequestQueue().start();
        Backend.waitFor("profile", () -> AccountApi.member("13911110004", "nickname").equals(text(info, R.id.textsong_id)));
        info.findViewById(R.id.relativesex_id).performClick();
        nextForResult(info, SexActivity.class);
    }

    @Test
    public void profileSexChanged() {
        AccountInfoActivity info = profile();
        assertEquals("男", text(info, R.id.textxingbie_id));
        info.findViewById(R.id.relativesex_id).performClick();
        ShadowActivity.IntentForResult edit = nextForResult(info, SexActivity.class);
        SexActivity sex = Backend.open(SexActivity.class, edit.intent);
        sex.findViewById(R.id.frhrelative_id).performClick();
        sex.findViewById(R.id.ivok_id).performClick();
        Backend.waitFor("saved", sex::isFinishing);
        assertEquals("1", AccountApi.member("13911110004", "sex"));

        shadowOf(info).receiveResult(edit.intent, shadowOf(sex).getResultCode(), null);
        Backend.waitFor("profile reloaded", () -> "女".equals(text(info, R.id.textxingbie_id)));
    }

    /** Hometown: the region wheels (loaded from the server) give the text, which is saved. */
    @Test
    public void profileHometownPickedOnWheels() {
        SpUtil.put("service", "http://api.example");
        AccountInfoActivity info = profile();
        info.findViewById(R.id.relahuji_id).performClick();
        ShadowActivity.IntentForResult edit = nextForResult(info, AddressActivity.class);
        assertEquals("4", edit.intent.getStringExtra("licheng_id"));
        AddressActivity address = Backend.open(AddressActivity.class, edit.intent);
        address.findViewById(R.id.et_houseAddress).performClick();
        ShadowActivity.IntentForResult load = nextForResult(address, BaseActivity.class);
        BaseActivity loader = Backend.open(BaseActivity.class, load.intent);
        Backend.waitFor("regions", () -> shadowOf(loader).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = nextForResult(loader, ShenShiQuActivity.class);
        ShenShiQuActivity wheels = Backend.open(ShenShiQuActivity.class, pick.intent);
        ((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(1);
        wheels.findViewById(R.id.btn_confirmsss).performClick();
        assertTrue(wheels.isFinishing());

        shadowOf(loader).receiveResult(pick.intent, shadowOf(wheels).getResultCode(), shadowOf(wheels).getResultIntent());
        assertTrue(loader.isFinishing());
        shadowOf(address).receiveResult(load.intent, shadowOf(loader).getResultCode(), shadowOf(loader).getResultIntent());
        assertEquals("河北省保定市竞秀区", text(address, R.id.et_houseAddress));
        address.findViewById(R.id.ivok_id).performClick();
        Backend.waitFor("saved", address::isFinishing);
        assertEquals("河北省保定市竞秀区", AccountApi.member("13911110004", "census_address"));

        shadowOf(info).receiveResult(edit.intent, shadowOf(address).getResultCode(), null);
        Backend.waitFor("profile reloaded", () -> "河北省保定市竞秀区".equals(text(info, R.id.textdizhi_id)));
    }

    /** Hometown: the region's ids, which the picker returns with its names, are saved with it. */
    @Test
    public void profileHometownSavesTheRegionIds() {
        AccountInfoActivity info = profile();
        info.findViewById(R.id.relahuji_id).performClick();
        AddressActivity address = Backend.open(AddressActivity.class, nextForResult(info, AddressActivity.class).intent);
        address.findViewById(R.id.et_houseAddress).performClick();
        Intent picked = new Intent().putExtra("sheng_name", "北京市").putExtra("sheng_id", "11").putExtra("shi_name", "北京市")
                .putExtra("shi_id", "1101").putExtra("qu_name", "东城区").putExtra("qu_id", "110101");
        shadowOf(address).receiveResult(nextForResult(address, BaseActivity.class).intent, Activity.RESULT_OK, picked);
        address.findViewById(R.id.ivok_id).performClick();
        Backend.waitFor("saved", address::isFinishing);
        assertEquals("11", AccountApi.member("13911110004", "sheng"));
        assertEquals("1101", AccountApi.member("13911110004", "shi"));
        assertEquals("110101", AccountApi.member("13911110004", "qu"));
    }

    /** Avatar: pick from the gallery, crop, upload; the server keeps the image and the profile points at it. */
    @Test
    public void profileAvatarUploaded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AccountInfoActivity info = profile();
        String before = AccountApi.member("13911110004", "pic");
        info.findViewById(R.id.reltou_id).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), "相册").performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/77")));

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(info.getContentResolver()).registerInputStream(cropped,
                new ByteArrayInputStream(png()));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        Backend.waitFor("avatar saved", () -> !before.equals(AccountApi.member("13911110004", "pic")));
        assertTrue(AccountApi.member("13911110004", "pic").startsWith("images/pic1104_"));
        Backend.waitFor("profile reloaded", () -> AccountApi.member("13911110004", "pic").equals(SpUtil.get("user_head_path", "")));
    }

    // ---- 6. settings ----

    @Test
    public void settingsCheckVersionClearCacheCallAndOpenPages() throws Exception {
        loggedIn("1101", "13911110001");
        SpUtil.put("banben", "3.0.5");
        SpUtil.put("mobile_service", "4006550100");
        SettingActivity setting = Backend.open(SettingActivity.class);
        Backend.waitFor("version badge", () -> setting.findViewById(R.id.iv_update_bb).getVisibility() == View.VISIBLE);
        setting.findViewById(R.id.relative_banben).performClick();
        Backend.waitFor("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        File cached = new File(setting.getCacheDir(), "img.tmp");
        assertTrue(cached.createNewFile());
        setting.findViewById(R.id.qingkong).performClick();
        assertFalse(cached.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        setting.findViewById(R.id.caijin_id).performClick();
        Intent dial = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006550100", dial.getDataString());

        setting.findViewById(R.id.guanyu_id).performClick();
        AboutoneActivity about = Backend.open(AboutoneActivity.class, next(setting, AboutoneActivity.class));
        assertEquals("https://jrider.example/marketnormalbusiness/NormalBusiness/ActionLogController/OtherInfo?id=2",
                shadowOf((android.webkit.WebView) about.findViewById(R.id.user_agreement)).getLastLoadedUrl());
        assertTrue(Backend.fetch(shadowOf((android.webkit.WebView) about.findViewById(R.id.user_agreement)).getLastLoadedUrl())
                .contains("<h1>关于我们</h1><p>社区便民超市平台，附近超市送货上门。</p>"));

        setting.findViewById(R.id.yonghu_id).performClick();
        UserAgreementActivity terms = Backend.open(UserAgreementActivity.class, next(setting, UserAgreementActivity.class));
        assertTrue(shadowOf((android.webkit.WebView) terms.findViewById(R.id.user_agreement_web)).getLastLoadedUrl().endsWith("OtherInfo?id=3"));

        setting.findViewById(R.id.yinsi_zhengce_btn).performClick();
        PrivacyAgreementActivity privacy = Backend.open(PrivacyAgreementActivity.class, next(setting, PrivacyAgreementActivity.class));
        assertEquals("file:///android_asset/ysxy2.html",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.user_agreement)).getLastLoadedUrl());
        privacy.getAssets().open("ysxy2.html").close();
    }

    /** Settings, general: deleting the account after the warning; the server no longer has it and the login is cleared. */
    @Test
    public void accountDeletedFromGeneralSettings() {
        loggedIn("1105", "13911110005");
        SettingActivity setting = Backend.open(SettingActivity.class);
        setting.findViewById(R.id.tongyong).performClick();
        PrivacyActivity general = Backend.open(PrivacyActivity.class, next(setting, PrivacyActivity.class));
        general.findViewById(R.id.zhuxiao_btn).performClick();
        androidx.appcompat.app.AlertDialog warning = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor("deleted", general::isFinishing);
        assertNull(AccountApi.member("13911110005", "id"));
        assertEquals("", SpUtil.get("token", ""));
        assertEquals("", SpUtil.get("uid", ""));
    }

    @Test
    public void deletingAnUnknownAccountFails() {
        loggedIn("1999", "13911111999");
        PrivacyActivity general = Backend.open(PrivacyActivity.class);
        general.findViewById(R.id.zhuxiao_btn).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor("refusal", () -> "注销失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(general.isFinishing());
        assertEquals("1", SpUtil.get("token", ""));
    }
}
