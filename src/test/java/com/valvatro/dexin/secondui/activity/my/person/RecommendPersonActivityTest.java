/*
 * Tests the recommend screen from the mine tab, and the share ranking from the find tab, against
 * stubbed replies. On the recommend screen, an empty phone is refused with a toast, while a filled
 * one is sent and the recommender's info is then shown. The recommended list fills a tab whose
 * title carries the reply's total, and the area code comes back from the area list as an activity
 * result. The ranking list starts with a header for the signed-in user's own rank, followed by the
 * ranked rows.
 */
package com.valvatro.dexin.secondui.activity.my.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.main.ChooseAreaActivity;
import com.valvatro.dexin.secondui.activity.my.person.shareRank.RankingActivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragment;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.MineSteps;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recommendations from the mine tab (the recommender set, the recommended listed) and the share ranking from the find tab. */
@RunWith(RobolectricTestRunner.class)
public class RecommendPersonActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void recommenderIsSetAndRecommendedAreListed() throws Exception {
        // Two recommended users with a total of 2, which also becomes the count in the tab title.
        app.json("user/get_recommend_list", "{\"code\":200,\"result\":{\"total\":2,\"data\":["
                + "{\"phone\":\"13700000001\",\"nickname\":\"Di\",\"create_time\":1764547200,\"auth\":1},"
                + "{\"phone\":\"13700000002\",\"nickname\":\"Ed\",\"create_time\":1764547200,\"auth\":0}]}}");
        app.json("POST/user/set_recommend", "{\"code\":200}");
        RecommendPersonActivity recommend = MineSteps.fromMine(app, R.id.ll_recommend_person, RecommendPersonActivity.class);
        assertEquals(recommend.getString(R.string.my_recommend_title), ((TextView) recommend.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = recommend.findViewById(R.id.rl);
        // Waits for both the adapter and a bound first row, since the list fills only after the
        // reply.
        AppRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && MineSteps.row(list, 0) != null);
        // The row's name view shows the phone number, not the nickname.
        assertEquals("13700000001", ((TextView) MineSteps.row(list, 0).itemView.findViewById(R.id.tv_group_detail_name)).getText().toString());
        TabLayout tabs = recommend.findViewById(R.id.tabs);
        // Tab 1 appends the reply's total in brackets.
        assertEquals(recommend.getString(R.string.my_recommend_person) + "(2)", tabs.getTabAt(1).getText().toString());

        EditText phone = recommend.findViewById(R.id.de_login_phone);
        // With the phone field empty, the tap only raises a toast.
        MineSteps.tap(recommend.findViewById(R.id.btn_sure));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("13600000000");
        // The recommender info reply is set only now, for the lookup that follows a valid phone.
        app.json("GET/user/get_recommend_info", "{\"code\":200,\"result\":{\"phone\":\"13600000000\",\"nickname\":\"Fay\"}}");
        MineSteps.tap(recommend.findViewById(R.id.btn_sure));
        // The nickname from the info reply shows in tv_name.
        AppRule.await(() -> "Fay".equals(((TextView) recommend.findViewById(R.id.tv_name)).getText().toString()));
        assertTrue(app.request("/user/set_recommend").contains("13600000000"));
        // The has_recomm_person block becomes visible and shows the phone that was set.
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.has_recomm_person).getVisibility());
        assertEquals("13600000000", ((TextView) recommend.findViewById(R.id.tv_recommend_phone)).getText().toString());
    }

    @Test
    public void areaCodeIsPickedFromTheAreaList() throws Exception {
        // Two areas; row 1 has the prefix 852.
        app.json("misc/get_country_code", "{\"code\":200,\"result\":[{\"country\":\"China\",\"mobile_prefix\":\"86\"},"
                + "{\"country\":\"Hong Kong\",\"mobile_prefix\":\"852\"}]}");
        RecommendPersonActivity recommend = MineSteps.fromMine(app, R.id.ll_recommend_person, RecommendPersonActivity.class);
        MineSteps.tap(recommend, R.id.tv_area_code);
        Intent toArea = AppRule.nextIntent(recommend);
        assertEquals(ChooseAreaActivity.class.getName(), toArea.getComponent().getClassName());
        // Built from the recorded intent, since under Robolectric the tap only recorded it.
        ChooseAreaActivity area = Robolectric.buildActivity(ChooseAreaActivity.class, toArea).setup().get();
        RecyclerView list = area.findViewById(R.id.rv_choose_area);
        AppRule.await(() -> list.getAdapter().getItemCount() >= 2 && MineSteps.row(list, 1) != null);
        MineSteps.tap(MineSteps.row(list, 1).itemView);
        // Robolectric does not hand the picked area's result back on its own, so the test feeds it
        // to the recommend screen with RESULT_OK.
        shadowOf(recommend).receiveResult(toArea, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        // The prefix 852 is shown with a leading plus.
        assertEquals("+852", ((TextView) recommend.findViewById(R.id.tv_area_code)).getText().toString());
    }

    @Test
    public void rankingListsTheShareRanks() throws Exception {
        // The user's own rank is 4, and the full list holds a rank 1 with an eleven-letter
        // nickname and a rank 4.
        app.json("POST/user/get_share_rank", "{\"code\":200,\"result\":{\"my_rank\":{\"nickname\":\"Ann\",\"ranking\":\"4\",\"amount\":\"12\"},"
                + "\"all_rank\":[{\"nickname\":\"Bartholomew\",\"miaoyin_num\":\"ax1\",\"ranking\":\"1\",\"amount\":\"99\"},"
                + "{\"nickname\":\"Cy\",\"miaoyin_num\":\"ax2\",\"ranking\":\"4\",\"amount\":\"12\"}]}}");
        MainActivity main = app.signedIn();
        FindModuleFragment find = AppRule.tab(main, R.id.tab_find, FindModuleFragment.class);
        MineSteps.tap(find.getView().findViewById(R.id.tv_rank));
        RankingActivity ranking = AppRule.next(main, RankingActivity.class);
        RecyclerView list = ranking.findViewById(R.id.recyclerview);
        // Three rows: the header for my_rank, plus the two all_rank entries.
        AppRule.await(() -> list.getAdapter().getItemCount() >= 3 && MineSteps.row(list, 2) != null);
        View head = MineSteps.row(list, 0).itemView;
        // The header words my_rank's ranking of 4 as 第4名.
        assertEquals("第4名", ((TextView) head.findViewById(R.id.tv_user_num)).getText().toString());
        View first = MineSteps.row(list, 1).itemView;
        // The eleven-letter nickname is cut to its first six letters plus three dots.
        assertEquals("Bartho...", ((TextView) first.findViewById(R.id.tv_user_name)).getText().toString());
        // Rank 1 shows the gold icon.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_gold).getVisibility());
        View second = MineSteps.row(list, 2).itemView;
        // Rank 4 shows its number in tv_num.
        assertEquals("4", ((TextView) second.findViewById(R.id.tv_num)).getText().toString());

        MineSteps.tap(ranking.findViewById(R.id.btn_des));
        // The description button opens a web page screen.
        assertEquals(ShoppingWebActivity.class.getName(), AppRule.nextIntent(ranking).getComponent().getClassName());
        MineSteps.tap(ranking.findViewById(R.id.btn_back));
        // The back button finishes the ranking screen.
        assertTrue(ranking.isFinishing());
    }
}
