/*
 * Walks the agent features reached from the mine tab with prepared answers. They are the coupon
 * pages, the application from area choice through personal details to the order and a balance
 * payment, the real-name check an unverified applicant is sent to, and an existing agent's
 * purchase records. Several steps are screens hosted by ToolbarContentActivity, which carries its
 * content as a fragment, so shown reads the first fragment of that activity to reach the views.
 * Which screen the mine tab's agent entry opens depends on the isAgent preference, which only the
 * last test sets.
 */
package com.valvatro.dexin.secondui.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.secondui.activity.my.MyCouponActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


/** The coupons from the mine tab; applying to be an agent, through its real-name check, its order (with the coupons it may use) and a balance payment to the success screen; an agent's purchase records. */
@RunWith(RobolectricTestRunner.class)
public class AgentApplyActivityTest {

    @Rule
    public MallApp app = new MallApp();




    /**
     * This relies on the host holding its content fragment first in the fragment manager; an empty
     * list would throw.
     */
    private static Fragment shown(ToolbarContentActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void unusedCouponsAreListedAndAnAgentCouponLeadsToTheApplication() throws Exception {
        app.json("customer/coupons/usercouponslist", "{\"code\":200,\"data\":{\"list\":[{\"name\":\"Agent coupon\",\"facevalue\":\"50\",\"scope\":\"1\",\"start_time\":\"1.1\",\"end_time\":\"2.1\"}]}}");
        MyCouponActivity coupons = app.fromMine(R.id.ll_coupon, MyCouponActivity.class);
        ViewPager pager = coupons.findViewById(R.id.vp_view);
        // There are three pages, and page 0 holds the unused coupons, fetched with type 1 as the
        // recorded request body shows.
        assertEquals(3, pager.getAdapter().getCount());
        Fragment unused = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View coupon = MallApp.firstRow(unused.getView().findViewById(R.id.recyclerview));
        assertEquals("Agent coupon", ((TextView) coupon.findViewById(R.id.name)).getText().toString());
        // Scope "1" becomes the text limiting the coupon to buying a township agency.
        assertEquals("仅支持购买乡镇代理", ((TextView) coupon.findViewById(R.id.scope)).getText().toString());
        assertTrue(app.requests().toString(), app.requests().toString().contains("/customer/coupons/usercouponslist {\"type\":1}"));
        AppRule.click(coupon.findViewById(R.id.btn));
        AppRule.next(coupons, AgentApplyActivity.class);
    }

    @Test
    public void agentApplicationIsPaidByBalanceToTheSuccessScreen() throws Exception {
        app.json("agent/get_buylist", "{\"code\":200,\"result\":[]}");
        // get_remain gives the fee 100, shown as the amount once an area is chosen; the other
        // answers serve the details page, the order rows and the payment.
        app.json("agent/get_remain", "{\"code\":200,\"result\":{\"num\":3,\"fee\":\"100\"}}");
        app.json("user/get_auth_info", "{\"code\":200,\"result\":{\"realname\":\"Ann Lee\",\"id_number\":\"330100199001010000\"}}");
        app.json("agent/get_points_rule", "{\"code\":200,\"result\":{\"money\":10,\"points\":100}}");
        app.json("customer/gold/balance", "{\"code\":200,\"data\":{\"jfNum\":0,\"jf_rate\":0.01}}");
        app.json("customer/coupons/userchoosecoupons", "{\"code\":200,\"data\":{\"use_coupons_count\":\"1\",\"disable_coupons_count\":\"0\"}}");
        app.json("agent/set_info", "{\"code\":200,\"result\":{\"id\":\"AG1\"}}");
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"500\"}}");
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        app.json("payment/yepay/agent", "{\"code\":200}");
        AgentApplyActivity apply = app.fromMine(R.id.ll_open_agent, AgentApplyActivity.class);
        AppRule.click(apply.findViewById(R.id.btn_submit));
        // Submitting before an area is chosen only toasts.
        assertEquals("请选择代理地区", ShadowToast.getTextOfLatestToast());
        // the area picker's answer, as its sure button hands it on
        apply.ChooseFinish("Zhejiang", "Hangzhou", "Xihu", "Lingyin", "33", "3301", "330106", "33010601");
        TextView amount = apply.findViewById(R.id.tv_amount);
        AppRule.await(() -> "100元".equals(amount.getText().toString()));
        // The area text joins the four names without separators.
        assertEquals("ZhejiangHangzhouXihuLingyin", ((TextView) apply.findViewById(R.id.tv_select_area)).getText().toString());
        AppRule.click(apply.findViewById(R.id.btn_submit));

        ToolbarContentActivity person = AppRule.next(apply, ToolbarContentActivity.class);
        View info = shown(person).getView();
        // The real name comes prefilled from get_auth_info; the address must be typed and the
        // contract box checked before submit moves on.
        assertEquals("Ann Lee", ((EditText) info.findViewById(R.id.et_username)).getText().toString());
        ((EditText) info.findViewById(R.id.et_address)).setText("Lake Rd 1");
        AppRule.click(info.findViewById(R.id.btn_submit));
        assertEquals("请认真阅读代理合同并同意", ShadowToast.getTextOfLatestToast());
        ((android.widget.CompoundButton) info.findViewById(R.id.cb_read)).setChecked(true);
        AppRule.click(info.findViewById(R.id.btn_submit));

        ToolbarContentActivity order = AppRule.next(person, ToolbarContentActivity.class);
        Fragment confirm = shown(order);
        RecyclerView rows = confirm.getView().findViewById(R.id.rv_order_info);
        MallApp.firstRow(rows);
        List<Data> shown = ((OrderAdapter) rows.getAdapter()).getData();
        // The order rows fill in as answers arrive: the last row shows the usable-coupon count of
        // 1 from userchoosecoupons, and row 2 shows the area.
        AppRule.await(() -> "1张可用".equals(shown.get(shown.size() - 1).getValue()));
        assertEquals("ZhejiangHangzhouXihuLingyin", shown.get(2).getValue());
        AppRule.click(confirm.getView().findViewById(R.id.btn_submit));
        // Submitting sends set_info with the typed address, and the balance payment then runs in
        // the confirm fragment's child dialogs against the balance of 500.
        MallApp.payByBalance(confirm.getChildFragmentManager(), "500");
        assertTrue(app.request("/agent/set_info"), app.request("/agent/set_info").contains("Lake Rd 1"));
        AppRule.next(order, BuySuccessActivity.class);
        String paid = app.request("/payment/yepay/agent");
        // The yepay call carries the order id AG1 returned by set_info and the password typed
        // during payByBalance.
        assertTrue(paid, paid.contains("AG1") && paid.contains("123456"));
    }

