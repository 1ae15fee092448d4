/*
 * Connects the app to the WebRTC signaling server. init gives WebRTCManager the socket address,
 * the ICE server list and a connect callback, and onlyConnect then opens the socket. When the
 * socket connects, the callback binds the given user id to it; a failure is only logged.
 */
package com.valvatro.dexin.anxinui.webrtc;

import android.content.Context;
import android.util.Log;

import com.dds.webrtclib.WebRTCManager;
import com.dds.webrtclib.bean.MyIceServer;
import com.dds.webrtclib.ws.IConnectEvent;

public class WebrtcUtil {
    private static MyIceServer[] iceServers = new MyIceServer[]{
            new MyIceServer("stun:203.0.113.10:3478"),
    };

    private static String WSS = "wss://webrtc.signal.example:8877";
    public static void connect(Context context, String rongUid){
        WebRTCManager.getInstance().init(WSS, iceServers, new IConnectEvent() {
            @Override
            public void onSuccess() {
                //socket连接成功，绑定id
                Log.e("connectWebSocket","success");
                WebRTCManager.getInstance().bindUserId(rongUid);
            }

            @Override
            public void onFailed(String msg) {
                //socket连接失败
                Log.e("connectWebSocket","onFailed:"+msg);
            }
        });
        // This runs after init, so the address, ICE servers and callback are already set when the
        // connection starts.
        WebRTCManager.getInstance().onlyConnect(context);
    }
}
