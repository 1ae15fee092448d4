package com.valvatro.dexin.anxinui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that loads its picture from a Uri (a local file or a web address) in the background
 * through Glide, cropped to fill the view.
 */
public class MyAsyncImageView extends AppCompatImageView {

    public MyAsyncImageView(Context context) {
        super(context);
    }

    public MyAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResource(Uri uri) {
        // Glide ties the load to the context's lifecycle, and a new call replaces the earlier
        // request for this view, so a reused view does not show a late old image.
        Glide.with(getContext()).load(uri).centerCrop().into(this);
    }
}
