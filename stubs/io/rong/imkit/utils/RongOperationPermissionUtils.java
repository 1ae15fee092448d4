// Stand-in for the IM SDK (io.rong.*): tells whether a media operation (camera, recording) may
// start now. The SDK refuses while a call holds the devices; the stand-in runs no calls.
package io.rong.imkit.utils;

import android.content.Context;

public class RongOperationPermissionUtils {

    public static boolean isMediaOperationPermit(Context context) {
        return true;
    }
}
