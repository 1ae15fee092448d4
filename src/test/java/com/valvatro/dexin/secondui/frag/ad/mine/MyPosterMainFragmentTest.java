/*
 * Drives the Mine tab through to the personal poster-space screen and then into buying a personal
 * slot, checking both the rendered text and the requests sent. JSON replies are set on app for the
 * group check, the personal slots, the buy types, the buy call and the Alipay start, and each one
 * feeds the screen that loads it. Every step waits with AppRule.await before reading views,
 * because the screens load asynchronously. The flow ends at a payment-failure dialog, after the
 * Alipay start request has carried the order id that buy_location returned.
 */
package com.valvatro.dexin.secondui.frag.ad.mine;

import static com.valvatro.dexin.testing.Screens.fragment;
import static com.valvatro.dexin.testing.Screens.layout;
import static com.valvatro.dexin.testing.Screens.texts;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.frag.ad.union.BuyPosterPositionFragment;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.Screens;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.fragment.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** My poster space from the Mine tab: the slots the stand-in returns, and buying a personal slot left unpaid at Alipay. */
@RunWith(RobolectricTestRunner.class)
public class MyPosterMainFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void mySpaceListsMySlotsAndABoughtSlotEndsUnpaid() throws Exception {
        // The result field is JSON nested inside a JSON string, which is why its quotes are
        // escaped twice.
        app.json("adsense/verify_user_group", "{\"code\":200,\"result\":\"{\\\"is_group\\\":1,\\\"is_shop_group\\\":0}\"}");
        // The first entry carries only custom_status and the second is a placed ad; its clicks 2
        // and total_clicks 200 later read as "2/200", followed by its category, both gold values
        // and gold_earnings 1.5.
        app.json("adsense/person", "{\"code\":200,\"result\":[{\"custom_status\":0},{\"ad_id\":\"a1\",\"theme_title\":\"Placed tea ad\","
                + "\"category\":\"Food\",\"clicks\":2,\"total_clicks\":200,\"get_gold\":\"5\",\"click_gold\":\"2\",\"gold_earnings\":1.5,\"obtain_id\":\"o1\"}]}");
        // A single buy type with id 7 is offered; the buy_location request body must later carry
        // that id as the string "7".
        app.json("adsense/get_buy_type", "{\"code\":200,\"result\":[{\"type\":1,\"id\":7,\"money\":\"30.00\",\"describe\":\"Personal slot, one year\"}]}");
        // The id o9 returned here has to reach the Alipay start request at the end of the flow.
        app.json("adsense/buy_location", "{\"code\":200,\"result\":\"{\\\"id\\\":\\\"o9\\\"}\"}");
        app.json("payment/alipaystandard/start", "{\"code\":200,\"data\":\"order-o9\"}");
        MainActivity main = app.signedIn();
        MineFragment mine = AppRule.tab(main, R.id.tab_mine, MineFragment.class);
        AppRule.click(mine.getView().findViewById(R.id.ll_my_ad));
        ContentActivity space = AppRule.next(main, ContentActivity.class);
        MyPosterSpacePagerFragment pager = fragment(space, MyPosterSpacePagerFragment.class);
        // Screens.texts ends every text with "|", so three tab titles leave a trailing separator.
        AppRule.await(() -> texts(pager.getView().findViewById(R.id.tabLayout)).equals("个人资料|好友圈|普通群|"));
        MyPosterSpacePagerFragment.SpacePersonInfoFragment person = fragment(space, MyPosterSpacePagerFragment.SpacePersonInfoFragment.class);
        RecyclerView slots = person.getView().findViewById(R.id.recyclerView);
        AppRule.await(() -> texts(slots).contains("Placed tea ad"));
        // The joined texts are passed as the assertion message, so a failure shows what the list
        // actually held.
        assertTrue(texts(slots), texts(slots).contains("点击次数2/200次|Food|5秒豆/次|2秒豆/次|当前收益|1.5|下架|"));

        // The first child row is tapped, and the test expects it to open the buy screen.
        AppRule.click(layout(slots).getChildAt(0));
        ToolbarContentActivity buy = AppRule.next(space, ToolbarContentActivity.class);
        BuyPosterPositionFragment position = fragment(buy, BuyPosterPositionFragment.class);
        RecyclerView rows = position.getView().findViewById(R.id.recyclerView);
        AppRule.await(() -> texts(rows).contains("立即支付"));
        assertTrue(texts(rows), texts(rows).startsWith("Personal slot, one year|¥|30.00|"));
        // Child 2 is the row the test relies on to start payment; the pay dialog appears under its
        // tag only after the buy call returns.
        AppRule.click(layout(rows).getChildAt(2));
        AppRule.await(() -> position.getChildFragmentManager().findFragmentByTag("payDialogFragment") != null);
        PayDialogFragment pay = (PayDialogFragment) position.getChildFragmentManager().findFragmentByTag("payDialogFragment");
        // This is read once the dialog exists, by which point the buy request has been sent.
        assertTrue(app.request("/adsense/buy_location").contains("\"buy_type_id\":\"7\""));
        AppRule.await(() -> pay.getView() != null);
        AppRule.click(pay.getView().findViewById(R.id.btn_sure_pay));
        // The wait ends only when the latest alert's message starts with the failure prefix;
        // String.valueOf turns a null message into "null", so startsWith cannot throw.
        AppRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("支付失败"));
        assertTrue(app.request("/payment/alipaystandard/start").contains("o9"));
    }
}
