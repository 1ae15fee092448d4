package com.valvatro.dexin.secondui.activity.publish.respository;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.valvatro.dexin.secondui.activity.publish.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's videos and images from MediaStore: videos first (newest first, with their
 * duration in milliseconds), then the images. Runs on the thread that executes it.
 */
public class LocalMediaLoader implements Runnable {

    private final Context context;
    private final OnMediaLoadCompleteCallback callback;

    public LocalMediaLoader(Context context, OnMediaLoadCompleteCallback callback) {
        // The application context keeps a loader that outlives its screen from holding on to the
        // activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MediaFile> result = new ArrayList<>();
        // The result is ordered in blocks, not mixed by date: all videos first, then all images,
        // each block newest first.
        queryVideos(result);
        // Images are read by the same query as LocalImageLoader, so they follow the same rules.
        LocalImageLoader.queryImages(context, result);
        callback.onComplete(result);
    }

    private void queryVideos(List<MediaFile> out) {
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor adds no videos, but the images are still queried.
        if (cursor == null) {
            return;
        }
        try {
            int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                long duration = cursor.getLong(durationIndex);
                // A video without a known length would be taken for a photo, so it is skipped.
                if (path != null && duration > 0 && new File(path).exists()) {
                    out.add(new MediaFile(path, duration));
                }
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
    }
}
