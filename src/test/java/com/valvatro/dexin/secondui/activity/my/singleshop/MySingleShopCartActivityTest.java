/*
 * Drives a signed-in user from the shop tab's first product into its web goods page. It then calls
 * that page's JavaScript bridge the way the cart button would, and follows the single-shop cart
 * through order confirmation to submission. Every server answer is registered up front with
 * app.json by path, so each screen loads from those answers, and app.request reads back what was
 * sent. The steps must run in this order because each screen is the one the previous screen
 * starts, and AppRule.next picks it up.
 */
package com.valvatro.dexin.secondui.activity.my.singleshop;

import static com.valvatro.dexin.secondui.MallApp.click;
import static com.valvatro.dexin.secondui.MallApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.shop.AnXinShopFragment;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.view.X5WebView;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cart and checkout for one shop: a goods page's cart button (the page's "app" bridge) opens the shop's cart; its order is confirmed with freight. */
@RunWith(RobolectricTestRunner.class)
public class MySingleShopCartActivityTest {

    @Rule
    public MallApp app = new MallApp();

    @Test
    public void goodsPageCartIsConfirmedWithFreight() throws Exception {
        app.json("shop/index/getclassifyid", "{\"code\":200,\"data\":{\"classify\":[{\"id\":\"3\",\"name\":\"Tea\"}]}}");
        app.json("shop/index/getclassifyproduct", "{\"code\":200,\"data\":[{\"name\":\"Green tea\",\"price\":\"12.5\",\"product_id\":\"g1\"}]}");
        app.json("checkout/cart/index", "{\"code\":200,\"data\":{\"cart_info\":{\"shop\":{\"id\":7,\"name\":\"Tea House\"},"
                + "\"products\":[{\"item_id\":31,\"product_id\":\"g1\",\"name\":\"Green tea\",\"qty\":2,\"product_price\":12.5,\"active\":1}]}}}");
        app.json("checkout/cart/getaddress", "{\"code\":200,\"data\":[{\"address_id\":\"a1\",\"area_id\":\"330100\",\"first_name\":\"Ann\",\"telephone\":\"138\","
                + "\"state\":\"Zhejiang\",\"city\":\"Hangzhou\",\"street1\":\"Lake Rd 1\",\"street2\":\"\",\"is_default\":\"1\"}]}");
        app.json("checkout/cart/getexpresspay", "{\"code\":200,\"message\":\"ok\",\"data\":{\"money\":{\"7\":\"5\"}}}");
        app.json("checkout/onepage/submitorder", "{\"code\":200,\"data\":{\"order_id\":\"B200\"}}");

        MainActivity main = app.signedIn();
        AnXinShopFragment shop = AppRule.tab(main, R.id.tab_shop, AnXinShopFragment.class);
        // The first row of the shop tab's contents list is the one prepared product, and tapping
        // it opens the goods page as a web activity.
        click(MallApp.firstRow(shop.getView().findViewById(R.id.contents)));
        ShoppingWebActivity page = AppRule.next(main, ShoppingWebActivity.class);
        // the goods page calls app.shoppingcart(shopId) as its cart button's action
        X5WebView web = page.findViewById(R.id.ids_shop);
        // Robolectric's shadow of the underlying WebView keeps the objects registered with
        // addJavascriptInterface, so the bridge that the page script sees under the name "app" can
        // be called straight from the test.
        Object bridge = shadowOf((WebView) web.getView()).getJavascriptInterface("app");
        java.lang.reflect.Method shoppingcart = bridge.getClass().getMethod("shoppingcart", String.class);
        shoppingcart.setAccessible(true); // the bridge reaches the public methods of its non-public class
        shoppingcart.invoke(bridge, "7");

        MySingleShopCartActivity cart = AppRule.next(page, MySingleShopCartActivity.class);
        ExpandableListView list = cart.findViewById(R.id.listView);
        // The cart loads asynchronously; one group means the cart answer came back as one shop
        // with its products as children.
        AppRule.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        // The second space-separated token of the recorded request is its path with query, so this
        // checks that the bridge's argument 7 became the shop_id.
        assertEquals("/checkout/cart/index?shop_id=7", app.request("/checkout/cart/index").split(" ")[1]);
        View root = cart.getWindow().getDecorView();
        // The total is quantity times price over the active items: 2 × 12.5 gives 25.0.
        assertEquals("¥25.0", text(root, R.id.total_price));
        // The checkout label counts product lines, one here, not pieces, although two pieces are
        // in the cart.
        assertEquals("结算(1)", text(root, R.id.go_pay));
        click(cart.findViewById(R.id.go_pay));
        // Paying first shows a dialog, and its confirm button leads on to the order confirmation.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

        MySingleConfirmOrderActivity confirm = AppRule.next(cart, MySingleConfirmOrderActivity.class);
        View order = confirm.getWindow().getDecorView();
        assertEquals("Tea House", text(order, R.id.tv_shop_name));
        // The count is again one product line, not the two pieces bought.
        assertEquals("共1件商品", text(order, R.id.tv_product_count));
        // the default address asks the freight of its area, which is added to the goods
        AppRule.await(() -> "30.0".equals(text(order, R.id.tv_total_sum)));
        assertEquals("收货人:Ann", text(order, R.id.tv_consignee));
        // Freight is asked for with the address's area id 330100 and answered per shop id: the
        // entry for shop 7 gives 5, so 25.0 + 5 makes the 30.0 awaited above.
        assertTrue(app.request("/checkout/cart/getexpresspay"), app.request("/checkout/cart/getexpresspay").contains("330100"));

        click(confirm.findViewById(R.id.tv_confirm));
        // The payment dialog fragment showing under this tag is what the test waits on before it
        // reads the submit request.
        AppRule.await(() -> confirm.getSupportFragmentManager().findFragmentByTag("payDialogFragment") != null);
        String submit = app.request("/checkout/onepage/submitorder");
        // The submitted order carries the chosen address id and the shop id as a quoted JSON
        // string.
        assertTrue(submit, submit.contains("a1") && submit.contains("\"7\""));
    }
}
