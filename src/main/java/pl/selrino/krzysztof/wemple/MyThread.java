/*
 * Render loop for MySurfaceView on its own thread. Call setRunning(true) before start();
 * setRunning(false) ends the loop after the current frame and pause.
 */
package pl.selrino.krzysztof.wemple;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Drawing thread of MySurfaceView: while running, draws one frame on the view's surface and
 * pauses briefly before the next.
 */
public class MyThread extends Thread {

    /**
     * A pause of 16 ms gives about 60 frames per second, and the drawing time comes on top of it.
     */
    private static final long FRAME_PAUSE = 16;
    private final MySurfaceView view;
    /**
     * Volatile, so the loop sees a change made on another thread.
     */
    private volatile boolean running;

    public MyThread(MySurfaceView view) {
        this.view = view;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        SurfaceHolder holder = view.getHolder();
        while (running) {
            // Null while the surface is not ready; that frame is skipped.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    view.drawSomething(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                sleep(FRAME_PAUSE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
