// Stand-in for the WebRTC call library (com.dds.webrtclib): keeps the signalling and call
// settings the app gives it. There is no signalling server or media engine behind it, so a
// connection attempt is reported to the IConnectEvent as failed.
package com.dds.webrtclib;

import android.content.Context;

import com.dds.webrtclib.bean.MyIceServer;
import com.dds.webrtclib.ws.IConnectEvent;

public class WebRTCManager {

    private static final WebRTCManager INSTANCE = new WebRTCManager();

    private String wss;
    private MyIceServer[] iceServers;
    private IConnectEvent connectEvent;
    private String userId;
    private int mediaType;
    private String roomId;

    public static WebRTCManager getInstance() {
        return INSTANCE;
    }

    /** Stores the signalling address, ICE servers and the callback; connects nothing yet. */
    public void init(String wss, MyIceServer[] iceServers, IConnectEvent event) {
        this.wss = wss;
        this.iceServers = iceServers;
        this.connectEvent = event;
    }

    /** Opens the signalling connection: reported as failed, there is no call engine here. */
    public void onlyConnect(Context context) {
        // Never connects to wss or calls onSuccess, unlike the library; without a callback it does
        // nothing.
        if (connectEvent != null) {
            connectEvent.onFailed("video calls are not available in this build (" + wss + ")");
        }
    }

    public void bindUserId(String userId) {
        this.userId = userId;
    }

    /** The media type and room of the next call. */
    public void setConnectConfig(int mediaType, String roomId) {
        this.mediaType = mediaType;
        this.roomId = roomId;
    }
}
