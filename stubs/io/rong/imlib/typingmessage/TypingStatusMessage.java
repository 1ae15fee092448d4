// Stand-in for the IM SDK (io.rong.*): the "is typing" status message; never stored.
package io.rong.imlib.typingmessage;

import android.os.Parcel;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TypSts", flag = MessageTag.NONE)
public class TypingStatusMessage extends MessageContent {

    private String typingContentType;

    public TypingStatusMessage(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    public TypingStatusMessage(byte[] data) {
        // The whole body becomes the type here; the SDK reads it as JSON with a typingContentType
        // field, so an SDK body stays raw JSON text.
        typingContentType = new String(data, Charset.forName("UTF-8"));
    }

    protected TypingStatusMessage(Parcel in) {
        typingContentType = in.readString();
    }

    public String getTypingContentType() {
        return typingContentType;
    }

    @Override
    public byte[] encode() {
        return (typingContentType == null ? "" : typingContentType).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typingContentType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TypingStatusMessage> CREATOR = new Creator<TypingStatusMessage>() {
        @Override
        public TypingStatusMessage createFromParcel(Parcel in) {
            return new TypingStatusMessage(in);
        }

        @Override
        public TypingStatusMessage[] newArray(int size) {
            return new TypingStatusMessage[size];
        }
    };
}
