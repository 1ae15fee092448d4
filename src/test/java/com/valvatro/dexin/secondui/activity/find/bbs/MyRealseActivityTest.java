/*
 * Checks MyRealseActivity in two uses. The first is the signed-in user's own posts opened from the
 * mine tab; the second is another user's posts opened from a profile reached through a square
 * post's avatar. Both lists read Pull/my_feed: the own list asks with pageSize 10 and the other
 * with otherUserId set. The rows are compared with the registered answers. The own-list test also
 * deletes a post through the row's more menu and waits for the list to reload from a new answer.
 */
package com.valvatro.dexin.secondui.activity.find.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragmentTest;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.ui.fragment.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My posts, from the mine tab (one deleted), and a friend's, from the profile opened at a post's avatar: the list the stand-in returns. */
@RunWith(RobolectricTestRunner.class)
public class MyRealseActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void myPostsListWhatTheStandInReturns() throws Exception {
        // Two posts, m1 then m2, and the list should show both in that order.
        app.json("Pull/my_feed", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("m1", 1, "first of mine", "") + ","
                + FindModuleFragmentTest.post("m2", 1, "second of mine", "") + "]}");
        MainActivity main = app.signedIn();
        MineFragment mine = AppRule.tab(main, R.id.tab_mine, MineFragment.class);
        AppRule.click(mine.getView().findViewById(R.id.ll_fa_bu));
        MyRealseActivity mineList = AppRule.next(main, MyRealseActivity.class);
        RecyclerView list = mineList.findViewById(R.id.recyclerView);
        AppRule.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // Row 1 holds the second post, so the order of the answer is kept.
        assertEquals("second of mine", ((TextView) FindModuleFragmentTest.row(list, 1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Ann", ((TextView) mineList.findViewById(R.id.user_name)).getText().toString());
        // The request body is JSON with pageSize 10.
        assertTrue(app.request("/Pull/my_feed").contains("\"pageSize\":10"));

        // Deleting one of them reloads the list from the stand-in.
        app.json("POST/pub/del_sns", "{\"code\":200}");
        // This answer is registered before the delete so the reload after it returns only m2.
        app.json("Pull/my_feed", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("m2", 1, "second of mine", "") + "]}");
        AppRule.click(FindModuleFragmentTest.row(list, 0).findViewById(R.id.iv_more));
        // The more menu is a dialog, and the first child of its content view holds the entries,
        // the first of which is the delete entry.
        ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        AppRule.click(menu.getChildAt(0));
        // The stand-in answers every page alike: wait for the reload to page 0, not for a row count.
        AppRule.await(() -> "m2".equals(((MyFeedListBean.ResultBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).get_id()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The delete request names the post m1.
        assertTrue(app.request("/pub/del_sns").contains("m1"));
    }

    @Test
    public void aFriendsPostsListWhatTheStandInReturnsForThatUser() throws Exception {
        // The square shows post q1 and the feed answers with b1, and the profile is opened from
        // the q1 row's avatar.
        app.json("pull/recommend", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("q1", 1, "on the square", "") + "]}");
        app.json("Pull/my_feed", "{\"code\":200,\"result\":[" + FindModuleFragmentTest.post("b1", 1, "by Bob", "") + "]}");
        RecyclerView square = FindModuleFragmentTest.square(app, 1);
        MainActivity main = (MainActivity) square.getContext();
        AppRule.click(FindModuleFragmentTest.row(square, 0).findViewById(R.id.iv_head));
        UserDetailActivity profile = AppRule.next(main, UserDetailActivity.class);
        AppRule.click(profile.findViewById(R.id.rl_dynamic));
        MyRealseActivity posts = AppRule.next(profile, MyRealseActivity.class);
        RecyclerView list = posts.findViewById(R.id.recyclerView);
        AppRule.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 1);
        assertEquals("by Bob", ((TextView) FindModuleFragmentTest.row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Bob", ((TextView) posts.findViewById(R.id.title)).getText().toString());
        // On another user's list the release button is hidden.
        assertEquals(View.GONE, posts.findViewById(R.id.btn_release).getVisibility());
        // The feed request carries otherUserId u2.
        assertTrue(app.request("/Pull/my_feed").contains("\"otherUserId\":\"u2\""));
    }
}
