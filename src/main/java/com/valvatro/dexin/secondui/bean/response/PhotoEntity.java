/*
 * Wraps a single string so it can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read fields in the same order, and this
 * must still hold if fields are added.
 */
package com.valvatro.dexin.secondui.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture to preview, by its address; lists of them are passed to the photo viewer.
 */
public class PhotoEntity implements Parcelable {

    private String url;

    public PhotoEntity(String url) {
        this.url = url;
    }

    protected PhotoEntity(Parcel in) {
        url = in.readString();
    }

    /**
     * CREATOR is the field Android looks up by name to rebuild instances, so it must stay public
     * static final.
     */
    public static final Creator<PhotoEntity> CREATOR = new Creator<PhotoEntity>() {
        @Override
        public PhotoEntity createFromParcel(Parcel in) {
            return new PhotoEntity(in);
        }

        @Override
        public PhotoEntity[] newArray(int size) {
            return new PhotoEntity[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
