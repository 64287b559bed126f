/*
 * Checks pinch zooming on the view from a freshly set-up Temp_activity by dispatching synthetic
 * two-finger MotionEvents. Spreading the fingers must raise scale above 1.5, no higher than
 * ZoomView.MAX_SCALE, and put the focus at their midpoint; closing them afterwards must leave
 * scale at exactly 1.
 */
package com.garlania.PlasticSurg;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZoomViewTest {
    /**
     * Puts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer to the
     * second finger.
     */
    private static final int SECOND_FINGER = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    @Test
    public void pinchOutZoomsInAroundTheFingersAndPinchInStopsAtOneX() {
        ZoomView view = Robolectric.buildActivity(Temp_activity.class).setup().get().view;
        pinch(view, 60, 200);
        assertTrue(String.valueOf(view.scale), view.scale > 1.5f && view.scale <= ZoomView.MAX_SCALE);
        // The fingers stay symmetric about (250, 250), so their midpoint, the expected focus,
        // never moves.
        assertEquals(250f, view.focusX, 0.01f);
        assertEquals(250f, view.focusY, 0.01f);

        pinch(view, 300, 20);
        assertEquals(1f, view.scale, 0f);
    }

    /** Two fingers on a diagonal around (250, 250) move from gap `from` to gap `to` from it. */
    private static void pinch(View view, float from, float to) {
        touch(view, MotionEvent.ACTION_DOWN, 1, from);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | SECOND_FINGER, 2, from);
        for (int step = 1; step <= 10; step++) {
            // The gap moves linearly; from 60 to 200, step 5 gives 60 + 140 * 5 / 10 = 130.
            touch(view, MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 10);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | SECOND_FINGER, 2, to);
        touch(view, MotionEvent.ACTION_UP, 1, to);
    }

    private static void touch(View view, int action, int fingers, float gap) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits at 250 - gap on both axes and finger 1 at 250 + gap.
            coords[i].x = coords[i].y = i == 0 ? 250 - gap : 250 + gap;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers, new int[]{0, 1}, coords, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
