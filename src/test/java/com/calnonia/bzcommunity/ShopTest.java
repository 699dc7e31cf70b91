package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnonia.bzcommunity.activity.ChaKanImg;
import com.calnonia.bzcommunity.activity.LoginAndRegisterActivity;
import com.calnonia.bzcommunity.activity.LookImagePingJiaActivity;
import com.calnonia.bzcommunity.activity.PingLunXianShiActivity;
import com.calnonia.bzcommunity.activity.PingdanChakanGDActivity;
import com.calnonia.bzcommunity.activity.ShangjiaZhiziActivity;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.activity.ShopsCoupon;
import com.calnonia.bzcommunity.activity.VR_Activity;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.MyBottomSheetDialog;
import com.calnonia.bzcommunity.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends BackendTest {

    /** What the login and the home screen store: the user, its city's service and the server-time offset. */
    static void loggedIn() {
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800138080");
        SpUtil.put("uid", "100080");
        SpUtil.put("service", "http://api.example");
        SpUtil.put("serviceimg", "http://api.example");
        SpUtil.put("0", "0");
    }

    /** Opens shop 80 as the home page does (extra id) and waits for its head. */
    static ShopActivity openShop() {
        Intent intent = new Intent().putExtra("id", "80");
        ShopActivity shop = Backend.open(ShopActivity.class, intent);
        Backend.waitFor("shop head", () -> "朝阳咖啡小铺".equals(text(shop, R.id.tv_shop_name)));
        return shop;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The goods list of the goods tab once it shows the given count of rows. */
    static RecyclerView goodsList(ShopActivity shop, int rows) {
        RecyclerView goods = shop.findViewById(R.id.right_recyclerview_two);
        Backend.waitFor(rows + " goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == rows);
        layout(goods);
        return goods;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** A drag on the view from one height to another, as a finger does. */
    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, toY, 0));
    }

    /** Job 1: the shop's head, promotions and coupon icon, its goods by category, pulling to the next one, and its tabs. */
    @Test
    public void opensShopWithHeadGoodsByCategoryReviewsAndInfo() {
        loggedIn();
        ShopActivity shop = openShop();
        assertEquals("公告：满30减5，满50减10", text(shop, R.id.tv_shop_gg));
        assertEquals("营业时间：07:00 ~ 22:00", text(shop, R.id.tv_shop_yingye));
        assertEquals("销量：512", text(shop, R.id.tv_shop_xiaoliang));
        assertEquals("满减优惠", text(shop, R.id.huodongname));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.dpyhj).getVisibility());

        // goods tab: three categories on the left, the first one's sub-categories and goods on the right
        RecyclerView left = shop.findViewById(R.id.left_recyclerview);
        Backend.waitFor("categories", () -> left.getAdapter().getItemCount() == 3);
        RecyclerView goods = goodsList(shop, 2);
        assertEquals("美式咖啡", text(goods.getChildAt(0), R.id.textItem));
        assertEquals("¥ 15.00", text(goods.getChildAt(1), R.id.jiage));
        RecyclerView subs = shop.findViewById(R.id.right_recyclerview_one);
        assertEquals(2, subs.getAdapter().getItemCount());

        // pulling up at the end of the list goes on to the next sub-category (奶茶)
        View smart = shop.findViewById(R.id.smart);
        layout(smart);
        drag(smart, 900, 300);
        RecyclerView next = goodsList(shop, 1);
        assertEquals("珍珠奶茶", text(next.getChildAt(0), R.id.textItem));
        // pulling down at its top goes back to the previous one (咖啡)
        Object tea = next.getAdapter();
        drag(smart, 300, 900);
        Backend.waitFor("previous sub-category", () -> next.getAdapter() != tea);
        assertEquals("拿铁", text(goodsList(shop, 2).getChildAt(1), R.id.textItem));

        // reviews tab: the averages and counts
        ViewPager pager = shop.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        Backend.waitFor("review summary", () -> shop.findViewById(R.id.textzonghe) != null
                && text(shop, R.id.textzonghe).equals("综合评分 4.3"));
        assertEquals("全部 12   好评 8   中评 4   差评 0", text(shop, R.id.textshuliang));

    }

    /** Job 1: two quick taps on sub-categories, both loading; no loading dialog is left over the goods. */
    @Test
    public void quickSubCategoryTapsLeaveNoLoadingDialog() {
        loggedIn();
        ShopActivity shop = openShop();
        goodsList(shop, 2);
        RecyclerView subs = shop.findViewById(R.id.right_recyclerview_one);
        layout(subs);
        subs.getChildAt(1).performClick();
        subs.getChildAt(0).performClick();
        Backend.waitFor("loading dialogs closed", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AnimDrawableAlertDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Job 2: a tap on a goods row opens its detail sheet; adding there fills the cart; its review row opens the reviews. */
    @Test
    public void goodsDetailSheetShowsItemAddsToCartAndOpensReviews() {
        loggedIn();
        ShopActivity shop = openShop();
        RecyclerView goods = goodsList(shop, 2);
        goods.getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof MyBottomSheetDialog && sheet.isShowing());
        RecyclerView detail = sheet.findViewById(R.id.shoprecycler);
        layout(detail);
        View head = detail.getChildAt(0);
        assertEquals("美式咖啡", text(head, R.id.name));
        assertEquals("￥12.00", text(head, R.id.xprice));
        assertEquals("原价15.00", text(head, R.id.yprice));
        assertEquals(View.VISIBLE, detail.getChildAt(1).findViewById(R.id.image2).getVisibility());

        head.findViewById(R.id.tvAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(head, R.id.count));
        assertEquals(1, ShopActivity.shopCart.getShoppingAccount());
        assertEquals("1", text(shop, R.id.shopcar_badge));

        head.findViewById(R.id.pjrelayout).performClick();
        Intent reviews = shadowOf(shop).getNextStartedActivity();
        assertEquals(PingLunXianShiActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("80", reviews.getStringExtra("market_id"));
    }

    /** Job 5: the shop's coupons; a claim is recorded, a sold-out one can't be had, a second claim is refused. */
    @Test
    public void shopCouponsClaimOnceThenServerRefuses() {
        loggedIn();
        ShopActivity shop = openShop();
        SpUtil.put("token", "");   // logged out, the coupon icon asks for a login first
        shop.findViewById(R.id.dpyhj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        SpUtil.put("token", "1");
        shop.findViewById(R.id.dpyhj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopsCoupon.class.getName(), intent.getComponent().getClassName());
        assertEquals("朝阳咖啡小铺", intent.getStringExtra("title"));

        // two screens on the same list: the user claims in the first, then again in the stale second
        ShopsCoupon first = Backend.open(ShopsCoupon.class, intent);
        ShopsCoupon second = Backend.open(ShopsCoupon.class, intent);
        ListView list = first.findViewById(R.id.listview);
        ListView stale = second.findViewById(R.id.listview);
        Backend.waitFor("coupon lists", () -> list.getAdapter() != null && stale.getAdapter() != null);
        assertEquals("朝阳咖啡小铺", text(first, R.id.texttitle));
        View coupon = list.getAdapter().getView(0, null, list);
        assertEquals("满40元可用", text(coupon, R.id.title));
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.relative_ljlq).getVisibility());
        View soldOut = list.getAdapter().getView(1, null, list);
        assertEquals("新用户专享", text(soldOut, R.id.title));
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.relative_lilqw).getVisibility());

        Object before = list.getAdapter();
        coupon.findViewById(R.id.relative_ljlq).performClick();
        Backend.waitFor("claim", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter() != before);
        assertTrue(stubserver.ShopApi.owns("100080", "801"));
        View claimed = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, claimed.findViewById(R.id.relative_qsy).getVisibility());

        stale.getAdapter().getView(0, null, stale).findViewById(R.id.relative_ljlq).performClick();
        Backend.waitFor("refusal", () -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 6: all reviews, ten a page, the next page on pulling up; a review's photos open enlarged. */
    @Test
    public void reviewsPageAndPhotosOpenEnlarged() {
        loggedIn();
        Intent intent = new Intent().putExtra("market_id", "80");
        PingLunXianShiActivity page = Backend.open(PingLunXianShiActivity.class, intent);
        RecyclerView list = page.findViewById(R.id.xxzxrecycker);
        Backend.waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        layout(list);
        assertEquals("顾客12", text(list.getChildAt(1), R.id.pinglunname));   // child 0: the list's header
        drag(list, 900, 300);
        Backend.waitFor("second page", () -> list.getAdapter().getItemCount() == 12);
        layout(list);
        list.scrollToPosition(11);
        layout(list);
        assertEquals("第1条评价：咖啡很香", text(list.getChildAt(list.getChildCount() - 1), R.id.pinglunneirong));
        // back at the top, pulling down refreshes: the first page again
        list.scrollToPosition(0);
        layout(list);
        drag(list, 300, 900);
        Backend.waitFor("refreshed", () -> list.getAdapter().getItemCount() == 10);

        // the shop's reviews tab: the newest review has two photos; a tap opens them at that photo
        ShopActivity shop = openShop();
        ((ViewPager) shop.findViewById(R.id.viewpager)).setCurrentItem(1);
        Backend.waitFor("reviews tab", () -> shop.findViewById(R.id.pingjia_recyclerview) != null
                && ((RecyclerView) shop.findViewById(R.id.pingjia_recyclerview)).getAdapter().getItemCount() == 12);
        RecyclerView reviews = shop.findViewById(R.id.pingjia_recyclerview);
        layout(reviews);
        ViewGroup photos = reviews.getChildAt(0).findViewById(R.id.marketpinglunimage);
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).performClick();
        Intent look = shadowOf(shop).getNextStartedActivity();
        assertEquals(LookImagePingJiaActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("http://api.example/images/review12b.png", look.getStringArrayListExtra("image").get(1));
        LookImagePingJiaActivity viewer = Backend.open(LookImagePingJiaActivity.class, look);
        assertEquals("2/2", text(viewer, R.id.textindex));
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        layout(pager);
        pager.getChildAt(pager.getChildCount() - 1).performClick();   // a tap on the photo goes back
        assertTrue(viewer.isFinishing());
    }

    /** Job 7: the shop-info tab's licence row lists the licences; a tap enlarges one. */
    @Test
    public void licencesListAndEnlarge() {
        loggedIn();
        ShopActivity shop = openShop();
        ((ViewPager) shop.findViewById(R.id.viewpager)).setCurrentItem(2);
        Backend.waitFor("shop info", () -> shop.findViewById(R.id.shop_two_recyclerview) != null
                && ((RecyclerView) shop.findViewById(R.id.shop_two_recyclerview)).getAdapter() != null);
        RecyclerView info = shop.findViewById(R.id.shop_two_recyclerview);
        layout(info);
        assertEquals("商家电话：01065550880", text(info.getChildAt(0), R.id.textdianhua));
        info.getChildAt(0).findViewById(R.id.shopzz).performClick();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShangjiaZhiziActivity.class.getName(), intent.getComponent().getClassName());

        ShangjiaZhiziActivity licences = Backend.open(ShangjiaZhiziActivity.class, intent);
        RecyclerView grid = licences.findViewById(R.id.sjzzrecyler);
        Backend.waitFor("licences", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        layout(grid);
        assertEquals("食品经营许可证", text(grid.getChildAt(2), R.id.sjzzname));   // child 0: the list's header
        grid.getChildAt(2).findViewById(R.id.sjzzimg).performClick();
        Intent big = shadowOf(licences).getNextStartedActivity();
        assertEquals(ChaKanImg.class.getName(), big.getComponent().getClassName());
        assertEquals("images/licence80b.png", big.getStringExtra("url"));
        ChaKanImg image = Backend.open(ChaKanImg.class, big);
        ImageView view = image.findViewById(R.id.imgdt);
        Backend.waitFor("enlarged licence", () -> view.getDrawable() != null);
    }

    /** Job 8: the group-buy row of a goods item's sheet lists its open group buys; logged out, the server asks for a login. */
    @Test
    public void groupBuysOfGoodsItem() {
        loggedIn();
        ShopActivity shop = openShop();
        goodsList(shop, 2);   // the first category's goods, before the tap on the second
        RecyclerView goods = CartTest.category(shop, 1, 2);
        goods.getChildAt(0).performClick();
        RecyclerView detail = ShadowDialog.getLatestDialog().findViewById(R.id.shoprecycler);
        layout(detail);
        assertEquals("蛋挞", text(detail.getChildAt(0), R.id.name));
        detail.getChildAt(0).findViewById(R.id.linearptd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(PingdanChakanGDActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("8004", intent.getStringExtra("goodsid"));

        PingdanChakanGDActivity groups = Backend.open(PingdanChakanGDActivity.class, intent);
        RecyclerView list = groups.findViewById(R.id.xxzxrecycker);
        Backend.waitFor("group buys", () -> list.getAdapter() != null);
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("小红的拼单", text(list.getChildAt(2), R.id.name));   // child 0: the list's header
        assertEquals("剩余5小时", text(list.getChildAt(2), R.id.time));

        SpUtil.put("uid", "");
        SpUtil.put("user_mobile", "");
        PingdanChakanGDActivity out = Backend.open(PingdanChakanGDActivity.class, intent);
        Backend.waitFor("login asked", () -> {
            Intent next = shadowOf(out).peekNextStartedActivity();
            return next != null && LoginAndRegisterActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Job 9: the VR icon opens the shop's tour in the VR screen's web view. */
    @Test
    public void vrTourOpensShopsPanorama() {
        loggedIn();
        ShopActivity shop = openShop();
        shop.findViewById(R.id.csvr).performClick();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(VR_Activity.class.getName(), intent.getComponent().getClassName());
        VR_Activity vr = Backend.open(VR_Activity.class, intent);
        WebView web = vr.findViewById(R.id.webview);
        assertEquals("http://web.example/vr/shop80.html", shadowOf(web).getLastLoadedUrl());
    }

    /** A phone link on the tour page leaves the VR screen open. */
    @Test
    public void vrTourPhoneLinkKeepsTheScreen() {
        VR_Activity vr = Backend.open(VR_Activity.class,
                new Intent().putExtra("vr", "http://web.example/vr/shop80.html"));
        WebView web = vr.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4006550100"));
        assertFalse(vr.isFinishing());
    }
}
