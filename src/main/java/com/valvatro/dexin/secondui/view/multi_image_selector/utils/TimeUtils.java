/*
 * Formats millisecond timestamps as date strings with a China-locale SimpleDateFormat, and dates a
 * file path by its last-modified time.
 */
package com.valvatro.dexin.secondui.view.multi_image_selector.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * A new formatter is built on each call, so no formatter state is shared between callers.
     */
    public static String timeFormat(long times, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(times));
    }

    public static String formatPhotoDate(long time) {
        return timeFormat(time, "yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            return formatPhotoDate(file.lastModified());
        }
        // A path with no existing file yields this fixed string instead of a formatted timestamp.
        return "1970-01-01";
    }

}
