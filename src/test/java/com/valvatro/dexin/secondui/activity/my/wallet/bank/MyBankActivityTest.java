/*
 * Exercises the wallet's bank-card screen in three ways: adding a card through the payment
 * password, the bank lookup and the SMS code; the agreement check; and the prompt shown when no
 * payment password exists. myBank opens the wallet and waits until the single listed card is
 * bound. selectBank builds on it: it sets the password flag, answers the password, identity and
 * bank-type calls, and walks on to the bank selection screen. Answers are registered before the
 * screen that requests them opens.
 */
package com.valvatro.dexin.secondui.activity.my.wallet.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.MyWalletActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.PayPwdActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.PayPwdCodeActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.WalletSteps;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The wallet's cards listed, a card added after the payment password, the card's bank, the agreement ticked and an SMS code (unticked, next asks for it); without a password the screen asks to set one. */
@RunWith(RobolectricTestRunner.class)
public class MyBankActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Returns only once row 0 of the card list is bound, which shows the one answered card has
     * loaded.
     */
    private MyBankActivity myBank() throws Exception {
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"1\"}}");
        app.json("customer/bank/banklist", "{\"code\":200,\"data\":[{\"id\":\"c1\",\"bank_name\":\"ICBC\",\"card_num\":\"6222000011112222\","
                + "\"format_card_num\":\"**** 2222\",\"card_type\":\"debit\"}]}");
        MyWalletActivity wallet = WalletSteps.openWallet(app);
        AppRule.click(wallet.findViewById(R.id.ll_bank_card));
        MyBankActivity bank = AppRule.next(wallet, MyBankActivity.class);
        RecyclerView cards = bank.findViewById(R.id.rv_bank_card);
        AppRule.await(() -> cards.findViewHolderForAdapterPosition(0) != null);
        return bank;
    }

    /** With the payment password set: a card number entered after the password, the bank screen it opens. */
    private SelectBankActivity selectBank() throws Exception {
        // commit writes synchronously, so the add button sees the flag and goes to password entry
        // rather than the alert shown in the last test.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("isSetPayPwd", true).commit();
        // A status of 1 is the answer this path treats as an accepted password, letting
        // PayPwdActivity go on to AddBankActivity.
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        // The identity answer supplies the cardholder name that AddBankActivity shows in ids_user.
        app.json("customer/bank/haveidcard", "{\"code\":200,\"data\":{\"status\":1,\"info\":{\"real_name\":\"Ann Lee\"}}}");
        app.json("customer/bank/banktype", "{\"code\":200,\"data\":{\"bank_name\":\"ABC\",\"bank_code\":\"ABOC\",\"card_type\":\"debit\"}}");
        MyBankActivity bank = myBank();
        AppRule.click(bank.findViewById(R.id.ll_add_bank_card));
        PayPwdActivity pwd = AppRule.next(bank, PayPwdActivity.class);
        ((EditText) pwd.findViewById(R.id.passwordInputView)).setText("123456");
        AppRule.click(pwd.findViewById(R.id.btn_done));
        AddBankActivity add = AppRule.next(pwd, AddBankActivity.class);
        // Seeing the name shows that the identity call has returned before the card number is
        // typed.
        AppRule.await(() -> WalletSteps.text(add, R.id.ids_user).equals("Ann Lee"));
        ((EditText) add.findViewById(R.id.et_bank_card)).setText("6228 4800 0000 0000");
        AppRule.click(add.findViewById(R.id.ids_login));
        return AppRule.next(add, SelectBankActivity.class);
    }

    @Test
    public void addACardWithThePaymentPasswordAndAnSmsCode() throws Exception {
        app.json("im/all/sendsms", "{\"code\":200}");
        app.json("customer/bank/addbank", "{\"code\":200}");
        SelectBankActivity select = selectBank();
        // The bank-type lookup received the number with its spaces removed: 6228 4800 0000 0000
        // became 6228480000000000.
        assertTrue(app.request("/customer/bank/banktype").contains("6228480000000000"));
        ((EditText) select.findViewById(R.id.et_phone)).setText("13800000000");
        // ids_check ticks the agreement; the next test shows that without it, next stays on this
        // screen.
        AppRule.click(select.findViewById(R.id.ids_check));
        AppRule.click(select.findViewById(R.id.btn_next));
        GetBankCodeActivity code = AppRule.next(select, GetBankCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_code)).setText("778899");
        AppRule.click(code.findViewById(R.id.btn_next));
        // A successful add returns to the card list screen.
        AppRule.next(code, MyBankActivity.class);
        String request = app.request("/customer/bank/addbank");
        // A single addbank request carries the card number, the SMS code and the holder's name.
        assertTrue(request, request.contains("6228480000000000") && request.contains("778899") && request.contains("Ann Lee"));
    }

    @Test
    public void nextWithTheAgreementUntickedAsksForItAndStays() throws Exception {
        SelectBankActivity select = selectBank();
        ((EditText) select.findViewById(R.id.et_phone)).setText("13800000000");
        AppRule.click(select.findViewById(R.id.btn_next));
        // Idling the main looper runs the posted work, so any toast or activity start has already
        // happened before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // No activity was started and the screen is still open, so the bank selection stays in
        // place.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());
    }

    @Test
    public void addingACardWithoutAPaymentPasswordAsksToSetOne() throws Exception {
        app.json("im/all/sendsms", "{\"code\":200}");
        // The password flag is not set in this test, so the add button shows an alert instead of
        // password entry.
        MyBankActivity bank = myBank();
        AppRule.click(bank.findViewById(R.id.ll_add_bank_card));
        // The alert is the most recent dialog shown after the click.
        UIAlertViewNew alert = (UIAlertViewNew) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        AppRule.click(WalletSteps.withText(alert.getWindow().getDecorView(), "设置支付密码"));
        PayPwdCodeActivity code = AppRule.next(bank, PayPwdCodeActivity.class);
        // The code screen opened from this alert carries type 1 in its intent; 0 is only the
        // default used when the extra is absent.
        assertEquals(1, code.getIntent().getIntExtra("type", 0));
    }
}
