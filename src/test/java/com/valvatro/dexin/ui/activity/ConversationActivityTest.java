/*
 * Drives the app's chat screens end to end under Robolectric: each test signs user u1 in through
 * AppRule, plants incoming messages straight into the IM client's store, opens the conversation
 * from the chat tab's list, then taps plugins, settings and record screens as a user would.
 * Backend answers are stubbed per path with app.json before the screen that asks for them starts.
 * The helpers read screens as "|"-joined texts, so assertions compare whole rows as strings. The
 * IM store and the IM user cache outlive a test, so every conversation target gets a fresh,
 * time-based id.
 */
package com.valvatro.dexin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dds.webrtclib.ui.ChatSingleActivity;
import com.valvatro.dexin.R;
import com.valvatro.dexin.message.GroupInvitationMessage;
import com.valvatro.dexin.message.GroupNotificationMessage;
import com.valvatro.dexin.message.RedPckNotificationMessage;
import com.valvatro.dexin.message.SecondSightMessage;
import com.valvatro.dexin.message.ShareGoodMessage;
import com.valvatro.dexin.secondui.activity.find.CameraActivity;
import com.valvatro.dexin.secondui.activity.my.mo.MyCollectionActivity;
import com.valvatro.dexin.secondui.activity.searchchat.ImgRecordsActivity;
import com.valvatro.dexin.secondui.activity.searchchat.LinkRecordsActivity;
import com.valvatro.dexin.secondui.activity.my.SettingActivity;
import com.valvatro.dexin.secondui.activity.my.setting.BgSealAcitivity;
import com.valvatro.dexin.secondui.activity.my.setting.CurrencyAcivity;
import com.valvatro.dexin.secondui.activity.second.SettingIMBackgroundActivity;
import com.valvatro.dexin.testing.AppRule;
import com.valvatro.dexin.ui.fragment.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** The chat tab's list, a private and a group chat, their plugins, settings and history records, and the video call. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Kept by open so a test can pause and resume the chat screen through its controller.
     */
    private ActivityController<ConversationActivity> chat;
    /**
     * Set by chatWithBob, or by a test directly; lastInBobsChat reads it.
     */
    private String bob;

    /** All texts under a view, joined by "|". */
    private static String texts(View view) {
        // Empty texts are kept, each as a bare "|", and visibility is not checked, unlike
        // Screens.texts. That is why a read row with no unread count ends in "||".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The views a list's adapter draws, their texts one per row. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(texts(adapter.getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    /**
     * Fails with every text under root when no TextView shows exactly that text.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " in " + texts(root), view);
        AppRule.click(view);
    }

    /**
     * Depth first, in child order; the first TextView whose content equals text wins.
     * contentEquals compares characters, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The chat tab's row of a conversation, clicked: the conversation link opens the chat screen. */
    private ConversationActivity open(MainActivity main, String targetId) {
        // Goes through the tab bar, so the list is the one the user sees.
        ListView list = (ListView) AppRule.tab(main, R.id.tab_chat, ConversationListFragment.class).getView();
        int position = -1;
        // No break: if several rows share the target id, the last one is used.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((UIConversation) list.getAdapter().getItem(i)).getConversationTargetId().equals(targetId)) {
                position = i;
            }
        }
        // On failure the message lists every row, to show what the list held instead.
        assertTrue(rows(list), position >= 0);
        // The row is clicked as the list would report it. The chat opens through the intent the
        // app starts, not by building the screen directly.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent link = AppRule.nextIntent(main);
        // The link may carry no component, so it is resolved through the package manager to check
        // which screen would receive it.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        chat = Robolectric.buildActivity(ConversationActivity.class, link).setup();
        return chat.get();
    }

    private static ListView messages(Activity chat) {
        return chat.findViewById(R.id.rc_list);
    }

    private static View board(Activity chat) {
        // Child 0 of the extension bar is the input row and child 1 is the plugin board.
        View board = ((ViewGroup) chat.findViewById(R.id.rc_extension)).getChildAt(1);
        // The toggle is tapped only when the board is hidden, so calling this twice leaves an open
        // board open.
        if (!board.isShown()) {
            AppRule.click(chat.findViewById(R.id.rc_plugin_toggle));
        }
        return board;
    }

    /** The row the list shows for that position, once laid out. */
    private static View shownRow(ListView list, int position) {
        // The child index is the position minus the first visible position; for example position 1
        // with row 0 first on screen is child 1.
        AppRule.await(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void grant(String... permissions) {
        // Runtime permission checks then pass, so the plugins reach the camera instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The camera stand-in started for a result by {@code from}: a frame taken and handed back. */
    private static void takePhoto(Activity from) {
        useCamera(from, R.id.btn_camera_capture);
    }

    /** The camera stand-in started for a result by {@code from}: the buttons clicked, the take confirmed and handed back. */
    private static void useCamera(Activity from, int... buttons) {
        // Takes the request the screen just started for a result; it must be for the camera
        // screen.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), request.intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        // Each button must be on screen before it is tapped, and the taps run in the given order
        // before the confirm.
        for (int button : buttons) {
            assertTrue(camera.findViewById(button).isShown());
            AppRule.click(camera.findViewById(button));
        }
        AppRule.click(camera.findViewById(R.id.btn_camera_confirm));
        // Feeds the camera's result code and data back to the same request, so from handles them
        // as it would on return from the camera.
        shadowOf(from).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static String friend(String name) {
        // The time suffix keeps ids unique across tests that share the IM store; for example "Bob"
        // becomes "bob" plus the current nanoTime.
        String id = name.toLowerCase() + System.nanoTime();
        // The cached name "Bob@" plus the id is what the rows show, so each assertion can tell
        // this test's friend apart.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, name + "@" + id, null));
        return id;
    }

    /** Signed in, a message from Bob received, and Bob's chat opened from the chat tab. */
    private ConversationActivity chatWithBob(MessageContent received) {
        MainActivity main = app.signedIn();
        bob = friend("Bob");
        // Bob is both the conversation and the sender, as for any private chat.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, bob, bob, received, System.currentTimeMillis());
        return open(main, bob);
    }

    /** The newest stored message of this type in Bob's chat, or null. */
    private Message lastInBobsChat(String objectName) {
        Message[] last = new Message[1];
        // Asks for one message of the given type. The method returns whatever the callback has
        // stored by the time the call returns; an empty history or an error leaves null.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, bob, objectName, -1, 1,
                new RongIMClient.ResultCallback<java.util.List<Message>>() {
                    @Override public void onSuccess(java.util.List<Message> list) { last[0] = list.isEmpty() ? null : list.get(0); }
                    @Override public void onError(RongIMClient.ErrorCode errorCode) { }
                });
        return last[0];
    }

    @Test
    public void privateChatShowsTheListRowThenSendsTextAndClearsTheUnreadCount() throws Exception {
        // The signed-in user's profile; it gives the name "Ann" on u1's own messages.
        app.json("user/u1", "{\"code\":200,\"result\":{\"id\":\"u1\",\"nickname\":\"Ann\",\"portraitUri\":\"\"}}");
        MainActivity main = app.signedIn();
        bob = friend("Bob");
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, bob, bob,
                TextMessage.obtain("hello"), System.currentTimeMillis());
        ListView list = (ListView) AppRule.tab(main, R.id.tab_chat, ConversationListFragment.class).getView();
        // Row texts in order: the sender's display name, the last message, and the unread count of
        // 1.
        AppRule.await(() -> rows(list).contains("Bob@" + bob + "|hello|1|"));

        ConversationActivity chat = open(main, bob);
        assertEquals("Bob@" + bob, ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // Opening the chat marks Bob's message read in the store.
        assertEquals(0, RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, bob).getUnreadMessageCount());
        assertEquals("Bob@" + bob + "|hello|\n", rows(messages(chat)));

        ((EditText) ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.rc_extension)).getChildAt(0)).getChildAt(1)).setText("hi there");
        click(chat.findViewById(R.id.rc_extension), "发送");
        AppRule.await(() -> rows(messages(chat)).endsWith("\nAnn|hi there|\n"));
        // The list row now carries the sent text, and its unread count has become empty.
        assertTrue(rows(list), rows(list).contains("Bob@" + bob + "|hi there||"));

        String plugins = texts(board(chat));
        // The private chat's plugin board ends with video call, red packet, camera and favourites,
        // in that order.
        assertTrue(plugins, plugins.endsWith("视频通话|红包|拍摄|收藏|"));
    }

    @Test
    public void groupChatShowsNoticeInvitationShareGoodAndRedPacketNoticeThroughTheirProviders() throws Exception {
        // a group that the sign-in's sync did not bring is fetched by its id when its row is drawn
        String groupId = "g" + System.nanoTime();
        // An empty group list from the sync, so the row below can only get its name from the
        // per-id lookup.
        app.json("user/groups", "{\"code\":200,\"result\":[]}");
        app.json("group/" + groupId, "{\"code\":200,\"result\":{\"id\":\"" + groupId + "\",\"name\":\"Tea club@" + groupId + "\"}}");
        MainActivity main = app.signedIn();
        String cat = friend("Cat");
        long now = System.currentTimeMillis();
        // Send times one millisecond apart fix the order: notice, invitation, share, then
        // red-packet notice.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, groupId, cat,
                new GroupNotificationMessage("1", "Cat", "Dan"), now - 2);
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, groupId, cat,
                new GroupInvitationMessage("g8", "Book club", "", "3", "Cat"), now - 1);
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, groupId, cat,
                new ShareGoodMessage("Green tea", "Spring", "http://img/t.png", "9.90", "g7", "0", "p1", "p2"), now);
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, groupId, cat,
                new RedPckNotificationMessage("2", cat, "Cat", "u1", "Ann"), now + 1);
        ListView list = (ListView) AppRule.tab(main, R.id.tab_chat, ConversationListFragment.class).getView();
        // The row shows the group's fetched name and, as its last message, the red-packet notice
        // with the sender's cached name.
        AppRule.await(() -> rows(list).contains("Tea club@" + groupId + "|Cat@" + cat + "：Cat领取了你的红包|"));
        // The invitation and the share are counted unread, the notices are stored uncounted.
        assertTrue(rows(list), rows(list).matches("(?s).*Cat领取了你的红包\\|[0-9:-]+\\|2\\|.*"));

        ConversationActivity chat = open(main, groupId);
        String shown = rows(messages(chat));
        // A notice row has no sender name, so its texts start with an empty one.
        assertTrue(shown, shown.startsWith("|\"Cat\"邀请了Dan加入群聊|"));
        assertTrue(shown, shown.contains("\nCat@" + cat + "|邀请你加入群聊|“Cat”邀请你加入群聊Book club,进入可查看详情|"));
        assertTrue(shown, shown.endsWith("\nCat@" + cat + "|Green tea|Spring|¥9.90|\n|Cat领取了你的红包|\n"));

        View board = board(chat);
        // A group chat's board offers no video call.
        assertFalse(texts(board), texts(board).contains("视频通话"));
        click(board, "收藏");
        // The favourites plugin starts the collection screen.
        assertEquals(MyCollectionActivity.class.getName(), AppRule.nextIntent(chat).getComponent().getClassName());
    }

    @Test
    public void photoFromTheSightPluginIsSentAndTheHistoryRecordsFindItAndTheLink() throws Exception {
        // The chat starts with one received share, which the link records should find later.
        ConversationActivity chat = chatWithBob(new ShareGoodMessage("Green tea", "Spring", "http://img/t.png", "9.90", "g7", "0", "p1", "p2"));

        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        app.storage("img.example", "k"); // the upload, at the API host
        click(board(chat), "拍摄");
        takePhoto(chat);
        // The image is stored at once, uploaded with the server's token to the storage host, then sent.
        AppRule.await(() -> messages(chat).getAdapter().getCount() == 2);
        AppRule.await(() -> lastInBobsChat("RC:ImgMsg").getSentStatus() == Message.SentStatus.SENT);

        // Planted only now, after the send, so the details screen fetches the new nickname when it
        // opens.
        app.json("user/" + bob, "{\"code\":200,\"result\":{\"id\":\"" + bob + "\",\"nickname\":\"Bobby\",\"portraitUri\":\"\"}}");
        AppRule.click(chat.findViewById(R.id.btn_right));
        PrivateChatDetailActivity detail = AppRule.next(chat, PrivateChatDetailActivity.class);
        AppRule.await(() -> "Bobby".contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()));

        AppRule.click(detail.findViewById(R.id.ll_img_records));
        ImgRecordsActivity images = AppRule.next(detail, ImgRecordsActivity.class);
        // One image: the month's header row and one row of cells.
        AppRule.await(() -> ((ListView) images.findViewById(R.id.gv_image)).getAdapter().getCount() == 2);

        // Both record screens are opened from the same details screen, one after the other.
        AppRule.click(detail.findViewById(R.id.ll_link_records));
        LinkRecordsActivity links = AppRule.next(detail, LinkRecordsActivity.class);
        androidx.recyclerview.widget.RecyclerView rv = links.findViewById(R.id.rv_link);
        AppRule.await(() -> rv.getAdapter().getItemCount() == 1);
        // A measure spec of 0 asks for no size limit; the layout then gives the list a size, so
        // its rows exist as views.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertTrue(texts(rv), texts(rv).contains("Green tea"));
    }

    @Test
    public void chatBackgroundFromThePrivateChatSettingsShowsBehindTheMessages() {
        ConversationActivity chat = chatWithBob(TextMessage.obtain("hello"));
        // A chat with no background chosen has none behind its messages.
        assertEquals(null, chat.findViewById(R.id.rc_layout_msg_list).getBackground());

        AppRule.click(chat.findViewById(R.id.btn_right));
        PrivateChatDetailActivity detail = AppRule.next(chat, PrivateChatDetailActivity.class);
        AppRule.click(detail.findViewById(R.id.ll_chat_bg));
        // The background setting is started for a result, so it is built from the request's
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        SettingIMBackgroundActivity background = Robolectric.buildActivity(SettingIMBackgroundActivity.class, request.intent).setup().get();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppRule.click(background.findViewById(R.id.take_photo));
        takePhoto(background);
        // The new background is handed back with RESULT_OK and the setting screen closes.
        assertTrue(background.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(background).getResultCode());

        // The chat screen is paused and resumed through the controller kept by open, after which
        // the background is expected to show.
        this.chat.pause().resume();
        assertNotNull(chat.findViewById(R.id.rc_layout_msg_list).getBackground());
    }

    @Test
    public void generalBackgroundFromTheSettingsShowsInChatsWithoutTheirOwn() {
        MainActivity main = app.signedIn();
        MineFragment mine = AppRule.tab(main, R.id.tab_mine, MineFragment.class);
        AppRule.click(mine.getView().findViewById(R.id.ll_system));
        SettingActivity settings = AppRule.next(main, SettingActivity.class);
        // The app drops a click that comes within 800 ms of the last one (MyUtils.isFastClick).
        long clicked = System.currentTimeMillis();
        AppRule.await(() -> System.currentTimeMillis() - clicked > 800);
        // Opens the general settings from the settings list.
        AppRule.click(settings.findViewById(R.id.ids_st4));
        CurrencyAcivity general = AppRule.next(settings, CurrencyAcivity.class);
        // The first entry opens a screen titled chat background.
        AppRule.click(general.findViewById(R.id.ids_st1));
        assertEquals("聊天背景", ((TextView) AppRule.next(general, BgSealAcitivity.class).findViewById(R.id.tv_title)).getText().toString());

        // The second entry opens the background picker; next reads the start that followed the
        // previous one.
        AppRule.click(general.findViewById(R.id.ids_st2));
        SettingIMBackgroundActivity background = AppRule.next(general, SettingIMBackgroundActivity.class);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppRule.click(background.findViewById(R.id.take_photo));
        takePhoto(background);
        assertTrue(background.isFinishing());

        // A new chat that has no background of its own, so the general one should show.
        String carl = friend("Carl");
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, carl, carl,
                TextMessage.obtain("hello"), System.currentTimeMillis());
        assertNotNull(open(main, carl).findViewById(R.id.rc_layout_msg_list).getBackground());
    }

    @Test
    public void discussionRowShowsADotForItsUnreadAndItsSettingsOfferTheBackground() {
        MainActivity main = app.signedIn();
        String discussion = "d" + System.nanoTime();
        // Two senders in one discussion; the later message becomes the row's text.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.DISCUSSION, discussion, friend("Dan"),
                TextMessage.obtain("plans"), System.currentTimeMillis());
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.DISCUSSION, discussion, friend("Eve"),
                TextMessage.obtain("agreed"), System.currentTimeMillis() + 1);
        ListView list = (ListView) AppRule.tab(main, R.id.tab_chat, ConversationListFragment.class).getView();
        // For a discussion the row shows a dot rather than a count of its unread messages.
        AppRule.await(() -> rows(list).contains(discussion + "|agreed|●|"));

        ConversationActivity chat = open(main, discussion);
        AppRule.click(chat.findViewById(R.id.btn_right));
        // The discussion's details are started for a result, not as a plain start.
        ShadowActivity.IntentForResult detail = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(DiscussionDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        DiscussionDetailActivity settings = Robolectric.buildActivity(DiscussionDetailActivity.class, detail.intent).setup().get();
        AppRule.click(settings.findViewById(R.id.ll_chat_bg));
        Intent background = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SettingIMBackgroundActivity.class.getName(), background.getComponent().getClassName());
        // The picker is told which conversation the background is for.
        assertEquals(discussion, background.getStringExtra("targetId"));
    }

    @Test
    public void videoCallPluginCreatesARoomAndOpensTheCallLibrarysScreenWithTheInvite() throws Exception {
        ConversationActivity chat = chatWithBob(TextMessage.obtain("call me"));
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        // The room cannot be made: the plugin must not start the call screen.
        app.json("group/crate_room", "{\"code\":500}");
        click(board(chat), "视频通话");
        AppRule.await(() -> app.requests().toString().contains("/group/crate_room"));
        // A condition that holds at once still idles the main looper once more, so the handling of
        // the failed answer has run before the check below.
        AppRule.await(() -> true);
        assertEquals(null, shadowOf(chat).getNextStartedActivity());

        // Now the room is made; Bob's profile gives the call screen his nickname.
        app.json("group/crate_room", "{\"code\":200,\"result\":{\"roomId\":\"room-9\"}}");
        app.json("user/" + bob, "{\"code\":200,\"result\":{\"id\":\"" + bob + "\",\"nickname\":\"Bobby\",\"portraitUri\":\"\"}}");
        click(board(chat), "视频通话");
        Intent call = AppRule.nextIntent(chat);
        assertEquals(ChatSingleActivity.class.getName(), call.getComponent().getClassName());
        String invite = call.getStringExtra("invite");
        // The invite passed to the call screen names both the room and Bob.
        assertTrue(invite, invite.contains("room-9") && invite.contains(bob));
        ChatSingleActivity screen = Robolectric.buildActivity(ChatSingleActivity.class, call).setup().get();
        String shown = texts(screen.getWindow().getDecorView());
        // The call screen shows Bobby's nickname beside its unanswered-call text.
        assertTrue(shown, shown.contains("Bobby|视频通话无法接通|"));
    }

    @Test
    public void webLinkInATextOpensTheWebScreenThroughTheImLinkAction() {
        ConversationActivity chat = chatWithBob(TextMessage.obtain("see http://shop.example/a"));
        ListView list = messages(chat);
        View row = shownRow(list, 0);
        // Child 1 of a message row holds the message view; its child 0 is the text with the link.
        AppRule.click(((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0));
        Intent web = AppRule.nextIntent(chat);
        // Resolved through the package manager, as the link's intent may carry no component.
        assertEquals(SealWebActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(web, 0).activityInfo.name);
        assertEquals("http://shop.example/a", web.getStringExtra("url"));
    }

    @Test
    public void sightRecordedFromTheSightPluginIsUploadedSentAndShown() throws Exception {
        ConversationActivity chat = chatWithBob(TextMessage.obtain("film it"));
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The upload answer gives the key and domain that the media URL below is built from.
        app.storage("img.example", "k");
        click(board(chat), "拍摄");
        // The record button is tapped twice before the take is confirmed.
        useCamera(chat, R.id.btn_camera_record, R.id.btn_camera_record);
        // Sent as a sight only because the camera handed back an .mp4; shown through its provider.
        AppRule.await(() -> lastInBobsChat("second:sight") != null && lastInBobsChat("second:sight").getSentStatus() == Message.SentStatus.SENT);
        SecondSightMessage sight = (SecondSightMessage) lastInBobsChat("second:sight").getContent();
        assertTrue(sight.getLocalPath().toString(), sight.getLocalPath().toString().endsWith(".mp4"));
        // The media URL is on the storage domain planted above.
        assertTrue(sight.getMediaUrl().toString(), sight.getMediaUrl().toString().matches("http://img\\.example/.*\\.mp4"));
        // The row shows the sight's length; this take is shorter than a second.
        AppRule.await(() -> rows(messages(chat)).endsWith("|00:00|\n"));
    }

    @Test
    public void contactCardPluginSendsAFriendsCardThatOpensTheirProfile() throws Exception {
        // u1's friend list, with Cleo as its only friend.
        app.json("friendship/all", "{\"code\":200,\"result\":[{\"friendId\":\"u3\",\"displayName\":\"\",\"status\":20,\"user\":{\"id\":\"u3\",\"nickname\":\"Cleo\",\"portraitUri\":\"\"}}]}");
        ConversationActivity chat = chatWithBob(TextMessage.obtain("who?"));
        click(board(chat), "名片");
        AppRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Picks the first friend in the chooser, which is Cleo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRule.await(() -> rows(messages(chat)).endsWith("|Cleo|个人名片|\n"));

        ListView list = messages(chat);
        // Row 1 is the card, after Bob's message in row 0; tapping its content opens the friend's
        // profile.
        AppRule.click(((ViewGroup) ((ViewGroup) shownRow(list, 1)).getChildAt(1)).getChildAt(0));
        UserDetailActivity profile = AppRule.next(chat, UserDetailActivity.class);
        assertTrue(texts(profile.getWindow().getDecorView()).contains("|Cleo|"));
    }

    @Test
    public void groupChatIsTitledByItsGroupAndAsksWhetherTheUserIsMutedThere() throws Exception {
        // the user's groups come with the sign-in's sync
        String groupId = "g" + System.nanoTime();
        // This time the sync brings the group, so the title comes from the synced name.
        app.json("user/groups", "{\"code\":200,\"result\":[{\"id\":\"" + groupId + "\",\"name\":\"Harbour rowing club\",\"creatorId\":\"u2\"}]}");
        MainActivity main = app.signedIn();
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, groupId, friend("Cat"),
                TextMessage.obtain("hello"), System.currentTimeMillis());
        ListView list = (ListView) AppRule.tab(main, R.id.tab_chat, ConversationListFragment.class).getView();
        AppRule.await(() -> rows(list).startsWith("Harbour rowing club|Cat@"));
        // The group as a whole is not muted.
        app.json("group/group_ban_query_one", "{\"code\":200,\"result\":{\"isBan\":0}}");
        // u1 is muted until 1830 seconds from now, which is 30.5 minutes; the hint rounds this to
        // about 30.
        app.json("group/get_gag_user", "{\"code\":200,\"result\":{\"isSlient\":1,\"time\":" + (System.currentTimeMillis() / 1000 + 1830) + "}}");
        ConversationActivity chat = open(main, groupId);
        assertEquals("Harbour rowing club", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

        EditText input = (EditText) ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.rc_extension)).getChildAt(0)).getChildAt(1);
        // The hint is set once the mute answer arrives.
        AppRule.await(() -> input.getHint() != null);
        // The mute query names both the group and the signed-in user.
        assertTrue(app.request("/group/get_gag_user").endsWith(" {\"groupId\":\"" + groupId + "\",\"userId\":\"u1\"}"));
        assertEquals("禁言中,约30分钟后解禁", input.getHint().toString());
        assertFalse(input.isEnabled());
    }
}
