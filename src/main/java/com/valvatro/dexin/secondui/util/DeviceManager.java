package com.valvatro.dexin.secondui.util;

import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.server.utils.CommonUtils;

public class DeviceManager {

    /**
     * Whether the device has a network connection.
     */
    public static boolean hasInternet() {
        // Asked anew on every call; the answer is not kept.
        return CommonUtils.isNetworkConnected(SecondApplication.mContext);
    }
}
