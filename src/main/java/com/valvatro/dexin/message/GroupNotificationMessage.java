/*
 * Carries a group-event notice (invite, rename, join, mute and the like) as chat message content,
 * holding the same fields in three forms: the object, UTF-8 JSON and an Android Parcel. Senders
 * fill it through a constructor and setters; encode turns the fields into JSON and the byte[]
 * constructor reads them back, while writeToParcel and the Parcel constructor copy them through a
 * Parcel. JSON key names in encode and the byte[] constructor, and field order in writeToParcel
 * and the Parcel constructor, must stay in step, or a round trip shifts or drops values. The type
 * field holds one of the numeric string codes declared at the top.
 */
package com.valvatro.dexin.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 1, value = "second:groupNotice")
public class GroupNotificationMessage extends MessageContent {

    //通知类型
    public static final String GROUP_NOTICE_INVITE_MEMBER = "1";//邀请成员进群
    /**
     * Codes are compared as strings with equals, so "2" matches but " 2" or "02" do not; the codes
     * run from "1" to "15" without gaps.
     */
    public static final String GROUP_NOTICE_UPDATE_NAME = "2";//修改群名称
    public static final String GROUP_NOTICE_UPDATE_PHOTO = "3";//修改群头像
    public static final String GROUP_CREATE = "4";//创建群
    public static final String GROUP_JOIN = "5";//入群
    public static final String GROUP_QUIT = "6";//退群
    public static final String GROUP_KICK = "7";//踢出群
    public static final String GROUP_RELEASE_SILENCE = "8";//解除禁言
    public static final String GROUP_START_SILENCE_ALL = "9";//全局禁言
    public static final String GROUP_RELEASE_SILENCE_ALL = "10";//解除全局禁言
    public static final String GROUP_RELEASE_MANAGE = "11";//解除管理员
    public static final String GROUP_START_MANAGE = "12";//设置为管理员
    public static final String GROUP_WAIT_JOIN = "13";//进群待通过
    public static final String GROUP_WAIT_APPLY = "14";//申请进群
    public static final String GROUP_SET_SILENCE = "15";//设置禁言


    /**
     * Every field here except bannedTime may stay null: constructor arguments left out and JSON
     * keys that are absent leave them untouched.
     */
    private String type;//通知类型
    private String sendName;//发送者
    private String operatorName;//操作人
    private String targetGroupName;//群名称
    private String portraitUri;//群头像
    private String groupId;//群id
    private String count;//数量
    private String shenNum;
    private String sendId;//发送者id
    private String creatorId;//创建者id
    /**
     * Defaults to 0 when no constructor or JSON key sets it; its unit is not fixed by this class.
     */
    private int bannedTime;//禁言时长


    /**
     * Minimal form: every field other than type and sendName stays null, and bannedTime stays 0.
     */
    public GroupNotificationMessage(String type, String sendName) {
        this.type = type;
        this.sendName = sendName;
    }

    public GroupNotificationMessage(String type, String sendName, String operatorName) {
        this.type = type;
        this.sendName = sendName;
        this.operatorName = operatorName;
    }

    public GroupNotificationMessage(String type, String sendName, String operatorName, int bannedTime) {
        this.type = type;
        this.sendName = sendName;
        this.operatorName = operatorName;
        this.bannedTime = bannedTime;
    }

    /**
     * Only this constructor checks its input, and its checks only log: each failed rule builds an
     * Exception and prints its stack trace, but the object is still created with the values
     * passed. type must be non-null here, since equals is called on it.
     */
    public GroupNotificationMessage(String type, String sendName, String operatorName, String targetGroupName, String portraitUri, String groupId) {
        this.type = type;
        this.sendName = sendName;
        this.operatorName = operatorName;
        this.targetGroupName = targetGroupName;
        this.portraitUri = portraitUri;
        this.groupId = groupId;

        if (TextUtils.isEmpty(sendName))
            try {
                throw new Exception("发送者不能为空");
            } catch (Exception e) {
                e.printStackTrace();
            }

        // Example: type "1" with operatorName "" prints the member-name trace; type "4" with
        // groupId null prints the group-info trace; other types skip both checks.
        if (type.equals(GROUP_NOTICE_INVITE_MEMBER))
            if (TextUtils.isEmpty(operatorName))
                try {
                    throw new Exception("添加群成员时，成员名称不能为空");
                } catch (Exception e) {
                    e.printStackTrace();
                }

        if (type.equals(GROUP_CREATE))
            if (TextUtils.isEmpty(targetGroupName) || TextUtils.isEmpty(groupId))
                try {
                    throw new Exception("创建群聊时，群组信息不能为空");
                } catch (Exception e) {
                    e.printStackTrace();
                }
    }


