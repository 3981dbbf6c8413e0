/*
 * Draws the compass view into a 200 by 200 bitmap under Robolectric and checks pixel alpha on each
 * side of the centre to see which way the needle has turned for a bearing of 90.
 */
package com.meltavik.gpslocation.utilities;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gps_CompassViewTest {
    @Test
    public void drawsTheCompassCentredAndTurnedAgainstTheBearing() {
        Gps_CompassView view = new Gps_CompassView(RuntimeEnvironment.getApplication());
        // Measuring and laying out first gives the view its 200 px size, so draw sees a real
        // centre at 100, 100.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.setBearing(90);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The needle points north, up on the image; facing east it must point left, so its wide
        // base is on the right of the centre.
        assertEquals(255, bitmap.getPixel(130, 88) >>> 24);
        // >>> 24 keeps only the alpha byte. A new ARGB_8888 bitmap starts fully transparent, so 0
        // at this point, the mirror of 130 about x = 100, means nothing was drawn there.
        assertEquals(0, bitmap.getPixel(70, 88) >>> 24);
    }
}
