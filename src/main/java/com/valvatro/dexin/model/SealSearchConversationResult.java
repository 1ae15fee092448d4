/*
 * Wraps a single Conversation so it can be passed in an Intent as a Parcelable. The Parcel form is
 * just that one nested Parcelable, so writeToParcel and the Parcel constructor must stay
 * symmetric.
 */
package com.valvatro.dexin.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 * A conversation found by the chat history search, passed to the record screens as the
 * "searchConversationResult" extra.
 */
public class SealSearchConversationResult implements Parcelable {

    private Conversation conversation;

    /**
     * Leaves conversation null until setConversation is called. A null field is written and read
     * back as null.
     */
    public SealSearchConversationResult() {
    }

    /**
     * Conversation's own class loader is needed so the nested Parcelable can be rebuilt when this
     * object is unparcelled.
     */
    protected SealSearchConversationResult(Parcel in) {
        conversation = in.readParcelable(Conversation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conversation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SealSearchConversationResult> CREATOR = new Creator<SealSearchConversationResult>() {
        @Override
        public SealSearchConversationResult createFromParcel(Parcel in) {
            return new SealSearchConversationResult(in);
        }

        @Override
        public SealSearchConversationResult[] newArray(int size) {
            return new SealSearchConversationResult[size];
        }
    };

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }
}
