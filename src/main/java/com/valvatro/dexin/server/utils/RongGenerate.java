/*
 * Builds a square PNG avatar from a name's first character and a colour chosen by the id's hash,
 * and caches it in an avatar folder under the app cache. The file name is the MD5 of the id joined
 * with that character. Repeated calls with the same pair therefore reuse the saved file instead of
 * drawing again.
 */
package com.valvatro.dexin.server.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;

import com.valvatro.dexin.SecondApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Default avatars for users without a portrait: the first character of the name on a colour
 * picked from the id.
 */
public class RongGenerate {

    private static final int SIZE = 120;
    /**
     * The palette is indexed by the id's hash modulo its length of six.
     */
    private static final int[] COLORS = {
            0xFFE97FFB, 0xFF00B8D4, 0xFF82B2FF, 0xFFF3DB73, 0xFFF0857C, 0xFF7AD9A8
    };

    /**
     * Draws the avatar into the app's cache (once per id and name) and returns its file URI.
     */
    public static String generateDefaultAvatar(String name, String id) {
        // A null or empty name falls back to "#". Otherwise only the first char is used, in upper
        // case.
        String text = TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase();
        // String concatenation turns a null id into "null", so a null id with name "ann" gives the
        // key "null_A".
        String key = id + "_" + text;
        File dir = new File(SecondApplication.mContext.getCacheDir(), "avatar");
        File file = new File(dir, MD5.encrypt(key) + ".png");
        if (!file.exists()) {
            dir.mkdirs();
            // abs is applied after %, so a negative hash still gives an index from 0 to 5. For
            // example, a hash of -7 gives -7 % 6 = -1, so the index is 1.
            int color = COLORS[Math.abs((id == null ? "" : id).hashCode() % COLORS.length)];
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(SIZE / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyph vertically. Ascent is
            // negative, so this moves the baseline down from the middle.
            canvas.drawText(text, SIZE / 2f, SIZE / 2f - (fm.ascent + fm.descent) / 2, paint);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // After a failed write, the method still goes on to return the file URI.
                NLog.e("RongGenerate", "cannot save avatar", e);
            }
        }
        return Uri.fromFile(file).toString();
    }
}
