/*
 * Tests red packets received in chats: a RedPackectMessage is inserted into a private or group
 * conversation, its row is clicked, and the show_redPacket dialog is checked against the stubbed
 * receivelist answer. Opening the packet posts to receiveperson or receivegroup, and the detail
 * screen is then expected, with the grab tip, the grab list and a link to the records screen's
 * received and sent tabs. Other cases cover a refused grab and a packet type that goes straight to
 * details. They also cover an expired packet, an unreadable answer and a dialog dismissed before
 * the details open. Stubs are replaced mid-test, so the receivelist answers before and after a
 * grab differ.
 */
package com.valvatro.dexin.secondui.redpck;

import static com.valvatro.dexin.secondui.redpck.SetRedPckActivityTest.messageTexts;
import static com.valvatro.dexin.secondui.redpck.SetRedPckActivityTest.openChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valvatro.dexin.testing.Screens.text;
import static com.valvatro.dexin.testing.Screens.waitMillis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.RedPackectMessage;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.Screens;
import com.valvatro.dexin.ui.activity.ConversationActivity;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** A red packet received in a chat: opened from its message, its grab details, the notice, and my records. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketOpenDialogTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Builds a receivelist answer from Bob (f2) with a total of 10.00 over 3 shares and a balance
     * of 7.50; type, status, remaining count and detail entries vary per test, e.g. info(1, 1, 1,
     * "") is a private packet with one share left and no grabs yet.
     */
    private static String info(int type, int status, int remaining, String details) {
        return "{\"code\":200,\"data\":{\"send_im_id\":\"f2\",\"send_user_name\":\"Bob\",\"remark\":\"For you\",\"packet_type\":" + type
                + ",\"status\":" + status + ",\"total_money\":\"10.00\",\"total_num\":\"3\",\"balance\":\"7.50\",\"receive_money\":\"2.50\","
                + "\"remaining_number\":" + remaining + ",\"details\":[" + details + "]}}";
    }

    /**
     * One grab entry for u1, named Ann, taking 2.50 and marked best.
     */
    private static final String MINE = "{\"receive_im_id\":\"u1\",\"nickname\":\"Ann\",\"money\":\"2.50\",\"created_at\":\"1700000000\",\"is_best\":1}";

    private static ConversationActivity chatWithPacket(MainActivity main, Conversation.ConversationType type, String packetType) {
        // The g or f prefix plus nanoTime keeps each chat target new; the packet id is "r" plus
        // the target, so a private packet's id starts with "rf", which the receive requests are
        // checked for.
        String target = (type == Conversation.ConversationType.GROUP ? "g" : "f") + System.nanoTime();
        ConversationActivity chat = openChat(main, type, target);
        RongIMClient.getInstance().insertIncomingMessage(type, target, "f2",
                new RedPackectMessage("r" + target, "For you", "0", packetType), System.currentTimeMillis());
        AppRule.await(() -> messageTexts(chat).contains("For you"));
        return chat;
    }

    /** Whether the screen shows that text in that view yet (the details header comes with the answer). */
    private static boolean shows(android.app.Activity screen, int id, String text) {
        View view = screen.findViewById(id);
        return view != null && text.equals(((android.widget.TextView) view).getText().toString());
    }

    /** Clicks the newest message, as its provider handles the click. */
    private static void clickLastMessage(ConversationActivity chat) {
        ListView list = chat.findViewById(R.id.rc_list);
        // The list may be scrolled, so the last item's child index is its adapter position minus
        // the first visible position, and the await waits for that row to be laid out.
        int last = list.getAdapter().getCount() - 1;
        AppRule.await(() -> list.getChildAt(last - list.getFirstVisiblePosition()) != null);
        ViewGroup row = (ViewGroup) list.getChildAt(last - list.getFirstVisiblePosition());
        // Clicks the first child of the row's second child rather than the row itself.
        AppRule.click(((FrameLayout) row.getChildAt(1)).getChildAt(0));
    }

    private static RedPacketOpenDialog dialog(ConversationActivity chat) {
        // Waits twice, first for the fragment to be added and then for its view, because callers
        // look up views in it at once.
        AppRule.await(() -> chat.getSupportFragmentManager().findFragmentByTag("show_redPacket") != null);
        RedPacketOpenDialog dialog = (RedPacketOpenDialog) chat.getSupportFragmentManager().findFragmentByTag("show_redPacket");
        AppRule.await(() -> dialog.getView() != null);
        return dialog;
    }

    @Test
    public void privatePacketOpensToItsDetailsAndLeavesTheNotice() throws Exception {
        app.json("im/redpacket/receivelist", info(1, 1, 1, ""));
        app.json("im/redpacket/receiveperson", "{\"code\":200}");
        ConversationActivity chat = chatWithPacket(app.signedIn(), Conversation.ConversationType.PRIVATE, "private_red_pck");
        clickLastMessage(chat);
        RedPacketOpenDialog dialog = dialog(chat);
        assertEquals("Bob的红包", text(dialog.getView(), R.id.tv_shop_name));
        assertEquals("For you", text(dialog.getView(), R.id.tv_red_commend));
        // Swapped before the click, so the detail screen opened after the grab reads a status-2
        // answer that holds Ann's 2.50 grab.
        app.json("im/redpacket/receivelist", info(1, 2, 0, MINE));
        AppRule.click(dialog.getView().findViewById(R.id.btn_open));
        waitMillis(1000);
        RedPacketRobDetailActivity detail = AppRule.next(chat, RedPacketRobDetailActivity.class);
        // The private grab request carries the packet id, which starts with rf.
        assertTrue(app.request("/im/redpacket/receiveperson").contains("rf"));
        AppRule.await(() -> shows(detail, R.id.tv_red_price, "2.50"));
        assertEquals("Bob的红包", text(detail.getWindow().getDecorView(), R.id.tv_shop_name));
        // The notice is added to the chat after the grab and names the sender, Bob.
        AppRule.await(() -> messageTexts(chat).contains("你领取了Bob发的红包"));
    }

    @Test
    public void refusedPrivatePacketShowsTheMessageAndCloses() throws Exception {
        app.json("im/redpacket/receivelist", info(1, 1, 1, ""));
        // A code-500 answer: its message is toasted and the dialog is removed, and no details
        // open.
        app.json("im/redpacket/receiveperson", "{\"code\":500,\"message\":\"红包已被领取\"}");
        ConversationActivity chat = chatWithPacket(app.signedIn(), Conversation.ConversationType.PRIVATE, "private_red_pck");
        clickLastMessage(chat);
        RedPacketOpenDialog dialog = dialog(chat);
        AppRule.click(dialog.getView().findViewById(R.id.btn_open));
        waitMillis(1000);
        AppRule.await(() -> ShadowToast.showedToast("红包已被领取"));
        AppRule.await(() -> chat.getSupportFragmentManager().findFragmentByTag("show_redPacket") == null);
        assertTrue(app.request("/im/redpacket/receiveperson").contains("rf"));
    }

    @Test
    public void groupPacketGrabDetailsLeadToMyRecords() throws Exception {
        // Before the grab: group type 2, two shares left and one grab, by Cy.
        app.json("im/redpacket/receivelist", info(2, 1, 2, "{\"receive_im_id\":\"f5\",\"nickname\":\"Cy\",\"money\":\"2.50\",\"created_at\":\"1700000000\",\"is_best\":0}"));
        app.json("im/redpacket/receivegroup", "{\"code\":200}");
        app.json("im/redpacket/getreceiveredpacketinfolist", "{\"code\":200,\"data\":{\"total_money\":\"2.50\",\"total_num\":\"1\","
                + "\"list\":[{\"red_packet_id\":\"r9\",\"name\":\"Bob\",\"money\":\"2.50\",\"created_at\":\"1700000000\"}]}}");
        app.json("im/redpacket/getredpacketinfolist", "{\"code\":200,\"data\":{\"total_money\":\"\",\"list\":[]}}");
        ConversationActivity chat = chatWithPacket(app.signedIn(), Conversation.ConversationType.GROUP, "group_red_pck");
        clickLastMessage(chat);
        RedPacketOpenDialog dialog = dialog(chat);
        // After the grab: one share left and Ann's grab added before Cy's, giving the tip 2/3 with
        // the totals 10.00 and 7.50 checked below.
        app.json("im/redpacket/receivelist", info(2, 1, 1, MINE + ",{\"receive_im_id\":\"f5\",\"nickname\":\"Cy\",\"money\":\"2.50\",\"created_at\":\"1700000000\",\"is_best\":0}"));
        AppRule.click(dialog.getView().findViewById(R.id.btn_open));
        waitMillis(1000);
        // the grab's answer, then the coin sound's 1.5 s, before the details open
        AppRule.await(() -> {
            // Each poll moves the app clock 500 ms before peeking, so the coin sound's delay runs
            // out within a few polls.
            waitMillis(500);
            return shadowOf(chat).peekNextStartedActivity() != null;
        });
        RedPacketRobDetailActivity detail = AppRule.next(chat, RedPacketRobDetailActivity.class);
        AppRule.await(() -> shows(detail, R.id.tv_rob_tips, "已领取2/3，共10.00/7.50元"));
        RecyclerView grabs = detail.findViewById(R.id.rl_rob_list);
        assertEquals(3, grabs.getAdapter().getItemCount());

        // The detail screen's txt_right opens MyRedPckRecordActivity.
        AppRule.click(detail.findViewById(R.id.txt_right));
        MyRedPckRecordActivity records = AppRule.next(detail, MyRedPckRecordActivity.class);
        MyReceiveRedPckFragment received = Screens.fragment(records, MyReceiveRedPckFragment.class);
        // The received tab's count and 2.50 come from the getreceiveredpacketinfolist stub: one
        // packet.
        AppRule.await(() -> Screens.texts(received.getView()).contains("收到红包1个|"));
        assertEquals("Ann共收到", text(received.getView(), R.id.tv_shop_name));
        assertEquals("2.50", text(received.getView(), R.id.tv_red_price));
        MySendRedPckFragment sent = Screens.fragment(records, MySendRedPckFragment.class);
        AppRule.await(() -> Screens.texts(sent.getView()).contains("发出红包0个|"));
        // The sent stub has an empty total_money and no entries, and the tab shows 0.00 with a
        // count of 0.
        assertEquals("0.00", text(sent.getView(), R.id.tv_red_price));
    }

    @Test
    public void receivedExpiredAndUnknownPackets() throws Exception {
        MainActivity main = app.signedIn();
        // packet_type 3 is neither of the 1 and 2 used elsewhere; the click goes straight to the
        // detail screen, with no dialog.
        app.json("im/redpacket/receivelist", info(3, 1, 1, MINE));
        ConversationActivity chat = chatWithPacket(main, Conversation.ConversationType.GROUP, "group_red_pck");
        clickLastMessage(chat);
        AppRule.next(chat, RedPacketRobDetailActivity.class);

        // Status 3 gives the expired text in the dialog, and its open button is hidden.
        app.json("im/redpacket/receivelist", info(1, 3, 1, ""));
        clickLastMessage(chat);
        RedPacketOpenDialog expired = dialog(chat);
        assertEquals("已超过24小时,\n红包已过期", text(expired.getView(), R.id.tv_red_commend));
        assertEquals(View.GONE, expired.getView().findViewById(R.id.btn_open).getVisibility());
        // Closed so the next click can add a fresh dialog under the same tag.
        AppRule.click(expired.getView().findViewById(R.id.red_close));

        // A body that is not JSON ends in a failure toast instead of a dialog.
        app.json("im/redpacket/receivelist", "not json");
        clickLastMessage(chat);
        AppRule.await(() -> ShadowToast.showedToast("获取红包信息失败"));
    }

    @Test
    public void groupPacketClosedRightAfterItsGrantOpensNoDetailsButTellsTheSender() throws Exception {
        // No grab entries, and no stub change after the click, unlike the other group test.
        app.json("im/redpacket/receivelist", info(2, 1, 2, ""));
        app.json("im/redpacket/receivegroup", "{\"code\":200}");
        ConversationActivity chat = chatWithPacket(app.signedIn(), Conversation.ConversationType.GROUP, "group_red_pck");
        clickLastMessage(chat);
        RedPacketOpenDialog dialog = dialog(chat);
        AppRule.click(dialog.getView().findViewById(R.id.btn_open));
        waitMillis(1000);
        AppRule.await(() -> app.requests().toString().contains("/im/redpacket/receivegroup"));
        // One second of wall time after the grab request is seen to have been sent.
        long answered = System.currentTimeMillis() + 1000;
        AppRule.await(() -> System.currentTimeMillis() > answered); // real time for the grant to reach the dialog; the app clock stands still
        dialog.requireDialog().onBackPressed(); // the user presses back within the coin sound's 1.5 s
        AppRule.await(() -> chat.getSupportFragmentManager().findFragmentByTag("show_redPacket") == null);
        // Two seconds on the app clock, past the coin sound's 1.5 s, so any pending start of the
        // details would have happened by now.
        waitMillis(2000);
        // No activity was started: the dismissed dialog opens no details, while the notice below
        // still reaches the chat.
        assertNull(shadowOf(chat).getNextStartedActivity());
        AppRule.await(() -> messageTexts(chat).contains("你领取了Bob发的红包"));
    }
}
