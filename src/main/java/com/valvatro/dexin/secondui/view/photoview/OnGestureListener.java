/*
 * Package-private receiver for raw drag, fling and scale gesture values as floats.
 */
package com.valvatro.dexin.secondui.view.photoview;

interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
