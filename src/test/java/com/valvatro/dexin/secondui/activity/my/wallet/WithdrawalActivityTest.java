/*
 * Covers withdrawing balance to a bank card. WalletSteps.tiXian sets up the flags and answers that
 * open the withdraw chooser with two cards, and withdraw takes the bank-card route up to a typed
 * payment password. The password check's answer then decides the outcome. Either the cash is
 * applied for and the success screen opens, or an alert stays and nothing is applied for. The last
 * test follows the chooser's records link to one record's details.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.wallet.TiXianActivity;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Withdrawal to a chosen bank card with the payment password, a wrong password, the records and a record's details. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** The card screen, the second card chosen, an amount typed and the password dialog filled in. */
    private WithdrawalActivity withdraw(TiXianActivity tiXian) {
        AppRule.click(tiXian.findViewById(R.id.t_card));
        WithdrawalActivity withdrawal = AppRule.next(tiXian, WithdrawalActivity.class);
        // The card screen first shows the first card of the list, and its bottom tip includes the
        // minimum 100 from the cash balance answer; waiting on both means both answers have
        // arrived.
        AppRule.await(() -> WalletSteps.text(withdrawal, R.id.tv_cardName).equals("ICBC")
                && WalletSteps.text(withdrawal, R.id.tv_tips_bottom).contains("100"));
        AppRule.click(withdrawal.findViewById(R.id.ll_bank_card));
        View choose = WalletSteps.dialogView(withdrawal.getSupportFragmentManager(), "BankCardChooseDialogFragment");
        RecyclerView cards = choose.findViewById(R.id.rv_bank_card);
        AppRule.await(() -> cards.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second card; its name replaces the first card's, with the last four
        // digits of its number and its type.
        AppRule.click(cards.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("CCB", WalletSteps.text(withdrawal, R.id.tv_cardName));
        assertEquals("尾号 4444  debit", WalletSteps.text(withdrawal, R.id.tv_cardNum));
        ((EditText) withdrawal.findViewById(R.id.et_amount)).setText("200");
        // The amount 200 lies within the prepared minimum of 100 and maximum of 5000, so the press
        // goes on to the password dialog.
        WalletSteps.tap(withdrawal.findViewById(R.id.btn_withdrawal));
        // The password dialog is shown under the activity's class name as tag and is titled for
        // withdrawal.
        View password = WalletSteps.dialogView(withdrawal.getSupportFragmentManager(), "WithdrawalActivity");
        assertEquals("提现", WalletSteps.text(password, R.id.tv_pay_type));
        WalletSteps.typePassword(password, "123456");
        return withdrawal;
    }

    @Test
    public void withdrawToTheChosenCardWithThePaymentPassword() throws Exception {
        // Status 1 means the password was accepted, so the application follows with the chosen
        // card id c2, the password and the amount 200.
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        app.json("customer/cash/applycash", "{\"code\":200,\"data\":{\"callback\":{\"bank_name\":\"CCB\",\"money\":\"200\",\"cash\":\"2\"}}}");
        WithdrawalActivity withdrawal = withdraw(WalletSteps.tiXian(app));
        WithdrawalSuccessActivity success = AppRule.next(withdrawal, WithdrawalSuccessActivity.class);
        assertEquals("CCB", WalletSteps.text(success, R.id.tv_bank_name));
        // The success screen takes its bank name and cash from the applycash callback, so the
        // shown charge is the callback's cash value of 2.
        assertEquals("¥ 2", WalletSteps.text(success, R.id.tv_cash));
        String request = app.request("/customer/cash/applycash");
        assertTrue(request, request.contains("c2") && request.contains("123456") && request.contains("200"));
    }

    @Test
    public void wrongPaymentPasswordIsRefusedWithoutWithdrawing() throws Exception {
        // Status 0 rejects the password: an alert shows, applycash is never requested and no
        // screen starts.
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":0}}");
        WithdrawalActivity withdrawal = withdraw(WalletSteps.tiXian(app));
        AppRule.await(() -> ShadowDialog.getLatestDialog() instanceof UIAlertViewNew);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(app.requests().stream().noneMatch(r -> r.contains("/customer/cash/applycash")));
        assertEquals(null, shadowOf(withdrawal).peekNextStartedActivity());
    }

    @Test
    public void recordsListWithdrawalsAndOpenTheirDetails() throws Exception {
        // The records list comes from cash/index, and tapping a row requests cash/detail with that
        // row's id.
        app.json("customer/cash/index", "{\"code\":200,\"data\":[{\"id\":\"w7\",\"card_name\":\"CCB\",\"withdraw_money\":\"200\",\"status\":\"done\"}]}");
        app.json("customer/cash/detail", "{\"code\":200,\"data\":{\"id\":\"w7\",\"card_name\":\"CCB\",\"short_card_num\":\"4444\","
                + "\"withdraw_money\":\"200\",\"status\":\"done\",\"req_no\":\"R1\"}}");
        TiXianActivity tiXian = WalletSteps.tiXian(app);
        AppRule.click(tiXian.findViewById(R.id.text_right));
        WithdrawalRecordsActivity records = AppRule.next(tiXian, WithdrawalRecordsActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_link);
        AppRule.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        AppRule.click(list.findViewHolderForAdapterPosition(0).itemView);
        WithdrawalDetailsActivity details = AppRule.next(records, WithdrawalDetailsActivity.class);
        // The details line joins the card name and the short card number, and the order number
        // shown is the req_no.
        AppRule.await(() -> WalletSteps.text(details, R.id.tv_withdrawal_info).equals("余额提现-到CCB(4444)"));
        assertEquals("R1", WalletSteps.text(details, R.id.tv_cash_withdrawal_order));
        assertTrue(app.request("/customer/cash/detail").contains("w7"));
    }
}
