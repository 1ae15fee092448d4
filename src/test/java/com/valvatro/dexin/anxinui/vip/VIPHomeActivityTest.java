package com.valvatro.dexin.anxinui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.WalletSteps;
import com.valvatro.dexin.secondui.pay.PayDialogFragment;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** VIP home from the mine tab, its invitations and records, the levels, buying a level (Alipay not paid; balance paid when the stand-in says so). */
@RunWith(RobolectricTestRunner.class)
public class VIPHomeActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Shared set-up: grade 1, which is the level named VIP, one pending invitation from Bob, two
     * levels priced 99 and 299, and a balance of 500; then VIP home is opened from the mine tab.
     */
    private VIPHomeActivity home() throws Exception {
        app.json("customer/commission/getcommission", "{\"code\":200,\"data\":{\"grade\":1}}");
        app.json("invite/index", "{\"code\":200,\"result\":[{\"id\":\"i1\",\"nickname\":\"Bob\",\"get_time\":1600000000,"
                + "\"recommend_type\":2,\"status\":0}]}");
        app.json("proxy/config/index", "{\"code\":200,\"data\":[{\"grade\":1,\"name\":\"VIP\",\"des\":\"d1\",\"price\":\"99\"},"
                + "{\"grade\":2,\"name\":\"Steward\",\"des\":\"d2\",\"price\":\"299\"}]}");
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"500\"}}");
        return WalletSteps.fromMine(app, R.id.dt_vip, VIPHomeActivity.class);
    }

    /** The level screen from the home's grade label, and the pay dialog its steward offer opens. */
    private PayDialogFragment payDialog(VIPHomeActivity home) {
        AppRule.click(home.findViewById(R.id.dt_vip));
        VIPLevelActivity level = AppRule.next(home, VIPLevelActivity.class);
        // The level screen shows the steward price as "299¥", sign after; the pay dialog below
        // shows it as "¥ 299", sign before and with a space.
        AppRule.await(() -> WalletSteps.text(level, R.id.tv_group_manger_price).equals("299¥"));
        AppRule.click(level.findViewById(R.id.btn_group_manger_buy));
        FragmentManager fm = level.getSupportFragmentManager();
        // The dialogs nest: the buy-now dialog lives in the level screen's fragment manager and
        // the pay dialog in the buy-now dialog's child manager, each found by its tag.
        AppRule.click(WalletSteps.dialogView(fm, "VIPBuyNowDialog").findViewById(R.id.btn_vip_buy));
        FragmentManager child = ((VIPBuyNowDialog) fm.findFragmentByTag("VIPBuyNowDialog")).getChildFragmentManager();
        View pay = WalletSteps.dialogView(child, "payDialogFragment");
        assertEquals("¥ 299", WalletSteps.text(pay, R.id.tv_pay_price));
        return (PayDialogFragment) child.findFragmentByTag("payDialogFragment");
    }

    @Test
    public void homeListsInvitationsAndRecordsAndAlipayPurchaseEndsNotPaid() throws Exception {
        app.json("customer/commission/getcommissionhistory", "{\"code\":200,\"data\":{\"count\":\"1\",\"coll\":[{\"nickname\":\"Cy\","
                + "\"get_time\":\"1600000000\",\"info\":\"vip\",\"change_money\":\"12.5\"}]}}");
        app.json("invite/consent", "{\"code\":200}");
        app.json("payment/alipaystandard/start", "{\"code\":200,\"data\":\"order=1\"}");
        VIPHomeActivity home = home();
        RecyclerView invitations = home.findViewById(R.id.vip_type_list);
        // The grade label is expected to read "VIP", the name that the level config gives to grade
        // 1.
        AppRule.await(() -> invitations.getAdapter().getItemCount() == 1 && WalletSteps.text(home, R.id.dt_vip).equals("VIP"));
        assertEquals("Bob", WalletSteps.text(invitations.findViewHolderForAdapterPosition(0).itemView, R.id.name));
        AppRule.click(invitations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_agree));
        AppRule.await(() -> "同意邀请".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting sends the invitation's id, i1.
        assertTrue(app.request("/invite/consent").contains("i1"));

        AppRule.click(home.findViewById(R.id.dt_vip_history));
        VIPRecordActivity records = AppRule.next(home, VIPRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.list);
        AppRule.await(() -> list.getAdapter().getItemCount() == 1);
        // change_money 12.5 appears in the record text after a fixed prefix.
        assertEquals("您获得收益12.5", WalletSteps.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_des));

        View pay = payDialog(home).getView();
        WalletSteps.tap(pay.findViewById(R.id.btn_sure_pay)); // Alipay is the dialog's first choice
        // The test expects a failure message here, but the payment start request must still name
        // the level being bought.
        AppRule.await(() -> WalletSteps.dialogMessage().startsWith("支付失败"));
        assertTrue(app.request("/payment/alipaystandard/start").contains("VIP"));
    }

    @Test
    public void balancePurchaseWithThePaymentPasswordOpensPaySuccess() throws Exception {
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        app.json("payment/yepay/proxypay", "{\"code\":200}");
        VIPHomeActivity home = home();
        PayDialogFragment payDialog = payDialog(home);
        VIPLevelActivity level = (VIPLevelActivity) payDialog.getActivity();
        View pay = payDialog.getView();
        // The balance of 500 from the money info must show in the pay dialog before balance
        // payment is chosen.
        AppRule.await(() -> WalletSteps.text(pay, R.id.tv_change).contains("500"));
        // The pay type row opens the choices, and the balance row picks balance payment.
        AppRule.click(pay.findViewById(R.id.rl_pay_type));
        AppRule.click(pay.findViewById(R.id.rl_balance));
        WalletSteps.tap(pay.findViewById(R.id.btn_sure_pay));
        // The password dialog is tagged "Pay" in the pay dialog's child manager; the password
        // typed there must go out in the balance payment request, and success opens
        // VIPPaySuccessActivity from the level screen.
        View password = WalletSteps.dialogView(payDialog.getChildFragmentManager(), "Pay");
        WalletSteps.typePassword(password, "123456");
        AppRule.next(level, VIPPaySuccessActivity.class);
        assertEquals("余额支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.request("/payment/yepay/proxypay").contains("123456"));
    }
}
