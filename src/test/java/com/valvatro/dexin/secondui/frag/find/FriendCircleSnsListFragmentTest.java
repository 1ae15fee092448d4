/*
 * Drives the friend-circle list screen end to end under Robolectric, with the app's network
 * answers stubbed through the AppRule rule. The circle helper signs in and moves the find tab's
 * pager to its second page. It taps that page's friend-circle entry and waits for the list hosted
 * by the new ContentActivity to fill; both tests go through it, and it leaves main and find set
 * for later steps. One test checks a row's text, then that shielding the first post removes it and
 * names it in the request. The other destroys the list's activity and counts pull/follow requests
 * around an update broadcast.
 */
package com.valvatro.dexin.secondui.frag.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ContentActivity;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The friend circle as a list screen, from the friend-circle tab: its posts, one shielded; left, it no longer reloads. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleSnsListFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Set by circle(...) so a test can reach the host activity and the find tab after the list
     * screen has opened.
     */
    private MainActivity main;
    private FindModuleFragment find;

    /** Signed in, the find tab's friend-circle page, its friend-circle entry tapped: the list, once it holds n posts. */
    private FriendCircleSnsListFragment circle(int n) {
        main = app.signedIn();
        find = AppRule.tab(main, R.id.tab_find, FindModuleFragment.class);
        ((ViewPager) find.getView().findViewById(R.id.find_fragment)).setCurrentItem(1);
        AppRule.await(() -> FindModuleFragmentTest.tabPage(find, 1).getView() != null);
        AppRule.click(FindModuleFragmentTest.tabPage(find, 1).getView().findViewById(R.id.iv_friend_ship));
        ContentActivity screen = AppRule.next(main, ContentActivity.class);
        FriendCircleSnsListFragment circle = (FriendCircleSnsListFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_container);
        // Waits on both the adapter and models so the assertions see the list after its load has
        // finished; with n = 2, both stubbed posts must be in.
        AppRule.await(() -> circle.adapter.getItemCount() == n && circle.models.size() == n);
        return circle;
    }

    /**
     * Counts each recorded request whose text contains /pull/follow, so a test can compare the
     * totals before and after a broadcast.
     */
    private long follows() {
        return app.requests().stream().filter(r -> r.contains("/pull/follow")).count();
    }

    @Test
    public void theFriendCircleListShowsItsPostsAndShieldsOne() throws Exception {
        app.json("pull/follow", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("s1", 1, "one", "") + ","
                + FindModuleFragmentTest.post("s2", 1, "two", "") + "]}");
        app.json("POST/report/shield", "{\"code\":\"200\"}");
        FriendCircleSnsListFragment circle = circle(2);
        RecyclerView list = circle.getView().findViewById(R.id.recyclerView);
        assertEquals("two", ((TextView) FindModuleFragmentTest.row(list, 1).findViewById(R.id.tv_sns_content)).getText().toString());

        // Row 0 holds s1, and its action icon shields it; afterwards models.get(0) must be s2, so
        // the shielded post was taken out of the models, not only hidden.
        AppRule.click(FindModuleFragmentTest.row(list, 0).findViewById(R.id.iv_sns_action));
        AppRule.await(() -> ShadowToast.showedToast("屏蔽成功"));
        assertEquals("s2", circle.models.get(0).get_id());
        assertTrue(app.request("/report/shield").contains("s1"));
    }

    @Test
    public void aFriendCircleListTheUserLeftNoLongerReloads() throws Exception {
        app.json("pull/follow", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("s1", 1, "one", "") + "]}");
        // Keeps the list's host activity so it can be finished and driven through pause, stop and
        // destroy by hand below.
        ContentActivity left = (ContentActivity) circle(1).getActivity();
        RecyclerView friends = FindModuleFragmentTest.tabPage(find, 1).getView().findViewById(R.id.recyclerView);
        // The find tab's own page reads the same stubbed feed, so it shows one post before the
        // broadcast.
        AppRule.await(() -> ((BaseQuickAdapter<?, ?>) friends.getAdapter()).getData().size() == 1);
        left.finish();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(left);
        instrumentation.callActivityOnStop(left);
        instrumentation.callActivityOnDestroy(left);
        // Taken after destroy, so only requests caused by the broadcast are counted.
        long before = follows();
        app.json("pull/follow", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("s1", 1, "one", "") + ","
                + FindModuleFragmentTest.post("s2", 1, "two", "") + "]}");
        // a friend's profile sends this; the find tab's friend circle reloads, the list the user left does not
        BroadcastManager.getInstance(main).sendBroadcast("update_friend");
        AppRule.await(() -> ((BaseQuickAdapter<?, ?>) friends.getAdapter()).getData().size() == 2);
        // Exactly one more follow request, the find tab's reload; a second one would mean the left
        // list also reloaded.
        assertEquals(before + 1, follows());
    }
}
