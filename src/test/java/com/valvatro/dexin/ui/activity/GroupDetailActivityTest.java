package com.valvatro.dexin.ui.activity;

import static com.valvatro.dexin.ui.activity.UserDetailActivityTest.click;
import static com.valvatro.dexin.ui.activity.UserDetailActivityTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.GroupDataActivity;
import com.valvatro.dexin.secondui.activity.group.SetGroupNoticeActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyGroupActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyGroupActivityTest;
import com.valvatro.dexin.secondui.activity.my.mo.MyGroupFragment;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Group chat settings, opened from a shop group's chat header: data, notice and my nickname in the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** My groups -> Shop A's chat -> the header's more button. */
    private GroupDetailActivity open() throws Exception {
        app.json("user/groups", MyGroupActivityTest.GROUPS);
        app.json("group/g1", "{\"code\":200,\"result\":{\"id\":\"g1\",\"name\":\"Shop A\",\"creatorId\":\"u1\",\"type\":2,"
                + "\"memberCount\":5,\"maxMemberCount\":100,\"isJoin\":1}}");
        MyGroupActivity groups = MyGroupActivityTest.open(app.signedIn());
        RecyclerView shops = MyGroupActivityTest.list(groups, MyGroupFragment.class, 2);
        ConversationActivity chat = MyGroupActivityTest.chat(groups, shops, 0);
        AppRule.await(() -> chat.findViewById(R.id.btn_right_1) != null);
        GroupDetailActivity detail = click(chat, R.id.btn_right_1, GroupDetailActivity.class);
        AppRule.await(() -> "群成员(5)".equals(((TextView) detail.findViewById(R.id.tv_member_count)).getText().toString()));
        return detail;
    }

    /** Opens the entry's editor, types the text and confirms; a finished editor hands its result back. */
    private static Activity edit(GroupDetailActivity detail, int entry, Class<? extends Activity> editor, int field, String text) {
        Activity screen = click(detail, entry, editor);
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(R.id.text_right).performClick();
        if (screen.isFinishing()) {
            returnResult(detail, screen);
        }
        return screen;
    }

    private static String text(GroupDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGroupOpensItsDataAndSetsTheNoticeAndMyNickname() throws Exception {
        app.json("group/set_bulletin", "{\"code\":200}");
        app.json("group/set_display_name", "{\"code\":200}");
        GroupDetailActivity detail = open();
        assertEquals("Shop A", text(detail, R.id.tv_group_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_group_manager).getVisibility());
        click(detail, R.id.ll_group_data, GroupDataActivity.class);

        edit(detail, R.id.ll_group_notice, SetGroupNoticeActivity.class, R.id.edit, "Open 9-5");
        AppRule.await(() -> "Open 9-5".equals(text(detail, R.id.tv_group_notice)));
        assertTrue(app.request("/group/set_bulletin").contains("Open 9-5"));
        edit(detail, R.id.ll_group_nickname, UpdateGroupNikeNameActivity.class, R.id.update_name, "Annie");
        AppRule.await(() -> "Annie".equals(text(detail, R.id.tv_group_nickname)));
        assertTrue(app.request("/group/set_display_name").contains("\"displayName\":\"Annie\""));
    }

    @Test
    public void anEmptyNoticeOrNicknameIsRefused() throws Exception {
        GroupDetailActivity detail = open();
        assertFalse(edit(detail, R.id.ll_group_notice, SetGroupNoticeActivity.class, R.id.edit, " ").isFinishing());
        assertEquals("群公告不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit(detail, R.id.ll_group_nickname, UpdateGroupNikeNameActivity.class, R.id.update_name, "").isFinishing());
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    }
}
