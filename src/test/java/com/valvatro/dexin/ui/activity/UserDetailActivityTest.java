/*
 * Walks the profile screen through the app's own navigation under Robolectric. Each test sets
 * backend answers, signs in, and moves from screen to screen with the click helper. It then checks
 * the views and the request bodies recorded by the app rule. The user helper builds a profile
 * answer whose status number varies between tests and decides which buttons the profile offers.
 * returnResult passes a finished screen's result back to the screen that started it. The helpers
 * are static so that other test classes can reuse them, and every asynchronous load is waited on
 * with AppRule.await before its views are read.
 */
package com.valvatro.dexin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.activity.group.SetFriendRemarkActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyFriendActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyFriendActivityTest;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.Robolectric;

/** A profile: found by phone and asked as a friend; a friend's remark, black list and delete. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Builds a full profile answer whose area is always P, C and K. The profile shows that area as
     * its address line, which the tests wait on as the sign that loading is done. status goes in
     * unquoted, so it arrives as a JSON number.
     */
    public static String user(String id, String name, int status) {
        return "{\"code\":200,\"result\":{\"id\":\"" + id + "\",\"nickname\":\"" + name + "\",\"portraitUri\":\"\",\"status\":" + status
                + ",\"area\":{\"province\":\"P\",\"city\":\"C\",\"county\":\"K\"}}}";
    }

    /** Clicks the view of {@code from} and returns the activity it starts. */
    public static <T extends Activity> T click(Activity from, int id, Class<T> type) {
        AppRule.click(from.findViewById(id));
        return AppRule.next(from, type);
    }

    /** Hands the result {@code to} finished with back to {@code from}, which started it for a result. */
    static void returnResult(Activity from, Activity to) {
        // The isFinishing check makes the test fail at this point if the screen has not finished,
        // rather than handing back whatever result it happened to hold. getIntent is the intent it
        // was started with, which receiveResult matches to the starter's request.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void searchesAUserByPhoneAndSendsAFriendRequest() throws Exception {
        // The lookup path ends with the number typed into the search box below, so a different
        // number would have no answer to find.
        app.json("user/find/86/13900000002", "{\"code\":200,\"result\":{\"id\":\"u2\",\"nickname\":\"Bob\",\"portraitUri\":\"\"}}");
        // Status 0 makes the profile offer the add-friend button that leads to the validation
        // screen.
        app.json("user/u2", user("u2", "Bob", 0));
        app.json("friendship/invite", "{\"code\":200}");
        // Goes the whole way from the friend list to the search, so each screen's entry point is
        // checked along the way.
        MyFriendActivity friends = MyFriendActivityTest.open(app.signedIn());
        NewFriendListActivity newFriends = click(friends, R.id.btn_right, NewFriendListActivity.class);
        SearchFriendActivity add = click(newFriends, R.id.text_right, SearchFriendActivity.class);
        RealSearchFriendActivity search = click(add, R.id.search_edit, RealSearchFriendActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("13900000002");
        UserDetailActivity detail = click(search, R.id.search_result, UserDetailActivity.class);
        AppRule.await(() -> ((TextView) detail.findViewById(R.id.tv_address)).getText().toString().equals("地区: P C K"));
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.contact_top)).getText().toString());
        AddFriendValidationActivity validation = click(detail, R.id.ac_bt_add_friend, AddFriendValidationActivity.class);
        // The validation message is prefilled from the signed-in user's nickname, the same name
        // the mine tab shows.
        assertEquals("我是Ann", ((EditText) validation.findViewById(R.id.et_validation_message)).getText().toString());
        AppRule.click(validation.findViewById(R.id.text_right));
        // Sending finishes the validation screen. Only after its result is handed back does the
        // profile finish. The invite body then carries both the message and the target id.
        returnResult(detail, validation);
        AppRule.await(detail::isFinishing);
        assertTrue(app.request("/friendship/invite").contains("\"message\":\"我是Ann\""));
        assertTrue(app.request("/friendship/invite").contains("\"id\":\"u2\""));
    }

    @Test
    public void aRequestersProfileOffersToAgreeAndThenToChat() throws Exception {
        app.json("user/find/86/13900000002", "{\"code\":200,\"result\":{\"id\":\"u2\",\"nickname\":\"Bob\",\"portraitUri\":\"\"}}");
        // Status 11 shows the agree button and hides send message. Before the click the answer for
        // u2 changes to status 20, so the profile that reloads after agreeing hides the agree
        // button and shows send message.
        app.json("user/u2", user("u2", "Bob", 11));
        // Keyed by method as well as path, so only a POST to friendship/agree gets this answer.
        app.json("POST/friendship/agree", "{\"code\":200}");
        app.signedIn();
        RealSearchFriendActivity search = Robolectric.buildActivity(RealSearchFriendActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("13900000002");
        UserDetailActivity detail = click(search, R.id.search_result, UserDetailActivity.class);
        AppRule.await(() -> ((TextView) detail.findViewById(R.id.tv_address)).getText().toString().equals("地区: P C K"));
        assertFalse(detail.findViewById(R.id.send_msg).isShown());
        assertEquals("同意", ((TextView) detail.findViewById(R.id.ac_bt_add_friend)).getText().toString());

        app.json("user/u2", user("u2", "Bob", 20));
        AppRule.click(detail.findViewById(R.id.ac_bt_add_friend));
        AppRule.await(() -> detail.findViewById(R.id.send_msg).isShown());
        assertTrue(app.request("/friendship/agree").contains("\"id\":\"u2\""));
        assertFalse(detail.findViewById(R.id.ac_bt_add_friend).isShown());
    }

    @Test
    public void aFailedLookupSaysSoAndOpensNoProfile() throws Exception {
        // A body that is not JSON makes the lookup fail: the search shows its network error toast,
        // and peekNextStartedActivity stays null because no profile was started.
        app.json("user/find/86/13900000009", "not json");
        app.signedIn();
        RealSearchFriendActivity search = Robolectric.buildActivity(RealSearchFriendActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("13900000009");
        AppRule.click(search.findViewById(R.id.search_result));
        AppRule.await(() -> "网络问题请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(search).peekNextStartedActivity());
    }

    /** The profile of friend u2 (Bob), opened from the friend list. */
    private UserDetailActivity friendProfile() throws Exception {
        // One friend with status 20 gives the list exactly one row, and the profile opened from it
        // is a friend's.
        app.json("friendship/all", "{\"code\":200,\"result\":[{\"friendId\":\"u2\",\"displayName\":\"\",\"status\":20,\"user\":{\"id\":\"u2\",\"nickname\":\"Bob\",\"portraitUri\":\"\"}}]}");
        app.json("user/u2", user("u2", "Bob", 20));
        MyFriendActivity friends = MyFriendActivityTest.open(app.signedIn());
        android.widget.ListView list = friends.findViewById(R.id.listview);
        AppRule.await(() -> list.getAdapter().getCount() == 1);
        // The list is measured and laid out by hand so that getChildAt(0) has a row view;
        // performItemClick then reaches the list's item listener as a tap would.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, 0);
        UserDetailActivity detail = AppRule.next(friends, UserDetailActivity.class);
        AppRule.await(() -> ((TextView) detail.findViewById(R.id.tv_address)).getText().toString().equals("地区: P C K"));
        return detail;
    }

    @Test
    public void sendsAMessageFromAFriendsProfile() throws Exception {
        UserDetailActivity detail = friendProfile();
        TextView send = detail.findViewById(R.id.send_msg);
        assertEquals("发送消息", send.getText().toString());
        AppRule.click(send);
        // The chat opens through a URI whose last path segment names the conversation type and
        // whose targetId is the friend's id, and the profile finishes behind it.
        Uri chat = AppRule.nextIntent(detail).getData();
        assertEquals("private", chat.getLastPathSegment());
        assertEquals("u2", chat.getQueryParameter("targetId"));
        assertTrue(detail.isFinishing());
    }

    /**
     * Presses the positive button of the latest dialog, which has to be an AppCompat AlertDialog
     * or the cast throws.
     */
    static void confirm() {
        AppRule.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void setsAFriendsRemarkThenDeletesTheFriend() throws Exception {
        // Both answers are set before the profile opens. The remark screen is awaited until it
        // finishes before its request is read.
        app.json("friendship/set_display_name", "{\"code\":200}");
        app.json("friendship/delete", "{\"code\":200}");
        UserDetailActivity detail = friendProfile();
        UserDetailMoreActivity more = click(detail, R.id.btn_right, UserDetailMoreActivity.class);
        SetFriendRemarkActivity remark = click(more, R.id.ll_set_remark, SetFriendRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.update_name)).setText("Bobby");
        AppRule.click(remark.findViewById(R.id.text_right));
        AppRule.await(remark::isFinishing);
        assertTrue(app.request("/friendship/set_display_name").contains("\"displayName\":\"Bobby\""));
        // Results are handed back from the innermost screen outward, remark to more and more to
        // profile, and only then does the profile's title show the new remark.
        returnResult(more, remark);
        returnResult(detail, more);
        assertEquals("Bobby", ((TextView) detail.findViewById(R.id.contact_top)).getText().toString());

        more = click(detail, R.id.btn_right, UserDetailMoreActivity.class);
        // Deleting asks for confirmation first. After the backend accepts, the more screen
        // finishes, and its result makes the profile finish as well.
        AppRule.click(more.findViewById(R.id.ll_delete_friend));
        confirm();
        AppRule.await(more::isFinishing);
        assertTrue(app.request("/friendship/delete").contains("\"friendId\":\"u2\""));
        assertEquals("已删除好友", ShadowToast.getTextOfLatestToast());
        returnResult(detail, more);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aRefusedBlackListKeepsTheScreen() throws Exception {
        // A code of 1000 instead of 200 makes the black-list call fail. The request is still
        // recorded with the friend's id, the failure toast shows, and the more screen does not
        // finish.
        app.json("user/add_to_blacklist", "{\"code\":1000}");
        UserDetailActivity detail = friendProfile();
        UserDetailMoreActivity more = click(detail, R.id.btn_right, UserDetailMoreActivity.class);
        AppRule.click(more.findViewById(R.id.ll_add_black_list));
        confirm();
        AppRule.await(() -> "加入黑名单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.request("/user/add_to_blacklist").contains("\"id\":\"u2\""));
        assertEquals(false, more.isFinishing());
    }
}
