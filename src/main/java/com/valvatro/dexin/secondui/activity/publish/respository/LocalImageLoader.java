/*
 * Collects image files for the media picker. A caller builds the loader with a context and a
 * callback and executes it. run gathers images into a new list and passes it to the callback on
 * the same thread. queryImages is static and package-visible so LocalMediaLoader can append images
 * after its videos.
 */
package com.valvatro.dexin.secondui.activity.publish.respository;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.valvatro.dexin.secondui.activity.publish.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's images from MediaStore, newest first, and hands them to the callback.
 * Runs on the thread that executes it.
 */
public class LocalImageLoader implements Runnable {

    private final Context context;
    private final OnMediaLoadCompleteCallback callback;

    public LocalImageLoader(Context context, OnMediaLoadCompleteCallback callback) {
        // Only the application context is kept, so a loader that outlives the calling activity
        // does not hold on to that activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MediaFile> result = new ArrayList<>();
        queryImages(context, result);
        // The callback runs on the thread that ran run, so a caller that touches views from it
        // must switch to the main thread itself.
        callback.onComplete(result);
    }

    /**
     * Adds every image whose file still exists, newest first; photos get duration 0.
     */
    static void queryImages(Context context, List<MediaFile> out) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        // DATE_ADDED descending puts the newest image first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor adds nothing; the callback still receives the list, which may be empty.
        if (cursor == null) {
            return;
        }
        try {
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows with a null path, or whose file is gone from storage, are skipped.
                if (path != null && new File(path).exists()) {
                    out.add(new MediaFile(path, 0));
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
    }
}
