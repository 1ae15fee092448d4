package com.valvatro.dexin.message.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers for message pictures.
 */
public class BitmapUtils {

    /**
     * Decodes encoded image bytes (JPEG, PNG ...) into a bitmap; null for empty or undecodable
     * bytes.
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty or missing buffer gives null, the same result as undecodable bytes.
        if (b == null || b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
