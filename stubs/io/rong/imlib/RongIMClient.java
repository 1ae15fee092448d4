// Stand-in for the IM SDK (io.rong.*): the client, with no server behind it. It keeps the
// conversations and messages of this process in memory: a message is stored encoded (its
// MessageTag value and encode() bytes) and read back through the registered class's byte[]
// constructor. Callbacks are answered at once, on the calling thread.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imlib.cs.CustomServiceManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserOnlineStatusInfo;
import io.rong.message.MediaMessageContent;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token is empty or invalid"),
        RC_MSG_UPLOAD_FAILED(30009, "media upload failed"),
        RC_MESSAGE_NOT_REGISTERED(30010, "message type not registered");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /** Settles an image message whose file the caller uploads itself. */
    public abstract static class UploadImageStatusListener {
        public abstract void update(int progress);

        public abstract void success(Uri uri);

        public abstract void error();
    }

    public abstract static class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /** Told of each message received from another user, once it is stored. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** Stored messages by id, each with the encoded bytes of its content. */
    private final Map<Integer, Message> messages = new LinkedHashMap<>();
    private final Map<Integer, byte[]> messageData = new HashMap<>();
    private int lastMessageId;

    private Context context;
    private String naviServer;
    private String fileServer;
    private String currentUserId;
    private String currentUserInfoId;
    private String quietStartTime;
    private int quietSpanMinutes;
    private CustomServiceManager.OnHumanEvaluateListener humanEvaluateListener;
    private OnReceiveMessageListener receiveMessageListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
        // a new process starts with no one signed in
        INSTANCE.currentUserInfoId = null;
        INSTANCE.currentUserId = null;
    }

    /**
     * The stub only keeps these two addresses for the getters below, and nothing here connects to
     * them. The SDK uses them to reach its navigation and file servers.
     */
    public static void setServerInfo(String naviServer, String fileServer) {
        INSTANCE.naviServer = naviServer;
        INSTANCE.fileServer = fileServer;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveMessageListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        INSTANCE.messageTypes.put(tag.value(), type);
    }

    /**
     * There is no server to check the token: any non-empty token connects, and the user id
     * reported is the one set as current user (RongIM.setCurrentUserInfo), or else the token.
     */
    public static void connect(String token, ConnectCallback callback) {
        // The stub reports an empty token through onError and never calls onTokenIncorrect. The
        // SDK calls onTokenIncorrect for a token its server rejects.
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onError(ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
            }
            return;
        }
        INSTANCE.currentUserId = INSTANCE.currentUserInfoId != null ? INSTANCE.currentUserInfoId : token;
        if (callback != null) {
            callback.onSuccess(INSTANCE.currentUserId);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Called by RongIM.setCurrentUserInfo. */
    public void setCurrentUserId(String userId) {
        currentUserInfoId = userId;
        currentUserId = userId;
    }

    public String getNaviServer() {
        return naviServer;
    }

    public String getFileServer() {
        return fileServer;
    }

    // ---- sending ----

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // The stub ignores pushContent and pushData. The SDK uses them for the push notification
        // it sends to a receiver who is offline.
        if (!attach(message)) {
            if (callback != null) {
                callback.onError(message, ErrorCode.RC_MESSAGE_NOT_REGISTERED);
            }
            return;
        }
        if (callback != null) {
            callback.onAttached(message);
        }
        settle(message, Message.SentStatus.SENT);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** Stored for the sender like any message; the stand-in has no other members to limit. */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                       String[] userIds, String pushContent, String pushData,
                                       IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendImageMessage(final Message message, String pushContent, String pushData,
                                 final SendImageMessageWithUploadListenerCallback callback) {
        if (!attach(message)) {
            callback.onError(message, ErrorCode.RC_MESSAGE_NOT_REGISTERED);
            return;
        }
        callback.onAttached(message, new UploadImageStatusListener() {
            @Override
            public void update(int progress) {
                callback.onProgress(message, progress);
            }

            @Override
            public void success(Uri uri) {
                uploaded(message, uri);
                callback.onSuccess(message);
            }

            @Override
            public void error() {
                settle(message, Message.SentStatus.FAILED);
                callback.onError(message, ErrorCode.RC_MSG_UPLOAD_FAILED);
            }
        });
    }

    public void sendMediaMessage(final Message message, String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        if (!attach(message)) {
            callback.onError(message, ErrorCode.RC_MESSAGE_NOT_REGISTERED);
            return;
        }
        callback.onAttached(message, new IRongCallback.MediaMessageUploader() {
            @Override
            public void update(int progress) {
                callback.onProgress(message, progress);
            }

            @Override
            public void success(Uri uri) {
                uploaded(message, uri);
                callback.onSuccess(message);
            }

            @Override
            public void error() {
                settle(message, Message.SentStatus.FAILED);
                callback.onError(message, ErrorCode.RC_MSG_UPLOAD_FAILED);
            }
        });
    }

    /**
     * Puts a message that another user sent into the store, as the server would deliver it:
     * received, unread, and counted in its conversation when its type is counted; the receive
     * listener is told of it.
     */
    public Message insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                         MessageContent content, long sentTime) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        MessageTag tag = tagOf(content);
        if (tag == null) {
            return null;
        }
        if ((tag.flag() & MessageTag.ISPERSISTED) != 0) {
            store(message);
            if ((tag.flag() & MessageTag.ISCOUNTED) != 0) {
                Conversation conversation = conversationOf(type, targetId);
                conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            }
        }
        EventBus.getDefault().post(message);
        if (receiveMessageListener != null) {
            // The stub always passes 0 as left. The SDK passes the number of messages still left
            // to deliver in the batch being received.
            receiveMessageListener.onReceived(message, 0);
        }
        return message;
    }

    /** Fills the sender side of a new message and stores it when its type is persisted. */
    private boolean attach(Message message) {
        MessageTag tag = tagOf(message.getContent());
        if (tag == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return false;
        }
        long now = System.currentTimeMillis();
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(now);
        message.setReceivedTime(now);
        if ((tag.flag() & MessageTag.ISPERSISTED) != 0) {
            store(message);
            EventBus.getDefault().post(message);
        }
        return true;
    }

    private void uploaded(Message message, Uri uri) {
        if (message.getContent() instanceof MediaMessageContent) {
            ((MediaMessageContent) message.getContent()).setMediaUrl(uri);
        }
        settle(message, Message.SentStatus.SENT);
    }

    /** Records the final status (and the content as it now is) of a message being sent. */
    private void settle(Message message, Message.SentStatus status) {
        message.setSentStatus(status);
        Message stored = messages.get(message.getMessageId());
        if (stored != null) {
            stored.setSentStatus(status);
            messageData.put(message.getMessageId(), message.getContent().encode());
            Conversation conversation = conversationOf(message.getConversationType(), message.getTargetId());
            if (conversation.getLatestMessageId() == message.getMessageId()) {
                conversation.setLatestMessage(decode(stored.getObjectName(), messageData.get(message.getMessageId())));
            }
            EventBus.getDefault().post(message);
        }
    }

    private void store(Message message) {
        message.setMessageId(++lastMessageId);
        Message record = copyHeader(message);
        messages.put(record.getMessageId(), record);
        messageData.put(record.getMessageId(), message.getContent().encode());
        Conversation conversation = conversationOf(message.getConversationType(), message.getTargetId());
        conversation.setLatestMessageId(record.getMessageId());
        conversation.setLatestMessage(decode(record.getObjectName(), messageData.get(record.getMessageId())));
        conversation.setObjectName(record.getObjectName());
        conversation.setSenderUserId(record.getSenderUserId());
        conversation.setSentTime(record.getSentTime());
        conversation.setReceivedTime(record.getReceivedTime());
    }

    private MessageTag tagOf(MessageContent content) {
        if (content == null) {
            return null;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag == null || messageTypes.get(tag.value()) != content.getClass()) {
            return null;
        }
        return tag;
    }

    private MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = messageTypes.get(objectName);
        if (type == null || data == null) {
            return null;
        }
        try {
            Constructor<? extends MessageContent> constructor = type.getDeclaredConstructor(byte[].class);
            constructor.setAccessible(true);
            return constructor.newInstance((Object) data);
        } catch (Exception e) {
            return null;
        }
    }

    private static Message copyHeader(Message source) {
        Message copy = new Message();
        copy.setConversationType(source.getConversationType());
        copy.setTargetId(source.getTargetId());
        copy.setMessageId(source.getMessageId());
        copy.setMessageDirection(source.getMessageDirection());
        copy.setSenderUserId(source.getSenderUserId());
        copy.setReceivedStatus(new Message.ReceivedStatus(source.getReceivedStatus() == null ? 0 : source.getReceivedStatus().getFlag()));
        copy.setSentStatus(source.getSentStatus());
        copy.setSentTime(source.getSentTime());
        copy.setReceivedTime(source.getReceivedTime());
        copy.setObjectName(source.getObjectName());
        copy.setExtra(source.getExtra());
        return copy;
    }

    /** A fresh message read from the store, its content decoded from the stored bytes. */
    private Message read(Message record) {
        Message message = copyHeader(record);
        message.setContent(decode(record.getObjectName(), messageData.get(record.getMessageId())));
        message.setObjectName(record.getObjectName());
        return message;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + ":" + targetId;
    }

    private Conversation conversationOf(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId, null);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    // ---- reading ----

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message record = messages.get(messageId);
        callback.onSuccess(record == null ? null : read(record));
    }

    /** Messages older than oldestMessageId (-1 or 0: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                   int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, objectName, oldestMessageId, count, RongCommonDefine.GetMessageDirection.FRONT, callback);
    }

    /** FRONT: older than baseMessageId, newest first. BEHIND: newer, oldest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                   int baseMessageId, int count, RongCommonDefine.GetMessageDirection direction,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        boolean front = direction == RongCommonDefine.GetMessageDirection.FRONT;
        for (Message record : conversationMessages(type, targetId, front)) {
            if (result.size() >= count) {
                break;
            }
            boolean inRange = front ? (baseMessageId <= 0 || record.getMessageId() < baseMessageId)
                    : record.getMessageId() > baseMessageId;
            if (inRange && (objectName == null || objectName.equals(record.getObjectName()))) {
                result.add(read(record));
            }
        }
        callback.onSuccess(result);
    }

    /** By sent time: FRONT older than timestamp (0: from now), newest first; BEHIND newer, oldest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, List<String> objectNames,
                                   long timestamp, int count, RongCommonDefine.GetMessageDirection direction,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        boolean front = direction == RongCommonDefine.GetMessageDirection.FRONT;
        for (Message record : conversationMessages(type, targetId, front)) {
            if (result.size() >= count) {
                break;
            }
            boolean inRange = front ? (timestamp <= 0 || record.getSentTime() < timestamp)
                    : record.getSentTime() > timestamp;
            if (inRange && (objectNames == null || objectNames.contains(record.getObjectName()))) {
                result.add(read(record));
            }
        }
        callback.onSuccess(result);
    }

    private List<Message> conversationMessages(Conversation.ConversationType type, String targetId, boolean newestFirst) {
        List<Message> list = new ArrayList<>();
        for (Message record : messages.values()) {
            if (record.getConversationType() == type && TextUtils.equals(record.getTargetId(), targetId)) {
                list.add(record);
            }
        }
        if (newestFirst) {
            Collections.reverse(list);
        }
        return list;
    }

    /** The conversations of the given types (all when none is given), latest activity first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> result = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (wanted.isEmpty() || wanted.contains(conversation.getConversationType())) {
                result.add(conversation);
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        callback.onSuccess(result);
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    // ---- changing ----

    /** Sets the conversation's unread count to 0 and marks its received messages read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
            for (Message record : conversationMessages(type, targetId, false)) {
                record.getReceivedStatus().setRead();
            }
        }
        if (callback != null) {
            callback.onSuccess(conversation != null);
        }
    }

    /** Takes the conversation off the list; its messages stay stored. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed = conversations.remove(key(type, targetId)) != null;
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    /** Removes the conversations of the given types (all when none is given) with their messages. */
    public void clearConversations(ResultCallback<Boolean> callback, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        for (Conversation conversation : new ArrayList<>(conversations.values())) {
            Conversation.ConversationType type = conversation.getConversationType();
            if (wanted.isEmpty() || wanted.contains(type)) {
                for (Message record : conversationMessages(type, conversation.getTargetId(), false)) {
                    messages.remove(record.getMessageId());
                    messageData.remove(record.getMessageId());
                }
                conversations.remove(key(type, conversation.getTargetId()));
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * The stub only keeps the quiet hours in memory and always reports success, and nothing here
     * holds back any notification. The SDK sets the quiet hours on its server.
     */
    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        quietStartTime = startTime;
        quietSpanMinutes = spanMinutes;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getNotificationQuietStartTime() {
        return quietStartTime;
    }

    public int getNotificationQuietSpanMinutes() {
        return quietSpanMinutes;
    }

    /**
     * Only the connected user is known to be online (on Android); of anyone else the stand-in
     * knows nothing, which answers an empty list.
     */
    public void getUserOnlineStatus(String userId, IRongCallback.IGetUserOnlineStatusCallback callback) {
        ArrayList<UserOnlineStatusInfo> list = new ArrayList<>();
        if (userId != null && userId.equals(currentUserId)) {
            list.add(new UserOnlineStatusInfo(UserOnlineStatusInfo.PlatformInfo.Platform_Android, 1, 1));
        }
        callback.onSuccess(list);
    }

    // ---- customer service ----

    public void setCustomServiceHumanEvaluateListener(CustomServiceManager.OnHumanEvaluateListener listener) {
        humanEvaluateListener = listener;
    }

    public CustomServiceManager.OnHumanEvaluateListener getCustomServiceHumanEvaluateListener() {
        return humanEvaluateListener;
    }

    /** There is no customer-service desk to receive a rating; it is dropped. */
    public void evaluateCustomService(String kefuId, int source, CustomServiceConfig.CSEvaSolveStatus solveStatus,
                                      String tagText, String suggestion, String dialogId, String extra) {
    }
}
