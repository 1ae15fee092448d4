/*
 * Extends the IM library's UserInfo with the remark, region, phone, status, timestamp, name
 * spellings and the contact list's sort letters. Three constructors build on each other, each
 * adding fields. Parcel support writes the parent's fields first and then these in a fixed order
 * that the Parcel constructor reads back in the same order.
 */
package com.valvatro.dexin.db;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import io.rong.imlib.model.UserInfo;

/**
 * A friend (or any user shown as one): id, name, portrait, the remark the current user gave
 * them, and the sort letter of the contact list. A user info, as the contact card lists it, and
 * Parcelable so an Intent can carry it (extra "friend").
 */
public class Friend extends UserInfo {

    /**
     * The remark the current user gave this friend; null or empty when there is none.
     */
    private String displayName;
    private String region;
    private String phoneNumber;
    private String status;
    private Long timestamp;
    private String nameSpelling;
    private String displayNameSpelling;
    /**
     * Sort letter for the contact list; no constructor sets it, so only setLetters or a parcel
     * fills it.
     */
    private String letters;

    public Friend(String userId, String name, Uri portraitUri) {
        super(userId, name, portraitUri);
    }

    public Friend(String userId, String name, Uri portraitUri, String displayName) {
        this(userId, name, portraitUri);
        this.displayName = displayName;
    }

    public Friend(String userId, String name, Uri portraitUri, String displayName, String region,
                  String phoneNumber, String status, Long timestamp, String nameSpelling,
                  String displayNameSpelling) {
        this(userId, name, portraitUri, displayName);
        this.region = region;
        this.phoneNumber = phoneNumber;
        this.status = status;
        this.timestamp = timestamp;
        this.nameSpelling = nameSpelling;
        this.displayNameSpelling = displayNameSpelling;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, or every value after a
     * mismatch is shifted.
     */
    protected Friend(Parcel in) {
        super(in);
        displayName = in.readString();
        region = in.readString();
        phoneNumber = in.readString();
        status = in.readString();
        // readValue is used for the Long so a null timestamp survives the trip, which readLong
        // could not express.
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
        nameSpelling = in.readString();
        displayNameSpelling = in.readString();
        letters = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first to match super(in) reading them first.
        super.writeToParcel(dest, flags);
        dest.writeString(displayName);
        dest.writeString(region);
        dest.writeString(phoneNumber);
        dest.writeString(status);
        // writeValue pairs with readValue and allows a null timestamp.
        dest.writeValue(timestamp);
        dest.writeString(nameSpelling);
        dest.writeString(displayNameSpelling);
        dest.writeString(letters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild a Friend from a parcel, such as an Intent extra.
     */
    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            return new Friend(in);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Whether the current user gave this friend a remark.
     */
    public boolean isExitsDisplayName() {
        // TextUtils.isEmpty is true for both null and "", so either counts as no remark.
        return !TextUtils.isEmpty(displayName);
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
