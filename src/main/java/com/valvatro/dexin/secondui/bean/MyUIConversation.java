/*
 * Carries a conversation type and a target id between Android components as a Parcelable. The enum
 * is written as its name string and restored with valueOf, and null survives in both directions;
 * the target id travels first. If a name matches no ConversationType constant, valueOf throws
 * IllegalArgumentException while the object is being unparceled.
 */
package com.valvatro.dexin.secondui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

public class MyUIConversation implements Parcelable {
    private Conversation.ConversationType conversationType;
    private String conversationTargetId;

    /**
     * Stores both values as given; a null type is accepted and survives parceling.
     */
    public MyUIConversation(Conversation.ConversationType conversationType, String conversationTargetId) {
        this.conversationType = conversationType;
        this.conversationTargetId = conversationTargetId;
    }

    /**
     * Reads the target id and the conversation type, in the order writeToParcel writes them.
     */
    protected MyUIConversation(Parcel in) {
        conversationTargetId = in.readString();
        String type = in.readString();
        conversationType = type == null ? null : Conversation.ConversationType.valueOf(type);
    }

    /**
     * Framework entry point: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls.
     */
    public static final Creator<MyUIConversation> CREATOR = new Creator<MyUIConversation>() {
        @Override
        public MyUIConversation createFromParcel(Parcel in) {
            return new MyUIConversation(in);
        }

        @Override
        public MyUIConversation[] newArray(int size) {
            return new MyUIConversation[size];
        }
    };

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public void setConversationTargetId(String conversationTargetId) {
        this.conversationTargetId = conversationTargetId;
    }

    /**
     * Returns 0 since only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * conversationTargetId and conversationType are written. The Parcel constructor must read the same fields in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(conversationTargetId);
        // Sending the constant name lets valueOf map it back to the same constant on the reading
        // side; a null type becomes a null string, which the constructor turns back into null.
        parcel.writeString(conversationType == null ? null : conversationType.name());
    }
}
