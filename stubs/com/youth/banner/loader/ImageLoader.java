// Stand-in for the banner library 1.x (com.youth.banner): makes the view of one banner picture
// and loads the picture (a url, resource, drawable ... as the caller passed it) into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
