// Stand-in for the IM SDK (io.rong.*): the answer of ImageLoader.loadImage; override what is needed.
package io.rong.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

public class SimpleImageLoadingListener {

    /** The image loaded; view is always null (loadImage has no target view). */
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    /**
     * Unlike the image loader's own listener, this stub's failure callback has no FailReason
     * argument.
     */
    public void onLoadingFailed(String imageUri, View view) {
    }
}
