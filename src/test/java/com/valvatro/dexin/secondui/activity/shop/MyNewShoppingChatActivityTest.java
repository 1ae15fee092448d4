/*
 * Tests the shopping cart opened from the mine tab through the MallApp rule. It covers the price
 * total and checkout count, changing a goods count, opening the shop page, checking out and paying
 * by balance, and the refusals for no checked goods or no address. openCart answers the cart list
 * with one line of 2 units at 12.5, and its active argument decides whether that line is checked.
 * checkout goes through the confirm dialog to ConfirmOrderActivity. goodsLine and the shop-title
 * click turn expandable-list positions into the visible child views.
 */
package com.valvatro.dexin.secondui.activity.shop;

import static com.valvatro.dexin.secondui.MallApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;


import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderDiffActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyOrderPayFinishActivity;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The cart from the mine tab, its counts, its shop's page, and an order confirmed and paid by balance. */
@RunWith(RobolectricTestRunner.class)
public class MyNewShoppingChatActivityTest {

    /**
     * MallApp supplies the answers, the mine-tab walk, the recorded requests and the balance
     * payment step used below.
     */
    @Rule
    public MallApp app = new MallApp();

    /** The cart with one goods line of shop 7; active 1 is checked, 2 unchecked. */
    private MyNewShoppingChatActivity openCart(int active) throws Exception {
        app.json("checkout/cart/list", "{\"code\":200,\"data\":{\"cart_info\":{\"shop_list\":[{\"shop_info\":{\"id\":7,\"name\":\"Tea House\"},"
                + "\"product_detail\":[{\"item_id\":31,\"product_id\":\"g1\",\"name\":\"Green tea\",\"qty\":2,\"product_price\":\"12.5\",\"active\":" + active + "}]}]}}}");
        // Count changes post to updateinfo, and every such call is answered with success.
        app.json("checkout/cart/updateinfo", "{\"code\":200}");
        MyNewShoppingChatActivity cart = app.fromMine(R.id.ll_buy_car, MyNewShoppingChatActivity.class);
        ExpandableListView list = cart.findViewById(R.id.listView);
        // A group count of 1 means the single shop has reached the adapter.
        AppRule.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        return cart;
    }

    /** Checks out the cart's checked goods: the confirm dialog, then the order screen. */
    private static ConfirmOrderActivity checkout(MyNewShoppingChatActivity cart) throws Exception {
        click(cart.findViewById(R.id.go_pay));
        // The confirm dialog is the latest dialog shown after the pay button.
        Dialog sure = ShadowDialog.getLatestDialog();
        click(sure.findViewById(R.id.tv_confirm));
        return AppRule.next(cart, ConfirmOrderActivity.class);
    }

    /** The goods line of shop 7 as the cart's list shows it. */
    private static View goodsLine(ExpandableListView list) {
        // Idling lets the list lay out its rows before any position is read.
        ShadowLooper.idleMainLooper();
        // The packed position for group 0, child 0 becomes a flat position that counts group
        // headers as rows.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        // getChildAt counts only visible views, so the first visible position is subtracted from
        // the flat position.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static String text(MyNewShoppingChatActivity cart, int id) {
        return MallApp.text(cart.getWindow().getDecorView(), id);
    }

