/*
 * Checks that InformSysActivity lists only the SYSTEM conversations held by the IM client and
 * picks up new ones when its refresh listener fires. Messages are inserted locally as incoming
 * through RongIMClient rather than answered by a server. targets flattens the adapter's
 * conversations into "TYPE:targetId" strings for the assertions, and pull calls the registered
 * refresh listener directly.
 */
package com.valvatro.dexin.secondui.activity.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.fragments.InformSysAdapter;
import com.valvatro.dexin.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The system notices screen ("通知"): nothing in the app opens it, so it is opened directly. */
@RunWith(RobolectricTestRunner.class)
public class InformSysActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Builds one "TYPE:targetId" string per conversation in the adapter, e.g. "SYSTEM:s123".
     */
    private static List<String> targets(InformSysActivity notices) {
        List<String> ids = new ArrayList<>();
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        for (Conversation conversation : ((InformSysAdapter) list.getAdapter()).getData()) {
            ids.add(conversation.getConversationType().name() + ":" + conversation.getTargetId());
        }
        return ids;
    }

    private static void receive(Conversation.ConversationType type, String targetId, long time) {
        // Uses the target id as the sender as well, with a fixed text body; only the conversation
        // type and the target id matter to the screen.
        RongIMClient.getInstance().insertIncomingMessage(type, targetId, targetId, TextMessage.obtain("notice"), time);
    }

    /** What the layout does once a pull has settled its spinner: it calls the listener the screen registered. */
    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The layout keeps its listener in the private field mListener; reading it by reflection
        // lets the test call it as a settled pull would, and a renamed field makes this throw
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first, so the final isRefreshing check shows that the screen
        // itself stops the spinner after reloading.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * The first SYSTEM conversation shows on opening; a second one inserted afterwards appears
     * only after the pull, both stay listed, and no PRIVATE entry ever shows.
     */
    @Test
    public void listsTheSystemConversationsAndReloadsThemOnAPull() throws Exception {
        app.signedIn();
        // nanoTime suffixes keep these target ids apart from conversations that earlier tests may
        // have left in the client.
        String first = "s" + System.nanoTime();
        receive(Conversation.ConversationType.SYSTEM, first, System.currentTimeMillis());
        // A PRIVATE conversation whose id resembles the system one; the loop below proves that it
        // is filtered out.
        receive(Conversation.ConversationType.PRIVATE, "p" + first, System.currentTimeMillis());
        InformSysActivity notices = Robolectric.buildActivity(InformSysActivity.class).setup().get();
        assertTrue(targets(notices).contains("SYSTEM:" + first));

        // Inserted after the screen has loaded, so it can appear only through the pull.
        String second = "s" + System.nanoTime();
        receive(Conversation.ConversationType.SYSTEM, second, System.currentTimeMillis());
        SwipeRefreshLayout layout = notices.findViewById(R.id.refresh_layout);
        pull(layout);
        AppRule.await(() -> targets(notices).contains("SYSTEM:" + second));
        assertTrue(targets(notices).contains("SYSTEM:" + first));
        for (String target : targets(notices)) {
            assertTrue(target, target.startsWith("SYSTEM:"));
        }
        assertFalse(layout.isRefreshing());
    }
}
