/*
 * Defines a custom chat message that carries a shared product card: title, subtitle, picture URL,
 * price, id, and three more strings named type, pid1 and pid2. The same eight fields travel two
 * ways: through an Android Parcel, and through a UTF-8 JSON payload that encode writes and the
 * byte-array constructor reads back. The MessageTag registers the object name "second:shareGood"
 * and flags the message as persisted and counted. The Parcel order and the JSON keys must be
 * changed together with their counterparts, or fields are lost or swapped.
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

@MessageTag(value = "second:shareGood", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ShareGoodMessage extends MessageContent {


    /**
     * Every field may be null, and each is a plain string, so the price is kept as text, not as a
     * number.
     */
    private String goodTitle;
    private String goodSubTitle;
    private String goodPicUrl;
    private String goodPrice;
    private String goodId;

    private String type;
    private String pid1;
    private String pid2;

    public ShareGoodMessage(String goodTitle, String goodSubTitle, String goodPicUrl, String goodPrice, String goodId, String type, String pid1, String pid2) {
        this.goodTitle = goodTitle;
        this.goodSubTitle = goodSubTitle;
        this.goodPicUrl = goodPicUrl;
        this.goodPrice = goodPrice;
        this.goodId = goodId;
        this.type = type;
        this.pid1 = pid1;
        this.pid2 = pid2;

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a Parcel carries no names,
     * so adding or moving a field means changing both methods.
     */
    protected ShareGoodMessage(Parcel in) {
        goodTitle = in.readString();
        goodSubTitle = in.readString();
        goodPicUrl = in.readString();
        goodPrice = in.readString();
        goodId = in.readString();
        type = in.readString();
        pid1 = in.readString();
        pid2 = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel rebuilds a message through the Parcel constructor,
     * and newArray allocates typed arrays.
     */
    public static final Parcelable.Creator<ShareGoodMessage> CREATOR = new Parcelable.Creator<ShareGoodMessage>() {
        @Override
        public ShareGoodMessage createFromParcel(Parcel in) {
            return new ShareGoodMessage(in);
        }

        @Override
        public ShareGoodMessage[] newArray(int size) {
            return new ShareGoodMessage[size];
        }
    };

    public String getGoodTitle() {
        return goodTitle;
    }

    public void setGoodTitle(String goodTitle) {
        this.goodTitle = goodTitle;
    }

    public String getGoodSubTitle() {
        return goodSubTitle;
    }

    public void setGoodSubTitle(String goodSubTitle) {
        this.goodSubTitle = goodSubTitle;
    }

    public String getGoodPicUrl() {
        return goodPicUrl;
    }

    public void setGoodPicUrl(String goodPicUrl) {
        this.goodPicUrl = goodPicUrl;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPid1() {
        return pid1;
    }

    public void setPid1(String pid1) {
        this.pid1 = pid1;
    }

    public String getPid2() {
        return pid2;
    }

    public void setPid2(String pid2) {
        this.pid2 = pid2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodTitle);
        dest.writeString(goodSubTitle);
        dest.writeString(goodPicUrl);
        dest.writeString(goodPrice);
        dest.writeString(goodId);
        dest.writeString(type);
        dest.writeString(pid1);
        dest.writeString(pid2);
    }

    @Override
    public byte[] encode() {
        // A put with a null value leaves that key out, so unset fields are missing from the
        // payload rather than written as null.
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("goodTitle", goodTitle);

            jsonObj.put("goodSubTitle", goodSubTitle);

            jsonObj.put("goodPicUrl", goodPicUrl);

            jsonObj.put("goodPrice", goodPrice);

            jsonObj.put("goodId", goodId);

            jsonObj.put("type", type);

            jsonObj.put("pid1", pid1);

            jsonObj.put("pid2", pid2);
        } catch (JSONException e) {
            // If a put fails, the error is only logged, and the fields added before it are still
            // encoded.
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
     * Decodes a payload made by encode; each field is set only when its key is present, so a field
     * that encode skipped because it was null stays null here.
     */
    public ShareGoodMessage(byte[] data) {
        String jsonStr = null;

        try {

            jsonStr = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("goodTitle"))
                goodTitle = jsonObj.optString("goodTitle");

            if (jsonObj.has("goodSubTitle"))
                goodSubTitle = jsonObj.optString("goodSubTitle");

            if (jsonObj.has("goodPicUrl"))
                goodPicUrl = jsonObj.optString("goodPicUrl");

            if (jsonObj.has("goodPrice"))
                goodPrice = jsonObj.optString("goodPrice");


            if (jsonObj.has("goodId"))
                goodId = jsonObj.optString("goodId");

            if (jsonObj.has("type"))
                type = jsonObj.optString("type");

            if (jsonObj.has("pid1"))
                pid1 = jsonObj.optString("pid1");

            if (jsonObj.has("pid2"))
                pid2 = jsonObj.optString("pid2");
        } catch (JSONException e) {
            // Malformed JSON is only logged, which leaves the message with whatever fields were
            // set before the failure.
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Zero, since the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
