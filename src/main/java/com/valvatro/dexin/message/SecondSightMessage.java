/*
 * Carries a short video as media message content: a local file path or a remote media URL, plus a
 * thumbnail, duration and size. The local path and media URL live in the MediaMessageContent base
 * class; encode writes the remote address under the key sightUrl, taken from the base media URL,
 * and the byte[] constructor puts it back into both the sightUrl field and the media URL.
 * writeToParcel and the Parcel constructor copy the four own fields and then the two base-class
 * Uris, in a fixed order.
 */
package com.valvatro.dexin.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.message.MediaMessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "second:sight", flag = 3)
public class SecondSightMessage extends MediaMessageContent {

    private String sightUrl;
    private String thumbnail;
    private int duration;
    private long size;

    /**
     * Neither constructor sets the sightUrl field; the address lives only in the base class until
     * a JSON decode fills both.
     */
    public SecondSightMessage(Uri mLocalPath, int duration) {
        setLocalPath(mLocalPath);
        setDuration(duration);
    }

    public SecondSightMessage(String sightUrl, int duration) {
        setMediaUrl(Uri.parse(sightUrl));
        setDuration(duration);
    }

    public String getSightUrl() {
        return sightUrl;
    }

    public void setSightUrl(String sightUrl) {
        this.sightUrl = sightUrl;
    }

    /**
     * Picks the first source available: with a media URL, that URL plus the frame suffix;
     * otherwise, if sightUrl is empty, the local path as text or, lacking that, the stored
     * thumbnail; otherwise sightUrl plus the suffix. Example: media URL v.mp4 yields
     * v.mp4?vframe/png/offset/1. The stored thumbnail is returned only when the media URL,
     * sightUrl and local path are all absent.
     */
    public String getThumbnail() {
        return getMediaUrl() != null ? getMediaUrl() + "?vframe/png/offset/1" : (TextUtils.isEmpty(getSightUrl()) ? (getLocalPath() != null ? getLocalPath().toString() : thumbnail) : getSightUrl() + "?vframe/png/offset/1");
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: sightUrl, thumbnail, duration, size, then the
        // local path and media URL through ParcelUtils.
        dest.writeString(sightUrl);
        dest.writeString(thumbnail);
        dest.writeInt(duration);
        dest.writeLong(size);

        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getMediaUrl());
    }

    public static final Parcelable.Creator<SecondSightMessage> CREATOR = new Parcelable.Creator<SecondSightMessage>() {
        @Override
        public SecondSightMessage createFromParcel(Parcel source) {
            return new SecondSightMessage(source);
        }

        @Override
        public SecondSightMessage[] newArray(int size) {
            return new SecondSightMessage[size];
        }
    };


    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     *
     * @param in 实现类
     */
    protected SecondSightMessage(Parcel in) {
        sightUrl = in.readString();
        thumbnail = in.readString();
        duration = in.readInt();
        size = in.readLong();

        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
    }

    /**
     * 构造函数，传入二进制数据，解析消息内容。
     *
     * @param data 二进制格式的数据内容。
     */
    public SecondSightMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {

            JSONObject jsonobj = new JSONObject(jsonStr);
            if (jsonobj.has("sightUrl")) {
                sightUrl = jsonobj.optString("sightUrl");
                // The base media URL is set here too, so getThumbnail and encode see the decoded
                // address.
                setMediaUrl(Uri.parse(sightUrl));
            }

            if (jsonobj.has("thumbnail")) {
                thumbnail = jsonobj.optString("thumbnail");
            }

            if (jsonobj.has("duration")) {
                duration = jsonobj.optInt("duration");
            }

            if (jsonobj.has("size")) {
                size = jsonobj.optLong("size");
            }

            if (jsonobj.has("localPath")) {
                // Restores the local path only when the sender's encode included it, which happens
                // only when the path was non-null.
                setLocalPath(Uri.parse(jsonobj.optString("localPath")));
            }

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * 将类封装成消息内容。<p/>
     *
     * @return 经编码后的二进制消息内容。
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The raw thumbnail field is written, not getThumbnail, so a derived thumbnail is not
            // stored.
            jsonObj.put("thumbnail", thumbnail);
            jsonObj.put("duration", duration);
            jsonObj.put("size", size);

            if (getLocalPath() != null)
                jsonObj.put("localPath", getLocalPath().toString());


            // sightUrl is taken from the media URL, not from the sightUrl field, so a message
            // given an address only through setSightUrl encodes no sightUrl key.
            if (getMediaUrl() != null)
                jsonObj.put("sightUrl", getMediaUrl().toString());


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
}
