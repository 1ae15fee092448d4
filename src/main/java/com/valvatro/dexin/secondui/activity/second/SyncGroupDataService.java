/*
 * A started service that reads a list of Group parcelables from the "sync" bundle extra under
 * "sync_data", and resets the times counter when that list has entries. Binding is not supported,
 * and the start mode returned is whatever Service's default onStartCommand gives.
 */
package com.valvatro.dexin.secondui.activity.second;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import io.rong.imlib.model.Group;

import java.util.ArrayList;

public class SyncGroupDataService extends Service {

    public SyncGroupDataService() {
    }

    @Override public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    private int times;
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart of the service, skips the whole block.
        if(intent != null){
            Bundle bundle = intent.getBundleExtra("sync");
            ArrayList<Group> groups = bundle.getParcelableArrayList("sync_data");

            if(groups != null && groups.size() > 0){
                times = 0;
                for (Group group : groups) {
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override public void onDestroy() {
        super.onDestroy();


    }
}
