// Stand-in for the IM SDK (io.rong.*): an image message ("RC:ImgMsg"): thumbnail, local file and,
// once uploaded, the remote URL (the media URL).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ImageMessage extends MediaMessageContent {

    private Uri thumUri;
    private boolean full;

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.setLocalPath(localUri);
        message.full = isFull;
        return message;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            // This stub reads the thumbnail as a URI string under thumUri; the SDK's image body
            // carries the thumbnail as Base64 image data under content, so such a body leaves
            // thumUri null here.
            thumUri = parse(json.optString("thumUri"));
            setLocalPath(parse(json.optString("localPath")));
            setMediaUrl(parse(json.optString("imageUri")));
            setName(json.optString("name", null));
            full = json.optBoolean("full");
        } catch (JSONException e) {
            // an unreadable body leaves every field empty
        }
    }

    protected ImageMessage(Parcel in) {
        thumUri = ParcelUtils.readFromParcel(in, Uri.class);
        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
        setName(in.readString());
        full = in.readInt() == 1;
    }

    private static Uri parse(String text) {
        return text == null || text.isEmpty() ? null : Uri.parse(text);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public boolean isFull() {
        return full;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("thumUri", thumUri == null ? "" : thumUri.toString());
            json.put("localPath", getLocalPath() == null ? "" : getLocalPath().toString());
            json.put("imageUri", getMediaUrl() == null ? "" : getMediaUrl().toString());
            if (getName() != null) {
                json.put("name", getName());
            }
            json.put("full", full);
        } catch (JSONException e) {
            // put only fails on a null key
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, thumUri);
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getMediaUrl());
        dest.writeString(getName());
        dest.writeInt(full ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
