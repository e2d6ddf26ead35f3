/*
 * Runs the lesson viewer with Robolectric's native graphics, so page bitmaps have real pixels. One
 * test opens the two-page lesson Bus and checks the progress bar and the page shown, by its centre
 * pixel, and that stepping past either end finishes the activity. The other feeds built touch
 * events to the page's ImageView and reads back the image matrix to check the drag and pinch
 * results.
 */
package com.talmelin.htd.htdv2_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

    /** The lesson "Bus" (two pages), opened through its folder and its dialog's go button. */
    private static ImageActivity open() {
        HtdActivity lessons = AppFlow.lessons(1).get();
        AppFlow.tap(lessons, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_go).performClick();
        return AppFlow.next(lessons, ImageActivity.class).get();
    }

    private static int centre(ImageActivity activity) {
        Bitmap page = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_image)).getDrawable()).getBitmap();
        // Pages are told apart by one pixel at (512, 512). Each page bitmap must be larger than
        // 512 on both sides, or getPixel throws.
        return page.getPixel(512, 512);
    }

    @Test
    public void turnsPagesAndLeavesAtTheEnds() {
        ImageActivity activity = open();
        ProgressBar pb = activity.findViewById(R.id.img_pb);
        assertEquals("Bus", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        assertEquals(2, pb.getMax());
        // Progress counts pages from 1, and its max is the lesson's page count.
        assertEquals(1, pb.getProgress());
        assertEquals(0xff4e342e, centre(activity));

        activity.findViewById(R.id.img_right).performClick();
        assertEquals(2, pb.getProgress());
        assertEquals(0xff283593, centre(activity));
        // Right on the last page finishes the activity rather than wrapping round.
        activity.findViewById(R.id.img_right).performClick();
        assertTrue(activity.isFinishing());

        ImageActivity again = open();
        // A fresh viewer starts on page 1, where left also finishes.
        again.findViewById(R.id.img_left).performClick();
        assertTrue(again.isFinishing());
    }

    /** A touch event with one pointer per x, y pair. */
    private static MotionEvent touch(int action, float... xy) {
        // The pointer count is xy.length / 2, so an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // The arguments after the coordinates are metaState 0, buttonState 0, xPrecision and
        // yPrecision 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndPinchZoomsThePage() {
        ImageView img = open().findViewById(R.id.img_image);
        float[] v = new float[9];
        img.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        img.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        img.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 40));
        img.getImageMatrix().getValues(v);
        // Down at (10, 10) and move to (60, 40) add a translation of (50, 30). These exact values
        // hold only if the page's matrix had no translation before.
        assertEquals(50f, v[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, v[Matrix.MTRANS_Y], 0.01f);

        // The second gesture starts from the dragged matrix, with translation (50, 30).
        img.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Pointer index 1 is shifted into the action as the second finger lands, giving spacing
        // 100 and mid (150, 100).
        img.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 100));
        img.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        img.getImageMatrix().getValues(v);
        // Spacing 200 over 100 gives a scale of 2. Scaling about x 150 maps translation x 50 to
        // 150 + (50 - 150) * 2 = -50.
        assertEquals(2f, v[Matrix.MSCALE_X], 0.01f);
        assertEquals(-50f, v[Matrix.MTRANS_X], 0.01f);
    }
}
