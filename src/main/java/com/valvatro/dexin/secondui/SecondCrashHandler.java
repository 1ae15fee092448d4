package com.valvatro.dexin.secondui;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.valvatro.dexin.secondui.http.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the last crash: on an uncaught exception, its stack trace (with the device and time) is
 * cached through SpUtils.cacheErrorLog, then the exception goes on to the handler that was
 * installed before.
 */
public class SecondCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "SecondCrashHandler";

    private final Application application;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Captures whatever handler is installed at construction. It must be built before being set as
     * the default, or it would pass exceptions to itself.
     */
    public SecondCrashHandler(Application application) {
        this.application = application;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The pattern has no spaces or colons, so the same stamp can go into the file name.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        String log = "time: " + time + "\n"
                + "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n"
                + "thread: " + thread.getName() + "\n"
                + Log.getStackTraceString(throwable);
        // A failure to save is caught so the exception still reaches the earlier handler.
        try {
            SpUtils.cacheErrorLog(application, log, "crash-" + time + ".log");
        } catch (Exception e) {
            Log.e(TAG, "cannot save crash log", e);
        }
        Log.e(TAG, log);
        // Passing the exception on lets the platform end the process as usual. With no earlier
        // handler, this method simply returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
