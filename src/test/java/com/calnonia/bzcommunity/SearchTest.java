package com.calnonia.bzcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.activity.ChaoshishopsousuoActivitytwo;
import com.calnonia.bzcommunity.activity.ChaoshisousuoActivity;
import com.calnonia.bzcommunity.activity.ChaoshisousuoActivitytwo;
import com.calnonia.bzcommunity.activity.ClassiFication;
import com.calnonia.bzcommunity.activity.MainActivity;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.activity.ZGWebViewActivity;
import com.calnonia.bzcommunity.bean.ChaoshisousuoshangpingBean;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.X5ObserWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search (as I type, shops for a keyword, goods inside a shop), the shops of a category, topic pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends BackendTest {

    static final String TOPIC = "http://member.shop.example/member-important/memberimportant/TopicController/page?id=";



    /** Lays a list out on a phone-sized screen, so its rows exist as child views. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The row of a laid-out list whose view textId shows text, else null. */
    static View row(RecyclerView list, int textId, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** As I type, the city's matching shops and goods are counted; the shop row opens the shop search. */
    @Test
    public void typingCountsTheCitysShopsAndGoods() {
        SpUtil.put("diquid", "867");
        ChaoshisousuoActivity search = Backend.open(ChaoshisousuoActivity.class);
        EditText input = search.findViewById(R.id.search_et_input);
        input.setText("苹果");
        Backend.waitFor("counts", () -> "1个结果".equals(text(search.getWindow().getDecorView(), R.id.ssdpjieguotext)));
        assertEquals("搜索“苹果”店铺", text(search.getWindow().getDecorView(), R.id.ssdptext));
        assertEquals("1个结果", text(search.getWindow().getDecorView(), R.id.sssptextjieguo));

        search.findViewById(R.id.dianpudianjire).performClick();
        Intent open = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(ChaoshisousuoActivitytwo.class.getName(), open.getComponent().getClassName());
        assertEquals("苹果", open.getStringExtra("text"));
        assertEquals("3", open.getStringExtra("type"));

        // no shop of the city has it: the shop row takes no taps
        input.setText("榴莲");
        Backend.waitFor("no shop", () -> "0个结果".equals(text(search.getWindow().getDecorView(), R.id.ssdpjieguotext)));
        assertFalse(search.findViewById(R.id.dianpudianjire).isClickable());
    }

    /** The home tab's search box lists the shops for a keyword, nearest first, one page; a tap opens the shop. */
    @Test
    public void homeSearchListsShopsNearestFirstAndOpensOne() {
        SpUtil.put("xx", "39.925");
        SpUtil.put("yy", "116.410");
        MainActivity main = Backend.open(MainActivity.class);
        View home = main.getSupportFragmentManager().findFragmentByTag("首页").getView();
        ((EditText) home.findViewById(R.id.sousuo)).setText("东城");
        home.findViewById(R.id.search_sousuo).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChaoshisousuoActivitytwo.class.getName(), open.getComponent().getClassName());

        ChaoshisousuoActivitytwo results = Backend.open(ChaoshisousuoActivitytwo.class, open);
        RecyclerView list = results.findViewById(R.id.main_lv_search_results);
        Backend.waitFor("shops", () -> list.getAdapter().getItemCount() == 2);
        View fresh = row(list, R.id.title, "东城生鲜店");
        View market = row(list, R.id.title, "东城便民超市");
        assertTrue(list.indexOfChild(fresh) < list.indexOfChild(market));

        fresh.performClick();
        Intent shop = shadowOf(results).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("id"));
        assertEquals("0", shop.getStringExtra("spid"));

        // at the end of the list the next page is asked for: there is none
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Backend.waitFor("next page", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Inside a shop, its search icon: goods matching what I type; the one I pick is shown in the shop, its category open. */
    @Test
    public void shopGoodsSearchShowsThePickedGoodsInTheShop() {
        ShopTest.loggedIn();
        ActivityController<ShopActivity> shopScreen = Backend.opened(Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("id", "80")).setup());
        ShopActivity shop = shopScreen.get();
        Backend.waitFor("goods tab", () -> shop.findViewById(R.id.right_recyclerview_two) != null);
        RecyclerView goods = ShopTest.goodsList(shop, 2);
        shop.findViewById(R.id.cssousuo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(ChaoshishopsousuoActivitytwo.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(100, asked.requestCode);
        ActivityController<ChaoshishopsousuoActivitytwo> searchScreen = Backend.opened(Robolectric.buildActivity(ChaoshishopsousuoActivitytwo.class, asked.intent).setup());
        ChaoshishopsousuoActivitytwo search = searchScreen.get();
        shopScreen.pause().stop();
        ((EditText) search.findViewById(R.id.search_et_input)).setText("桂花");
        ListView list = search.findViewById(R.id.main_lv_search_results);
        Backend.waitFor("goods", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("桂花糕", text(list.getAdapter().getView(0, null, list), R.id.item_search_tv_title));
        shadowOf(list).performItemClick(0);
        assertEquals(100, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
        searchScreen.pause().stop().destroy();

        // back in the shop: the picked goods' category (小食) lists it
        Object shown = goods.getAdapter();
        shadowOf(shop).receiveResult(asked.intent, 100, shadowOf(search).getResultIntent());
        shopScreen.restart().resume();
        Backend.waitFor("picked goods' category", () -> goods.getAdapter() != shown);
        layout(goods);
        assertEquals("桂花糕", text(goods.getChildAt(1), R.id.textItem));
        shopScreen.pause().stop().destroy();
    }

    /** A price band from the filter keeps only the shop's goods inside it. */
    @Test
    public void priceBandKeepsTheGoodsInsideIt() {
        ChaoshishopsousuoActivitytwo search = Backend.open(ChaoshishopsousuoActivitytwo.class,
                intent(ChaoshishopsousuoActivitytwo.class).putExtra("id", "1"));
        search.findViewById(R.id.linearsx).performClick();
        PopupWindow bands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = bands.getContentView().findViewById(R.id.shangpingrecyy);
        row(choices, R.id.textview, "5-10").performClick();
        assertFalse(bands.isShowing());

        ListView list = search.findViewById(R.id.main_lv_search_results);
        Backend.waitFor("goods", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("6.80", ((ChaoshisousuoshangpingBean) list.getAdapter().getItem(0)).price);
        assertEquals("9.90", ((ChaoshisousuoshangpingBean) list.getAdapter().getItem(1)).price);
    }

    /**
     * An empty keyword: the plain sort refuses it (toast, no request), the sales sort sends it and the shop's
     * goods all come back, most sold first.
     */
    @Test
    public void emptyKeywordIsRefusedByThePlainSortButSentByTheSalesSort() {
        ChaoshishopsousuoActivitytwo search = Backend.open(ChaoshishopsousuoActivitytwo.class,
                intent(ChaoshishopsousuoActivitytwo.class).putExtra("id", "1"));
        ListView list = search.findViewById(R.id.main_lv_search_results);
        search.findViewById(R.id.linear).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());

        search.findViewById(R.id.linear_xl).performClick();
        Backend.waitFor("goods", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("纯牛奶 250ml", ((ChaoshisousuoshangpingBean) list.getAdapter().getItem(0)).title);
        assertEquals("红富士苹果 500g", ((ChaoshisousuoshangpingBean) list.getAdapter().getItem(1)).title);
        assertEquals("砂糖橘 1kg", ((ChaoshisousuoshangpingBean) list.getAdapter().getItem(2)).title);
    }

    /** A shop's full reductions show on its row among the shops found: its badge and its offer open today. */
    @Test
    public void shopSearchRowShowsTheShopsFullReductions() {
        ChaoshisousuoActivitytwo results = Backend.open(ChaoshisousuoActivitytwo.class,
                intent(ChaoshisousuoActivitytwo.class).putExtra("text", "咖啡").putExtra("type", "3"));
        RecyclerView list = results.findViewById(R.id.main_lv_search_results);
        Backend.waitFor("shops", () -> list.getAdapter().getItemCount() > 0);
        View shop = row(list, R.id.title, "朝阳咖啡小铺");
        assertEquals("满30减5", text(((ViewGroup) shop.findViewById(R.id.ssyouhuiline)).getChildAt(0), R.id.popitemtbname));
        assertEquals("满30减5", text(((ViewGroup) shop.findViewById(R.id.sssmanjian)).getChildAt(1), R.id.popitemtbname));
    }

    /** A category from the home page lists its shops of my city (then finds no further page); a tap opens one. */
    @Test
    public void categoryListsItsShopsOfTheCityAndOpensOne() {
        SpUtil.put("diquid", "867");
        ClassiFication category = Backend.open(ClassiFication.class, intent(ClassiFication.class)
                .putExtra("flid", "2").putExtra("type", "2").putExtra("name", "分类"));
        RecyclerView list = category.findViewById(R.id.fenleire);
        Backend.waitFor("no further page", () -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount()); // its header and one shop
        View shop = row(list, R.id.fujingchaoshiname, "东城生鲜店");
        assertEquals("营业时间：07:00-21:00", text(shop, R.id.fujingchaoshigonggao));

        shop.findViewById(R.id.fjcsdpdj).performClick();
        Intent open = shadowOf(category).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
    }

    /** A city without shops in the category: the list says so, and again on each pull down. */
    @Test
    public void categoryWithoutShopsInTheCitySaysSo() {
        SpUtil.put("diquid", "868");
        ClassiFication category = Backend.open(ClassiFication.class, intent(ClassiFication.class)
                .putExtra("flid", "1").putExtra("type", "1").putExtra("name", "分类"));
        RecyclerView list = category.findViewById(R.id.fenleire);
        Backend.waitFor("no shops", () -> "暂无商家".equals(ShadowToast.getTextOfLatestToast()));
        for (int pull = 1; pull <= 2; pull++) {
            ShadowToast.reset();
            layout(list);
            ShopTest.drag(list, 300, 900);
            Backend.waitFor("no shops after pull " + pull, () -> "暂无商家".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** A topic page: its share flag, its links into a shop, a category, goods and another topic, and a phone link. */
    @Test
    public void topicPageFollowsItsLinks() {
        SpUtil.put("token", "1");
        SpUtil.put("user_mobile", "13800138000");
        SpUtil.put("diquid", "867");
        String url = TOPIC + "1&token=1&mobile=13800138000&city=867";
        ZGWebViewActivity topic = Backend.open(ZGWebViewActivity.class,
                intent(ZGWebViewActivity.class).putExtra("url", url));
        WebView web = (WebView) ((X5ObserWebView) topic.findViewById(R.id.webviewx5)).getView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        ZGWebViewActivity.JavascriptImgInterface page = (ZGWebViewActivity.JavascriptImgInterface) shadowOf(web).getJavascriptInterface("Android");

        page.showfx("0");
        assertEquals(View.GONE, topic.findViewById(R.id.iv_fenxiang).getVisibility());

        page.postMessage("1", "1", "", "", "", "");
        assertEquals("1", shadowOf(topic).getNextStartedActivity().getStringExtra("id"));
        page.postMessage("2", "2", "", "", "", "");
        Intent category = shadowOf(topic).getNextStartedActivity();
        assertEquals(ClassiFication.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("flid"));
        assertEquals("2", category.getStringExtra("type"));
        page.postMessage("1", "3", "11", "", "1001", "");
        Intent goods = shadowOf(topic).getNextStartedActivity();
        assertEquals("1001", goods.getStringExtra("spid"));
        assertEquals("11", goods.getStringExtra("lftid"));
        assertEquals("0", goods.getStringExtra("gwcpd"));

        // another topic on the same host (the page's 下一个专题) loads in place with who I am; another host's page as it is
        assertTrue(Backend.fetch(url).contains("Android.postMessage('','4','','','','" + TOPIC + "2')"));
        page.postMessage("", "4", "", "", "", TOPIC + "2");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(TOPIC + "2&token=1&mobile=13800138000&city_id=867"));
        page.postMessage("", "4", "", "", "", "http://web.shop.example:8899/UserProject/other?");
        assertEquals("http://web.shop.example:8899/UserProject/other?", shadowOf(web).getLastLoadedUrl());

        // a phone link asks first, then dials
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4006550100");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor("dialer", () -> shadowOf(topic).peekNextStartedActivity() != null);
        Intent dial = shadowOf(topic).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006550100", dial.getDataString());
    }
}
