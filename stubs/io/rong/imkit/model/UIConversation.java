// Stand-in for the IM SDK (io.rong.*): a conversation as the conversation list shows it, titled by
// the user or group info the kit was given when the conversation has no title of its own.
package io.rong.imkit.model;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {

    public enum UnreadRemindType {
        /** No mark at all. */
        NO_REMIND,
        /** A dot without the count. */
        REMIND_ONLY,
        /** The count. */
        REMIND_WITH_COUNTING
    }

    private final Conversation conversation;
    private String title;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
        this.title = conversation.getConversationTitle();
    }

    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    /** The title set, else the group's or the private chat's user's name the kit was given, else null. */
    public String getUIConversationTitle() {
        if (title != null) {
            return title;
        }
        if (getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(getConversationTargetId());
            return group == null ? null : group.getName();
        }
        UserInfo user = getConversationType() == Conversation.ConversationType.PRIVATE
                ? RongUserInfoManager.getInstance().getUserInfo(getConversationTargetId()) : null;
        return user == null ? null : user.getName();
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    public String getConversationSenderId() {
        return conversation.getSenderUserId();
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }
}
