package com.valvatro.dexin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvatro.dexin.message.BillSystemNotifationMessage;
import com.valvatro.dexin.secondui.messagecenter.MessageCenterActivity;
import com.valvatro.dexin.secondui.messagecenter.MsgCenterEvent;
import com.valvatro.dexin.utils.SPUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state set up when the IM starts: the stack of screens opened from a group (pushed
 * and popped by those screens), and the conversation list's clicks: the conversation of bill
 * notices opens the message center on its bills (BillFragment lists from "lastMessageId"), and a
 * bill notice received is handed to an open message center (MsgCenterEvent); a user the kit has
 * not cached is fetched for it (SecondUserInfoManger puts the answer in its cache), and a group is
 * what the signed-in user's table holds (a miss fetched into the table and the kit's cache).
 */
public class SealAppContext implements RongIM.ConversationListBehaviorListener, RongIMClient.OnReceiveMessageListener,
        RongIM.UserInfoProvider, RongIM.GroupInfoProvider {

    /**
     * Null until init runs, so getInstance before init returns null.
     */
    private static SealAppContext mRongCloudInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    private SealAppContext() {
    }

    /**
     * Builds the one instance and registers it with the IM kit for list clicks, received messages,
     * users and groups. Later calls change nothing, so the listeners are registered only once.
     */
    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            synchronized (SealAppContext.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new SealAppContext();
                    RongIM.setConversationListBehaviorListener(mRongCloudInstance);
                    RongIM.setOnReceiveMessageListener(mRongCloudInstance);
                    // true lets the kit cache what the provider hands back.
                    RongIM.setUserInfoProvider(mRongCloudInstance, true);
                    RongIM.setGroupInfoProvider(mRongCloudInstance, true);
                }
            }
        }
    }

    public static SealAppContext getInstance() {
        return mRongCloudInstance;
    }

    /**
     * Every push needs a matching pop, or the list keeps the Activity alive after it closes.
     */
    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    /**
     * Removes one matching entry only, so an Activity pushed twice needs two pops.
     */
    public void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        // Every other conversation returns false, which leaves the click to the kit's own
        // handling.
        if (!(conversation.getMessageContent() instanceof BillSystemNotifationMessage)) {
            return false;
        }
        // Saved before the unread state is cleared, so the bill list knows where to start.
        int lastMessageId = RongIMClient.getInstance().getConversation(conversation.getConversationType(),
                conversation.getConversationTargetId()).getLatestMessageId();
        SPUtils.put(context, "lastMessageId", lastMessageId);
        RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getConversationTargetId(), null);
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("targetId", conversation.getConversationTargetId());
        context.startActivity(intent);
        // true consumes the click, so the kit does not open its own conversation screen.
        return true;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        if (message.getContent() instanceof BillSystemNotifationMessage) {
            EventBus.getDefault().post(new MsgCenterEvent(message));
        }
        // Always false, so every message still goes on to the kit's normal handling, bill notices
        // included.
        return false;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        // The answer arrives later through the manager's cache. Returning null here tells the kit
        // the user is not known yet.
        SecondUserInfoManger.getInstance().getUserInfo(userId);
        return null;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        return SecondUserInfoManger.getInstance().getGroupById(groupId);
    }
}
