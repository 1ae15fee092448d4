/*
 * Routes every image request in the app through one pluggable loader: a process-wide singleton
 * holds a Factory set by init, and each display method forwards to it with a chosen fallback
 * drawable or request options. Until init has supplied a Factory, every display call does nothing,
 * so init must run before the first image is shown. Avatar, group and goods calls differ from
 * plain image calls only in which error drawable they pass.
 */
package com.valvatro.dexin.secondui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.valvatro.dexin.R;

import java.io.File;

public class ImageLoaderManager {

    /**
     * Set only by init and null until then, which turns every display method into a no-op; a later
     * init replaces it.
     */
    private Factory factory;

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        // The holder class is loaded on the first call, so the instance is created lazily, and
        // class-initialisation rules make that creation happen once even across threads.
        return Holder.INSTANCE;
    }

    public void init(Factory factory) {
        this.factory = factory;
    }

    public void displayImage(String url, ImageView iv) {
        if (factory != null) {
            factory.displayImage(url, iv, R.drawable.default_error);
        }
    }

    public void displayImage(File file, ImageView iv) {
        if (factory != null) {
            factory.displayImage(file, iv);
        }
    }
    public void displayImage(Drawable drawable, ImageView iv) {
        if (factory != null) {
            factory.displayImage(drawable, iv);
        }
    }


    public void displayImage(String url, ImageView iv, int error) {
        if (factory != null) {
            factory.displayImage(url, iv, error);
        }
    }

    /**
     * Identical to displayImage(url, iv): goods images share the generic default_error fallback.
     */
    public void displayGoods(String url, ImageView iv) {
        if (factory != null) {
            factory.displayImage(url, iv, R.drawable.default_error);
        }
    }

    public void displayAvatar(String url, ImageView iv) {
        displayAvatar(url, iv, R.drawable.rc_default_portrait);
    }

    public void displayAvatar(Uri url, ImageView iv) {
        displayAvatar(url, iv, R.drawable.rc_default_portrait);
    }

    public void displayAvatar(String url, ImageView iv, int error) {
        if (factory != null) {
            factory.displayAvatar(url, iv, error);
        }
    }

    public void displayAvatar(Uri url, ImageView iv, int error) {
        if (factory != null) {
            factory.displayAvatar(url, iv, error);
        }
    }

    public void displayImage(String url, ImageView iv, RequestOptions options) {
        if (factory != null) {
            factory.displayImage(url, iv, options);
        }
    }

    /**
     * Goes through displayAvatar so the factory's avatar handling applies, but with the group
     * portrait as the fallback.
     */
    public void displayGroup(String url, ImageView iv) {
        displayAvatar(url, iv, R.drawable.rc_default_group_portrait);
    }


    /**
     * Returns false only for an Activity that is already destroyed; a null context and any
     * non-Activity context both count as usable.
     */
    public boolean checkImageViewContextEnable(Context context) {
        boolean isEnable = true;
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                isEnable = false;
            }
        }
        return isEnable;
    }



    public interface Factory {

        public void displayImage(String url, ImageView iv, int errorImg);
        public void displayImage(File file, ImageView iv);
        public void displayImage(Drawable drawable, ImageView iv);
        public void displayAvatar(String url, ImageView iv, int errorImg);
        public void displayAvatar(Uri uri, ImageView iv, int errorImg);
        public void displayImage(String uri, ImageView iv, RequestOptions options);


    }

    //内部类 holder
    private static class Holder {
        private static ImageLoaderManager INSTANCE = new ImageLoaderManager();
    }

}
