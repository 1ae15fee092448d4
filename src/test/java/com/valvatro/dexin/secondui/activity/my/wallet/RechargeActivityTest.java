/*
 * Runs the recharge screen, opened by the change screen's recharge button with a prepared balance.
 * A payment provider is chosen in the pay-way dialog and next is pressed. The helper recharge
 * types the amount, and choose confirms a provider and waits until the screen's pay-type label
 * shows it. No payment app answers under Robolectric, so neither provider reaches a success
 * screen; the second test covers the screen's own amount check and a server refusal.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharge from the change screen; Alipay and WeChat both end not paid; a too small amount and a refused order stay. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Rule
    public AppRule app = new AppRule();

    private RechargeActivity recharge(String amount) throws Exception {
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"3\"}}");
        MyChangeActivity change = WalletSteps.change(app);
        AppRule.click(change.findViewById(R.id.btn_recharge));
        RechargeActivity recharge = AppRule.next(change, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_money)).setText(amount);
        return recharge;
    }

    /** The pay-way dialog, a provider chosen in it and confirmed. */
    private static void choose(RechargeActivity recharge, int provider, String label) {
        AppRule.click(recharge.findViewById(R.id.rl_pay_way));
        View dialog = WalletSteps.dialogView(recharge.getSupportFragmentManager(), "rechargeDialogFragment");
        AppRule.click(dialog.findViewById(provider));
        AppRule.click(dialog.findViewById(R.id.btn_sure_pay));
        // The label changes only after the dialog's sure button hands the choice back, so waiting
        // on it makes the next press use the chosen provider.
        AppRule.await(() -> WalletSteps.text(recharge, R.id.tv_pay_type).equals(label));
    }

    @Test
    public void alipayAndWechatRechargesEndNotPaid() throws Exception {
        app.json("payment/alipaystandard/recharge", "{\"code\":200,\"data\":\"order=9\"}");
        app.json("payment/wxpaystandard/recharge", "{\"code\":200,\"data\":{\"prepayid\":\"wx1\",\"partnerid\":\"p\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"sign\":\"s\"}}");
        RechargeActivity recharge = recharge("50");
        choose(recharge, R.id.rl_alipay, "支付宝");
        AppRule.click(recharge.findViewById(R.id.btn_next));
        // The Alipay order string goes to the payment SDK, and with nothing to complete it the
        // screen shows its not-completed failure in an alert; the request carries the typed 50.
        AppRule.await(() -> WalletSteps.dialogMessage().equals("支付失败：支付未完成"));
        assertTrue(app.request("/payment/alipaystandard/recharge").contains("50"));

        choose(recharge, R.id.rl_wx, "微信");
        AppRule.click(recharge.findViewById(R.id.btn_next));
        AppRule.await(() -> "wx1".equals(WalletSteps.field(recharge, "prepayId"))); // the order went to the WeChat SDK
        assertNull(shadowOf(recharge).peekNextStartedActivity()); // no WeChat app answers: no success screen
    }

    @Test
    public void amountOfOneIsRefusedAndARefusedOrderShowsTheServerMessage() throws Exception {
        // No provider is chosen in this test, and the refusal set up on the Alipay path is what
        // the second press receives.
        app.json("payment/alipaystandard/recharge", "{\"code\":500,\"message\":\"recharge closed\"}");
        RechargeActivity recharge = recharge("1");
        AppRule.click(recharge.findViewById(R.id.btn_next));
        // An amount of 1 fails the screen's own check, which wants more than 1 yuan; 20 passes it
        // and reaches the refusal, whose message is shown as is.
        assertEquals("充值金额必须大于1元", WalletSteps.dialogMessage());
        ((EditText) recharge.findViewById(R.id.et_money)).setText("20");
        AppRule.click(recharge.findViewById(R.id.btn_next));
        AppRule.await(() -> WalletSteps.dialogMessage().equals("recharge closed"));
        // A refused order leaves the screen in place, with no activity started.
        assertNull(shadowOf(recharge).peekNextStartedActivity());
    }
}
