package com.valvatro.dexin.secondui.activity.my.mo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.ConversationActivity;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My groups from the mine tab: shop groups (type 2, mine first) and saved groups, as the backend lists them. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupActivityTest {

    @Rule
    public AppRule app = new AppRule();

    public static final String GROUPS = "{\"code\":200,\"result\":["
            + "{\"id\":\"g3\",\"name\":\"Shop B\",\"creatorId\":\"u9\",\"type\":2,\"memberCount\":8,\"bulletin\":\"b\"},"
            + "{\"id\":\"g2\",\"name\":\"Plain\",\"creatorId\":\"u9\",\"type\":1,\"memberCount\":3,\"bulletin\":\"\"},"
            + "{\"id\":\"g1\",\"name\":\"Shop A\",\"creatorId\":\"u1\",\"type\":2,\"memberCount\":5,\"bulletin\":\"a\"}]}";

    public static MyGroupActivity open(MainActivity main) throws Exception {
        return MyFriendActivityTest.mineEntry(main, R.id.ll_group, MyGroupActivity.class);
    }

    /** The list of the page fragment of that type, laid out once it has rows. */
    public static RecyclerView list(MyGroupActivity groups, Class<? extends Fragment> type, int rows) {
        for (Fragment fragment : groups.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
                // rows laid out with their names (an empty list shows one empty-view row)
                AppRule.await(() -> {
                    list.measure(0, 0);
                    list.layout(0, 0, 480, 1600);
                    return list.getAdapter().getItemCount() == rows && list.getChildAt(0) != null
                            && list.getChildAt(0).findViewById(R.id.tv_group_detail_name) != null;
                });
                return list;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps the row and opens the group chat it starts. */
    public static ConversationActivity chat(Activity from, RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        Intent intent = AppRule.nextIntent(from);
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    @Test
    public void listsMyShopGroupsAndSavedGroupsAndOpensAChat() throws Exception {
        app.json("user/groups", GROUPS);
        app.json("group/my_save_group", "{\"code\":200,\"result\":[{\"groupId\":\"g4\",\"name\":\"Saved\",\"memberCount\":2}]}");
        MyGroupActivity groups = open(app.signedIn());
        RecyclerView shops = list(groups, MyGroupFragment.class, 2);
        assertEquals("Shop A", text(shops, 0, R.id.tv_group_detail_name));
        assertEquals(View.VISIBLE, shops.getChildAt(0).findViewById(R.id.tv_my_group_tag).getVisibility());
        assertEquals("Shop B", text(shops, 1, R.id.tv_group_detail_name));
        assertEquals("8人", text(shops, 1, R.id.tv_people_number));
        RecyclerView saved = list(groups, MySaveGroupFragment.class, 1);
        assertEquals("Saved", text(saved, 0, R.id.tv_group_detail_name));
        assertEquals("2人", text(saved, 0, R.id.tv_people_number));
        ConversationActivity chat = chat(groups, saved, 0);
        assertEquals("g4", chat.getIntent().getData().getQueryParameter("targetId"));
    }
}
