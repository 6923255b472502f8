/*
 * Draws a teal circle that grows out of the top-left corner of a transparent surface. It also
 * trims its measured height by half the height of a sibling view named in the layout. Each
 * constructor calls init, which creates a MyThread without starting it and adds a surface callback
 * that stops and joins that thread. startAnimation swaps in a new running thread. drawSomething
 * paints one frame: white background, then updateView draws the circle and enlarges it, stopping
 * the thread once the radius passes twice the view width.
 */
package pl.selrino.krzysztof.wemple;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class MySurfaceView extends SurfaceView {

    private Paint mPaint = new Paint();
    private Bitmap bitmap;
    private Canvas canvas;
    int iconWidth;
    int iconHeight;
    private SurfaceHolder surfaceHolder;
    private MyThread myThread;
    int xPos = 0; // location of sprite
    int yPos = 0;
    int deltaX = 5; // movement of sprite per update
    int deltaY = 5;

    private static Paint paint;
    private static Canvas c;
    private static Bitmap source;
    private Bitmap bmpIcon;
    /**
     * Starting radius in pixels, grown by ANIMATION_SPEED on every updateView call and reset to
     * 200 when the animation ends.
     */
    private int radius = 200;
    private boolean animRunning = true;

    /**
     * Pixels added to the radius per frame.
     */
    private int ANIMATION_SPEED = 50;


    public MySurfaceView(Context context) {
        super(context);
        init();
    }

    private static final String TAG = "MaskableRelativeLayout";

    public MySurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * Id of the view whose height onMeasure subtracts; 0 means none.
     */
    private int viewBelowId = 0;

    public MySurfaceView(final Context context, final AttributeSet attrs,
                         final int defStyle) {
        super(context, attrs, defStyle);
        // Only the three-argument constructor enables the drawing cache.
        this.setDrawingCacheEnabled(true);


            Resources.Theme theme = context.getTheme();
        if (theme != null) {
            TypedArray a = theme.obtainStyledAttributes(attrs,
                    R.styleable.MySurfaceView, 0, 0);

                // The finally block recycles the TypedArray even if reading the attribute throws.
                try {
                    // 0 means no view id was set.
                    final int id_below = a.getResourceId(R.styleable.MySurfaceView_viewBelow, 0);
                    if (id_below != 0) {
                        viewBelowId = id_below;
                    }
                    Log.v(TAG, "_id " + viewBelowId);
                } finally {
                    if (a != null) {
                        a.recycle();
                    }
                }
            }

        // Only this constructor reads the attribute, so views built through the other two
        // constructors keep viewBelowId at 0.
        init();

    }

    public void startAnimation() {
        // A running thread is stopped and joined first. A new thread is created before starting,
        // because a Thread can be started only once.
        myThread.setRunning(false);
        // If the wait is interrupted, the exception is ignored and a new thread starts anyway.
        try {
            myThread.join();
        } catch (InterruptedException e) {
        }
        myThread = new MyThread(this);
        myThread.setRunning(true);
        myThread.start();

    }

    private void init() {
        // The thread is created here but not started; only startAnimation starts one.
        myThread = new MyThread(this);
        surfaceHolder = getHolder();
        firstRun = true;
        // The surface uses a transparent pixel format.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The join is retried after every interrupt, so the callback returns only when the
                // drawing thread has ended. Once it returns, the surface must no longer be drawn
                // on.
                boolean retry = true;
                myThread.setRunning(false);
                while (retry) {
                    try {
                        myThread.join();
                        retry = false;
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
    }


    private boolean firstRun = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int belowHeight = 0;
        if (viewBelowId != 0) {
            // The sibling is found from the root view. Before it has been laid out its height is
            // 0, so nothing is subtracted.
            final View view = getRootView().findViewById(viewBelowId);
            belowHeight = view.getHeight();
        }
        Log.v(TAG, "belowHeight " + belowHeight);

        int minw = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        int minh = getPaddingBottom() + getPaddingTop() + getSuggestedMinimumHeight();

        int w = resolveSizeAndState(minw, widthMeasureSpec, 1);
        int h = resolveSizeAndState(minh, heightMeasureSpec, 1);

        // Example: a resolved height of 800 and a 300 px view below give a measured height of 650.
        h = h - (belowHeight / 2);

        setMeasuredDimension(w, h);
    }


    protected void drawSomething(Canvas canvas) {
        canvas.drawColor(Color.WHITE);

        updateView(canvas);
    }


    private void updateView(Canvas canvas) {

        // A new Paint is created on every frame and stored in the static field.
        paint = new Paint();
        paint.setColor(Color.parseColor("#07a4b5"));

        // The centre sits at the view's top-left corner, so only a quarter of the circle is on
        // screen.
        canvas.drawCircle(0, 0, radius, paint);
        radius = radius + ANIMATION_SPEED;
        // Example with a width of 500: frames draw radii 200, 250 and so on up to 1000. After that
        // frame the radius becomes 1050, which is above 1000, so the thread is stopped.
        if (radius > getWidth() * 2) {
            myThread.setRunning(false);
            // Resetting here lets the next startAnimation begin again from 200.
            radius = 200;
            Log.v(TAG, "STOP");
            myThread.interrupt();
        }
    }
}
