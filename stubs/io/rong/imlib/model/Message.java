// Stand-in for the IM SDK (io.rong.*): one message of the in-memory store (RongIMClient): its
// conversation, sender, direction, sent and received status and times, and its content.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

public class Message implements Parcelable {

    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private final int value;

        MessageDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static MessageDirection setValue(int code) {
            return code == RECEIVE.value ? RECEIVE : SEND;
        }
    }

    public enum SentStatus {
        SENDING(10), FAILED(20), SENT(30), RECEIVED(40), READ(50), DESTROYED(60), CANCELED(70);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static SentStatus setValue(int code) {
            for (SentStatus status : values()) {
                if (status.value == code) {
                    return status;
                }
            }
            return SENDING;
        }
    }

    /** Read/listened flags of a received message, kept as bits. */
    public static class ReceivedStatus {
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        /**
         * Only the read bit is handled in this stub; the SDK's ReceivedStatus also reads and sets
         * other bits, such as listened (2).
         */
        public boolean isRead() {
            return (flag & 1) == 1;
        }

        public void setRead() {
            flag |= 1;
        }
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private MessageDirection messageDirection;
    private String senderUserId;
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    private SentStatus sentStatus = SentStatus.SENDING;
    private long receivedTime;
    private long sentTime;
    private String objectName;
    private MessageContent content;
    private String extra;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.setContent(content);
        return message;
    }

    protected Message(Parcel in) {
        conversationType = Conversation.ConversationType.setValue(in.readInt());
        targetId = in.readString();
        messageId = in.readInt();
        messageDirection = MessageDirection.setValue(in.readInt());
        senderUserId = in.readString();
        receivedStatus = new ReceivedStatus(in.readInt());
        sentStatus = SentStatus.setValue(in.readInt());
        receivedTime = in.readLong();
        sentTime = in.readLong();
        objectName = in.readString();
        extra = in.readString();
        content = in.readParcelable(Message.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(conversationType == null ? 0 : conversationType.getValue());
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeInt(messageDirection == null ? MessageDirection.SEND.getValue() : messageDirection.getValue());
        dest.writeString(senderUserId);
        dest.writeInt(receivedStatus == null ? 0 : receivedStatus.getFlag());
        dest.writeInt(sentStatus == null ? SentStatus.SENDING.getValue() : sentStatus.getValue());
        dest.writeLong(receivedTime);
        dest.writeLong(sentTime);
        dest.writeString(objectName);
        dest.writeString(extra);
        // The content's own writeToParcel and CREATOR carry it.
        dest.writeParcelable(content, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    /** Also takes the object name from the content's MessageTag. */
    public void setContent(MessageContent content) {
        this.content = content;
        if (content != null) {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            if (tag != null) {
                objectName = tag.value();
            }
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
