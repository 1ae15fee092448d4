/*
 * Wraps one background request through AsyncTaskManager: sealAction.getAddressInfo runs in
 * doInBackground, and in onSuccess the returned AddressBean decides whether MyUtils.downLoad
 * starts.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;

import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.response.AddressBean;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;

import org.greenrobot.eventbus.EventBus;

public class RequestUtil {

    /**
     * Request code under which AsyncTaskManager runs this request.
     */
    private static final int REQUEST_AREA = 32;

    /**
     * Asks the IM server for the region file's version and address. A version newer than the
     * cached "addressVersion" is downloaded (MyUtils.downLoad caches it and posts EventMsg 32);
     * otherwise, or when the request fails, EventMsg 32 is posted at once.
     */
    public static void requestArea(final Context context, final SealAction sealAction) {
        AsyncTaskManager.getInstance(context).request(REQUEST_AREA, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return sealAction.getAddressInfo();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                AddressBean bean = (AddressBean) result;
                // The stored version defaults to "0", so when nothing has been saved yet, any
                // server version with a nonzero part counts as newer. Both versions must be
                // dot-separated integers, because compareVersion parses each part.
                String version = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("addressVersion", "0");
                if (bean != null && bean.getCode() == 200 && bean.getResult() != null
                        && MyUtils.compareVersion(bean.getResult().getVersion(), version) > 0) {
                    // The server's version string is passed as downLoad's path argument.
                    MyUtils.downLoad(context, FileCacheUtil.docCache, bean.getResult().getUrl(), bean.getResult().getVersion());
                } else {
                    EventBus.getDefault().post(new EventMsg(32));
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                EventBus.getDefault().post(new EventMsg(32));
            }
        });
    }
}
