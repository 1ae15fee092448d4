/*
 * Carries a red-packet notice between a sender and a receiver as five string fields: the packet
 * kind, the receiver's id and name, and the sender's id and name. encode writes them as UTF-8 JSON
 * under keys equal to the field names, and the byte[] constructor reads them back. writeToParcel
 * and the Parcel constructor copy them by position through a Parcel, so their orders must match.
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

@MessageTag(flag = 1, value = "second:redPckNotice")
public class RedPckNotificationMessage extends MessageContent {

  //红包类型：1-私聊；2-群聊
  public static final String RED_PCK_TYPE_PRIVATE = "1";
  /**
   * type holds "1" for private chat or "2" for group chat; no method here checks it, so any string
   * is stored and encoded as given.
   */
  public static final String RED_PCK_TYPE_GROUP = "2";

  private String type;//红包类型
  private String receiveId;//接收人id
  private String receiveName;//接收人名称
  /**
   * The JSON keys for the sender fields keep the underscore names send_im_id and send_user_name,
   * unlike the camelCase receiver keys; renaming a key on one side breaks decoding of messages
   * built with the other.
   */
  private String send_im_id;//发送人id
  private String send_user_name;//发送人名称

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getReceiveId() {
    return receiveId;
  }

  public void setReceiveId(String receiveId) {
    this.receiveId = receiveId;
  }

  public String getSend_user_name() {
    return send_user_name;
  }

  public void setSend_user_name(String send_user_name) {
    this.send_user_name = send_user_name;
  }

  public String getReceiveName() {
    return receiveName;
  }

  public void setReceiveName(String receiveName) {
    this.receiveName = receiveName;
  }

  public String getSend_im_id() {
    return send_im_id;
  }

  public void setSend_im_id(String send_im_id) {
    this.send_im_id = send_im_id;
  }

  public RedPckNotificationMessage(String type, String receiveId, String receiveName,
      String send_im_id, String send_user_name) {
    this.type = type;
    this.receiveId = receiveId;
    this.receiveName = receiveName;
    this.send_im_id = send_im_id;
    this.send_user_name = send_user_name;
  }

  /**
   * 将类封装成消息内容。<p/>
   *
   * @return 经编码后的二进制消息内容
   */
  @Override public byte[] encode() {

    // Null fields are dropped from the JSON, since JSONObject.put removes a key given null;
    // decoding then leaves them null.
    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("type", type);
      jsonObj.put("receiveId", receiveId);
      jsonObj.put("receiveName", receiveName);
      jsonObj.put("send_im_id", send_im_id);
      jsonObj.put("send_user_name", send_user_name);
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

  /**
   * Example: {"type":"2","receiveId":"u1"} gives type "2" and receiveId "u1", with the other three
   * fields null. If the text is not a JSON object, the error is logged and every field stays null.
   */
  public RedPckNotificationMessage(byte[] data) {

    String jsonStr = null;
    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
    }

    try {
      JSONObject jsonObj = new JSONObject(jsonStr);
      if (jsonObj.has("type")) {
        type = jsonObj.optString("type");
      }

      if (jsonObj.has("receiveId")) {
        receiveId = jsonObj.optString("receiveId");
      }

      if (jsonObj.has("receiveName")) {
        receiveName = jsonObj.optString("receiveName");
      }

      if (jsonObj.has("send_im_id")) {
        send_im_id = jsonObj.optString("send_im_id");
      }

      if (jsonObj.has("send_user_name")) {
        send_user_name = jsonObj.optString("send_user_name");
      }
    } catch (JSONException e) {
      Log.e("JSONException", e.getMessage());
    }
  }

  /**
   * Reads in the order writeToParcel writes: type, receiveId, receiveName, send_im_id,
   * send_user_name.
   */
  protected RedPckNotificationMessage(Parcel in) {
    type = in.readString();
    receiveId = in.readString();
    receiveName = in.readString();
    send_im_id = in.readString();
    send_user_name = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(type);
    dest.writeString(receiveId);
    dest.writeString(receiveName);
    dest.writeString(send_im_id);
    dest.writeString(send_user_name);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<RedPckNotificationMessage> CREATOR =
      new Parcelable.Creator<RedPckNotificationMessage>() {
        @Override public RedPckNotificationMessage createFromParcel(Parcel source) {
          return new RedPckNotificationMessage(source);
        }

        @Override public RedPckNotificationMessage[] newArray(int size) {
          return new RedPckNotificationMessage[size];
        }
      };
}