    /*是否是一度红包 默认-false*/
    private boolean isSquareRedPacket;

    /**
     * The flag lives only in memory: neither encode, the byte[] constructor nor the parcel methods
     * carry it, so any copy made through them reads false.
     */
    public boolean getIsSquareRedPacket() {
        return isSquareRedPacket;
    }

    public void setIsSquareRedPacket(boolean isSquareRedPacket) {
        this.isSquareRedPacket = isSquareRedPacket;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetGroupName() {
        return targetGroupName;
    }

    public void setTargetGroupName(String targetGroupName) {
        this.targetGroupName = targetGroupName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getShenNum() {
        return shenNum;
    }

    public void setShenNum(String shenNum) {
        this.shenNum = shenNum;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getBannedTime() {
        return bannedTime;
    }

    public void setBannedTime(int bannedTime) {
        this.bannedTime = bannedTime;
    }



    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes ten strings and then one int; the Parcel constructor must read them back in exactly
     * this order, since a Parcel holds values by position, not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(targetGroupName);
        dest.writeString(portraitUri);
        dest.writeString(groupId);
        dest.writeString(operatorName);
        dest.writeString(sendName);
        dest.writeString(count);
        dest.writeString(shenNum);
        dest.writeString(sendId);
        dest.writeString(creatorId);
        dest.writeInt(bannedTime);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel; each one is
     * handed to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<GroupNotificationMessage> CREATOR = new Parcelable.Creator<GroupNotificationMessage>() {
        @Override
        public GroupNotificationMessage createFromParcel(Parcel source) {
            return new GroupNotificationMessage(source);
        }

        @Override
        public GroupNotificationMessage[] newArray(int size) {
            return new GroupNotificationMessage[size];
        }
    };


    /**
     * Reads in the same order writeToParcel writes; a new field has to be added at the same
     * position in both.
     */
    protected GroupNotificationMessage(Parcel in) {
        type = in.readString();
        targetGroupName = in.readString();
        portraitUri = in.readString();
        groupId = in.readString();
        operatorName = in.readString();
        sendName = in.readString();
        count = in.readString();
        shenNum = in.readString();
        sendId = in.readString();
        creatorId = in.readString();
        bannedTime = in.readInt();
    }


    /**
     * Decodes the JSON made by encode. An absent key leaves its field null (bannedTime 0), so
     * {"type":"6","sendName":"A"} sets only those two fields. On malformed JSON the parse fails
     * before any field is set, and the error is only logged.
     */
    public GroupNotificationMessage(byte[] data) {

        String jsonStr = null;

        try {
            // Java requires every platform to support UTF-8, so the empty catch is not expected to
            // run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("type")) {
                type = jsonObj.optString("type");
            }

            if (jsonObj.has("targetGroupName")) {
                targetGroupName = jsonObj.optString("targetGroupName");
            }

            if (jsonObj.has("portraitUri")) {
                portraitUri = jsonObj.optString("portraitUri");
            }

            if (jsonObj.has("groupId")) {
                groupId = jsonObj.optString("groupId");
            }

            if (jsonObj.has("operatorName")) {
                operatorName = jsonObj.optString("operatorName");
            }

            if (jsonObj.has("sendName")) {
                sendName = jsonObj.optString("sendName");
            }

            if (jsonObj.has("count")) {
                count = jsonObj.optString("count");
            }

            if (jsonObj.has("shenNum")) {
                shenNum = jsonObj.optString("shenNum");
            }

            if (jsonObj.has("sendId")) {
                sendId = jsonObj.optString("sendId");
            }

            if (jsonObj.has("creatorId")) {
                creatorId = jsonObj.optString("creatorId");
            }

            if(jsonObj.has("bannedTime")) {
                // optInt also coerces a numeric string, so "30" yields 30.
                bannedTime = jsonObj.optInt("bannedTime");
            }

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * 将类封装成消息内容。<p/>
     *
     * @return 经编码后的二进制消息内容
     */
    @Override
    public byte[] encode() {

        // JSONObject.put with a null value removes the key instead of storing null, so null fields
        // are left out of the JSON; the has() checks in the byte[] constructor then keep them null
        // on decode.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", type);
            jsonObj.put("targetGroupName", targetGroupName);
            jsonObj.put("portraitUri", portraitUri);
            jsonObj.put("groupId", groupId);
            jsonObj.put("operatorName", operatorName);
            jsonObj.put("sendName", sendName);
            jsonObj.put("count", count);
            jsonObj.put("shenNum", shenNum);
            jsonObj.put("sendId", sendId);
            jsonObj.put("creatorId", creatorId);
            // bannedTime is always written, as 0 when unset.
            jsonObj.put("bannedTime", bannedTime);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding throws.
        return null;
    }


}
