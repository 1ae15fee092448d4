/*
 * Sends error and info lines to the Android log under a tag that names the class and method that
 * called e or i.
 */
package com.valvatro.dexin.secondui.util;

import android.util.Log;

/**
 * Debug log lines tagged with the calling class and method.
 */
public class DebugLog {

    public static void e(String message) {
        Log.e(tag(), message);
    }

    public static void i(String message) {
        Log.i(tag(), message);
    }

    private static String tag() {
        // trace[0] is tag and trace[1] is e or i, so trace[2] is their caller; e.g. a call from
        // method bar of com.a.Foo gives the tag "Foo.bar".
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            String className = trace[2].getClassName();
            return className.substring(className.lastIndexOf('.') + 1) + "." + trace[2].getMethodName();
        }
        return "DebugLog";
    }
}
