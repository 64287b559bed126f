package com.garlania.PlasticSurg;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content the user zooms with a two-finger pinch, from 1x to MAX_SCALE,
 * around the point between the fingers.
 */
public class ZoomView extends FrameLayout {
    static final float MAX_SCALE = 4f;

    float scale = 1f;
    float focusX, focusY;
    private final ScaleGestureDetector detector;

    public ZoomView(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                // The scale is clamped to the range 1 to 4. From 3, a factor of 1.5 gives 4.5,
                // which is held at 4. From 2, a factor of 0.2 gives 0.4, which is held at 1.
                scale = Math.max(1f, Math.min(scale * gesture.getScaleFactor(), MAX_SCALE));
                focusX = gesture.getFocusX();
                focusY = gesture.getFocusY();
                invalidate();
                return true;
            }
        });
    }

    /** Every touch goes to the pinch detector as well as to the children. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view even when no child
        // takes the touch, so the detector sees the second finger.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save and restore confine the zoom to the children's drawing.
        canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
