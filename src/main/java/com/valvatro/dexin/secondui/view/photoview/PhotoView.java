/*
 * Displays the drawable through a composed matrix. baseMatrix fits and centres the picture in the
 * view, suppMatrix holds the user's zoom and pan on top of it, and drawMatrix is their product
 * passed to setImageMatrix. Touches feed a ScaleGestureDetector and a GestureDetector, whose
 * callbacks lead to onScale, onDrag and onFling. Each of these edits suppMatrix and then calls
 * applyMatrix, which first runs checkBounds to pull the picture back inside its limits. Because
 * the fit lives in baseMatrix, getScale reads the zoom straight from suppMatrix, where 1 means
 * fitted.
 */
package com.valvatro.dexin.secondui.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable ImageView for full-screen photo pages. The picture starts fitted and centred; pinch
 * zooms between 1x and 3x, a double tap switches between 1x and 2x, a zoomed picture can be
 * dragged and flung within its edges. While the picture is at its edge (or not zoomed) a sideways
 * drag is left to the parent, so a ViewPager still pages. A single tap runs the click listener,
 * a long press the long-click listener.
 */
public class PhotoView extends AppCompatImageView implements OnGestureListener {
    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OverScroller scroller;
    private int lastFlingX;
    private int lastFlingY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scroller = new OverScroller(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PhotoView.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling so the picture stays under the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed waits until a double tap is ruled out, so a double tap does
                // not also trigger a click.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x the tap jumps to 2x, otherwise back to 1x. The factor is relative to
                // the current scale and centred on the tap: from 1.5x it is 2/1.5, about 1.33.
                float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : MIN_SCALE;
                PhotoView.this.onScale(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored while a pinch is in progress, so two-finger movement only
                // zooms.
                if (!scaleDetector.isInProgress()) {
                    onDrag(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocities are negated because the scroller works in offsets into the picture,
                // which grow opposite to the picture's movement.
                PhotoView.this.onFling(e2.getX(), e2.getY(), -velocityX, -velocityY);
                return true;
            }
        });
    }

    /** Current zoom relative to the fitted picture. */
    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Reading only the X scale is enough because every postScale on suppMatrix uses the same
        // factor for both axes.
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Runs from the super constructor too, before the matrices exist.
        if (suppMatrix != null) {
            // A new drawable drops the old zoom and pan, then refits the base matrix to the new
            // intrinsic size.
            suppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is recomputed whenever the size changes.
        updateBaseMatrix();
    }

    /** Fits the picture inside the view, centred. */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a laid-out view, or a positive intrinsic size, baseMatrix stays the
        // identity.
        if (d != null && getWidth() > 0 && getHeight() > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER keeps the aspect ratio: a 2000x1000 picture in a 1000x1500 view is scaled by
            // 0.5 to 1000x500 and placed 500 px from the top.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // drawMatrix is rebuilt here, so the rect reflects suppMatrix changes that are not yet
        // applied; the same RectF is returned and overwritten on every call.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the picture covering the view where it is larger than the view, centred where not. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        // Each axis is handled alike. A picture no wider than the view is centred; a wider one
        // moves only to close a gap at the left or right. In a 1000 px view, a 1500 px picture
        // with left at 100 gets dx -100.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        // The correction is written into suppMatrix itself, so the user's pan is clamped, not just
        // its drawing.
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        // Bounds are corrected before the matrix is set, so an out-of-range pan is never shown.
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public void onDrag(float dx, float dy) {
        RectF before = getDisplayRect();
        // left is copied out now because the next getDisplayRect call overwrites the shared RectF.
        float left = before == null ? 0 : before.left;
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        RectF after = getDisplayRect();
        // Nothing moved sideways: the picture is at an edge, so the pager may take the drag.
        ViewParent parent = getParent();
        // A sideways change under half a pixel counts as blocked, and dx != 0 skips purely
        // vertical drags. Releasing the disallow lets the parent intercept later moves.
        if (parent != null && after != null && dx != 0 && Math.abs(after.left - left) < 0.5f) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // Offsets run from 0 to the overflow, with offset x equal to -left: a 1500 px picture in a
        // 1000 px view allows 0 to 500, while a picture that fits allows only 0.
        int startLeft = Math.round(-rect.left);
        int startTop = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - getWidth()));
        int maxY = Math.max(0, Math.round(rect.height() - getHeight()));
        lastFlingX = startLeft;
        lastFlingY = startTop;
        scroller.fling(startLeft, startTop, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY);
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    int x = scroller.getCurrX();
                    int y = scroller.getCurrY();
                    // Each frame applies only the change since the last frame, converted from
                    // offset back to translation; lastFlingX and lastFlingY hold the previous
                    // position.
                    suppMatrix.postTranslate(lastFlingX - x, lastFlingY - y);
                    applyMatrix();
                    lastFlingX = x;
                    lastFlingY = y;
                    // The runnable reposts itself until the scroller finishes or onDown
                    // force-finishes it.
                    postOnAnimation(this);
                }
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The target is clamped to 1x to 3x and the applied factor is derived from it: at 2.5x, a
        // pinch factor of 1.5 would give 3.75, which is clamped to 3, so the factor is 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, touches get ordinary ImageView handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // On touch down the parent is barred from intercepting while zoomed, so drags pan the
            // picture; at 1x it may page. onDrag can lift the bar later when the picture hits an
            // edge.
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
