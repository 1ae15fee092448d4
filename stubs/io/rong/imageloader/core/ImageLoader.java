// Stand-in for the IM SDK (io.rong.*): its image loader, handing the work to Glide (remote and
// async loads) and BitmapFactory (local files).
package io.rong.imageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.InputStream;

import io.rong.imageloader.core.listener.SimpleImageLoadingListener;
import io.rong.imlib.RongIMClient;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return RongIMClient.getInstance().getContext();
    }

    /** Loads the image (URL, file:// or content:// uri, or path) and answers on the main thread. */
    public void loadImage(final String uri, final SimpleImageLoadingListener listener) {
        Glide.with(context()).asBitmap().load(uri).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onLoadingComplete(uri, null, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onLoadingFailed(uri, null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Loads the image now: local files and content uris on any thread, remote ones only off the
     * main thread. Null when it cannot be loaded.
     */
    public Bitmap loadImageSync(String uri) {
        if (uri == null) {
            return null;
        }
        try {
            if (uri.startsWith("file://")) {
                return BitmapFactory.decodeFile(Uri.parse(uri).getPath());
            }
            if (uri.startsWith("/")) {
                return BitmapFactory.decodeFile(uri);
            }
            if (uri.startsWith("content://")) {
                InputStream in = context().getContentResolver().openInputStream(Uri.parse(uri));
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return null;
            }
            return Glide.with(context()).asBitmap().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