    @Test
    public void anUnverifiedApplicantIsSentToTheRealNameCheckAndSeesItsAnswer() throws Exception {
        app.json("agent/get_remain", "{\"code\":200,\"result\":{\"num\":3,\"fee\":\"100\"}}");
        // A 400 from get_auth_info leaves the applicant unverified, so submitting raises an alert
        // whose positive button opens the real-name page.
        app.json("user/get_auth_info", "{\"code\":400}");
        app.json("POST", "{\"code\":400}"); // the check posts to the API's base URL itself
        AgentApplyActivity apply = app.fromMine(R.id.ll_open_agent, AgentApplyActivity.class);
        apply.ChooseFinish("Zhejiang", "Hangzhou", "Xihu", "Lingyin", "33", "3301", "330106", "33010601");
        AppRule.await(() -> "100元".equals(((TextView) apply.findViewById(R.id.tv_amount)).getText().toString()));
        AppRule.click(apply.findViewById(R.id.btn_submit));
        AppRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AppRule.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        ToolbarContentActivity verify = AppRule.next(apply, ToolbarContentActivity.class);
        View page = shown(verify).getView();
        ((EditText) page.findViewById(R.id.et_real_name)).setText("Zed Wong");
        ((EditText) page.findViewById(R.id.et_id_card)).setText("330100199001010000");
        AppRule.click(page.findViewById(R.id.btn_submit));
        AppRule.await(() -> "实名认证失败".equals(ShadowToast.getTextOfLatestToast()));
        // app.request with an empty path finds the post to the base URL, whose body carries the
        // typed name and id number.
        assertTrue(app.request("").contains("{\"name\":\"Zed Wong\",\"id_card\":\"330100199001010000\"}"));
        // Registering the same key again swaps the answer, so the second submit succeeds, finishes
        // the page and toasts success.
        app.json("POST", "{\"code\":200}");
        AppRule.click(page.findViewById(R.id.btn_submit));
        AppRule.await(verify::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAgentsPurchaseRecordsShowEachLevelIconCountAndArea() throws Exception {
        // With isAgent set to 1 in the config preferences, the agent entry opens the agent screen
        // instead of the application.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("isAgent", 1).commit();
        app.json("agent/my_order", "{\"code\":200,\"result\":[{\"level\":1,\"num\":2,\"agent_area\":\"Xihu\"}]}");
        MyAgentActivity agent = app.fromMine(R.id.ll_open_agent, MyAgentActivity.class);
        AppRule.click(agent.findViewById(R.id.ll_buy_history));
        ToolbarContentActivity history = AppRule.next(agent, ToolbarContentActivity.class);
        View row = MallApp.firstRow(shown(history).getView().findViewById(R.id.rv_history_list));
        assertEquals("共计2份", MallApp.text(row, R.id.tv_total));
        assertEquals("Xihu", MallApp.text(row, R.id.tv_title));
        // num 2 gives the total text, agent_area gives the title, and level 1 gives the fourth
        // agent-type icon, which is checked by the resource the drawable was created from.
        assertEquals(R.drawable.ic_agent_type4, shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
    }
}
