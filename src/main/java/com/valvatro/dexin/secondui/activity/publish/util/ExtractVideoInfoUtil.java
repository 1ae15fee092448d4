package com.valvatro.dexin.secondui.activity.publish.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads a local video's length and frames through MediaMetadataRetriever. The constructor throws
 * IllegalArgumentException when the path cannot be opened as a video.
 */
public class ExtractVideoInfoUtil {

    private final MediaMetadataRetriever retriever;

    public ExtractVideoInfoUtil(String path) {
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
    }

    /**
     * The duration in milliseconds as the container reports it, e.g. "15023"; null when unknown.
     */
    public String getVideoLength() {
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /**
     * Saves the first frame as a JPEG in the app cache and returns it, or null without a frame.
     */
    public File extractFrameFile(Context context) {
        return extractFrameFile(context, 0);
    }

    /**
     * Saves the frame nearest to timeMs as a JPEG in the app cache; null when none could be
     * decoded or written.
     */
    public File extractFrameFile(Context context, long timeMs) {
        // getFrameAtTime takes microseconds, so 2500 ms becomes 2500000; OPTION_CLOSEST_SYNC gives
        // the key frame nearest that time, not the exact frame.
        Bitmap bitmap = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (bitmap == null) {
            return null;
        }
        // The current time plus timeMs keeps file names apart across calls and across the frames
        // of one video.
        File file = new File(context.getCacheDir(), "frame_" + System.currentTimeMillis() + "_" + timeMs + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled whether or not the write worked; the caller only ever gets
            // the file.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Call once no more frames or metadata are needed; errors while releasing are swallowed.
     */
    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
