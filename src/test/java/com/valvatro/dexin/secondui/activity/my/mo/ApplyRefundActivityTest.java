/*
 * Drives a paid order's refund flows end to end through the mall screens, against server replies
 * stubbed on the MallApp rule. Each test stubs every JSON answer first, then opens the orders list
 * and taps into the order's details through details(). It then follows each new screen with
 * AppRule.next, so the stubs must be in place before details() runs. One test checks the amount a
 * return-and-refund form starts with. The other applies for a refund, follows it on the refund
 * details screen and ships the return with a chosen courier, checking the request bodies the app
 * sent.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import static com.valvatro.dexin.secondui.MallApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** A refund applied for from a paid order's details, followed, with the return's logistics. */
@RunWith(RobolectricTestRunner.class)
public class ApplyRefundActivityTest {

    /**
     * Answers each stubbed path with its JSON and records the requests made, which the tests read
     * back through request and requests.
     */
    @Rule
    public MallApp app = new MallApp();

    /** The paid order's details, from the orders list. */
    private MyOrderDetailsActivity details() {
        MyOrderDiffActivity orders = MyOrderDiffActivityTest.openOrders(app);
        // Taps the details area of the first row of the first order list, then takes the activity
        // that tap started.
        click(MyOrderDiffActivityTest.list(orders, 0).getChildAt(0).findViewById(R.id.ll_order_details));
        return AppRule.next(orders, MyOrderDetailsActivity.class);
    }

    @Test
    public void aReturnAndRefundStartsFromTheExactTotal() throws Exception {
        // The order list holds one order built from the shared ORDER template. The details reply
        // carries one item whose refund button leads through RefundServiceTypeActivity before the
        // apply form.
        app.json("customer/order/index", "{\"code\":200,\"data\":{\"count\":\"1\",\"orderList\":[" + String.format(MyOrderDiffActivityTest.ORDER, "2") + "]}}");
        app.json("shop/index/getorderinfo", "{\"code\":200,\"data\":{\"increment_id\":\"A100\",\"order_status\":2,\"shop_id\":7,\"shop_name\":\"Tea House\",\"shipping_total\":\"5\",\"grand_total\":\"75.2\","
                + "\"items\":[{\"order_id\":\"o1\",\"item_id\":\"i1\",\"product_id\":\"g1\",\"name\":\"Green tea\",\"price\":\"35.10\",\"qty\":\"2\",\"order_status\":\"申请售后\",\"jump\":2,\"cancel_type\":2}]}}");
        MyOrderDetailsActivity details = details();
        click(MallApp.firstRow(details.findViewById(R.id.rv_goods)).findViewById(R.id.btn_refund));
        RefundServiceTypeActivity type = AppRule.next(details, RefundServiceTypeActivity.class);
        click(type.findViewById(R.id.ll_refund_good));
        ApplyRefundActivity apply = AppRule.next(type, ApplyRefundActivity.class);
        // 70.2 equals both the grand total less shipping (75.2 − 5) and the item price times
        // quantity (35.10 × 2). The assertion compares text, so any extra digits or rounding in
        // the prefilled amount would fail it.
        assertEquals("70.2", ((EditText) apply.findViewById(R.id.et_money)).getText().toString());
    }

