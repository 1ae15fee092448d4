/*
 * Checks the mall opened from the find tab's shop logo. It covers the header of good shops, the
 * brand goods below it and a goods link, then the keyword search and the category sort. Answers
 * are registered before openMall because the mall fetches the home shops, brand products and hot
 * searches as it opens. The products list is measured and laid out by hand, so its header and
 * first goods row exist as child views.
 */
package com.valvatro.dexin.secondui.activity.shop;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragment;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The mall from the find tab lists good shops and goods; its search and sort screens. */
@RunWith(RobolectricTestRunner.class)
public class SeondMallActivityTest {

    @Rule
    public MallApp app = new MallApp();


    /**
     * Opens the find tab, clicks its shop logo and returns the mall activity that this starts.
     */
    private SeondMallActivity openMall() throws Exception {
        return app.open(R.id.tab_find, FindModuleFragment.class, R.id.tv_logo_shop, SeondMallActivity.class);
    }

    @Test
    public void mallListsShopsAndGoodsAndSearchesByKeyword() throws Exception {
        app.json("cms/home/newgetioshome", "{\"code\":200,\"data\":{\"goods_shop\":[{\"shop\":{\"id\":\"s7\",\"name\":\"Tea House\",\"star\":\"4\"},"
                + "\"goods\":[{\"product_id\":\"g1\",\"price\":\"12\"}]}]}}");
        app.json("cms/home/brandproducts", "{\"code\":200,\"data\":{\"products\":[{\"product_id\":\"g2\",\"name\":\"Green tea\",\"price\":\"30\",\"score\":\"8\"}]}}");
        // The two hot words become the search screen's keyword chips.
        app.json("shop/index/gethotsearch", "{\"code\":200,\"data\":[\"tea\",\"rice\"]}");
        SeondMallActivity mall = openMall();
        RecyclerView products = mall.findViewById(R.id.rv_products);
        // the brand goods under the header of shops (a load-more row may follow them)
        AppRule.await(() -> ((BaseQuickAdapter<?, ?>) products.getAdapter()).getData().size() == 1 && app.requests().toString().contains("newgetioshome"));
        // Laying the list out in a 1000 by 3000 box creates its child views: child 0 is the shops
        // header and child 1 is the first goods row.
        products.measure(0, 0);
        products.layout(0, 0, 1000, 3000);
        ListView shops = products.getChildAt(0).findViewById(R.id.ids_boutique_shop);
        AppRule.await(() -> shops.getAdapter() != null);
        // The shop row is built directly from the adapter's getView, so it does not depend on the
        // inner list's layout.
        assertEquals("Tea House", ((TextView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.tv_shop_name)).getText().toString());
        AppRule.click(products.getChildAt(1).findViewById(R.id.ll_product));
        // The goods link carries the token and the product id g2 from brandproducts.
        assertEquals("https://h5.shop.example/#/details?token=u1&id=g2", AppRule.nextIntent(mall).getStringExtra("weburl"));

        AppRule.click(mall.findViewById(R.id.ids_division));
        ShopSearchActivity search = AppRule.next(mall, ShopSearchActivity.class);
        // Two children in fl_keyword mean both hot words have been added.
        AppRule.await(() -> ((android.view.ViewGroup) search.findViewById(R.id.fl_keyword)).getChildCount() == 2);
        AppRule.click(search.findViewById(R.id.ids_cancel3));
        // A search with an empty query is refused with a toast and opens nothing.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.query)).setText("green tea");
        AppRule.click(search.findViewById(R.id.ids_cancel3));
        // The keyword is URL-encoded in the link, so its space becomes %20.
        assertEquals("https://shop.example/#/groupShop/classifyGoods?token=u1&key=green%20tea", AppRule.nextIntent(search).getStringExtra("weburl"));
    }

    @Test
    public void sortListsTopCategoriesAndARefusalShowsAToast() throws Exception {
        // Two top categories, one of them with nested children; the left list counts only the top
        // level.
        app.json("shop/index/getclassify", "{\"code\":200,\"data\":[{\"name\":\"Food\",\"child\":[{\"name\":\"Rice\",\"child\":[{\"name\":\"Long\"}]}]},{\"name\":\"Tea\",\"child\":[]}]}");
        SeondMallActivity mall = openMall();
        AppRule.click(mall.findViewById(R.id.ids_sort));
        SortActivity sort = AppRule.next(mall, SortActivity.class);
        RecyclerView left = sort.findViewById(R.id.category_gridview);
        AppRule.await(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 2);

        // A 500 answer on the second opening must lead to the failure toast instead of a list.
        app.json("shop/index/getclassify", "{\"code\":500}");
        AppRule.click(mall.findViewById(R.id.ids_sort));
        AppRule.next(mall, SortActivity.class);
        AppRule.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
