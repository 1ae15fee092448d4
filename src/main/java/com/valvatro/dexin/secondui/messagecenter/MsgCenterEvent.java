package com.valvatro.dexin.secondui.messagecenter;

import io.rong.imlib.model.Message;

/**
 * Posted when a bill notification arrives, carrying its IM message.
 */
public class MsgCenterEvent {

    private Message message;

    /**
     * The message is stored as passed and never replaced.
     */
    public MsgCenterEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
