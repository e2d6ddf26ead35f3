/*
 * Keeps its own copy of the image matrix and rewrites it on every touch event. A drag or pinch
 * always starts again from the matrix saved when the gesture began, so each move replaces the
 * previous move's change rather than adding to it. The mode field records which gesture is
 * running. The matrix is pushed to the view after every event, and every event is consumed. The
 * listener must sit on an ImageView, or the cast throws.
 */
package com.talmelin.htd.htdv2_1.lib;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves a page through its ImageView's image matrix: one finger drags it, two fingers pinch-zoom
 * it about their midpoint.
 */
public class ImageViewTouch implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /** Finger spacing below this, in pixels, is too small to scale by. */
    private static final float MIN_SPACING = 10f;

    private final Matrix matrix = new Matrix();
    private final Matrix saved = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float spacing;
    private int mode = NONE;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's current matrix lets a new gesture carry on from where
                // the last one left the page.
                matrix.set(view.getImageMatrix());
                saved.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                spacing = spacing(event);
                // Fingers closer than MIN_SPACING leave the drag running on pointer 0. The spacing
                // field is still overwritten.
                if (spacing > MIN_SPACING) {
                    saved.set(matrix);
                    // Example: fingers at (100, 100) and (200, 100) give mid (150, 100).
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(saved);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float s = spacing(event);
                    if (s > MIN_SPACING) {
                        matrix.set(saved);
                        // The scale is the current spacing over the spacing at second-finger-down.
                        // For example, 100 px then 200 px gives 2x about mid.
                        matrix.postScale(s / spacing, s / spacing, mid.x, mid.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger of a pinch ends all movement. The finger still down does not
            // drag until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    private static float spacing(MotionEvent event) {
        // Uses only pointers 0 and 1, so a third finger has no effect.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
