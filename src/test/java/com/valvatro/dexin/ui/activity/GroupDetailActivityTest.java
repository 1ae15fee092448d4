/*
 * Drives the group settings screen from start to finish under Robolectric. Each test starts at the
 * signed-in user's group list, goes into a shop group's chat, then opens that chat's settings.
 * Each test first sets the server replies it needs, then calls open(), which leaves the chat in
 * the chat field so later steps can check whether leaving the settings also closes the chat. Edits
 * go through child screens whose results are handed back with returnResult. Checks read the
 * settings screen's text, toasts and the bodies of requests the app sent.
 */
package com.valvatro.dexin.ui.activity;

import static com.valvatro.dexin.ui.activity.UserDetailActivityTest.click;
import static com.valvatro.dexin.ui.activity.UserDetailActivityTest.confirm;
import static com.valvatro.dexin.ui.activity.UserDetailActivityTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.secondui.activity.group.BannedSettingActivity;
import com.valvatro.dexin.secondui.activity.group.GroupBannedListActivity;
import com.valvatro.dexin.secondui.activity.group.InviteDetailsActivity;
import com.valvatro.dexin.secondui.activity.group.PersonalApplyDetailsActivity;
import com.valvatro.dexin.secondui.activity.my.Groupmanager;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.activity.group.GroupDataActivity;
import com.valvatro.dexin.secondui.activity.group.SetGroupNoticeActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyGroupActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyGroupActivityTest;
import com.valvatro.dexin.secondui.activity.my.mo.MyGroupFragment;
import com.valvatro.dexin.secondui.activity.second.SettingIMBackgroundActivity;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Group chat settings, opened from a shop group's chat header: data, notice and my nickname in the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Set by open(), and read again by tests that reopen the settings from the same chat or that
     * check whether the chat finished.
     */
    private ConversationActivity chat;

    /** My groups -> Shop A's chat -> the header's more button. */
    private GroupDetailActivity open() throws Exception {
        app.json("user/groups", MyGroupActivityTest.GROUPS);
        // The group reply carries memberCount 5, creatorId u1 and shop_id 4. The member-count
        // waits and the shop URL checked in theChatHeaderOpensTheGroupsApprovedShop rest on these
        // values.
        app.json("group/g1", "{\"code\":200,\"result\":{\"id\":\"g1\",\"name\":\"Shop A\",\"creatorId\":\"u1\",\"type\":2,"
                + "\"memberCount\":5,\"maxMemberCount\":100,\"isJoin\":1,\"shop_id\":4}}");
        MyGroupActivity groups = MyGroupActivityTest.open(app.signedIn());
        RecyclerView shops = MyGroupActivityTest.list(groups, MyGroupFragment.class, 2);
        // Opens the chat of row 0 in the shops list, the group the g1 reply names Shop A.
        chat = MyGroupActivityTest.chat(groups, shops, 0);
        // The header's right button is clicked only once it exists, since findViewById would
        // otherwise hand click a null view.
        AppRule.await(() -> chat.findViewById(R.id.btn_right_1) != null);
        GroupDetailActivity detail = click(chat, R.id.btn_right_1, GroupDetailActivity.class);
        // "群成员(5)" is built from memberCount 5, so returning only after it shows means the group
        // request has been answered before any test reads the screen.
        AppRule.await(() -> "群成员(5)".equals(((TextView) detail.findViewById(R.id.tv_member_count)).getText().toString()));
        return detail;
    }

    /** Opens the entry's editor, types the text and confirms; a finished editor hands its result back. */
    private static Activity edit(GroupDetailActivity detail, int entry, Class<? extends Activity> editor, int field, String text) {
        Activity screen = click(detail, entry, editor);
        ((EditText) screen.findViewById(field)).setText(text);
        AppRule.click(screen.findViewById(R.id.text_right));
        // A refused entry leaves the editor open, and its result is handed back only when it
        // finished. The editor is returned either way so callers can assert on isFinishing.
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
        // Both edits below are answered with code 200 so their new texts can reach the settings
        // screen.
        app.json("group/set_bulletin", "{\"code\":200}");
        app.json("group/set_display_name", "{\"code\":200}");
        GroupDetailActivity detail = open();
        assertEquals("Shop A", text(detail, R.id.tv_group_name));
        // The group reply names u1 as creator, and the manager row is expected to be visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_group_manager).getVisibility());
        click(detail, R.id.ll_group_data, GroupDataActivity.class);

        edit(detail, R.id.ll_group_notice, SetGroupNoticeActivity.class, R.id.edit, "Open 9-5");
        // The notice is waited for rather than asserted at once, because the settings screen
        // changes only after the returned result and the bulletin request.
        AppRule.await(() -> "Open 9-5".equals(text(detail, R.id.tv_group_notice)));
        assertTrue(app.request("/group/set_bulletin").contains("Open 9-5"));
        edit(detail, R.id.ll_group_nickname, UpdateGroupNikeNameActivity.class, R.id.update_name, "Annie");
        AppRule.await(() -> "Annie".equals(text(detail, R.id.tv_group_nickname)));
        // The nickname is matched together with its JSON key and quotes, as the displayName field,
        // so a stray substring elsewhere cannot pass.
        assertTrue(app.request("/group/set_display_name").contains("\"displayName\":\"Annie\""));
    }

    @Test
    public void theChatHeaderOpensTheGroupsApprovedShop() throws Exception {
        open();
        // the header takes the shop from its own group request: wait until it shows that group
        AppRule.await(() -> "5成员".equals(((TextView) chat.findViewById(R.id.tv_group_people_number)).getText().toString()));
        AppRule.click(chat.findViewById(R.id.iv_group_enter));
        // shop_id=4 comes from the group reply set up in open().
        assertEquals("https://shop-h5.example/#/groupShop/home?token=u1&shop_id=4", AppRule.nextIntent(chat).getStringExtra("weburl"));
    }

    @Test
    public void anEmptyNoticeOrNicknameIsRefused() throws Exception {
        GroupDetailActivity detail = open();
        // A single space counts as an empty notice, so the editor stays open and shows the
        // empty-notice toast. The nickname is then tried with a truly empty string.
        assertFalse(edit(detail, R.id.ll_group_notice, SetGroupNoticeActivity.class, R.id.edit, " ").isFinishing());
        assertEquals("群公告不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit(detail, R.id.ll_group_nickname, UpdateGroupNikeNameActivity.class, R.id.update_name, "").isFinishing());
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dismissingTheGroupClosesItsChatAndConversationButANewBackgroundDoesNot() throws Exception {
        app.json("group/dismiss", "{\"code\":200}");
        // The incoming message creates a local GROUP conversation for g1, so the final assertNull
        // shows that dismissing removed it.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, "g1", "u2",
                TextMessage.obtain("hi"), System.currentTimeMillis());
        GroupDetailActivity detail = open();
        SettingIMBackgroundActivity background = click(detail, R.id.ll_chat_bg, SettingIMBackgroundActivity.class);
        AppRule.click(background.findViewById(R.id.resume));
        returnResult(detail, background);
        // Finishing the settings after only restoring the background, and handing its result to
        // the chat, must leave the chat open.
        detail.finish();
        returnResult(chat, detail);
        assertFalse(chat.isFinishing());

        GroupDetailActivity again = click(chat, R.id.btn_right_1, GroupDetailActivity.class);
        // Waits until the quit button shows the dismiss label, so the click below dismisses the
        // group.
        AppRule.await(() -> "解散群组".equals(text(again, R.id.btn_quit_group)));
        AppRule.click(again.findViewById(R.id.btn_quit_group));
        // confirm() answers the dialog the click opened; the settings then finish after the
        // dismiss reply.
        confirm();
        AppRule.await(again::isFinishing);
        returnResult(chat, again);
        // Handing back the dismissed group's result finishes the chat, unlike the background case
        // above.
        assertTrue(chat.isFinishing());
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "g1"));
    }

    @Test
    public void theCreatorMutesAMemberForTenMinutes() throws Exception {
        app.json("group/get_member_audit", "{\"code\":200,\"result\":[]}");
        // The muted member's time is in Unix seconds, 600 seconds from now: for example, a now of
        // 1,000,000 s gives 1,000,600, ten minutes ahead.
        app.json("group/get_gag_list", "{\"code\":200,\"result\":[{\"user_id\":\"u2\",\"nickname\":\"Bob\",\"portrait_uri\":\"\",\"time\":"
                + (System.currentTimeMillis() / 1000 + 600) + "}]}");
        app.json("user/u2", "{\"code\":200,\"result\":{\"id\":\"u2\",\"nickname\":\"Bob\",\"status\":20,\"area\":{}}}");
        app.json("group/add_group_silent", "{\"code\":200}");
        GroupDetailActivity detail = open();
        // the group I created, as creating it leaves it in the local table
        SecondUserInfoManger.getInstance().putGroupToDB(new SecondGroupEntity("g1", "u1", "Shop A", "", 2));
        Groupmanager manager = click(detail, R.id.ll_group_manager, Groupmanager.class);
        GroupBannedListActivity banned = click(manager, R.id.ll_banned, GroupBannedListActivity.class);
        RecyclerView list = banned.findViewById(R.id.rl_banned_list);
        AppRule.await(() -> list.getAdapter().getItemCount() == 1);
        // measure(0, 0) uses UNSPECIFIED specs and layout gives a 480x800 box, so the RecyclerView
        // creates its child views and getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        AppRule.click(list.getChildAt(0));
        UserDetailActivity member = AppRule.next(banned, UserDetailActivity.class);
        UserDetailMoreActivity more = click(member, R.id.btn_right, UserDetailMoreActivity.class);
        BannedSettingActivity mute = click(more, R.id.ll_banned, BannedSettingActivity.class);
        // Saving before a duration is picked shows a toast asking for a mute time first.
        AppRule.click(mute.findViewById(R.id.text_right));
        assertEquals("请先选择禁言时间", ShadowToast.getTextOfLatestToast());
        ((RadioButton) mute.findViewById(R.id.rb_ten_min)).setChecked(true);
        AppRule.click(mute.findViewById(R.id.text_right));
        AppRule.await(mute::isFinishing);
        // The ten-minute option is sent as duration 10, and the member as a one-element userId
        // array.
        assertTrue(app.request("/group/add_group_silent").contains("\"duration\":10"));
        assertTrue(app.request("/group/add_group_silent").contains("\"userId\":[\"u2\"]"));
    }

    /** Opens the application in that row of the group manager, waits for its inviter Bob and confirms it. */
    private static void approve(Groupmanager manager, int row, Class<? extends Activity> screen, int name) {
        RecyclerView list = manager.findViewById(R.id.recyclerview);
        // Both audit rows must be bound before one is clicked; the list is then laid out so the
        // row's view exists.
        AppRule.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        AppRule.click(list.getChildAt(row));
        Activity details = AppRule.next(manager, screen);
        // Both audit rows and the application's inviter carry the nickname Bob, so the same wait
        // works on either details screen.
        AppRule.await(() -> "Bob".equals(((TextView) details.findViewById(name)).getText().toString()));
        AppRule.click(details.findViewById(R.id.btn_affirm));
        AppRule.await(details::isFinishing);
    }

    @Test
    public void theCreatorApprovesAnApplicationAndAnInvitation() throws Exception {
        // In this data, row 0 has is_alone 1 and opens the personal application screen, while row
        // 1 has is_alone 0 and opens the invitation screen, as the approve calls below expect.
        app.json("group/get_member_audit", "{\"code\":200,\"result\":[{\"invite_user_id\":\"u2\",\"nickname\":\"Bob\",\"count\":1,\"status\":1,\"is_alone\":1},"
                + "{\"invite_user_id\":\"u3\",\"nickname\":\"Bob\",\"count\":2,\"status\":1,\"is_alone\":0}]}");
        app.json("group/get_group_audit", "{\"code\":200,\"result\":{\"inviteUser\":{\"nickname\":\"Bob\",\"portrait_uri\":\"\",\"status\":1},"
                + "\"inviteMemder\":[{\"id\":\"u5\",\"nickname\":\"Dan\",\"message\":\"hi\",\"count\":1,\"is_alone\":1}]}}");
        app.json("group/add_audit", "{\"code\":200}");
        Groupmanager manager = click(open(), R.id.ll_group_manager, Groupmanager.class);
        approve(manager, 0, PersonalApplyDetailsActivity.class, R.id.tv_name);
        // Approving the personal application sends its one listed member, u5, as memberIds.
        assertTrue(app.request("/group/add_audit").contains("\"memberIds\":[\"u5\"]"));
        approve(manager, 1, InviteDetailsActivity.class, R.id.tv_invite_name);
        // Approving the invitation sends row 1's inviter, u3.
        assertTrue(app.request("/group/add_audit").contains("\"invite_user_id\":\"u3\""));
    }
}
