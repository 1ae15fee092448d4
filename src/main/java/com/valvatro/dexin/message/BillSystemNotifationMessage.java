/*
 * Carries a bill notice through the IM library in two forms: a JSON byte encoding, and an Android
 * Parcel for passing the object between components. The tag flags have the library store these
 * messages and count them as unread. encode writes each field under its own name, and the byte[]
 * constructor reads them back. writeToParcel and the Parcel constructor must keep the same field
 * order. Every field except type is a string.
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
 * A bill notice from the system account, registered under "second:billNotify". type: 1
 * withdrawal started, 2 withdrawal paid out, 3 withdrawal review failed, 4 withdrawal failed,
 * 5 red packet refund, 6 square red packet refund. createTime and endTime are in seconds;
 * billId is the record WithdrawalDetailsActivity opens.
 */
@MessageTag(value = "second:billNotify", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BillSystemNotifationMessage extends MessageContent {

    /**
     * type is kept as an int; the other fields, money and the times included, are text and are
     * never parsed here.
     */
    private int type;
    private String billId;
    private String money;
    private String channel;
    private String createTime;
    private String endTime;
    private String reason;

    public BillSystemNotifationMessage(int type, String billId, String money, String channel,
                                       String createTime, String endTime, String reason) {
        this.type = type;
        this.billId = billId;
        this.money = money;
        this.channel = channel;
        this.createTime = createTime;
        this.endTime = endTime;
        this.reason = reason;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected BillSystemNotifationMessage(Parcel in) {
        type = in.readInt();
        billId = in.readString();
        money = in.readString();
        channel = in.readString();
        createTime = in.readString();
        endTime = in.readString();
        reason = in.readString();
    }

    /**
     * Android uses this to rebuild the message from a Parcel; newArray only allocates the array.
     */
    public static final Parcelable.Creator<BillSystemNotifationMessage> CREATOR = new Parcelable.Creator<BillSystemNotifationMessage>() {
        @Override
        public BillSystemNotifationMessage createFromParcel(Parcel in) {
            return new BillSystemNotifationMessage(in);
        }

        @Override
        public BillSystemNotifationMessage[] newArray(int size) {
            return new BillSystemNotifationMessage[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getBillId() {
        return billId;
    }

    public String getMoney() {
        return money;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor: the int type first, then the six strings.
        // A new field must be added to both methods at the same position.
        dest.writeInt(type);
        dest.writeString(billId);
        dest.writeString(money);
        dest.writeString(channel);
        dest.writeString(createTime);
        dest.writeString(endTime);
        dest.writeString(reason);
    }

    @Override
    public byte[] encode() {
        // org.json removes a key whose value is null on put, so a null field is left out of the
        // JSON rather than written as null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", type);
            jsonObj.put("billId", billId);
            jsonObj.put("money", money);
            jsonObj.put("channel", channel);
            jsonObj.put("createTime", createTime);
            jsonObj.put("endTime", endTime);
            jsonObj.put("reason", reason);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // The bytes are UTF-8, the charset the byte[] constructor decodes with.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public BillSystemNotifationMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optInt gives 0 when type is missing or not a number, and 0 is none of the listed
            // types.
            type = jsonObj.optInt("type");
            // Each string is set only when its key is present, so a field that encode left out
            // stays null. For example, a notice without a reason decodes with getReason()
            // returning null.
            if (jsonObj.has("billId"))
                billId = jsonObj.optString("billId");
            if (jsonObj.has("money"))
                money = jsonObj.optString("money");
            if (jsonObj.has("channel"))
                channel = jsonObj.optString("channel");
            if (jsonObj.has("createTime"))
                createTime = jsonObj.optString("createTime");
            if (jsonObj.has("endTime"))
                endTime = jsonObj.optString("endTime");
            if (jsonObj.has("reason"))
                reason = jsonObj.optString("reason");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries no file descriptors.
        return 0;
    }
}
