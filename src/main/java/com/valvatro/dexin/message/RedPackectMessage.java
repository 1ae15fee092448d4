/*
 * Carries a red packet, for a group or a private chat, as chat message content: its id, remark,
 * claim status and type, convertible to UTF-8 JSON and to a Parcel. The claim status is kept in
 * two places: the redStatus field, which encode and the parcel methods carry, and a store in
 * SecondRedPckSpUtils keyed by redPckId, which getRedStatus reads. So the status a reader sees
 * comes from local storage, not from the message body.
 */
package com.valvatro.dexin.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.valvatro.dexin.secondui.util.SecondRedPckSpUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "second:redPacket",flag = 3)
public class RedPackectMessage extends MessageContent {

  public static final String TYPE_GROUP = "group_red_pck";//群红包
  public static final String TYPE_PRIVATE = "private_red_pck";//私聊红包

  /*红包id*/
  private String redPckId;
  /*备注*/
  private String remark;
  /*领取状态；0：未领取；1：已领取*/
  private String redStatus;
  /*红包类型：group_red_pck：群红包；private_red_pck：私聊红包）*/
  private String type;

  public String getRedPckId() {
    return redPckId;
  }

  public void setRedPckId(String redPckId) {
    this.redPckId = redPckId;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  /**
   * Ignores the redStatus field and returns what the store holds for this redPckId, or "0" when
   * nothing is stored, so a freshly received packet reads as unclaimed.
   */
  public String getRedStatus() {
    return SecondRedPckSpUtils.getRedStatus(redPckId,"0");
  }

  /**
   * Updates both the field and the store; redPckId must already be set, since it is the store key.
   */
  public void setRedStatus(String redStatus) {
    this.redStatus = redStatus;
    SecondRedPckSpUtils.put(redPckId,redStatus);
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Sets only the field, not the store, so getRedStatus still returns the stored value or "0".
   */
  public RedPackectMessage(String redPckId, String remark, String redStatus, String type) {
    this.redPckId = redPckId;
    this.remark = remark;
    this.redStatus = redStatus;
    this.type = type;
  }

  protected RedPackectMessage(Parcel in) {
    redPckId = in.readString();
    remark = in.readString();
    redStatus = in.readString();
    type = in.readString();
  }

  /**
   * Keys absent from the JSON leave their fields null; malformed JSON is only logged and leaves
   * every field null.
   */
  public RedPackectMessage(byte[] data) {

    String jsonStr = null;

    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
    }

    try {
      JSONObject jsonObj = new JSONObject(jsonStr);

      if (jsonObj.has("redPckId")) {
        redPckId = jsonObj.optString("redPckId");
      }

      if (jsonObj.has("remark")) {
        remark = jsonObj.optString("remark");
      }

      if (jsonObj.has("redStatus")) {
        redStatus = jsonObj.optString("redStatus");
      }

      if (jsonObj.has("type")) {
        type = jsonObj.optString("type");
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
  @Override public byte[] encode() {

    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("redPckId", redPckId);
      jsonObj.put("remark", remark);
      jsonObj.put("redStatus", redStatus);
      jsonObj.put("type", type);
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
   * Order must match the Parcel constructor: id, remark, status, type.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(redPckId);
    dest.writeString(remark);
    dest.writeString(redStatus);
    dest.writeString(type);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<RedPackectMessage> CREATOR = new Parcelable.Creator<RedPackectMessage>() {
    @Override public RedPackectMessage createFromParcel(Parcel source) {
      return new RedPackectMessage(source);
    }

    @Override public RedPackectMessage[] newArray(int size) {
      return new RedPackectMessage[size];
    }
  };
}
