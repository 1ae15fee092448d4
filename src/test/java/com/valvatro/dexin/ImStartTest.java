/*
 * Checks, under Robolectric, that the IM layer set up with the application stores a sent
 * ShareGoodMessage, returns it from the history and from the conversation list, and summarises it
 * through the provider registered at start. All steps share one target id. The lists are read
 * right after each call without waiting, so the test relies on every callback having run before
 * its call returns.
 */
package com.valvatro.dexin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvatro.dexin.message.ShareGoodMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The IM stand-in as the application's start (SecondApplication.initRongIM) sets it up. */
@RunWith(RobolectricTestRunner.class)
public class ImStartTest {

    @Test
    public void sharedGoodIsStoredAndSummarisedByTheRegisteredProvider() {
        // The nanoTime suffix keeps the target unique, so messages stored by other tests in the
        // same process don't show up in this conversation's history or in the conversation lookup.
        String target = "friend-" + System.nanoTime();
        final List<String> events = new ArrayList<>();
        RongIM.getInstance().sendMessage(
                Message.obtain(target, Conversation.ConversationType.PRIVATE,
                        new ShareGoodMessage("Tea", "Green tea", "http://img/x.png", "9.90", "g7", "0", "p1", "p2")),
                "push", "data", new IRongCallback.ISendMessageCallback() {
                    @Override public void onAttached(Message message) { events.add("attached"); }
                    @Override public void onSuccess(Message message) { events.add("success"); }
                    @Override public void onError(Message message, RongIMClient.ErrorCode code) { events.add("error " + code); }
                });
        // Comparing the joined list checks the order too: attached must come before success, and
        // no error may be reported.
        assertEquals("[attached, success]", events.toString());

        final List<Message> history = new ArrayList<>();
        // At most 10 messages are asked for; exactly one is expected because the target is fresh.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, target, null, -1, 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override public void onSuccess(List<Message> messages) { history.addAll(messages); }
                    @Override public void onError(RongIMClient.ErrorCode code) { }
                });
        assertEquals(1, history.size());
        // The object name is checked before the content is cast, so a wrong tag fails here with a
        // clear message rather than with a ClassCastException on the next line.
        assertEquals("second:shareGood", history.get(0).getObjectName());
        ShareGoodMessage stored = (ShareGoodMessage) history.get(0).getContent();
        assertEquals("Tea", stored.getGoodTitle());
        assertEquals("9.90", stored.getGoodPrice());
        assertEquals("p2", stored.getPid2());

        final List<Conversation> conversations = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override public void onSuccess(List<Conversation> list) { conversations.addAll(list); }
            @Override public void onError(RongIMClient.ErrorCode code) { }
        }, Conversation.ConversationType.PRIVATE);
        Conversation conversation = null;
        // The loop keeps the last match; one match is all the assertion needs.
        for (Conversation c : conversations) {
            if (target.equals(c.getTargetId())) {
                conversation = c;
            }
        }
        assertNotNull(conversation);
        assertTrue(conversation.getLatestMessage() instanceof ShareGoodMessage);

        // A null result means ShareGoodMessage has no provider registered at start, and the
        // assertion message says so.
        IContainerItemProvider.MessageProvider provider =
                RongContext.getInstance().getMessageTemplate(ShareGoodMessage.class);
        assertNotNull("ShareGoodMessageProvider registered at start", provider);
        @SuppressWarnings("unchecked")
        CharSequence summary = provider.getContentSummary(conversation.getLatestMessage());
        // The summary is expected to be a fixed prefix followed by the good's title, "Tea".
        assertEquals("[链接]Tea", summary.toString());
    }
}
