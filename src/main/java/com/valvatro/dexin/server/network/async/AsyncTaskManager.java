package com.valvatro.dexin.server.network.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.CommonUtils;
import com.valvatro.dexin.server.utils.NLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs requests off the main thread: OnDataListener.doInBackground on a worker thread, then
 * onSuccess or onFailure on the main thread with one of the state codes below.
 */
public class AsyncTaskManager {

    private static final String TAG = "AsyncTaskManager";

    /** The request finished and returned its result. */
    public static final int REQUEST_SUCCESS_CODE = 200;
    /** The request threw an exception other than HttpException. */
    public static final int REQUEST_ERROR_CODE = -999;
    /** The request failed with an HttpException (network or parse error). */
    public static final int HTTP_ERROR_CODE = -200;
    /** No network connection: the request was not started. */
    public static final int HTTP_NULL_CODE = -400;

    private static AsyncTaskManager instance;

    private final Context mContext;
    /**
     * A cached pool runs each concurrent request on its own thread and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Future<?>> tasks = new ArrayList<>();

    private AsyncTaskManager(Context context) {
        // The application context is kept, so the singleton does not hold an Activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context of the first call is kept; the ones passed later are ignored.
     */
    public static synchronized AsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncTaskManager(context);
        }
        return instance;
    }

    public void request(int requestCode, OnDataListener listener) {
        request(requestCode, true, listener);
    }

    /**
     * @param isCheckNetwork when true and no network is connected, onFailure gets HTTP_NULL_CODE
     *                       without the request being run
     */
    public void request(int requestCode, boolean isCheckNetwork, OnDataListener listener) {
        request(null, requestCode, isCheckNetwork, listener);
    }

    /**
     * @param id handed to doInBackground as its parameter
     */
    public void request(String id, int requestCode, OnDataListener listener) {
        request(id, requestCode, true, listener);
    }

    private void request(final String id, final int requestCode, boolean isCheckNetwork, final OnDataListener listener) {
        if (isCheckNetwork && !CommonUtils.isNetworkConnected(mContext)) {
            // Called on the caller's thread, synchronously; it is not posted to the main thread.
            listener.onFailure(requestCode, HTTP_NULL_CODE, null);
            return;
        }
        // Finished futures are pruned on each request, so the list holds only work that
        // cancelRequest can still stop.
        synchronized (tasks) {
            Iterator<Future<?>> it = tasks.iterator();
            while (it.hasNext()) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            tasks.add(executor.submit(new Runnable() {
                @Override
                public void run() {
                    Object result;
                    int state;
                    try {
                        // id is null when the request came through an overload without it.
                        result = listener.doInBackground(requestCode, id);
                        state = REQUEST_SUCCESS_CODE;
                    } catch (HttpException e) {
                        NLog.e(TAG, "request " + requestCode + " failed", e);
                        // The exception itself is passed to onFailure as the result.
                        result = e;
                        state = HTTP_ERROR_CODE;
                    } catch (Exception e) {
                        NLog.e(TAG, "request " + requestCode + " failed", e);
                        result = e;
                        state = REQUEST_ERROR_CODE;
                    }
                    // cancelRequest interrupts the worker; this check keeps a cancelled request
                    // from reaching its listener.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    final Object finalResult = result;
                    final int finalState = state;
                    // Results are delivered on the main thread, so listeners may update views.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finalState == REQUEST_SUCCESS_CODE) {
                                listener.onSuccess(requestCode, finalResult);
                            } else {
                                listener.onFailure(requestCode, finalState, finalResult);
                            }
                        }
                    });
                }
            }));
        }
    }

    /**
     * Cancels every request still running; their listeners are not called.
     */
    public void cancelRequest() {
        synchronized (tasks) {
            for (Future<?> task : tasks) {
                // true interrupts running workers; tasks that have not started never run.
                task.cancel(true);
            }
            tasks.clear();
        }
    }
}
