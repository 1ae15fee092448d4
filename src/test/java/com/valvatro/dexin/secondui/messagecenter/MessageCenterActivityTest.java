/*
 * Drives MessageCenterActivity from its two entry points against AppRule's stubbed server and
 * signed-in app. A system push click through SealNotificationReceiver opens the center, and its
 * friend-request tab shows the fetched friendships. A private push click starts a conversation
 * link instead. In the second test, bill messages are inserted into a private conversation and the
 * row is clicked in the chat tab. This opens the center on its bill tab, which lists bills newest
 * first and picks up a bill that arrives while it is open. list finds a tab's RecyclerView, and
 * text binds one row to read a field.
 */
package com.valvatro.dexin.secondui.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SealNotificationReceiver;
import com.valvatro.dexin.message.BillSystemNotifationMessage;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.activity.ConversationActivity;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

/** The message center: a push click opens it on the friend requests; the bill conversation opens it on its bills. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Rule
    public AppRule app = new AppRule();

    private static RecyclerView list(MessageCenterActivity center, Class<? extends Fragment> tab) {
        // Returns the first attached fragment of the requested class. If none is attached, an
        // AssertionError names the class.
        for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static String text(RecyclerView list, int position, int id) {
        // A fresh holder is created and bound for the position, so reading a row does not depend
        // on the list having been laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        View view = holder.itemView.findViewById(id);
        // A field that is not VISIBLE reads as "", so a hidden label can be asserted as an empty
        // string.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void pushClickOpensFriendRequestsOrTheConversation() throws Exception {
        app.json("friendship/all", "{\"code\":200,\"result\":["
                + "{\"friendId\":\"f3\",\"displayName\":\"\",\"message\":\"hi\",\"status\":20,\"user\":{\"id\":\"f3\",\"nickname\":\"Eve\",\"portraitUri\":\"\"}},"
                + "{\"friendId\":\"f2\",\"displayName\":\"\",\"message\":\"I am Dan\",\"status\":11,\"user\":{\"id\":\"f2\",\"nickname\":\"Dan\",\"portraitUri\":\"\"}},"
                + "{\"friendId\":\"f4\",\"displayName\":\"\",\"message\":\"\",\"status\":31,\"user\":{\"id\":\"f4\",\"nickname\":\"Max\",\"portraitUri\":\"\"}}]}");
        app.signedIn();
        Application context = RuntimeEnvironment.getApplication();
        SealNotificationReceiver receiver = new SealNotificationReceiver();

        receiver.onNotificationMessageClicked(context, PushType.RONG, new PushNotificationMessage(RongPushClient.ConversationType.SYSTEM,
                "sys", "System", "", "有人添加你了", PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE));
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        RecyclerView requests = list(center, NewFriendFragment.class);
        // The friendship fetch completes asynchronously, so the test polls until the adapter holds
        // its two rows.
        AppRule.await(() -> requests.getAdapter().getItemCount() == 2);
        // Dan's state field is hidden, so it reads as "" and the joined string ends in "||".
        assertEquals("Dan|I am Dan||", text(requests, 0, R.id.ship_name) + "|" + text(requests, 0, R.id.ship_message) + "|" + text(requests, 0, R.id.ship_state) + "|");
        assertEquals("Eve|已添加", text(requests, 1, R.id.ship_name) + "|" + text(requests, 1, R.id.ship_state));
        // Opened by the push, the center has no bill conversation: the bill tab is empty.
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(center, BillFragment.class).getAdapter()).getData().size());

        receiver.onNotificationMessageClicked(context, PushType.RONG, new PushNotificationMessage(RongPushClient.ConversationType.PRIVATE,
                "f2", "Dan", "", "hello", PushNotificationMessage.PushSourceType.LOCAL_MESSAGE));
        Intent link = shadowOf(context).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertEquals("Dan", link.getData().getQueryParameter("title"));
        assertEquals("false", link.getData().getQueryParameter("isFromPush"));
    }

    @Test
    public void billConversationOpensTheMessageCenterOnItsBills() {
        MainActivity main = app.signedIn();
        // The nanoTime suffix makes the target id unique, so the row found below cannot belong to
        // another test's conversation.
        String bills = "bills" + System.nanoTime();
        long now = System.currentTimeMillis();
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, bills, bills,
                new BillSystemNotifationMessage(1, "b1", "50.00", "审核中", "1600000000", "", ""), now);
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, bills, bills,
                new BillSystemNotifationMessage(2, "b2", "80.00", "ICBC", "1600000100", "1600000200", ""), now + 1);
        ListView conversations = (ListView) AppRule.tab(main, R.id.tab_chat, ConversationListFragment.class).getView();
        // position stays -1 if the conversation is absent, and the loop keeps the last matching
        // row.
        int position = -1;
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            if (((io.rong.imkit.model.UIConversation) conversations.getAdapter().getItem(i)).getConversationTargetId().equals(bills)) {
                position = i;
            }
        }
        View row = conversations.getAdapter().getView(position, null, conversations);
        conversations.performItemClick(row, position, position);

        Intent intent = AppRule.nextIntent(main);
        assertEquals(bills, intent.getStringExtra("targetId"));
        // Clicking the conversation is expected to leave it with no unread messages.
        assertEquals(0, RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, bills).getUnreadMessageCount());
        assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        RecyclerView list = list(center, BillFragment.class);
        AppRule.await(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the type 2 bill (now + 1), titled 到账 and showing its bank. The older type 1
        // bill follows, titled 发起.
        assertEquals("余额提现到账|提现银行：ICBC", text(list, 0, R.id.title) + "|" + text(list, 0, R.id.sub_1));
        assertEquals("余额提现发起", text(list, 1, R.id.title));

        // A bill received while the center is open goes to the top.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, bills, bills,
                new BillSystemNotifationMessage(1, "b3", "20.00", "审核中", "1600000300", "", ""), now + 2);
        AppRule.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("余额提现发起|¥20.00", text(list, 0, R.id.title) + "|" + text(list, 0, R.id.price));
    }
}
