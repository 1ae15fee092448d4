/*
 * Sends red packets from SetRedPckActivity, reached through a chat's plugin board, with server
 * endpoints stubbed through AppRule. openChat makes a conversation by inserting an incoming
 * message and clicks its row in the chat tab. clickRedPlugin opens the board and builds the screen
 * that was started for a result. payByBalance drives the pay dialog to balance payment and types
 * the password. returnResult then hands the screen's result back to the chat, which should then
 * show the packet. The tests cover a private packet paid by balance, a group packet submitted
 * unpaid, the amount and count limits, and a send the server refuses.
 */
package com.valvatro.dexin.secondui.redpck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.valvatro.dexin.testing.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.pay.RedPayDialogFragment;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.testing.Screens;
import com.valvatro.dexin.ui.activity.ConversationActivity;
import com.valvatro.dexin.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Sending a red packet from a chat's plugin board: paid by balance with the payment password, or left unpaid at WeChat. */
@RunWith(RobolectricTestRunner.class)
public class SetRedPckActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void privatePacketPaidByBalanceIsSentIntoTheChat() throws Exception {
        // The stubs give a balance of 100.00, which payByBalance waits for, a password check with
        // status 1, and a send that returns a packet id.
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"100.00\"}}");
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        app.json("im/redpacket/addperson", "{\"code\":200,\"data\":{\"red_packet_id\":\"r1\"}}");
        // The payment-password flag is written before the chat opens, so the pay flow finds the
        // password already set.
        payPasswordSet();
        String friend = "f" + System.nanoTime();
        ConversationActivity chat = openChat(app.signedIn(), Conversation.ConversationType.PRIVATE, friend);
        SetRedPckActivity set = clickRedPlugin(chat);
        // In a private chat the group-only block, holding the packet count, is GONE.
        assertEquals(View.GONE, set.findViewById(R.id.ll_group_red_pck).getVisibility());
        ((EditText) set.findViewById(R.id.et_amount)).setText("5");
        ((EditText) set.findViewById(R.id.et_redpck_recommend)).setText("Happy");
        AppRule.click(set.findViewById(R.id.commit));
        payByBalance(set.getSupportFragmentManager());
        // A successful send finishes the screen, so waiting for isFinishing waits for the whole
        // pay flow.
        AppRule.await(set::isFinishing);
        assertTrue(app.request("/customer/cash/checkpaypassword").contains("123456"));
        String body = app.request("/im/redpacket/addperson");
        // The send body must carry the friend id, the amount as the string "5", and the greeting.
        assertTrue(body, body.contains(friend) && body.contains("\"5\"") && body.contains("Happy"));
        // The chat and the packet screen were built separately, so the result is delivered by hand
        // before the message list is checked for the greeting.
        returnResult(chat, set);
        AppRule.await(() -> messageTexts(chat).contains("Happy"));
    }

    @Test
    public void groupPacketPaidByWeChatStaysUnpaid() throws Exception {
        // The balance of 1.00 is below the 10.00 total, and the group send answers with
        // pay_log_id, prepayid and partnerid.
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"1.00\"}}");
        app.json("im/redpacket/addgroup", "{\"code\":200,\"data\":{\"pay_log_id\":\"p1\",\"prepayid\":\"wx1\",\"partnerid\":\"m\"}}");
        String group = "g" + System.nanoTime();
        ConversationActivity chat = openChat(app.signedIn(), Conversation.ConversationType.GROUP, group);
        SetRedPckActivity set = clickRedPlugin(chat);
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_group_red_pck).getVisibility());
        ((EditText) set.findViewById(R.id.et_amount)).setText("10");
        ((EditText) set.findViewById(R.id.et_total_num)).setText("4");
        // The total is shown with two decimals, so an input of 10 reads ¥10.00.
        assertEquals("¥10.00", text(set.getWindow().getDecorView(), R.id.tv_amount));
        AppRule.click(set.findViewById(R.id.commit));
        RedPayDialogFragment pay = payDialog(set);
        AppRule.await(() -> pay.getView() != null && text(pay.getView(), R.id.tv_change).contains("1.00"));
        // With 1.00 against 10.00 the balance row cannot be clicked, so the payment stays on the
        // type that was submitted.
        assertFalse(pay.getView().findViewById(R.id.rl_balance).isClickable());
        AppRule.click(pay.getView().findViewById(R.id.btn_sure_pay));
        // The send happens asynchronously, so the test polls the recorded requests before reading
        // the body.
        AppRule.await(() -> app.requests().toString().contains("/im/redpacket/addgroup"));
        String body = app.request("/im/redpacket/addgroup");
        // Money and count go as strings, with total_money formatted to two decimals, alongside
        // pay_type "3" and packet_type "2".
        assertTrue(body, body.contains(group) && body.contains("\"total_money\":\"10.00\"") && body.contains("\"total_num\":\"4\"")
                && body.contains("\"pay_type\":\"3\"") && body.contains("\"packet_type\":\"2\""));
        // The test waits until the dialog tagged red_pay is gone or detached.
        AppRule.await(() -> !(set.getSupportFragmentManager().findFragmentByTag("red_pay") != null
                && set.getSupportFragmentManager().findFragmentByTag("red_pay").isAdded()));
        // An unpaid packet leaves the screen open and sets no result intent.
        assertFalse(set.isFinishing());
        assertEquals(null, shadowOf(set).getResultIntent());
    }

    @Test
    public void amountRulesAndARefusedSend() throws Exception {
        // The limit checks run first in a group chat. The second half uses a private chat whose
        // send answers code 400 with a message.
        app.json("im/user/getusermoneyinfo", "{\"code\":200,\"data\":{\"money\":\"100.00\"}}");
        app.json("customer/cash/checkpaypassword", "{\"code\":200,\"data\":{\"status\":1}}");
        app.json("im/redpacket/addperson", "{\"code\":400,\"message\":\"余额不足\"}");
        payPasswordSet();
        MainActivity main = app.signedIn();
        SetRedPckActivity group = clickRedPlugin(openChat(main, Conversation.ConversationType.GROUP, "g" + System.nanoTime()));
        ((EditText) group.findViewById(R.id.et_amount)).setText("1000");
        ((EditText) group.findViewById(R.id.et_total_num)).setText("2");
        // 1000 split into 2 packets is 500 each, above the 200 per-packet limit, so the warning
        // shows and commit is disabled.
        assertEquals("单个红包不能超过200元", text(group.getWindow().getDecorView(), R.id.tv_warning));
        assertFalse(group.findViewById(R.id.commit).isEnabled());
        ((EditText) group.findViewById(R.id.et_total_num)).setText("501");
        // A count of 501 is over the 500 limit, so the count warning replaces the amount warning.
        assertEquals("红包数量不能超过500", text(group.getWindow().getDecorView(), R.id.tv_warning));
        // Switching the type relabels the amount as per-packet and clears the amount field.
        // Committing with it empty then raises the 金额不能为空 toast.
        AppRule.click(group.findViewById(R.id.tv_change_type));
        assertEquals("单个金额", text(group.getWindow().getDecorView(), R.id.tv_price_type));
        assertEquals("", ((EditText) group.findViewById(R.id.et_amount)).getText().toString());
        AppRule.click(group.findViewById(R.id.commit));
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());

        // The same MainActivity is reused, so a second chat is opened from its chat tab.
        SetRedPckActivity single = clickRedPlugin(openChat(main, Conversation.ConversationType.PRIVATE, "f" + System.nanoTime()));
        ((EditText) single.findViewById(R.id.et_amount)).setText("5");
        AppRule.click(single.findViewById(R.id.commit));
        payByBalance(single.getSupportFragmentManager());
        // The server's message for code 400 is shown as a toast, and the screen stays open.
        AppRule.await(() -> ShadowToast.showedToast("余额不足"));
        assertFalse(single.isFinishing());
    }

    /** In the pay dialog: balance (100.00 left), confirm, and the payment password typed. */
    static void payByBalance(FragmentManager screen) {
        // The pay dialog is added asynchronously, so the test waits for the tag and then for its
        // view showing the 100.00 balance.
        AppRule.await(() -> screen.findFragmentByTag("red_pay") != null);
        RedPayDialogFragment pay = (RedPayDialogFragment) screen.findFragmentByTag("red_pay");
        AppRule.await(() -> pay.getView() != null && text(pay.getView(), R.id.tv_change).contains("100.00"));
        // The pay-type row opens the choice, and rl_balance selects balance, which the label then
        // shows as 余额.
        AppRule.click(pay.getView().findViewById(R.id.rl_pay_type));
        AppRule.click(pay.getView().findViewById(R.id.rl_balance));
        assertEquals("余额", text(pay.getView(), R.id.tv_pay_type));
        AppRule.click(pay.getView().findViewById(R.id.btn_sure_pay));
        // The password dialog is a child of the pay dialog, so it is looked up in that dialog's
        // child manager, not the screen's.
        AppRule.await(() -> pay.getChildFragmentManager().findFragmentByTag("PayDialogFragment") != null
                && pay.getChildFragmentManager().findFragmentByTag("PayDialogFragment").getView() != null);
        View password = pay.getChildFragmentManager().findFragmentByTag("PayDialogFragment").getView();
        assertEquals("红包支付", text(password, R.id.tv_pay_type));
        Screens.waitMillis(100); // the keyboard comes up before the six digits are typed
        ((EditText) password.findViewById(R.id.edit_password)).setText("123456");
    }

    private static RedPayDialogFragment payDialog(SetRedPckActivity set) {
        AppRule.await(() -> set.getSupportFragmentManager().findFragmentByTag("red_pay") != null);
        return (RedPayDialogFragment) set.getSupportFragmentManager().findFragmentByTag("red_pay");
    }

    /** A message from the other side makes the conversation, which the chat tab lists; a click opens it. */
    static ConversationActivity openChat(MainActivity main, Conversation.ConversationType type, String targetId) {
        // In a group the sender is a member ("f0") rather than the group. In a private chat the
        // sender is the target itself.
        RongIMClient.getInstance().insertIncomingMessage(type, targetId, type == Conversation.ConversationType.GROUP ? "f0" : targetId,
                TextMessage.obtain("hi"), System.currentTimeMillis());
        ConversationListFragment list = AppRule.tab(main, R.id.tab_chat, ConversationListFragment.class);
        ListView listView = (ListView) list.getView();
        // The chat tab lists the new conversation asynchronously, so the position is found again
        // once the wait succeeds.
        AppRule.await(() -> position(listView, targetId) >= 0);
        int position = position(listView, targetId);
        listView.performItemClick(null, position, listView.getAdapter().getItemId(position));
        // The intent is checked by resolving it through the package manager, then used to build
        // the chat activity.
        Intent intent = AppRule.nextIntent(main);
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    private static int position(ListView listView, String targetId) {
        // Returns the first row whose target id matches, or -1 when there is none.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (targetId.equals(((UIConversation) listView.getAdapter().getItem(i)).getConversationTargetId())) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the plugin board and clicks 红包: SetRedPckActivity, started for the plugin's result. */
    static SetRedPckActivity clickRedPlugin(ConversationActivity chat) {
        // The positions are fixed: child 0 of rc_extension is the input bar, its child 3 opens the
        // board, and child 1 is the board. A change in layout order breaks this lookup.
        ViewGroup extension = chat.findViewById(R.id.rc_extension);
        AppRule.click(((ViewGroup) extension.getChildAt(0)).getChildAt(3));
        ViewGroup board = (ViewGroup) extension.getChildAt(1);
        assertEquals(View.VISIBLE, board.getVisibility());
        // Every board entry labelled 红包 is clicked; the loop does not stop at the first match.
        for (int i = 0; i < board.getChildCount(); i++) {
            if ("红包".equals(((TextView) board.getChildAt(i)).getText().toString())) {
                AppRule.click(board.getChildAt(i));
            }
        }
        // The screen is started for a result, which is why returnResult can later pass its result
        // back to the chat.
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(SetRedPckActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(SetRedPckActivity.class, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to the chat that started it. */
    static void returnResult(ConversationActivity chat, Activity finished) {
        // The finished screen's own intent, result code and result intent are handed to the chat's
        // result callback.
        shadowOf(chat).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The texts of the chat's message list, as its adapter draws them. */
    static String messageTexts(ConversationActivity chat) {
        // Each row is drawn fresh with a null convertView, and the texts of all rows are joined
        // without a separator.
        ListView list = chat.findViewById(R.id.rc_list);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.append(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts.toString();
    }

    /** The payment password was set earlier (PayPwdActivity keeps that in the config). */
    static void payPasswordSet() {
        // commit() writes the preference synchronously, so the flag is stored before the next
        // screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("isSetPayPwd", true).commit();
    }
}
