package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.util.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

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
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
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

        // reviews tab: the averages and counts
        ViewPager pager = shop.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        Backend.waitFor("review summary", () -> shop.findViewById(R.id.textzonghe) != null
                && text(shop, R.id.textzonghe).equals("综合评分 4.3"));
        assertEquals("全部 12   好评 8   中评 4   差评 0", text(shop, R.id.textshuliang));

        // shop-info tab
        pager.setCurrentItem(2);
        Backend.waitFor("shop info", () -> shop.findViewById(R.id.shop_two_recyclerview) != null
                && ((RecyclerView) shop.findViewById(R.id.shop_two_recyclerview)).getAdapter() != null);
    }
}
