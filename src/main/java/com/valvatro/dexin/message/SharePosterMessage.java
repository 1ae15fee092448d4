/*
 * Carries a shared poster as one JSON string in two forms: a Parcel that holds only the content
 * string, and wire bytes that are the UTF-8 JSON object {"content": ...}. encode writes those
 * bytes and the byte[] constructor reads them back, so both must use the same key. The Parcel
 * constructor and writeToParcel must likewise read and write that single string in the same order.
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
 * A shared advertisement poster, registered under "second:sharePoster". content holds the poster
 * as JSON (a PosterItemModel), which the provider parses for display.
 */
@MessageTag(value = "second:sharePoster", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SharePosterMessage extends MessageContent {

    private String content;

    public SharePosterMessage(String content) {
        this.content = content;
    }

    protected SharePosterMessage(Parcel in) {
        content = in.readString();
    }

    public static final Parcelable.Creator<SharePosterMessage> CREATOR = new Parcelable.Creator<SharePosterMessage>() {
        @Override
        public SharePosterMessage createFromParcel(Parcel in) {
            return new SharePosterMessage(in);
        }

        @Override
        public SharePosterMessage[] newArray(int size) {
            return new SharePosterMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    /**
     * If content is null, JSONObject.put removes the key, so the bytes are just {} and decoding
     * them leaves content null.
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
     * Text that is not valid JSON is logged and leaves content null. A JSON object without the
     * "content" key also leaves it null.
     */
    public SharePosterMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The has check keeps an absent key as null instead of the empty string that optString
            // would return.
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
