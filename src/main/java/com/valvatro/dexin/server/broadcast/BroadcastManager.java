package com.valvatro.dexin.server.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app broadcasts by action name: every receiver added for an action (addAction) hears it, until
 * destroy removes all the action's receivers, or one of them. A text payload travels as the "String" extra, a position as "Position".
 */
public class BroadcastManager {

    private static BroadcastManager instance;

    private final Context mContext;
    private final Map<String, List<BroadcastReceiver>> receiverMap = new HashMap<>();

    private BroadcastManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    /**
     * Registers the receiver for the action, beside those registered before for it.
     */
    public void addAction(String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
        if (!receiverMap.containsKey(action)) {
            receiverMap.put(action, new ArrayList<BroadcastReceiver>());
        }
        receiverMap.get(action).add(receiver);
    }

    public void sendBroadcast(String action) {
        send(new Intent(action));
    }

    public void sendBroadcast(String action, String s) {
        Intent intent = new Intent(action);
        intent.putExtra("String", s);
        send(intent);
    }

    public void sendBroadcast(String action, String s, int position) {
        Intent intent = new Intent(action);
        intent.putExtra("String", s);
        intent.putExtra("Position", position);
        send(intent);
    }

    private void send(Intent intent) {
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Unregisters this one receiver of the action; the action's other receivers stay.
     */
    public void destroy(String action, BroadcastReceiver receiver) {
        List<BroadcastReceiver> receivers = receiverMap.get(action);
        if (receivers != null && receivers.remove(receiver)) {
            mContext.unregisterReceiver(receiver);
        }
    }

    /**
     * Unregisters the receivers of the action, if any.
     */
    public void destroy(String action) {
        List<BroadcastReceiver> receivers = receiverMap.remove(action);
        if (receivers == null) {
            return;
        }
        for (BroadcastReceiver receiver : receivers) {
            try {
                mContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
        }
    }
}
