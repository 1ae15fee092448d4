/*
 * Tests the find tab's two pages: the square, fed from pull/recommend, and the friend circle, fed
 * from pull/follow, using feed posts built by post. square signs in, opens the tab and waits for
 * page 0 to hold n posts. page reads a page fragment through the ViewPager's adapter and waits on
 * its quick adapter's data size. row lays the list out at a fixed size so a holder exists for the
 * requested position. The tests cover row contents, a like accepted and refused, refused or failed
 * loads, and a finished main screen that no longer reloads its friend circle.
 */
package com.valvatro.dexin.secondui.frag.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The find tab: the square and the friend circle from the stand-in, a like, and refused or failed pages. */
@RunWith(RobolectricTestRunner.class)
public class FindModuleFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    /** A feed post as pull/recommend, pull/follow and Pull/my_feed return it; media is the extra content JSON. */
    public static String post(String id, int type, String text, String media) {
        // media is spliced into content right after the text field, so a non-empty value must
        // start with a comma; every post has like 3, comment 1 and isLike 0.
        return "{\"_id\":\"" + id + "\",\"user_id\":\"u2\",\"type\":" + type + ",\"content\":{\"text\":\"" + text + "\"" + media
                + "},\"user\":{\"nickname\":\"Bob\",\"portrait_uri\":\"http://img.example/u2.png\"},"
                + "\"like\":3,\"comment\":1,\"isLike\":0,\"timestamp\":1700000000}";
    }


    /** Signs in, opens the find tab and waits for the square to hold n posts. */
    public static RecyclerView square(AppRule app, int n) {
        MainActivity main = app.signedIn();
        FindModuleFragment find = AppRule.tab(main, R.id.tab_find, FindModuleFragment.class);
        return page(find, 0, n);
    }

    /** The tab page at an index: 0 the square, 1 the friend circle. */
    public static Fragment tabPage(FindModuleFragment find, int index) {
        ViewPager pager = find.getView().findViewById(R.id.find_fragment);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static RecyclerView page(FindModuleFragment find, int index, int n) {
        Fragment page = tabPage(find, index);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Waits on the adapter's data rather than its item count, so header, footer or empty views
        // do not count toward n.
        AppRule.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == n);
        return list;
    }

    /** The row at a position, laid out. */
    public static View row(RecyclerView list, int position) {
        // Exact specs of 1080 by 6000 let the list lay out enough rows that a holder exists for
        // the requested position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        // This throws if the position still has no holder after layout.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void findTabShowsTheSquareAndTheFriendCircle() throws Exception {
        // The poster JSON is escaped so that it sits as a string inside content.text.
        String poster = "{\\\"theme_title\\\":\\\"Sale\\\",\\\"vice_title\\\":\\\"today\\\"}";
        app.json("pull/recommend", "{\"code\":200,\"result\":[" + post("f1", 1, "hello square", "") + "," + post("f0", 4, poster, "") + "]}");
        app.json("pull/follow", "{\"code\":200,\"result\":[" + post("f2", 1, "hello friends", "") + "," + post("f3", 1, "second", "") + "]}");
        RecyclerView square = square(app, 2);
        // Row 1 is the type-4 post, and its poster title comes from theme_title in that text.
        assertEquals("Sale", text(row(square, 1), R.id.poster_title));
        View row = row(square, 0);
        assertEquals("hello square", text(row, R.id.tv_content));
        assertEquals("Bob", text(row, R.id.tv_name));
        // tv_praise shows the like count, which is 3 in every post.
        assertEquals("3", text(row, R.id.tv_praise));
        // square returns only the list, so the find fragment is recovered from the main screen
        // through the list's context.
        FindModuleFragment find = (FindModuleFragment) ((MainActivity) square.getContext()).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FindModuleFragment).findFirst().get();
        ((ViewPager) find.getView().findViewById(R.id.find_fragment)).setCurrentItem(1);
        RecyclerView friends = page(find, 1, 2);
        assertEquals("second", text(row(friends, 1), R.id.tv_content));
        // The friend circle's first load asks for page 0.
        assertTrue(app.request("/pull/follow").contains("\"page\":0"));
    }

    @Test
    public void aLikeCountsOnTheRowAndARefusedOneLeavesIt() throws Exception {
        app.json("pull/recommend", "{\"code\":200,\"result\":[" + post("f4", 1, "a", "") + "," + post("f5", 1, "b", "") + "]}");
        // The like answer is registered under a key prefixed with POST, and its code is the string
        // 200.
        app.json("POST/Operate/like", "{\"code\":\"200\"}");
        RecyclerView square = square(app, 2);
        AppRule.click(row(square, 0).findViewById(R.id.tv_praise));
        // An accepted like raises the row's count from 3 to 4.
        AppRule.await(() -> "4".equals(text(row(square, 0), R.id.tv_praise)));
        assertTrue(app.request("/Operate/like").contains("f4"));
        app.json("POST/Operate/like", "{\"code\":\"500\"}");
        AppRule.click(row(square, 1).findViewById(R.id.tv_praise));
        AppRule.await(() -> app.requests().stream().filter(r -> r.contains("/Operate/like")).count() == 2);
        // Once the second like request has gone out, the refused like leaves the second row at 3.
        assertEquals("3", text(row(square, 1), R.id.tv_praise));
    }

    @Test
    public void aRefusedSquareShowsItsCodeAndAFailedFriendCircleStaysEmpty() throws Exception {
        // The square's 500 code is expected to appear appended to the toast text.
        app.json("pull/recommend", "{\"code\":500,\"result\":[]}");
        MainActivity main = app.signedIn();
        FindModuleFragment find = AppRule.tab(main, R.id.tab_find, FindModuleFragment.class);
        AppRule.await(() -> ShadowToast.showedToast("请求出错500"));
        ((ViewPager) find.getView().findViewById(R.id.find_fragment)).setCurrentItem(1);
        // No pull/follow answer is registered here, so the friend circle is expected to load no
        // posts.
        BaseQuickAdapter<?, ?> friends = (BaseQuickAdapter<?, ?>) page(find, 1, 0).getAdapter();
        // The empty view wraps a BaseEmptyView as child 0, and the test waits for its type to read
        // 1 after the failed load.
        AppRule.await(() -> ((BaseEmptyView) ((android.view.ViewGroup) friends.getEmptyView()).getChildAt(0)).getType() == 1);
    }

    @Test
    public void aFriendCircleLeftBehindNoLongerReloads() throws Exception {
        app.json("pull/recommend", "{\"code\":200,\"result\":[]}");
        app.json("pull/follow", "{\"code\":200,\"result\":[" + post("f2", 1, "hello friends", "") + "]}");
        MainActivity left = app.signedIn();
        FindModuleFragment find = AppRule.tab(left, R.id.tab_find, FindModuleFragment.class);
        page(find, 1, 1);
        // The first main screen is finished and taken through pause, stop and destroy by hand, so
        // its friend circle is gone before the broadcast.
        left.finish();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(left);
        instrumentation.callActivityOnStop(left);
        instrumentation.callActivityOnDestroy(left);
        // A second sign-in gives a new main screen, whose friend circle makes the second
        // pull/follow request.
        RecyclerView friends = page(AppRule.tab(app.signedIn(), R.id.tab_find, FindModuleFragment.class), 1, 1);
        // The next answer holds two posts, so a reload shows up as a data size of 2.
        app.json("pull/follow", "{\"code\":200,\"result\":[" + post("f2", 1, "hello friends", "") + "," + post("f3", 1, "second", "") + "]}");
        // a friend's profile sends this; the open friend circle reloads, the one left behind does not
        BroadcastManager.getInstance(left).sendBroadcast("update_friend");
        AppRule.await(() -> ((BaseQuickAdapter<?, ?>) friends.getAdapter()).getData().size() == 2);
        // Three follow requests in all: one per sign-in and one reload from the open circle. A
        // reload from the destroyed circle would make four.
        assertEquals(3, app.requests().stream().filter(r -> r.contains("/pull/follow")).count());
    }
}
