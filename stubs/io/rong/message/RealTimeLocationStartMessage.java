// Stand-in for the IM SDK (io.rong.*): the notice that a user started sharing their location in
// real time ("RC:RLStart").
package io.rong.message;

import android.os.Parcel;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:RLStart", flag = MessageTag.ISPERSISTED)
public class RealTimeLocationStartMessage extends MessageContent {

    private String content;

    public RealTimeLocationStartMessage(byte[] data) {
        content = new String(data, Charset.forName("UTF-8"));
    }

    protected RealTimeLocationStartMessage(Parcel in) {
        content = in.readString();
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        return (content == null ? "" : content).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RealTimeLocationStartMessage> CREATOR = new Creator<RealTimeLocationStartMessage>() {
        @Override
        public RealTimeLocationStartMessage createFromParcel(Parcel in) {
            return new RealTimeLocationStartMessage(in);
        }

        @Override
        public RealTimeLocationStartMessage[] newArray(int size) {
            return new RealTimeLocationStartMessage[size];
        }
    };
}
