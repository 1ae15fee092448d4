/*
 * Drives the group-finding screens through canned server answers registered with app.json,
 * starting each case from MyGroupActivity and clicking through to GroupFindActivity, then on to a
 * category page, the search screen or the recommendation screen. Each test registers its answers
 * before opening any screen, because the screens ask for them while starting. The helper open
 * reaches the find screen. The helper list waits for a FindGroupContentFragment's rows and lays
 * its list out so that the rows exist as child views. Assertions read both the rendered rows and
 * the request bodies that the rule records.
 */
package com.valvatro.dexin.secondui.activity.group;

import static com.valvatro.dexin.ui.activity.UserDetailActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.adapter.SearchGroupAdapter;
import com.valvatro.dexin.secondui.activity.group.fragments.FindGroupContentFragment;
import com.valvatro.dexin.secondui.activity.my.mo.MyGroupActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyGroupActivityTest;
import com.valvatro.dexin.secondui.frag.GroupApplyDialogFragment;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Finding groups from my groups: by category, by search and among the recommended, then joining. */
@RunWith(RobolectricTestRunner.class)
public class GroupFindActivityTest {

    /**
     * Holds the canned answers for one test and records every request the app sends during it.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Two groups for the list pages: g5 is not joined (is_join 0) and g6 is joined (is_join 1), so
     * row 0 offers joining and row 1 shows the joined label.
     */
    private static final String NOODLES = "[{\"group_id\":\"g5\",\"name\":\"Noodles\",\"portrait_uri\":\"\",\"is_join\":0},"
            + "{\"group_id\":\"g6\",\"name\":\"Rice\",\"portrait_uri\":\"\",\"is_join\":1}]";

    private GroupFindActivity open() throws Exception {
        // My groups answers with an empty list, so only the find flow's data matters; the single
        // category has id 7, which the category page later sends as its type.
        app.json("user/groups", "{\"code\":200,\"result\":[]}");
        app.json("group/shop_type_get", "{\"code\":200,\"result\":[{\"id\":7,\"name\":\"Food\"}]}");
        MyGroupActivity groups = MyGroupActivityTest.open(app.signedIn());
        // Reaches the find screen the way a user does, through the right-hand title text of my
        // groups.
        return click(groups, R.id.text_right, GroupFindActivity.class);
    }

    /** Group g5's info: open (approval needed) or not, full or not. */
    private void groupInfo(int isOpen, int members) throws Exception {
        // maxMemberCount is fixed at 3, so members 3 makes g5 full and 2 leaves one place; is_open
        // 1 is the case that leads to the apply dialog in the search test.
        app.json("group/g5", "{\"code\":200,\"result\":{\"id\":\"g5\",\"name\":\"Noodles\",\"creatorId\":\"u9\",\"type\":2,"
                + "\"memberCount\":" + members + ",\"maxMemberCount\":3,\"isJoin\":0,\"is_open\":" + isOpen + "}}");
    }

