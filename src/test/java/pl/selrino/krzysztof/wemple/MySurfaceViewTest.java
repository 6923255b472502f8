/*
 * Checks with Robolectric that MySurfaceView's animation draws circles of growing radius onto the
 * surface of a 300 by 300 view. WempleHost.Surface gives every frame the same canvas and counts
 * each post, so the test can read the circle history and the frame count afterwards.
 */
package pl.selrino.krzysztof.wemple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MySurfaceViewTest {

    @Test
    public void startAnimationDrawsAGrowingCircleUntilItPassesTwiceTheWidth() throws Exception {
        MySurfaceView view = new MySurfaceView(RuntimeEnvironment.getApplication());
        // The 300 px width sets where the animation ends: a radius past 2 x 300 is not drawn.
        view.layout(0, 0, 300, 300);
        WempleHost.Surface surface = Shadow.extract(view);
        view.startAnimation();
        // started again while running: the first drawing thread stops before the next one draws
        view.startAnimation();
        for (int i = 0; i < 200 && surface.postedFrames < 9; i++) {
            Thread.sleep(25);
        }
        // Waiting 200 ms more after the ninth frame lets any tenth frame appear, so the count of
        // exactly nine also shows that drawing stopped.
        Thread.sleep(200);
        // frames at radius 200, 250, ... 600; the next one would pass 2 x 300
        assertEquals(9, surface.postedFrames);
        ShadowLegacyCanvas canvas = Shadow.extract(surface.canvas);
        assertEquals(9, canvas.getCirclePaintHistoryCount());
        for (int i = 0; i < 9; i++) {
            // Radius 200 + 50 * i gives 200 for the first frame and 600 for the ninth; 650 would
            // pass 600.
            assertEquals(200 + 50 * i, canvas.getDrawnCircle(i).radius, 0);
            assertEquals(0, canvas.getDrawnCircle(i).centerX, 0);
        }
    }
}
