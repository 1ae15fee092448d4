/*
 * Walks an agent from the mine tab to the gold coin income screen and checks what that screen
 * shows and what it asked the server for. The isAgent flag and both server answers are in place
 * before the walk starts. The income list is read only once its second row is bound, because rows
 * appear after the response arrives. The recorded request is then matched against the current year
 * and month.
 */
package com.valvatro.dexin.secondui.activity.my.wallet.GoldCoinActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.WalletSteps;
import com.valvatro.dexin.secondui.agent.MyAgentActivity;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** An agent's gold coin income by place, from the mine tab's agent entry through 我的代理's income row. */
@RunWith(RobolectricTestRunner.class)
public class GoldCoinTotalIncomeActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void agentIncomeListsEachPlaceWithTheMonthsSum() throws Exception {
        // commit() writes synchronously, so the flag is already stored when any screen reads the
        // config preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("isAgent", 1).commit();
        app.json("user/get_recommend_info", "{\"code\":200,\"result\":{\"nickname\":\"Bo\",\"phone\":\"13812345678\"}}");
        app.json("agent/get_agent_incomes", "{\"code\":200,\"result\":{\"sumGold\":\"200\",\"list\":["
                + "{\"address\":\"Xihu\",\"gold\":\"150\"},{\"address\":\"Binjiang\",\"gold\":\"50\"}]}}");
        MyAgentActivity agent = WalletSteps.fromMine(app, R.id.ll_open_agent, MyAgentActivity.class);
        // The recommender line joins nickname and phone with a space, and the phone keeps only its
        // first three and last four digits: 13812345678 becomes 138****5678.
        assertEquals("Bo 138****5678", WalletSteps.text(agent, R.id.tv_recommend));
        AppRule.click(agent.findViewById(R.id.ll_income));
        GoldCoinTotalIncomeActivity income = AppRule.next(agent, GoldCoinTotalIncomeActivity.class);
        RecyclerView rows = income.findViewById(R.id.rv_gold_coin_total_income);
        // Position 1 is the second place, so waiting for its holder means both places from the
        // list have been bound before either is read.
        AppRule.await(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // The month's sumGold of 200 is shown with a leading plus sign.
        assertEquals("+200", WalletSteps.text(income, R.id.tv_all_income));
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Binjiang", WalletSteps.text(second, R.id.tv_address));
        // The count is the place's gold followed by the unit text, so a gold of 50 shows as 50秒豆.
        assertEquals("50秒豆", WalletSteps.text(second, R.id.tv_gold_coin_count));
        Calendar now = Calendar.getInstance();
        String asked = app.request("/agent/get_agent_incomes");
        // Calendar.MONTH counts from zero, hence the +1: in March it returns 2 and the request
        // must carry month 3. The request is also the assertion message, so a failure shows what
        // was sent.
        assertTrue(asked, asked.contains("\"year\":" + now.get(Calendar.YEAR)) && asked.contains("\"month\":" + (now.get(Calendar.MONTH) + 1)));
    }
}