    @Test
    public void refundIsAppliedForFollowedAndTheReturnShipped() throws Exception {
        // Every reply the flow needs is stubbed up front: reasons, upload token, submission, the
        // after-sale record, the courier list and shipping. For this item the refund button opens
        // the apply form directly.
        app.json("customer/order/index", "{\"code\":200,\"data\":{\"count\":\"1\",\"orderList\":[" + String.format(MyOrderDiffActivityTest.ORDER, "2") + "]}}");
        app.json("shop/index/getorderinfo", "{\"code\":200,\"data\":{\"increment_id\":\"A100\",\"order_status\":2,\"shop_id\":7,\"shop_name\":\"Tea House\",\"shipping_total\":\"5\",\"grand_total\":\"30\","
                + "\"items\":[{\"order_id\":\"o1\",\"item_id\":\"i1\",\"product_id\":\"g1\",\"name\":\"Green tea\",\"price\":\"12.5\",\"qty\":\"2\",\"order_status\":\"申请退款\",\"jump\":1,\"cancel_type\":1}]}}");
        app.json("customer/reason/index", "{\"code\":200,\"data\":{\"reasonList\":[{\"id\":\"r1\",\"content\":\"Broken\"}]}}");
        app.json("general/qiniu/token", "{\"code\":200,\"data\":{\"token\":\"t1\"}}");
        app.json("customer/aftersale/saveaftersale", "{\"code\":200}");
        app.json("customer/aftersale/getitem", "{\"code\":200,\"data\":{\"order_id\":\"o1\",\"item_id\":\"i1\",\"item_status\":\"5\",\"show_status\":\"Return the goods\","
                + "\"limit_time\":\"2 days\",\"send_back_money\":\"25\",\"cancel_id\":\"c1\",\"source\":\"1\",\"item_list\":{\"customer\":{\"name\":\"Green tea\",\"reason\":\"Broken\",\"sn\":\"SN1\"}}}}");
        app.json("customer/aftersale/getallexpress", "{\"code\":200,\"data\":{\"coll\":[{\"name\":\"SF\"}]}}");
        app.json("customer/aftersale/shipping", "{\"code\":200}");

        MyOrderDetailsActivity details = details();
        View goods = MallApp.firstRow(details.findViewById(R.id.rv_goods));
        TextView refund = goods.findViewById(R.id.btn_refund);
        // The button shows the same text as the item's order_status field.
        assertEquals("申请退款", refund.getText().toString());
        click(refund);
        ApplyRefundActivity apply = AppRule.next(details, ApplyRefundActivity.class);
        // Submitting before a reason is chosen is refused with a toast asking for a refund reason.
        click(apply.findViewById(R.id.btn_submit));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        // The reasons load asynchronously, so the cause dialog is opened only once the reason list
        // request has gone out.
        AppRule.await(() -> app.requests().toString().contains("/customer/reason/index"));
        click(apply.findViewById(R.id.tv_cause));
        Dialog causes = ShadowDialog.getLatestDialog();
        // Picking the first reason row fills the cause field with its content and, as the
        // submission check below shows, selects its id r1.
        click(MallApp.firstRow(causes.findViewById(R.id.rv_rbs)).findViewById(R.id.cl_layout));
        assertEquals("Broken", ((TextView) apply.findViewById(R.id.tv_cause)).getText().toString());
        ((EditText) apply.findViewById(R.id.et_money)).setText("25");
        // 25 is the item price 12.5 times quantity 2.
        click(apply.findViewById(R.id.btn_submit));

        // A successful save moves on to RefundDetailsActivity, and the saved body must carry the
        // chosen reason id.
        RefundDetailsActivity follow = AppRule.next(apply, RefundDetailsActivity.class);
        assertTrue(app.request("/customer/aftersale/saveaftersale"), app.request("/customer/aftersale/saveaftersale").contains("\"reason_id\":\"r1\""));
        TextView describe = follow.findViewById(R.id.tv_describe);
        // The follow screen fills in from getitem after it opens, so the test waits for
        // show_status before checking the money. The money is shown as ¥ followed by 25, which
        // matches both send_back_money and the entered amount.
        AppRule.await(() -> "Return the goods".equals(describe.getText().toString()));
        assertEquals("¥25", ((TextView) follow.findViewById(R.id.tv_refund_money)).getText().toString());

        click(follow.findViewById(R.id.btn_logistics));
        LogisticsMessageActivity logistics = AppRule.next(follow, LogisticsMessageActivity.class);
        // Committing with no courier chosen is refused with a toast.
        click(logistics.findViewById(R.id.btn_commit));
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        click(logistics.findViewById(R.id.tv_choice_company));
        // Robolectric records the started intent without launching it. The company list is
        // therefore built from that intent by hand, and its result is delivered back to the
        // logistics screen.
        Intent pick = AppRule.nextIntent(logistics);
        LogisticsCompanyActivity companies = org.robolectric.Robolectric.buildActivity(LogisticsCompanyActivity.class, pick).setup().get();
        click(MallApp.firstRow(companies.findViewById(R.id.rv_company)).findViewById(R.id.tv_company_name));
        shadowOf(logistics).receiveResult(pick, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        ((EditText) logistics.findViewById(R.id.et_logistics_code)).setText("SF123");
        click(logistics.findViewById(R.id.btn_commit));
        // The screen is awaited to finish with RESULT_OK. The shipping body must name cancel_id
        // c1, the courier SF from getallexpress and the typed tracking code SF123.
        AppRule.await(logistics::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(logistics).getResultCode());
        String shipping = app.request("/customer/aftersale/shipping");
        assertTrue(shipping, shipping.contains("c1") && shipping.contains("SF") && shipping.contains("SF123"));
    }
}
