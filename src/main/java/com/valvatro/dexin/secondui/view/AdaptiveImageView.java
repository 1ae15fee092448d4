/*
 * Image view that sizes itself to fill the screen along one axis while keeping the drawable's
 * aspect ratio. Screen size is read once at construction. onMeasure compares screen and drawable
 * ratios and ignores the parent's measure specs.
 */
package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

public class AdaptiveImageView extends AppCompatImageView {

    private int sWidth;
    private int sHeight;

    public AdaptiveImageView(Context context) {
        super(context);
        init();
    }

    public AdaptiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        sWidth = outMetrics.widthPixels;
        sHeight = outMetrics.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // With no drawable there is no ratio to keep, so normal measuring applies.
        if (null == d) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float dWidth = d.getIntrinsicWidth();
        float dHeight = d.getIntrinsicHeight();
        float screenRatio = (float) sWidth / sHeight;
        float drawableRatio = dWidth / dHeight;
        // Example: a 1080x1920 screen (ratio 0.5625) and a 1000x500 image (ratio 2) take the next
        // branch; the width becomes 1080 and the height 500 / (1000 / 1080) = 540.
        if (screenRatio > drawableRatio) { //如果屏幕长宽比例大于图片的长宽比例
            dWidth = (dWidth * (sHeight / dHeight));
            dHeight = sHeight;
        } else if (screenRatio < drawableRatio) { //如果屏幕长宽比例小于图片的长宽比例
            dHeight = (dHeight / (dWidth / sWidth));
            dWidth = sWidth;
        } else {
            dWidth = sWidth;
            dHeight = sHeight;
        }

        //设置图片按照最大比例铺满屏幕
        setMeasuredDimension((int) dWidth, (int) dHeight);
    }
}
