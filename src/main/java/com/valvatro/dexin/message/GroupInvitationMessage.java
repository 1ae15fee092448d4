/*
 * Carries a group invitation of five string fields in two encodings. One is JSON bytes, written by
 * encode and read by the byte[] constructor; the other is an Android Parcel, written by
 * writeToParcel and read by the Parcel constructor. The tag flags have the IM library store the
 * message and count it as unread. The JSON pair must agree on key names and the Parcel pair on
 * field order, so a new field has to be added in all four places.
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
 * An invitation to join a group, registered under "second:groupInvitation": the group's id,
 * name, picture and member count, and the name of whoever invites. It is passed whole to
 * GroupInvitationActivity as the "bean" extra.
 */
@MessageTag(value = "second:groupInvitation", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GroupInvitationMessage extends MessageContent {

    private String groupId;
    private String groupName;
    private String groupImg;
    /**
     * The member count is kept as text; nothing here checks that it is a number.
     */
    private String groupNum;
    private String invatePeople;

    public GroupInvitationMessage(String groupId, String groupName, String groupImg, String groupNum, String invatePeople) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupImg = groupImg;
        this.groupNum = groupNum;
        this.invatePeople = invatePeople;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected GroupInvitationMessage(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        groupImg = in.readString();
        groupNum = in.readString();
        invatePeople = in.readString();
    }

    /**
     * Lets Android recreate the message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<GroupInvitationMessage> CREATOR = new Parcelable.Creator<GroupInvitationMessage>() {
        @Override
        public GroupInvitationMessage createFromParcel(Parcel in) {
            return new GroupInvitationMessage(in);
        }

        @Override
        public GroupInvitationMessage[] newArray(int size) {
            return new GroupInvitationMessage[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public String getInvatePeople() {
        return invatePeople;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must write in the order the Parcel constructor reads. Because all five fields are
        // strings, a swapped pair would not fail but would swap the values on the receiving side.
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(groupImg);
        dest.writeString(groupNum);
        dest.writeString(invatePeople);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // put drops a null value, so a null field is absent from the JSON instead of being
            // encoded as null.
            jsonObj.put("groupId", groupId);
            jsonObj.put("groupName", groupName);
            jsonObj.put("groupImg", groupImg);
            jsonObj.put("groupNum", groupNum);
            jsonObj.put("invatePeople", invatePeople);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Encodes as UTF-8, the charset the byte[] constructor decodes with.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public GroupInvitationMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Only keys that are present are copied, so a field absent from the JSON stays null,
            // the same as a field that was null when encoded.
            if (jsonObj.has("groupId"))
                groupId = jsonObj.optString("groupId");
            if (jsonObj.has("groupName"))
                groupName = jsonObj.optString("groupName");
            if (jsonObj.has("groupImg"))
                groupImg = jsonObj.optString("groupImg");
            if (jsonObj.has("groupNum"))
                groupNum = jsonObj.optString("groupNum");
            if (jsonObj.has("invatePeople"))
                invatePeople = jsonObj.optString("invatePeople");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }
}
