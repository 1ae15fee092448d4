// Stand-in for the IM SDK (io.rong.*): shared constants.
package io.rong.imlib;

public class RongCommonDefine {

    /** FRONT: messages older than the given one, newest first; BEHIND: newer ones, oldest first. */
    public enum GetMessageDirection {
        FRONT, BEHIND
    }
}
