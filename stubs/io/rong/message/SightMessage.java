// Stand-in for the IM SDK (io.rong.*): the SDK's own short-video message ("RC:SightMsg").
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class SightMessage extends MediaMessageContent {

    private int duration;

    /**
     * Only sightUrl and duration are read here; the SDK's body also carries a Base64 thumbnail,
     * file name and size, which this stub ignores and never writes back in encode.
     */
    public SightMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            String url = json.optString("sightUrl");
            if (!url.isEmpty()) {
                setMediaUrl(Uri.parse(url));
            }
            duration = json.optInt("duration");
        } catch (JSONException e) {
            // an unreadable body leaves every field empty
        }
    }

    protected SightMessage(Parcel in) {
        setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
        duration = in.readInt();
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("sightUrl", getMediaUrl() == null ? "" : getMediaUrl().toString());
            json.put("duration", duration);
        } catch (JSONException e) {
            // put only fails on a null key
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getMediaUrl());
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SightMessage> CREATOR = new Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel in) {
            return new SightMessage(in);
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };
}