    /**
     * Finds the first category page, waits until its list holds exactly the given number of rows,
     * then measures it and lays it out at 480 by 1600 so that getChildAt returns real row views;
     * throws if no category page exists.
     */
    private static RecyclerView list(androidx.fragment.app.FragmentActivity activity, int rows) {
        // the category pages come once the categories are read
        AppRule.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FindGroupContentFragment));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FindGroupContentFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.rl_contents);
                // The wait is on the count, not just the adapter, because the load arrives after
                // the fragment's view exists; rows 0 lets a test wait for a list that has been
                // emptied.
                AppRule.await(() -> list.getAdapter().getItemCount() == rows);
                // A RecyclerView that has not been laid out has no child views, so without these
                // two calls getChildAt(0) would be null.
                list.measure(0, 0);
                list.layout(0, 0, 480, 1600);
                return list;
            }
        }
        throw new AssertionError("no group list");
    }

    /**
     * Row 0 (g5, 2 of 3 members, is_open 0) is joined straight away: the join request carries g5,
     * and the next started activity is the chat, whose data URI names g5 as targetId.
     */
    @Test
    public void joinsAGroupOfACategory() throws Exception {
        app.json("group/get_shop", "{\"code\":200,\"result\":" + NOODLES + "}");
        app.json("group/join_new", "{\"code\":200}");
        groupInfo(0, 2);
        GroupFindActivity find = open();
        RecyclerView list = list(find, 2);
        // The category page asks for its groups with the category id 7 that came from
        // shop_type_get.
        assertTrue(app.request("/group/get_shop").contains("\"type\":7"));
        assertEquals("Noodles", ((TextView) list.getChildAt(0).findViewById(R.id.tv_group_detail_name)).getText().toString());
        assertEquals("已加入", ((TextView) list.getChildAt(1).findViewById(R.id.btn_enter)).getText().toString());
        AppRule.click(list.getChildAt(0).findViewById(R.id.btn_enter));
        Intent chat = AppRule.nextIntent(find);
        assertEquals("g5", chat.getData().getQueryParameter("targetId"));
        assertTrue(app.request("/group/join_new").contains("\"groupId\":\"g5\""));
    }

    /**
     * With is_open 1, the search row's enter button opens GroupApplyDialogFragment instead of
     * joining; an empty message is stopped by a toast, and a typed one travels in the join
     * request.
     */
    @Test
    public void searchesAGroupAndAppliesToJoinIt() throws Exception {
        app.json("group/search", "{\"code\":200,\"result\":[{\"group_id\":\"g5\",\"name\":\"Noodles\",\"portrait_uri\":\"\",\"fans_count\":2,\"join\":0}]}");
        app.json("group/join_new", "{\"code\":200}");
        groupInfo(1, 2);
        SearchGroupActivity search = click(open(), R.id.text_right, SearchGroupActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("Noo");
        RecyclerView list = search.findViewById(R.id.rv_search);
        // the stand-in answers every page alike, so further pages load as the list fills
        AppRule.await(() -> ((SearchGroupAdapter) list.getAdapter()).getData().size() >= 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // fans_count 2 from the search answer renders as "2人加入".
        assertEquals("2人加入", ((TextView) list.getChildAt(0).findViewById(R.id.tv_group_people_number)).getText().toString());
        AppRule.click(list.getChildAt(0).findViewById(R.id.tv_group_enter));
        AppRule.await(() -> search.getSupportFragmentManager().findFragmentByTag("GroupApplyDialogFragment") != null);
        GroupApplyDialogFragment apply = (GroupApplyDialogFragment) search.getSupportFragmentManager().findFragmentByTag("GroupApplyDialogFragment");
        AppRule.click(apply.getView().findViewById(R.id.btn_apply));
        // Applying with an empty message only shows the toast asking for application text.
        assertEquals("请输入申请信息", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.getView().findViewById(R.id.et_apply_message)).setText("Let me in");
        AppRule.click(apply.getView().findViewById(R.id.btn_apply));
        AppRule.await(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.request("/group/join_new").contains("Let me in"));
    }

    /**
     * g5 is full (3 of maxMemberCount 3), so tapping enter shows the "group is full" toast and no
     * join_new request is recorded.
     */
    @Test
    public void aFullRecommendedGroupIsNotJoined() throws Exception {
        app.json("group/get_recommend_shop", "{\"code\":200,\"result\":" + NOODLES + "}");
        groupInfo(0, 3);
        GroupRecommendActivity recommend = click(open(), R.id.tv_group_recommend, GroupRecommendActivity.class);
        RecyclerView list = list(recommend, 2);
        AppRule.click(list.getChildAt(0).findViewById(R.id.btn_enter));
        AppRule.await(() -> "该群已满员".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.requests().stream().noneMatch(r -> r.contains("/group/join_new")));
    }

    /**
     * Opens the recommendation screen from the find screen, closes and destroys it, then
     * broadcasts update_shop_group; the find screen's category page reloads to 0 rows, while
     * get_recommend_shop stays at one request, so the destroyed screen no longer reacts.
     */
    @Test
    public void aClosedRecommendationNoLongerReloadsOnAJoin() throws Exception {
        app.json("group/get_shop", "{\"code\":200,\"result\":" + NOODLES + "}");
        app.json("group/get_recommend_shop", "{\"code\":200,\"result\":" + NOODLES + "}");
        GroupFindActivity find = open();
        list(find, 2);
        AppRule.click(find.findViewById(R.id.tv_group_recommend));
        // Built by hand from the intent the find screen started, so the test holds the controller
        // and can take the activity through pause, stop and destroy.
        ActivityController<GroupRecommendActivity> recommend = Robolectric.buildActivity(GroupRecommendActivity.class, AppRule.nextIntent(find)).setup();
        list(recommend.get(), 2);
        recommend.get().finish();
        recommend.pause().stop().destroy();
        // Swapped to an empty list so that the reload shows up as the category page dropping to 0
        // rows.
        app.json("group/get_shop", "{\"code\":200,\"result\":[]}");
        // a join sends this; the category page still open reloads, the closed recommendation does not
        BroadcastManager.getInstance(find).sendBroadcast("update_shop_group");
        list(find, 0);
        // The single request is the recommendation screen's first load; a second one would mean
        // the closed screen reloaded.
        assertEquals(1, app.requests().stream().filter(r -> r.contains("/group/get_recommend_shop")).count());
    }
}
