// Stand-in for the WebRTC call library (com.dds.webrtclib): one STUN/TURN server address.
package com.dds.webrtclib.bean;

public class MyIceServer {

    public final String uri;

    public MyIceServer(String uri) {
        this.uri = uri;
    }
}
