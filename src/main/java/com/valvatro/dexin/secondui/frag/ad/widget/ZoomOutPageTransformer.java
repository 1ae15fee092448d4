/*
 * Scales each pager page by its offset from the centre, from 1.0 when centred down to 0.8 at one
 * page away, with a slight pull toward the centre.
 */
package com.valvatro.dexin.secondui.frag.ad.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View view, float position) {
        if (position <= 1) {
            // Modify the default slide transition to shrink the page as well
            float scale = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            view.setScaleX(scale);
            if (position > 0) {
                // The shift is at most about 2 pixels; at scale 0.9 it is -1.8, toward the left.
                view.setTranslationX(-scale * 2);
            } else if (position < 0) {
                view.setTranslationX(scale * 2);
            }
            view.setScaleY(scale);

        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
