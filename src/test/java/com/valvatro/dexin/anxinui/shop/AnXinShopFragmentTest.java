/*
 * Drives the shop tab and the screens it opens against canned backend responses through the
 * MallApp rule. Each test lists data from a response, checks the path and query of the request the
 * app sent, and follows a tap to the next screen or link. Two of the tests then reopen a search
 * screen to check that the query typed earlier is read back as history.
 */
package com.valvatro.dexin.anxinui.shop;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop tab lists the mall's categories and goods; goods search with its history; the shop street and its search. */
@RunWith(RobolectricTestRunner.class)
public class AnXinShopFragmentTest {

    @Rule
    public MallApp app = new MallApp();


    @Test
    public void shopTabListsCategoriesAndGoods() throws Exception {
        app.json("cms/home/getbanner", "{\"code\":200,\"data\":[{\"image\":\"a.png\",\"redirect\":\"http://h5.example/sale\"},{\"image\":\"b.png\",\"redirect\":\"\"}]}");
        app.json("shop/index/getclassifyid", "{\"code\":200,\"data\":{\"classify\":[{\"id\":\"3\",\"name\":\"Food\"},{\"id\":\"5\",\"name\":\"Tea\"}]}}");
        app.json("shop/index/getclassifyproduct", "{\"code\":200,\"data\":[{\"name\":\"Rice\",\"price\":\"9.5\",\"product_id\":\"p1\"}]}");
        MainActivity main = app.signedIn();
        AnXinShopFragment shop = AppRule.tab(main, R.id.tab_shop, AnXinShopFragment.class);
        RecyclerView tabs = shop.getView().findViewById(R.id.tabs);
        RecyclerView contents = shop.getView().findViewById(R.id.contents);
        // The wait covers both lists because the categories and the goods arrive through separate
        // requests.
        AppRule.await(() -> tabs.getAdapter().getItemCount() == 2 && contents.getAdapter().getItemCount() == 1);
        // split(" ")[1] takes the path and query out of the recorded request line. The goods are
        // fetched for the first category, id 3, without any tab being tapped.
        assertEquals("/shop/index/getclassifyproduct?classifyId=3", app.request("/shop/index/getclassifyproduct").split(" ")[1]);
        assertEquals("¥9.5", firstText(contents, R.id.tv_price));

        // the banner pages the two pictures; the first opens its page
        ViewPager pages = (ViewPager) ((ViewGroup) shop.getView().findViewById(R.id.banner)).getChildAt(0);
        AppRule.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 480, 200);
        AppRule.click(pages.getChildAt(0));
        assertEquals("http://h5.example/sale", AppRule.nextIntent(main).getStringExtra("weburl"));
    }

    private static String firstText(RecyclerView list, int id) {
        return MallApp.text(MallApp.firstRow(list), id);
    }

    @Test
    public void goodsSearchShowsResultsAndKeepsTheHistory() throws Exception {
        app.json("cms/home/getproduct", "{\"code\":200,\"data\":[{\"name\":\"Oolong\",\"price\":\"20\",\"product_id\":\"p9\"}]}");
        AnXinShopSearchActivity search = app.fromShop(R.id.et_search, AnXinShopSearchActivity.class);
        // An empty search box gives a prompt toast first.
        AppRule.click(search.findViewById(R.id.btn_search));
        assertEquals("请先输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("oolong");
        AppRule.click(search.findViewById(R.id.btn_search));
        RecyclerView result = search.findViewById(R.id.rl_result);
        // The history panel hides once results show, so waiting for GONE marks the end of the
        // search.
        AppRule.await(() -> search.findViewById(R.id.ll_history).getVisibility() == View.GONE);
        // The query is sent as the name parameter, as typed.
        assertEquals("/cms/home/getproduct?name=oolong", app.request("/cms/home/getproduct").split(" ")[1]);
        assertEquals("Oolong", firstText(result, R.id.tv_name));

        // the history is read back from the user's database when the screen opens again
        AnXinShopSearchActivity again = app.fromShop(R.id.et_search, AnXinShopSearchActivity.class);
        // The query typed before is the first history row on the new screen.
        RecyclerView history = again.findViewById(R.id.rl_history);
        assertEquals("oolong", firstText(history, R.id.tv));
    }

    @Test
    public void shopStreetListsShopsAndSearchesThemWithHistory() throws Exception {
        app.json("shop/index/getgoodsshop", "{\"code\":200,\"data\":[{\"shop\":{\"id\":\"7\",\"group_id\":\"g7\",\"name\":\"Tea House\",\"tag\":\"tea\"},\"goods\":[]}]}");
        ShopStreetActivity street = app.fromShop(R.id.id_shop_street, ShopStreetActivity.class);
        RecyclerView contents = street.findViewById(R.id.contents);
        AppRule.await(() -> contents.getAdapter().getItemCount() == 1);
        assertEquals("Tea House", firstText(contents, R.id.tv_shop_name));
        AppRule.click(MallApp.firstRow(contents).findViewById(R.id.tv_shop_name));
        // The link carries the user's token, the shop's id 7 and its group id g7.
        assertEquals("https://store.example/#/groupShop/home?token=u1&shop_id=7&group_id=g7", AppRule.nextIntent(street).getStringExtra("weburl"));

        // Tapping the search box opens a separate search screen rather than filtering in place.
        AppRule.click(street.findViewById(R.id.et_search));
        AnXinShopStreetSearchActivity search = AppRule.next(street, AnXinShopStreetSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("tea");
        AppRule.click(search.findViewById(R.id.btn_search));
        AppRule.await(() -> search.findViewById(R.id.ll_history).getVisibility() == View.GONE);
        assertEquals("/shop/index/getgoodsshop?name=tea", app.request("/shop/index/getgoodsshop").split(" ")[1]);
        // The search screen is opened again from the street, so the history row below can only
        // come from what was stored before.
        AppRule.click(street.findViewById(R.id.et_search));
        AnXinShopStreetSearchActivity again = AppRule.next(street, AnXinShopStreetSearchActivity.class);
        assertEquals("tea", firstText(again.findViewById(R.id.rl_history), R.id.tv));
    }

    @Test
    public void categoriesLeadToTheGoodsOfASubcategory() throws Exception {
        // The subcategory's pid 3 is used to fetch the child categories; the goods are then
        // requested for the first child, id 8, and not for 3, which the last assertion checks.
        app.json("shop/index/getclassify", "{\"code\":200,\"data\":[{\"name\":\"Food\",\"child\":[{\"pid\":\"3\",\"name\":\"Rice\"}]}]}");
        app.json("shop/index/getclassifyid", "{\"code\":200,\"data\":{\"classify\":[{\"id\":\"8\",\"name\":\"Long rice\"}]}}");
        app.json("shop/index/getclassifyproduct", "{\"code\":200,\"data\":[{\"name\":\"Jasmine rice\",\"price\":\"15\",\"product_id\":\"p3\"}]}");
        AnXinShopClassifyActivity classify = app.fromShop(R.id.tv_type, AnXinShopClassifyActivity.class);
        RecyclerView contents = classify.findViewById(R.id.contents);
        assertEquals("Rice", firstText(contents, R.id.tv_name));
        // The row itself is clicked, not a view inside it.
        AppRule.click(contents.getChildAt(0));
        ProductClassifyActivity products = AppRule.next(classify, ProductClassifyActivity.class);
        androidx.viewpager.widget.ViewPager pager = products.findViewById(R.id.find_fragment);
        AppRule.await(() -> pager.getAdapter() != null);
        androidx.fragment.app.Fragment child = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        AppRule.await(() -> child.getView() != null);
        assertEquals("Jasmine rice", firstText(child.getView().findViewById(R.id.recyclerView), R.id.tv_name));
        assertEquals("/shop/index/getclassifyproduct?classifyId=8", app.request("/shop/index/getclassifyproduct").split(" ")[1]);
    }
}
