// Stand-in for the IM SDK (io.rong.*): base of every message content. A content travels as the
// bytes of encode() and comes back through its class's byte[] constructor.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    private boolean destruct;

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    /** Burn-after-reading content; the stand-in never sends such messages. */
    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }
}
