/*
 * Checks the wallet reached from the mine tab against prepared account answers: the balance row,
 * the tiles built from the money-info answer, and the screens each entry opens. The first test
 * walks from the wallet into change details, earnings and gold coins. It reuses the same wallet
 * activity for each entry, since Robolectric leaves it alive under the screens it started. The
 * second test covers the tile shown when the account has a pass card, down to a transfer out of
 * it.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.GoldCoinActivity.GoldCoinActivity;
import com.valvatro.dexin.secondui.adapter.PointsAdapter;
import com.valvatro.dexin.secondui.adapter.WalletAdapter;
import com.valvatro.dexin.secondui.bean.wallet.WalletBean;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's wallet entry, the wallet's balance and tiles, change, earnings and gold coins. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void walletShowsBalanceTilesChangeEarningsAndGoldCoins() throws Exception {
        // The money-info answer feeds both the balance text and the tiles: with coin and score
        // present, the adapter holds two tiles, coin first with its value 300 and then points.
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"12.50\",\"coin\":\"300\",\"score\":\"40\"}}");
        // Earnings read total_money 8.5 from this answer, while the change details list the coll
        // rows of getmoneydetails below.
        app.json("im/user/getincomedetails", "{\"code\":200,\"data\":{\"total_money\":8.5,\"count\":1,"
                + "\"coll\":[{\"info\":\"red packet\",\"change_money\":\"8.5\",\"created_at\":1600000000}]}}");
        app.json("im/user/getmoneydetails", "{\"code\":200,\"data\":{\"count\":1,\"coll\":[{\"info\":\"recharge\",\"change_money\":\"10\",\"created_at\":1600000000}]}}");
        app.json("customer/gold/golddetail", "{\"code\":200,\"data\":{\"score\":\"300\",\"income\":\"20\",\"bill\":\"-5\","
                + "\"coll\":[{\"type\":\"sign in\",\"date\":\"2026-12-01\",\"change_money\":\"+20\"}]}}");
        MyWalletActivity wallet = WalletSteps.openWallet(app);
        // The balance arrives asynchronously, so the test waits for its text before reading the
        // tiles that the same answer fills.
        AppRule.await(() -> WalletSteps.text(wallet, R.id.tv_my_change).equals("12.50"));
        RecyclerView tiles = wallet.findViewById(R.id.rv_wallet);
        WalletAdapter adapter = (WalletAdapter) tiles.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals("300", ((WalletBean) adapter.getItem(0)).getContent());
        assertEquals("积分", ((WalletBean) adapter.getItem(1)).getTitle());

        AppRule.click(wallet.findViewById(R.id.ll_recharge));
        MyChangeActivity change = AppRule.next(wallet, MyChangeActivity.class);
        AppRule.await(() -> WalletSteps.text(change, R.id.tv_money).equals("12.50"));
        // Tapping the balance on the change screen opens its detail list, whose first row shows
        // the info of the single prepared record.
        AppRule.click(change.findViewById(R.id.tv_money));
        SmallChargeListActivity details = AppRule.next(change, SmallChargeListActivity.class);
        RecyclerView records = details.findViewById(R.id.rv_link);
        AppRule.await(() -> records.findViewHolderForAdapterPosition(0) != null);
        assertEquals("recharge", WalletSteps.text(records.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content));

        AppRule.click(wallet.findViewById(R.id.ll_my_earnings));
        MyEarningsActivity earnings = AppRule.next(wallet, MyEarningsActivity.class);
        AppRule.await(() -> WalletSteps.text(earnings, R.id.tv_my_profit).equals("8.5"));

        // WalletSteps.tap counts as a fresh tap for the app's fast-click check, however soon it
        // follows the earnings tap.
        WalletSteps.tap(tiles.findViewHolderForAdapterPosition(0).itemView);
        GoldCoinActivity gold = AppRule.next(wallet, GoldCoinActivity.class);
        AppRule.await(() -> WalletSteps.text(gold, R.id.tv_points).equals("300"));
        // The income of 20 is shown with a plus sign, and the one coll row becomes the one entry
        // in the points list.
        assertEquals("+20", WalletSteps.text(gold, R.id.tv_all_income));
        assertEquals(1, ((PointsAdapter) ((RecyclerView) gold.findViewById(R.id.rv_points)).getAdapter()).getData().size());
    }

    @Test
    public void mScoreTileShowsTheBalanceAndTransfersToAnAccount() throws Exception {
        // With pass_card set, the first tile is the pass card, and tapping it opens the pass-card
        // screen.
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"1\",\"pass_card\":\"1\",\"m_score\":\"66\"}}");
        app.json("customer/passcard/balance", "{\"code\":200,\"data\":{\"mScore\":\"66\",\"passableNum\":12.5}}");
        app.json("customer/passcard/transfer", "{\"code\":200}");
        MyWalletActivity wallet = WalletSteps.openWallet(app);
        RecyclerView tiles = wallet.findViewById(R.id.rv_wallet);
        AppRule.await(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        AppRule.click(tiles.findViewHolderForAdapterPosition(0).itemView);
        PassCardActivity passCard = AppRule.next(wallet, PassCardActivity.class);
        // The exchangeable amount comes from passcard/balance, passableNum 12.5, while the m_score
        // of 66 fills the pass-card text.
        AppRule.await(() -> WalletSteps.text(passCard, R.id.tv_keo).equals("可兑换12.5 KEO"));
        assertEquals("66", WalletSteps.text(passCard, R.id.tv_pass_card));
        AppRule.click(passCard.findViewById(R.id.wtihdrawal));
        IntegralWithdrawalActivity transfer = AppRule.next(passCard, IntegralWithdrawalActivity.class);
        // With the account left empty, pressing withdraw is refused with a toast and the screen
        // stays.
        AppRule.click(transfer.findViewById(R.id.btn_withdrawal));
        assertEquals("请输入转入账户", ShadowToast.getTextOfLatestToast());
        ((EditText) transfer.findViewById(R.id.et_withdrawal_account)).setText("u9");
        ((EditText) transfer.findViewById(R.id.et_withdrawal_amount)).setText("6");
        AppRule.click(transfer.findViewById(R.id.btn_withdrawal));
        // A successful transfer finishes the screen and toasts success, and the sent request
        // carries the typed account.
        AppRule.await(transfer::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.request("/customer/passcard/transfer").contains("u9"));
    }
}
