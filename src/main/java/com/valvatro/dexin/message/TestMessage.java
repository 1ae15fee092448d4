/*
 * Wraps one text string for the chat SDK. Between processes it travels as a Parcel with that
 * single string. On the wire it travels as the UTF-8 JSON {"content": ...}, written by encode and
 * parsed by the byte[] constructor. Parcel reads and writes must stay in step, and both JSON sides
 * must use the same key.
 */
package com.valvatro.dexin.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain text message of the app's own type "second:test", shown by TestMessageProvider.
 */
@MessageTag(value = "second:test", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TestMessage extends MessageContent {

    private String content;

    public TestMessage(String content) {
        this.content = content;
    }

    protected TestMessage(Parcel in) {
        content = in.readString();
    }

    public static final Parcelable.Creator<TestMessage> CREATOR = new Parcelable.Creator<TestMessage>() {
        @Override
        public TestMessage createFromParcel(Parcel in) {
            return new TestMessage(in);
        }

        @Override
        public TestMessage[] newArray(int size) {
            return new TestMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    /**
     * The result is a UTF-8 JSON object. For content "hi" it is the bytes of {"content":"hi"}. A
     * null content yields {}, because put with a null value drops the key.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A parse failure is only logged, so the message is still built, with content null.
     */
    public TestMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // An absent key leaves content null rather than the empty string that optString would
            // give.
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
