// Stand-in for the IM SDK (io.rong.*): one push notification: its conversation, sender, title,
// text and where it came from.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.push.RongPushClient;

/**
 * This stub carries only these six fields, while the SDK's push notification message also holds
 * others, such as the push data and the sender id.
 */
public class PushNotificationMessage implements Parcelable {

    public enum PushSourceType {
        LOCAL_MESSAGE, FROM_OFFLINE_MESSAGE, FROM_ADMIN
    }

    private RongPushClient.ConversationType conversationType;
    private String targetId;
    private String targetUserName;
    private String pushTitle;
    private String pushContent;
    private PushSourceType sourceType;

    public PushNotificationMessage(RongPushClient.ConversationType conversationType, String targetId, String targetUserName,
                                   String pushTitle, String pushContent, PushSourceType sourceType) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.targetUserName = targetUserName;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
        this.sourceType = sourceType;
    }

    protected PushNotificationMessage(Parcel in) {
        conversationType = RongPushClient.ConversationType.valueOf(in.readString());
        targetId = in.readString();
        targetUserName = in.readString();
        pushTitle = in.readString();
        pushContent = in.readString();
        sourceType = PushSourceType.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
        dest.writeString(targetUserName);
        dest.writeString(pushTitle);
        dest.writeString(pushContent);
        dest.writeString(sourceType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(in);
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public PushSourceType getSourceType() {
        return sourceType;
    }
}
