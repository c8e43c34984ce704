/*
 * Checks that TouchImageView's pinch zoom stays between the scale that fits the image and max zoom
 * times that scale. It does this by feeding the view synthetic MotionEvents. event places one or
 * two fingers on a horizontal line, symmetric about (centre, centre). pinch sends a finger down, a
 * second finger down, ten moves that step the span, and then both releases. scale reads the
 * current zoom from the view's image matrix.
 */
package emoji.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    static float scale(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // This is the X scale entry of the 3x3 matrix. For the square bitmap in a square view used
        // here, it is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers from span "from" to span "to", in steps, around the view's centre. */
    static void pinch(TouchImageView view, float from, float to) {
        long time = SystemClock.uptimeMillis();
        // 200 is the middle of the 400x400 layout, so the pinch focus stays at the view's centre.
        float c = 200;
        view.dispatchTouchEvent(event(time, MotionEvent.ACTION_DOWN, 1, c, from));
        // Pointer index 1, shifted into the action's index bits, marks the second finger as the
        // one going down.
        view.dispatchTouchEvent(event(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, c, from));
        for (int i = 1; i <= 10; i++) {
            // Step i moves the span linearly: from 300 to 200, step 5 gives 300 + (-100)*5/10 =
            // 250.
            view.dispatchTouchEvent(event(time + i * 10, MotionEvent.ACTION_MOVE, 2, c, from + (to - from) * i / 10));
        }
        view.dispatchTouchEvent(event(time + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, c, to));
        view.dispatchTouchEvent(event(time + 200, MotionEvent.ACTION_UP, 1, c, to));
    }

    static MotionEvent event(long time, int action, int pointers, float centre, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits half a span left of centre and pointer 1 half a span right. A span of
            // 300 gives x = 50 and x = 350.
            coords[i].x = centre + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = centre;
        }
        // downTime and eventTime are both time. Meta state, buttons, device, edge flags, source
        // and flags are all 0, and both precisions are 1.
        return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchStaysBetweenFittedSizeAndMaxZoom() {
        TouchImageView view = new TouchImageView(Robolectric.setupActivity(Emojipack.class));
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setMaxZoom(2f);
        // A 100px bitmap fitted into 400px gives scale 4, the floor for every pinch below.
        assertEquals(4f, scale(view), 0.001f);

        // Narrowing the fingers at the fitted size must not shrink below 4.
        pinch(view, 300, 200);
        assertEquals(4f, scale(view), 0.001f);
        pinch(view, 200, 300);
        // A 200-to-300 pinch is a 1.5 ratio. The test accepts a range rather than exactly 6.
        assertTrue(scale(view) > 4.5f && scale(view) < 7f);
        pinch(view, 200, 390);
        // A 1.95 ratio from about 6 would overshoot, so the result is capped at max zoom 2 times
        // the fitted 4.
        assertEquals(8f, scale(view), 0.001f);
        pinch(view, 390, 190);
        // Each 390-to-190 pinch roughly halves the zoom from 8, and two of them land back on the
        // floor of 4.
        pinch(view, 390, 190);
        assertEquals(4f, scale(view), 0.001f);
    }
}
