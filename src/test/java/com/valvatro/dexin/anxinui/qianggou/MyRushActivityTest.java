/*
 * Drives the flash-sale screens against canned backend responses through the MallApp rule. One
 * test opens a time slot's list from the shop tab and follows a product to its page; the other
 * opens the four lists of my flash sales and carries one order through consignment and then
 * pick-up. Each UI step is followed by a check of the request the app sent and of where the screen
 * moved.
 */
package com.valvatro.dexin.anxinui.qianggou;

import static com.valvatro.dexin.secondui.MallApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The flash sales of a time slot from the shop tab; my flash sales in four lists, a consignment and a pick-up. */
@RunWith(RobolectricTestRunner.class)
public class MyRushActivityTest {

    @Rule
    public MallApp app = new MallApp();



    /**
     * The page's view must already exist; getView() is null before the fragment has created it.
     */
    private static View first(Fragment page) {
        RecyclerView rv = page.getView().findViewById(R.id.rl_qianggou);
        // the empty view is a row too: wait for the data
        AppRule.await(() -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > 0);
        return MallApp.firstRow(rv);
    }

    @Test
    public void timeSlotListsItsFlashSales() throws Exception {
        // The slot id 4 here must come back as kind_id in the product list request and in the
        // product link, and its everyday_time 10 must come back as the kindTime extra.
        app.json("rush/time/getlist", "{\"code\":200,\"data\":[{\"id\":4,\"status\":1,\"everyday_time\":\"10\"}]}");
        app.json("rush/product/getlist", "{\"code\":200,\"data\":{\"coll\":[{\"id\":\"9\",\"name\":\"Tea box\",\"price\":\"88\",\"harvest_day\":\"7\",\"harvest_get\":\"5\"}]}}");
        RushActivity rush = app.fromShop(R.id.id_yuyue_rush, RushActivity.class);
        // One slot in the response yields one page fragment.
        AppRule.await(() -> rush.getFragments().size() == 1);
        View item = first(rush.getFragments().get(0));
        assertEquals("Tea box", ((TextView) item.findViewById(R.id.tv_des)).getText().toString());
        // The price "88" from the response is shown with a currency sign in front.
        assertEquals("¥88", ((TextView) item.findViewById(R.id.tv_price)).getText().toString());
        assertTrue(app.request("/rush/product/getlist"), app.request("/rush/product/getlist").contains("kind_id=4"));
        click(item); // the product page, where the rush is bought, with the slot's kind and state
        Intent product = AppRule.nextIntent(rush);
        // The link ends with the user's token, product id 9, the slot's kind 4 and buy state 1.
        assertTrue(product.getStringExtra("weburl"), product.getStringExtra("weburl").endsWith("token=u1&id=9&kind_id=4&buy_state=1"));
        assertEquals(10, product.getIntExtra("kindTime", -1));
    }

    @Test
    public void myFlashSalesAreListedConsignedAndPickedUp() throws Exception {
        // The same canned response answers every order list request whatever its filter, which is
        // why one order with status 2 appears on all four pages below.
        app.json("rush/order/getorderlist", "{\"code\":200,\"data\":[{\"order_id\":\"31\",\"order_no\":\"R31\",\"goods_name\":\"Tea box\",\"buy_num\":\"1\",\"status\":\"2\",\"kind_id\":\"4\","
                + "\"time\":\"1700000000\",\"pay_time\":\"1700000000\",\"subscribe_time\":\"1700000000\",\"snagging_time\":\"1700000000\",\"harvest_time\":\"1700000000\","
                + "\"kd_time\":\"1700000000\",\"rush_consign_day\":\"2\",\"kind_time\":\"10\",\"harvest_day\":\"7\",\"harvest_get\":\"5\",\"price\":\"88\",\"pifa_price\":\"80\"}]}");
        app.json("rush/order/getexchangeset", "{\"code\":200,\"data\":{\"exchange_hour\":\"2\"}}");
        app.json("rush/order/setstatus", "{\"code\":200,\"data\":{}}");
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        // Stores the payment-password flag in the "config" preferences beforehand, so the pick-up
        // flow treats the password as already set.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isSetPayPwd", true).commit();
        MyRushActivity mySales = app.fromMine(R.id.dt_hot_shop, MyRushActivity.class);
        ViewPager pager = mySales.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("Tea box", ((TextView) first(pages.getItem(i)).findViewById(R.id.tv_des)).getText().toString());
        }

        // The same page fragment serves both actions; first() is called again before each one so
        // the current first row is used.
        Fragment rushList = pages.getItem(1);
        click(first(rushList).findViewById(R.id.btn));
        AppRule.await(() -> "寄售成功".equals(ShadowToast.getTextOfLatestToast()));
        // Consigning posts status 3 and moves the pager to page 2; picking up later posts status 5
        // and moves it to page 3.
        assertTrue(app.request("/rush/order/setstatus"), app.request("/rush/order/setstatus").contains("\"status\":3"));
        assertEquals(2, pager.getCurrentItem());

        click(first(rushList).findViewById(R.id.btn_tihuo));
        DialogFragment[] pick = new DialogFragment[1];
        // The one-slot array lets the lambda hand back the dialog it finds; the wait also needs
        // the dialog's view, which exists only once the dialog is shown.
        AppRule.await(() -> (pick[0] = (DialogFragment) rushList.getChildFragmentManager().findFragmentByTag("show")) != null && pick[0].getView() != null);
        click(pick[0].getView().findViewById(R.id.sure)); // the warning, then where the goods go
        assertEquals("确认提货后，商品将寄到您的收货地址", MallApp.text(pick[0].getView(), R.id.content));
        // The second confirm leads on to the password entry on the list fragment's child manager,
        // which typePassword fills.
        click(pick[0].getView().findViewById(R.id.sure));
        MallApp.typePassword(rushList.getChildFragmentManager(), "TH");
        AppRule.await(() -> "提货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.request("/rush/order/setstatus"), app.request("/rush/order/setstatus").contains("\"status\":5"));
        assertEquals(3, pager.getCurrentItem());
    }
}
