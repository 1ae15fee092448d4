/*
 * Drives the wallet screens under Robolectric. Each test registers a JSON answer per path with
 * app.json, then reads what the app sent with app.request. Each test sets its answers first, then
 * walks through WalletSteps from a wallet entry screen into the screen under test. Replies arrive
 * asynchronously, so the tests wait with AppRule.await. The points test checks the commission
 * figures and the conversion form's input checks, and the Alipay tests cover binding, the amount
 * check and the password dialog. The WeChat test feeds a SendAuth answer into WXEntryActivity and
 * checks that the withdrawal screen takes it up.
 */
package com.valvatro.dexin.anxinui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.widget.BindWXBottomDialog;
import com.valvatro.dexin.secondui.activity.my.wallet.MyChangeActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.WalletSteps;
import com.valvatro.dexin.secondui.activity.my.wallet.WithdrawalSuccessActivity;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.wxapi.WXEntryActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points wallet exchanges points; an Alipay account is bound with the SMS code and the payment password, then takes a withdrawal; WeChat's binding answer goes back to the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class AnXinJiFenActivityTest {

    /**
     * JUnit builds a new instance of the class, and so a new AppRule, for every test method.
     */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void pointsAreShownAndExchanged() throws Exception {
        // All four answers are set before the wallet opens because the screens ask for them as
        // they start. The commission reply gives 120 available and 30 unliquidated.
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"8\"}}");
        app.json("customer/commission/getcommission", "{\"code\":200,\"data\":{\"commission\":\"120\",\"commission_unliquidated\":\"30\","
                + "\"commission_cumulative\":\"150\",\"quota\":\"1000\"}}");
        app.json("customer/commission/getcommissionhistory", "{\"code\":200,\"data\":{\"count\":\"0\",\"coll\":[]}}");
        app.json("customer/commission/transform", "{\"code\":200}");
        MyChangeActivity change = WalletSteps.change(app);
        AppRule.click(change.findViewById(R.id.btn_my_jf));
        AnXinJiFenActivity points = AppRule.next(change, AnXinJiFenActivity.class);
        // The null check is needed because the view may not exist yet when the wait starts; the
        // text check then waits for the commission reply to be shown.
        AppRule.await(() -> points.findViewById(R.id.total_jf) != null && WalletSteps.text(points, R.id.total_jf).equals("120"));
        // The unliquidated 30 from the reply is shown after a fixed prefix.
        assertEquals("将到账30", WalletSteps.text(points, R.id.daozhanging));
        AppRule.click(points.findViewById(R.id.btn_change));
        AnxinJfChangeActivity exchange = AppRule.next(points, AnxinJfChangeActivity.class);
        AppRule.await(() -> WalletSteps.text(exchange, R.id.total_jf).equals("120"));
        // An empty field is refused with the amount prompt toast.
        AppRule.click(exchange.findViewById(R.id.btn_change));
        assertEquals("请输入转换金额", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.et_search)).setText("1.2.3");
        // 1.2.3 is not a number, so it gets the same prompt and the conversion screen stays open.
        AppRule.click(exchange.findViewById(R.id.btn_change));
        assertEquals("请输入转换金额", ShadowToast.getTextOfLatestToast());
        assertFalse(exchange.isFinishing());
        ((EditText) exchange.findViewById(R.id.et_search)).setText(".5");
        // .5 has no leading digit but is accepted. The request body later contains 0.5, which the
        // typed .5 alone would not, so the value is sent as a parsed number.
        AppRule.click(exchange.findViewById(R.id.btn_change));
        AppRule.await(exchange::isFinishing);
        assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
        // After the success toast, the screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        assertTrue(app.request("/customer/commission/transform").contains("0.5"));
    }

    @Test
    public void alipayAccountIsBoundThenTakesAWithdrawal() throws Exception {
        // getaliinfo first answers with no data, so the screen shows no bound account. The verify,
        // password-check and addali answers serve the bind screen, and the callback in the
        // applycash answer fills the success screen.
        app.json("customer/alibaba/getaliinfo", "{\"code\":200}");
        app.json("user/get_auth_info", "{\"code\":200,\"result\":{\"realname\":\"Ann Lee\"}}");
        app.json("user/verify_code", "{\"code\":200}");
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        app.json("customer/alibaba/addali", "{\"code\":200}");
        app.json("customer/cash/applycash", "{\"code\":200,\"data\":{\"callback\":{\"bank_name\":\"Alipay\",\"money\":\"150\",\"cash\":\"1.5\"}}}");
        TiXianActivity tiXian = WalletSteps.tiXian(app);
        AppRule.click(tiXian.findViewById(R.id.t_zfb));
        ZfbTixianDetailActivity zfb = AppRule.next(tiXian, ZfbTixianDetailActivity.class);
        // Until an account is bound, the right-hand text offers to bind. A confirm tap at this
        // point only raises the bind-first toast.
        AppRule.await(() -> WalletSteps.text(zfb, R.id.dt_right).equals("去绑定"));
        WalletSteps.tap(zfb.findViewById(R.id.btn_sure));
        assertEquals("请先绑定支付宝", ShadowToast.getTextOfLatestToast());

        AppRule.click(zfb.findViewById(R.id.ll_bind_zfb));
        BindZfbActivity bind = AppRule.next(zfb, BindZfbActivity.class);
        // The bind screen fills the name from the realname in the get_auth_info reply, so the test
        // waits for that reply before typing.
        AppRule.await(() -> WalletSteps.text(bind, R.id.et_name_verify).equals("Ann Lee"));
        ((EditText) bind.findViewById(R.id.et_account)).setText("ann@pay.example");
        ((EditText) bind.findViewById(R.id.et_verify_code)).setText("4321");
        ((EditText) bind.findViewById(R.id.et_password)).setText("123456");
        // Account, SMS code and payment password are all filled before confirming, and
        // checkpaypassword answers status 1.
        AppRule.click(bind.findViewById(R.id.button_sure));
        AppRule.await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.request("/customer/alibaba/addali").contains("ann@pay.example"));

        // This answer is replaced before the result is handed back, so the reload the withdrawal
        // screen makes on return sees the bound account.
        app.json("customer/alibaba/getaliinfo", "{\"code\":200,\"data\":{\"ali_num\":\"ann@pay.example\",\"real_name\":\"Ann Lee\"}}");
        // Robolectric does not deliver a finished activity's result by itself, so it is passed to
        // the withdrawal screen by hand with the bind screen's own result code.
        shadowOf(zfb).receiveResult(new Intent(zfb, BindZfbActivity.class), shadowOf(bind).getResultCode(), null);
        AppRule.await(() -> WalletSteps.text(zfb, R.id.tv_zfb_account).equals("ann@pay.example"));
        ((EditText) zfb.findViewById(R.id.et_money)).setText("150");
        WalletSteps.tap(zfb.findViewById(R.id.btn_sure));
        // The password dialog is a fragment tagged with the withdrawal activity's simple name.
        View password = WalletSteps.dialogView(zfb.getSupportFragmentManager(), "ZfbTixianDetailActivity");
        WalletSteps.typePassword(password, "123456");
        // Typing the six digits is the last step before the success screen opens. The bank_name
        // from the applycash callback is shown there.
        WithdrawalSuccessActivity success = AppRule.next(zfb, WithdrawalSuccessActivity.class);
        assertEquals("Alipay", WalletSteps.text(success, R.id.tv_bank_name));
        assertTrue(app.request("/customer/cash/applycash").contains("150"));
    }

    @Test
    public void anAmountThatIsNoNumberIsAskedForAgain() throws Exception {
        // Here the account is already bound, so the screen goes straight to the amount.
        app.json("customer/alibaba/getaliinfo", "{\"code\":200,\"data\":{\"ali_num\":\"ann@pay.example\",\"real_name\":\"Ann Lee\"}}");
        TiXianActivity tiXian = WalletSteps.tiXian(app);
        AppRule.click(tiXian.findViewById(R.id.t_zfb));
        ZfbTixianDetailActivity zfb = AppRule.next(tiXian, ZfbTixianDetailActivity.class);
        AppRule.await(() -> WalletSteps.text(zfb, R.id.tv_zfb_account).equals("ann@pay.example"));
        ((EditText) zfb.findViewById(R.id.et_money)).setText(".");
        // A lone dot is not a number. The amount prompt appears, no password dialog is added under
        // the activity's tag, and the screen stays open.
        WalletSteps.tap(zfb.findViewById(R.id.btn_sure));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertNull(zfb.getSupportFragmentManager().findFragmentByTag("ZfbTixianDetailActivity"));
        assertFalse(zfb.isFinishing());
    }

    @Test
    public void weChatsBindingAnswerGoesBackToTheWithdrawal() throws Exception {
        // With is_auth 0, the withdrawal screen offers WeChat binding in a bottom dialog.
        app.json("customer/weixin/index", "{\"code\":200,\"data\":{\"is_auth\":0}}");
        TiXianActivity tiXian = WalletSteps.tiXian(app);
        AppRule.click(tiXian.findViewById(R.id.t_wx));
        AppRule.await(() -> ShadowDialog.getLatestDialog() instanceof BindWXBottomDialog);
        // The dialog's button is found by its label and clicked.
        AppRule.click(WalletSteps.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "绑定微信"));

        // WXEntryActivity is built on its own and given a successful SendAuth answer carrying a
        // code and a state.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp accepted = new SendAuth.Resp();
        accepted.errCode = BaseResp.ErrCode.ERR_OK;
        accepted.code = "wx-code-2";
        accepted.state = "bind_wx";
        // WeChat's own servers are not asked from here: its requests go to a local port nobody serves
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Port 1 on the loopback address is used so a connection fails at once instead of
                // waiting for a timeout. connectFailed below ignores those failures.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // The finally block restores the JVM-wide default even if onResp throws, so the selector
        // cannot affect later tests in the same process.
        try {
            entry.onResp(accepted);
        } finally {
            ProxySelector.setDefault(system);
        }
        // The entry screen starts no further activity: the withdrawal screen that is already open
        // takes the code.
        assertNull(shadowOf(entry).peekNextStartedActivity());
        // TiXianActivity took the code: it shows its loading dialog while it asks WeChat for the account
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
