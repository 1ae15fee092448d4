/*
 * Writes to Android's log at debug, info or error level, joining all arguments into one line, but
 * only while a shared static flag is on.
 */
package com.valvatro.dexin.server.utils;

import android.util.Log;

/**
 * Log wrapper that prints only while debug output is on (set from the application at start).
 */
public class NLog {

    /**
     * Starts as true, so output prints until setDebug(false) is called. Every caller shares this
     * one flag.
     */
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, Object... msg) {
        if (isDebug) {
            Log.d(tag, text(msg));
        }
    }

    public static void i(String tag, Object... msg) {
        if (isDebug) {
            Log.i(tag, text(msg));
        }
    }

    public static void e(String tag, Object... msg) {
        if (isDebug) {
            Log.e(tag, text(msg));
        }
    }

    /**
     * Joins the arguments with single spaces. A Throwable becomes its full stack trace, and a null
     * argument prints as the word null. For example, ("x", 5) gives "x 5".
     */
    private static String text(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (o instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) o));
            } else {
                sb.append(o);
            }
        }
        return sb.toString();
    }
}
