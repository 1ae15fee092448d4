package com.valvatro.dexin.secondui.view.photoview;

/**
 * Callback when the scale of the ImageView changes.
 */
public interface OnScaleChangedListener {

    /**
     * Callback for when the scale changes
     *
     * @param scaleFactor the factor by which the current scale is multiplied by
     * @param focusX X focus point of the scale
     * @param focusY Y focus point of the scale
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
