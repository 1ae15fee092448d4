/*
 * Tests the new-friend list, reached from the friend list of a signed-in user through its
 * right-hand header button. The friendship/all reply fills the list, and the test lays out the
 * RecyclerView so that rows can be read through getChildAt. Clicking agree posts to
 * friendship/agree. On success, the test checks the greeting message stored in the IM client's
 * private conversation with the new friend. On a reply that cannot be parsed, it checks the
 * failure toast.
 */
package com.valvatro.dexin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MyFriendActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyFriendActivityTest;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The new-friend list: requests (status 11) first with an agree button; agreeing greets the new friend. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendListActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Goes through the friend list screen rather than starting NewFriendListActivity directly, so
     * the button that opens it is tested too.
     */
    private RecyclerView open() throws Exception {
        MyFriendActivity friends = MyFriendActivityTest.open(app.signedIn());
        AppRule.click(friends.findViewById(R.id.btn_right));
        NewFriendListActivity newFriends = AppRule.next(friends, NewFriendListActivity.class);
        RecyclerView list = newFriends.findViewById(R.id.recyclerview);
        // Measuring and laying out in a fixed 480 by 1600 box gives the list real child rows,
        // which getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void agreesToARequestAndGreetsTheNewFriend() throws Exception {
        // Three entries arrive but only two rows are awaited, and the status 11 request must come
        // first with its message, even though it is last in the reply.
        app.json("friendship/all", "{\"code\":200,\"result\":["
                + "{\"friendId\":\"u2\",\"displayName\":\"\",\"status\":20,\"user\":{\"id\":\"u2\",\"nickname\":\"Bob\",\"portraitUri\":\"\"}},"
                + "{\"friendId\":\"u5\",\"displayName\":\"\",\"status\":31,\"user\":{\"id\":\"u5\",\"nickname\":\"Eve\",\"portraitUri\":\"\"}},"
                + "{\"friendId\":\"u4\",\"displayName\":\"\",\"status\":11,\"message\":\"I am Dan\",\"user\":{\"id\":\"u4\",\"nickname\":\"Dan\",\"portraitUri\":\"\"}}]}");
        app.json("POST/friendship/agree", "{\"code\":200}");
        RecyclerView list = open();
        AppRule.await(() -> list.getAdapter().getItemCount() == 2);
        // Laid out again because the rows were bound after the first layout in open().
        list.layout(0, 0, 480, 1600);
        assertEquals("Dan", text(list, 0, R.id.ship_name));
        assertEquals("I am Dan", text(list, 0, R.id.ship_message));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.friend_agree).getVisibility());
        // The other row shows the added label instead of an agree button.
        assertEquals("已添加", text(list, 1, R.id.ship_state));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.friend_agree).getVisibility());

        AppRule.click(list.getChildAt(0).findViewById(R.id.friend_agree));
        // The greeting goes through the IM client, so the test waits until a private conversation
        // with u4 exists.
        AppRule.await(() -> RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "u4") != null);
        assertTrue(app.request("/friendship/agree").contains("\"id\":\"u4\""));
        // Asks for one message, starting from the newest (-1), and checks that it is the fixed
        // greeting text; the POST body must name u4.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u4", null, -1, 1,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        assertEquals("我们已经是好友啦，快来聊天吧", ((TextMessage) messages.get(0).getContent()).getContent());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        throw new AssertionError(errorCode);
                    }
                });
    }

    @Test
    public void aFailedAgreeSaysSo() throws Exception {
        app.json("friendship/all", "{\"code\":200,\"result\":["
                + "{\"friendId\":\"u6\",\"displayName\":\"\",\"status\":11,\"message\":\"hi\",\"user\":{\"id\":\"u6\",\"nickname\":\"Fay\",\"portraitUri\":\"\"}}]}");
        // An agree reply that is not JSON has to end in the add-failed toast.
        app.json("POST/friendship/agree", "not json");
        RecyclerView list = open();
        AppRule.await(() -> list.getAdapter().getItemCount() == 1);
        list.layout(0, 0, 480, 1600);
        AppRule.click(list.getChildAt(0).findViewById(R.id.friend_agree));
        AppRule.await(() -> "添加好友失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
