/*
 * Tests the open-shop flow from the mine tab with the MallApp rule, which stubs network answers
 * and supplies the pay helpers. The first test answers the shop status with 2023, so the host
 * shows OpenShopFragment. It then steps the child container through the type, group, person and
 * company fragments, picking pictures by answering the media selector's intent, until the
 * verifying screen starts and the apply request is checked. The second answers the status with
 * 2015, so the host shows the deposit page directly, where points are turned on and the deposit is
 * paid by balance.
 */
package com.valvatro.dexin.secondui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.MallApp;
import com.valvatro.dexin.secondui.activity.publish.view.MediaSelectorActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** Opening a shop from the mine tab, through its type, group, person and company steps to the verifying page; an approved shop's deposit. */
@RunWith(RobolectricTestRunner.class)
public class OpenShopFragmentTest {

    @Rule
    public MallApp app = new MallApp();


    /** Clicks a photo view and answers the media selector with an already uploaded picture. */
    private static void pick(Activity host, View photo, String url) {
        AppRule.click(photo);
        // The intent the click started is the one answered, so the result reaches that photo
        // view's request.
        Intent picker = AppRule.nextIntent(host);
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MediaSelectorActivity.KEY_RESULT_DATA, new ArrayList<>(Collections.singletonList(url))));
    }

    /**
     * Waits until the fragment in fl_shop_fragment is the wanted step type and has a view, then
     * returns that view; otherwise the previous step's view could be returned.
     */
    private static View step(OpenShopFragment open, Class<?> type) {
        AppRule.await(() -> {
            Fragment f = open.getChildFragmentManager().findFragmentById(R.id.fl_shop_fragment);
            return type.isInstance(f) && f.getView() != null;
        });
        return open.getChildFragmentManager().findFragmentById(R.id.fl_shop_fragment).getView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void shopIsOpenedThroughItsStepsToVerifying() throws Exception {
        app.json("customer/commission/getcommission", "{\"code\":200,\"data\":{\"grade\":1}}");
        app.json("group/apply_shop_status", "{\"code\":2023}");
        app.json("group/shop_type_get", "{\"code\":200,\"result\":[{\"id\":3,\"name\":\"Tea\"}]}");
        app.json("group/is_group_name", "{\"code\":2021}");
        app.json("group/apply_shop_group", "{\"code\":200}");
        ToolbarContentActivity host = app.fromMine(R.id.ll_open_shop, ToolbarContentActivity.class);
        OpenShopFragment open = (OpenShopFragment) host.getSupportFragmentManager().getFragments().get(0);

        View typeStep = step(open, ShopTypeFragment.class);
        AppRule.click(typeStep.findViewById(R.id.btn_next));
        // Next with no type picked gives the select-type toast before the type list is even
        // awaited.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        RecyclerView types = typeStep.findViewById(R.id.rv_shop_type_list);
        AppRule.await(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 1);
        AppRule.click(types.getChildAt(0));
        AppRule.click(typeStep.findViewById(R.id.btn_next));

        View group = step(open, ShopGroupInfoFragment.class);
        // the step checks the name it opens with (none) at once: that answer lands before the user types,
        // else it can come after the typed name's and clear it
        AppRule.await(() -> app.requests().toString().contains("/group/is_group_name"));
        long landed = System.currentTimeMillis() + 500;
        AppRule.await(() -> System.currentTimeMillis() > landed);
        type(group, R.id.et_group_title, "Tea_House");
        // the name counts once the server has accepted it; a picture is asked for next
        AppRule.await(() -> {
            AppRule.click(group.findViewById(R.id.btn_next));
            return "请选择群头像".equals(ShadowToast.getTextOfLatestToast());
        });
        pick(host, group.findViewById(R.id.iv_group_avatar), "http://img.example/logo.png");
        AppRule.click(group.findViewById(R.id.btn_next));

        View person = step(open, ShopPersonInfoFragment.class);
        type(person, R.id.et_real_name, "Ann Lee");
        // The person step needs the name, ID number, both card photos and the accept box before
        // next moves on.
        type(person, R.id.et_id_card, "330100199001010000");
        pick(host, person.findViewById(R.id.iv_person_card_a), "http://img.example/a.png");
        pick(host, person.findViewById(R.id.iv_person_card_b), "http://img.example/b.png");
        ((CompoundButton) person.findViewById(R.id.cb_person_info_accept)).setChecked(true);
        AppRule.click(person.findViewById(R.id.btn_next));

        View company = step(open, ShopApplyFragment.class);
        type(company, R.id.et_company_name, "Tea Co");
        pick(host, company.findViewById(R.id.iv_company_photo), "http://img.example/licence.png");
        type(company, R.id.et_fa_name, "Ann Lee");
        pick(host, company.findViewById(R.id.iv_person_card_a), "http://img.example/a.png");
        pick(host, company.findViewById(R.id.iv_person_card_b), "http://img.example/b.png");
        type(company, R.id.et_contact_name, "Ann");
        type(company, R.id.et_contact_phone, "13800000000");
        AppRule.click(company.findViewById(R.id.btn_next));
        // Everything but the agreement box is filled, so the first next gives the agreement toast,
        // and the second click, after checking the box, goes on.
        assertEquals("请阅读并同意开店协议", ShadowToast.getTextOfLatestToast());
        ((CompoundButton) company.findViewById(R.id.cb_person_info_accept)).setChecked(true);
        AppRule.click(company.findViewById(R.id.btn_next));

        Intent verifying = AppRule.nextIntent(host);
        // The verifying screen is started through an intent that names its fragment class in the
        // clazz extra.
        assertEquals(ShopVerifyingFragment.class.getName(), verifying.getStringExtra("clazz"));
        String applied = app.request("/group/apply_shop_group");
        // The apply body joins values from different steps: the group name, the company name and
        // the licence URL.
        assertTrue(applied, applied.contains("Tea_House") && applied.contains("Tea Co") && applied.contains("http://img.example/licence.png"));
    }

    @Test
    public void approvedShopPaysItsDepositByBalanceWithPoints() throws Exception {
        app.json("customer/commission/getcommission", "{\"code\":200,\"data\":{\"grade\":1}}");
        app.json("group/apply_shop_status", "{\"code\":2015}");
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"2000\"}}");
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        app.json("payment/yepay/deposit", "{\"code\":200}");
        // 3000 points worth ¥30 at 0.01, and a rule that lets points pay 5 % of the deposit (¥50 at most)
        app.json("customer/gold/balance", "{\"code\":200,\"data\":{\"score\":\"3000\",\"jfNum\":30,\"jf_rate\":0.01}}");
        app.json("agent/get_points_rule", "{\"code\":200,\"result\":{\"money\":0,\"points\":5}}");
        ToolbarContentActivity host = app.fromMine(R.id.ll_open_shop, ToolbarContentActivity.class);
        Fragment deposit = host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(deposit instanceof ShopVerifySuccessFragment);
        View page = deposit.getView();
        // The deposit is 1000.00 before any points are applied.
        assertEquals("去交保证金(¥1000.00)", MallApp.text(page, R.id.btn_pay));
        AppRule.await(() -> page.findViewById(R.id.sb_points).isEnabled()); // the points switch opens once the balance is read
        // All 3000 points are usable, and at a rate of 0.01 they are worth 30.00, under the 5 %
        // cap of 50.
        assertEquals("积分共3000，可用3000，抵扣¥30.00", MallApp.text(page, R.id.tv_points));
        AppRule.click(page.findViewById(R.id.sb_points));
        // 1000.00 − 30.00 = 970.00 once the points switch is on.
        assertEquals("去交保证金(¥970.00)", MallApp.text(page, R.id.btn_pay));
        AppRule.click(page.findViewById(R.id.btn_pay));
        assertEquals("请阅读安信店铺质量认证政策", ShadowToast.getTextOfLatestToast());
        ((CompoundButton) page.findViewById(R.id.cb_person_info_accept)).setChecked(true);
        AppRule.click(page.findViewById(R.id.btn_pay));
        // "2000" matches the stubbed wallet balance.
        MallApp.payByBalance(deposit.getChildFragmentManager(), "2000");

        Intent paid = AppRule.nextIntent(host);
        assertEquals(ShopPaySuccessFragment.class.getName(), paid.getStringExtra("clazz"));
        String paidBody = app.request("/payment/yepay/deposit");
        // The deposit body must hold the pay password and the 3000 points used.
        assertTrue(paidBody, paidBody.contains("123456") && paidBody.contains("3000"));
    }
}