    @Test
    public void cartListsGoodsAndCountsChangeTheTotal() throws Exception {
        MyNewShoppingChatActivity cart = openCart(1);
        // 2 × 12.50 = 25.00, shown with the yuan sign and two decimals.
        assertEquals("¥25.00", text(cart, R.id.total_price));
        // The number in brackets is the count of checked lines, here 1.
        assertEquals("结算(1)", text(cart, R.id.go_pay));
        ExpandableListView list = cart.findViewById(R.id.listView);
        View goods = goodsLine(list);
        click(goods.findViewById(R.id.increase_goods_Num));
        // Increasing to 3 gives 3 × 12.50 = 37.50 once the update returns.
        AppRule.await(() -> "¥37.50".equals(text(cart, R.id.total_price)));
        // The update request names its operation as add_one.
        assertTrue(app.request("/checkout/cart/updateinfo"), app.request("/checkout/cart/updateinfo").contains("add_one"));
        click(goods.findViewById(R.id.reduce_goodsNum));
        AppRule.await(() -> "¥25.00".equals(text(cart, R.id.total_price)));
        click(goods.findViewById(R.id.reduce_goodsNum));
        AppRule.await(() -> "¥12.50".equals(text(cart, R.id.total_price)));
        click(goods.findViewById(R.id.reduce_goodsNum)); // not below one
        // At one unit the reduce is refused with the limit message, and the total stays at 12.50.
        AppRule.await(() -> cart.getString(R.string.my_order_procuct_limit_num).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("¥12.50", text(cart, R.id.total_price));
    }

    @Test
    public void shopTitleOpensTheShopOverHttps() throws Exception {
        MyNewShoppingChatActivity cart = openCart(1);
        ExpandableListView list = cart.findViewById(R.id.listView);
        click(list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)) - list.getFirstVisiblePosition())
                .findViewById(R.id.ll_shop_title));
        // The shop URL carries the session token and the shop id 7 taken from the cart's
        // shop_info.
        assertEquals("https://shop-h5.example/#/groupShop/home?token=u1&shop_id=7", AppRule.nextIntent(cart).getStringExtra("weburl"));
    }

    @Test
    public void confirmedCartOrderIsPaidByBalance() throws Exception {
        // One default address, a1, which the order submission must carry.
        app.json("checkout/cart/getaddress", "{\"code\":200,\"data\":[{\"address_id\":\"a1\",\"first_name\":\"Ann\",\"telephone\":\"138\",\"state\":\"Zhejiang\",\"city\":\"Hangzhou\",\"street1\":\"Lake Rd 1\",\"street2\":\"\",\"is_default\":\"1\"}]}");
        app.json("checkout/onepage/submitorder", "{\"code\":200,\"data\":{\"order_id\":\"A100\"}}");
        // A balance of 100 and a password-check status of 1 are set up for the balance payment.
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"100\"}}");
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        app.json("payment/yepay/start", "{\"code\":200,\"data\":{}}");
        ConfirmOrderActivity confirm = checkout(openCart(1));
        TextView consignee = confirm.findViewById(R.id.tv_order_consignee);
        AppRule.await(() -> consignee.getText().toString().contains("Ann"));
        // The order total equals the checked cart total of 25.00.
        assertEquals("合计：¥25.00", ((TextView) confirm.findViewById(R.id.tv_order_total)).getText().toString());

        click(confirm.findViewById(R.id.tv_order_submit));
        // payByBalance drives the payment choice through the confirm screen's fragment manager.
        MallApp.payByBalance(confirm.getSupportFragmentManager(), "100");
        assertTrue(app.request("/checkout/onepage/submitorder"), app.request("/checkout/onepage/submitorder").contains("a1"));
        MyOrderPayFinishActivity paid = AppRule.next(confirm, MyOrderPayFinishActivity.class);
        // The pay call names the order id A100 that submitorder returned.
        assertTrue(app.request("/payment/yepay/start"), app.request("/payment/yepay/start").contains("A100"));
        assertEquals("余额支付成功", ShadowToast.getTextOfLatestToast());
        // The finish screen's look-order button leads to the order list.
        click(paid.findViewById(R.id.btn_look_order));
        AppRule.next(paid, MyOrderDiffActivity.class);
    }

    @Test
    public void checkoutNeedsCheckedGoodsAndAnAddress() throws Exception {
        MyNewShoppingChatActivity unchecked = openCart(2);
        // active 2 leaves the line unchecked, so the count shows 0.
        assertEquals("结算(0)", text(unchecked, R.id.go_pay));
        click(unchecked.findViewById(R.id.go_pay));
        assertEquals("请选择要结算的商品！", ShadowToast.getTextOfLatestToast());

        // An empty address list leaves the order without any address.
        app.json("checkout/cart/getaddress", "{\"code\":200,\"data\":[]}");
        ConfirmOrderActivity confirm = checkout(openCart(1));
        // Waiting for the address request means the empty answer has been handled before
        // submitting.
        AppRule.await(() -> app.requests().toString().contains("/checkout/cart/getaddress"));
        click(confirm.findViewById(R.id.tv_order_submit));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any order is submitted, so submitorder never appears among the
        // requests.
        assertTrue(app.requests().toString(), !app.requests().toString().contains("submitorder"));
    }
}
