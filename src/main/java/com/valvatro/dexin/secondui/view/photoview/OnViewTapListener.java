/*
 * Callback that receives the tapped view and the tap's x and y coordinates.
 */
package com.valvatro.dexin.secondui.view.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
