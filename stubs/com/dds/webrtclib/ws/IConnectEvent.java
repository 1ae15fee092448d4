// Stand-in for the WebRTC call library (com.dds.webrtclib): told whether the signalling
// connection opened.
package com.dds.webrtclib.ws;

public interface IConnectEvent {

    void onSuccess();

    void onFailed(String msg);
}
