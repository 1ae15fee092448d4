/*
 * Receives the horizontal and vertical drag distances as dx and dy.
 */
package com.valvatro.dexin.secondui.view.photoview;

/**
 * 图片拖动监听
 */
public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
