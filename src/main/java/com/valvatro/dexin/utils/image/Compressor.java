/*
 * Compresses in three steps. It first reads only the size, then decodes with a power-of-two
 * subsample, then scales exactly to fit 612 x 816. Each failure returns null instead of throwing.
 * The output goes to the cache folder under the source file's name.
 */
package com.valvatro.dexin.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload: at most 612 x 816 pixels, JPEG quality 80, written to the
 * app's cache (folder "images").
 */
public class Compressor {

    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;
    private static final int QUALITY = 80;

    private final File destinationDirectory;

    public Compressor(Context context) {
        destinationDirectory = new File(context.getCacheDir(), "images");
    }

    /**
     * The compressed copy of the file, or null when it cannot be read as a picture or written.
     */
    public File compressToFile(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // A file that cannot be decoded leaves the out sizes non-positive, so it is rejected
        // before any pixels are loaded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample while both halved sizes still reach the limits: 3000 x 4000 goes to 2
        // (1500 x 2000), then 4 (750 x 1000), and stops at 4 because 3000 / 8 = 375 is below 612.
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH && options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // Capped at 1, so the picture is only ever shrunk: 750 x 1000 gives min(0.816, 0.816) =
        // 0.816, which scales it to 612 x 816.
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        // The result of mkdirs is not checked; if the folder is missing, opening the stream fails
        // and the method returns null.
        destinationDirectory.mkdirs();
        // Uses the source file's name, so compressing two files with the same name overwrites the
        // earlier output.
        File out = new File(destinationDirectory, imageFile.getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } catch (IOException e) {
            return null;
        }
        return out;
    }
}
