package com.valvatro.dexin.server.network.async;

import com.valvatro.dexin.server.network.http.HttpException;

/**
 * Callbacks of one AsyncTaskManager request: doInBackground runs on a worker thread, onSuccess
 * and onFailure on the main thread.
 */
public interface OnDataListener {

    /**
     * Does the request's work off the main thread and returns its result.
     */
    Object doInBackground(int requestCode, String parameter) throws HttpException;

    /**
     * Gets the value doInBackground returned for this requestCode; runs on the main thread, so it
     * may touch views.
     */
    void onSuccess(int requestCode, Object result);

    /**
     * @param state one of AsyncTaskManager's state codes
     * @param result the exception that ended the request, or null
     */
    void onFailure(int requestCode, int state, Object result);
}
