package com.valvatro.dexin;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state set up when the IM starts: the stack of screens opened from a group (pushed
 * and popped by those screens).
 */
public class SealAppContext {

    private static SealAppContext mRongCloudInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    private SealAppContext() {
    }

    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            synchronized (SealAppContext.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new SealAppContext();
                }
            }
        }
    }

    public static SealAppContext getInstance() {
        return mRongCloudInstance;
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void popActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
