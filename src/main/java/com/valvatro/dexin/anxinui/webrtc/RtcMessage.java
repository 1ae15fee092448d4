/*
 * Custom Rong IM message content that records a call: its type, its outcome, the user who started
 * it and a duration string. It travels in two forms. encode and the byte[] constructor turn it to
 * and from UTF-8 JSON for IM transport. writeToParcel, the Parcel constructor and CREATOR move it
 * between Android components. Each pair must agree on the same four fields, by key for JSON and by
 * order for Parcel.
 */
package com.valvatro.dexin.anxinui.webrtc;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the message type name the SDK matches to choose this class when it decodes
 * incoming content.
 */
@MessageTag(value = "second:avmessage", flag = 3)
public class RtcMessage extends MessageContent {

    /**
     * Per the constructor doc, "0" means video and "1" means audio; RtcMessageProvider only tests
     * for "0".
     */
    private String chatType;

    /**
     * 操作类型
     * 1：已取消,2:已拒绝,3:通话结束（显示通话时长）
     */
    private String operasType;

    private String startUserID;

    /**
     * Held as text, but RtcMessageProvider parses it as whole seconds when operasType is "3".
     */
    private String timeStr;

    /**
     *
     * @param chatType 呼叫类型 0视频1音频
     * @param operasType 操作类型 = 1：已取消,2:已拒绝,3:通话结束
     */
    public RtcMessage(String chatType, String operasType, String startUserID, String timeStr) {
        this.chatType = chatType;
        this.operasType = operasType;
        this.startUserID = startUserID;
        this.timeStr = timeStr;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getOperasType() {
        return operasType;
    }

    public void setOperasType(String operasType) {
        this.operasType = operasType;
    }

    public String getStartUserID() {
        return startUserID;
    }

    public void setStartUserID(String startUserID) {
        this.startUserID = startUserID;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * would put values into the wrong fields.
     */
    protected RtcMessage(Parcel in) {
        chatType = in.readString();
        operasType = in.readString();
        startUserID = in.readString();
        timeStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatType);
        dest.writeString(operasType);
        dest.writeString(startUserID);
        dest.writeString(timeStr);
    }

    public static final Parcelable.Creator<RtcMessage> CREATOR = new Parcelable.Creator<RtcMessage>() {
        @Override
        public RtcMessage createFromParcel(Parcel in) {
            return new RtcMessage(in);
        }

        @Override
        public RtcMessage[] newArray(int size) {
            return new RtcMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // A failed put is only logged, so encoding still returns whatever keys were added
            // before it.
            jsonObject.put("chatType", chatType);
            jsonObject.put("operasType", operasType);
            jsonObject.put("startUserID", startUserID);
            jsonObject.put("timeStr", timeStr);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Every Java platform must support UTF-8, so this null branch is not reached in
            // practice.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public RtcMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }


        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each key is read only when present, so a payload missing a key leaves that field
            // null. A payload that fails to parse is logged, and all four fields stay null.
            if (jsonObject.has("chatType"))
                chatType = jsonObject.optString("chatType");
            if (jsonObject.has("operasType"))
                operasType = jsonObject.optString("operasType");
            if (jsonObject.has("startUserID"))
                startUserID = jsonObject.optString("startUserID");
            if (jsonObject.has("timeStr"))
                timeStr = jsonObject.optString("timeStr");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
