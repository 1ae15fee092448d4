package com.valvatro.dexin.secondui.frag.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The friend circle as a list screen, from the friend-circle tab: its posts, one shielded. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleSnsListFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theFriendCircleListShowsItsPostsAndShieldsOne() throws Exception {
        app.json("pull/follow", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("s1", 1, "one", "") + ","
                + FindModuleFragmentTest.post("s2", 1, "two", "") + "]}");
        app.json("POST/report/shield", "{\"code\":\"200\"}");
        MainActivity main = app.signedIn();
        FindModuleFragment find = AppRule.tab(main, R.id.tab_find, FindModuleFragment.class);
        ((ViewPager) find.getView().findViewById(R.id.find_fragment)).setCurrentItem(1);
        // The friend circle page has no view until the pager has created it.
        AppRule.await(() -> FindModuleFragmentTest.tabPage(find, 1).getView() != null);
        AppRule.click(FindModuleFragmentTest.tabPage(find, 1).getView().findViewById(R.id.iv_friend_ship));
        ContentActivity screen = AppRule.next(main, ContentActivity.class);
        FriendCircleSnsListFragment circle = (FriendCircleSnsListFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_container);
        RecyclerView list = circle.getView().findViewById(R.id.recyclerView);
        // Both the adapter and the models list must hold the two posts before the shield. The
        // assertion below reads models, not the rows.
        AppRule.await(() -> circle.adapter.getItemCount() == 2 && circle.models.size() == 2);
        assertEquals("two", ((TextView) FindModuleFragmentTest.row(list, 1).findViewById(R.id.tv_sns_content)).getText().toString());

        // Row 0 is s1. Once it is shielded, s2 moves to index 0 of models.
        AppRule.click(FindModuleFragmentTest.row(list, 0).findViewById(R.id.iv_sns_action));
        AppRule.await(() -> ShadowToast.showedToast("屏蔽成功"));
        assertEquals("s2", circle.models.get(0).get_id());
        assertTrue(app.request("/report/shield").contains("s1"));
    }
}
