// Stand-in for the IM SDK (io.rong.*): media helpers.
package io.rong.imkit.utilities;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class RongUtils {

    /** Screen density, cached by callers; 0 until one sets it. */
    public static float density;

    /** The video's length in milliseconds (path or file:// uri), 0 when it cannot be read. */
    public static int getVideoDuration(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoPath.startsWith("file://") || videoPath.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(videoPath));
            } else {
                retriever.setDataSource(videoPath);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
