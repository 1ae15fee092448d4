/*
 * Tests the orders screen reached from the mine tab, where each tab loads its orders from the
 * order list path with its own order_status, against replies set through the MallApp rule. An
 * order row leads to its shop page, its details, payment, or refund details. The details screen in
 * turn leads to a product page and to the refund follow-up. The list helper reaches a tab's
 * fragment through the pager adapter and waits for its first row, so callers can read
 * getChildAt(0) straight away.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import static com.valvatro.dexin.secondui.MallApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.secondui.frag.order.OrderCommonFragment;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/** The orders by state from the mine tab, an order's details. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDiffActivityTest {

    @Rule
    public MallApp app = new MallApp();


    /**
     * One order whose status is filled in with String.format: one product at 12.5 times 2, plus
     * shipping of 5, so the row totals 30.
     */
    static final String ORDER = "{\"increment_id\":\"A100\",\"type\":\"0\",\"order_status\":\"%s\",\"shipping_total\":\"5\",\"items_count\":2,"
            + "\"product_list\":{\"shop\":{\"id\":7,\"name\":\"Tea House\"},\"products\":[{\"name\":\"Green tea\",\"price\":\"12.5\",\"qty\":2}]}}";

    /**
     * Opens the screen from the mine tab's ll_orders entry.
     */
    static MyOrderDiffActivity openOrders(MallApp app) {
        return app.fromMine(R.id.ll_orders, MyOrderDiffActivity.class);
    }

    static RecyclerView list(MyOrderDiffActivity orders, int page) {
        ViewPager pager = orders.findViewById(R.id.vp_view);
        // Takes the page's fragment from the pager adapter and uses its view, which must already
        // exist.
        OrderCommonFragment fragment = (OrderCommonFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        RecyclerView rv = fragment.getView().findViewById(R.id.rv);
        // Called only to wait for the first row; the row it returns is dropped, and callers read
        // it by child index.
        MallApp.firstRow(rv);
        return rv;
    }

    @Test
    public void ordersAreListedByStateAndOpenTheirDetails() throws Exception {
        app.json("customer/order/index", "{\"code\":200,\"data\":{\"count\":\"1\",\"orderList\":[" + String.format(ORDER, "1") + "]}}");
        app.json("shop/index/getorderinfo", "{\"code\":200,\"data\":{\"increment_id\":\"A100\",\"order_status\":1,\"shop_id\":7,\"shop_name\":\"Tea House\","
                + "\"customer_firstname\":\"Ann\",\"customer_telephone\":\"138\",\"customer_address_state\":\"Zhejiang\",\"customer_address_city\":\"Hangzhou\","
                + "\"customer_address_street1\":\"Lake Rd 1\",\"customer_address_street2\":\"\",\"shipping_total\":\"5\",\"grand_total\":\"30\",\"items\":[{\"product_id\":\"9\",\"name\":\"Green tea\",\"price\":\"12.5\",\"qty\":\"2\"}]}}");
        MyOrderDiffActivity orders = openOrders(app);
        // Five tabs, one for each order state.
        assertEquals(5, ((TabLayout) orders.findViewById(R.id.tabs)).getTabCount());
        RecyclerView rv = list(orders, 0);
        View row = rv.getChildAt(0);
        // Order status 1 is shown as waiting for the buyer to pay.
        assertEquals("等待买家付款", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        // The order carries no total, so the row computes one: 12.5 × 2 = 25, plus shipping 5,
        // gives 30, shown with one decimal.
        assertEquals("合计:¥30.0", ((TextView) row.findViewById(R.id.tv_all_prices)).getText().toString());
        // The first tab asks with order_status=0; the trailing space stops a longer value, such as
        // order_status=01, from matching.
        assertTrue(app.requests().toString(), app.requests().toString().contains("/customer/order/index?p=1&order_status=0 "));
        // the shop's page carries the token, so it opens over https
        click(row.findViewById(R.id.tv_shop_name));
        // The shop id 7 comes from product_list.shop.id, and the token comes before it in the
        // address.
        assertEquals("https://shop.example/#/groupShop/home?token=u1&shop_id=7", AppRule.nextIntent(orders).getStringExtra("weburl"));

        click(row.findViewById(R.id.ll_order_details));
        // The details come from a separate getorderinfo reply, so the status is awaited before any
        // field is read.
        MyOrderDetailsActivity details = AppRule.next(orders, MyOrderDetailsActivity.class);
        TextView status = details.findViewById(R.id.tv_order_status);
        // The details screen words status 1 as 等待付款, shorter than the list row's wording.
        AppRule.await(() -> "等待付款".equals(status.getText().toString()));
        assertEquals("Ann", ((TextView) details.findViewById(R.id.tv_person)).getText().toString());
        // the order's own total (the goods rows above hold a price view of the same id)
        ViewGroup page = (ViewGroup) details.findViewById(R.id.rv_goods).getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.tv_prices) {
                // The grand_total of 30 is shown with two decimals, as ¥30.00.
                assertEquals("¥30.00", ((TextView) page.getChildAt(i)).getText().toString());
            }
        }
        click(MallApp.firstRow(details.findViewById(R.id.rv_goods)).findViewById(R.id.ll_bg));
        // The goods row links to the product page by its product_id, 9.
        assertEquals("https://shop.example/#/details?token=u1&id=9", AppRule.nextIntent(details).getStringExtra("weburl"));
    }

    @Test
    public void unpaidOrderPaidThroughAlipayStaysUnpaid() throws Exception {
        // The same unpaid order, plus a user money reply and an Alipay start reply, so the payment
        // flow reaches the Alipay step.
        app.json("customer/order/index", "{\"code\":200,\"data\":{\"count\":\"1\",\"orderList\":[" + String.format(ORDER, "1") + "]}}");
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"100\"}}");
        app.json("payment/alipaystandard/start", "{\"code\":200,\"data\":\"alipay-order-A100\"}");
        MyOrderDiffActivity orders = openOrders(app);
        // Page 1 holds the unpaid order, and its affirm button starts payment.
        View row = list(orders, 1).getChildAt(0);
        click(row.findViewById(R.id.btn_affirm));
        // The payment dialog fragment is added under the tag payDialogFragment after the tap, so
        // the test waits for it and then for its view.
        AppRule.await(() -> orders.getSupportFragmentManager().findFragmentByTag("payDialogFragment") != null);
        DialogFragment pay = (DialogFragment) orders.getSupportFragmentManager().findFragmentByTag("payDialogFragment");
        AppRule.await(() -> pay.getView() != null);
        // Opens the pay type choice, picks Alipay, then confirms.
        click(pay.getView().findViewById(R.id.rl_pay_type));
        click(pay.getView().findViewById(R.id.rl_alipay));
        click(pay.getView().findViewById(R.id.btn_sure_pay));
        AppRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The Alipay step returns without completing, so an alert reports the failure and the
        // order stays unpaid.
        assertEquals("支付失败：支付未完成", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The start request carried the order number A100.
        assertTrue(app.request("/payment/alipaystandard/start"), app.request("/payment/alipaystandard/start").contains("A100"));
    }

    /** The mine tab's own refund entry is hidden; refunds are followed from the orders' 退款/售后 tab. */
    @Test
    public void refundTabListsRefundsAndOpensARefundsDetails() throws Exception {
        // Order status 7, with one goods item in refund, whose status text is 退款中 and whose jump
        // is 3.
        app.json("customer/order/index", "{\"code\":200,\"data\":{\"count\":\"1\",\"orderList\":[" + String.format(ORDER, "7") + "]}}");
        app.json("shop/index/getorderinfo", "{\"code\":200,\"data\":{\"increment_id\":\"A100\",\"order_status\":2,\"shop_id\":7,\"shop_name\":\"Tea House\",\"shipping_total\":\"5\",\"grand_total\":\"30\","
                + "\"items\":[{\"order_id\":\"o1\",\"item_id\":\"i1\",\"name\":\"Green tea\",\"price\":\"12.5\",\"qty\":\"2\",\"order_status\":\"退款中\",\"jump\":3,\"cancel_type\":1}]}}");
        app.json("customer/aftersale/getitem", "{\"code\":200,\"data\":{\"order_id\":\"o1\",\"item_id\":\"i1\",\"item_status\":\"1\",\"show_status\":\"Waiting for the seller\","
                + "\"send_back_money\":\"25\",\"cancel_id\":\"c1\",\"source\":\"1\",\"item_list\":{\"customer\":{\"name\":\"Green tea\",\"reason\":\"Broken\",\"sn\":\"SN1\"}}}}");
        MyOrderDiffActivity orders = openOrders(app);
        // Page 4, the fifth tab, is the refund tab, and it asks with order_status=7.
        View row = list(orders, 4).getChildAt(0);
        assertTrue(app.requests().toString(), app.requests().toString().contains("/customer/order/index?p=1&order_status=7 "));
        TextView details = row.findViewById(R.id.btn_affirm);
        // On a refund order the row's affirm button reads 退款详情 and opens the order details.
        assertEquals("退款详情", details.getText().toString());
        click(details);
        MyOrderDetailsActivity order = AppRule.next(orders, MyOrderDetailsActivity.class);
        // The goods row's refund button shows the item's own order_status text.
        TextView refund = MallApp.firstRow(order.findViewById(R.id.rv_goods)).findViewById(R.id.btn_refund);
        assertEquals("退款中", refund.getText().toString());
        click(refund);
        // The follow-up screen loads the aftersale item and shows its show_status in tv_describe.
        RefundDetailsActivity follow = AppRule.next(order, RefundDetailsActivity.class);
        TextView describe = follow.findViewById(R.id.tv_describe);
        AppRule.await(() -> "Waiting for the seller".equals(describe.getText().toString()));
    }
}
