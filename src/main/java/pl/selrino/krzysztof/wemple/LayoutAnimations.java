/*
 * Plays a loading animation and then reveals the main weather layout. startProgressCircleAnimation
 * scales in a progress circle and its text, pops in an image, and then pulses a yellow circle by
 * chaining two scale animations that start each other from their end callbacks. When a scale-down
 * pulse ends after setLoadingFinished(true), the image fades, the progress circle shifts toward a
 * fill circle and the listener is told. The fill circle then grows over the header, after which
 * the toolbar, containers, list and header buttons animate in. Views are resolved once in the
 * constructor, and the listener must be set before loading finishes because both callbacks are
 * invoked without a null check.
 */
package pl.selrino.krzysztof.wemple;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LayoutAnimations {
    private static final String TAG = "LayoutAnimations";
    /**
     * Loaded again from resources on each startProgressCircleAnimation call; the listeners set
     * there make each of these start the other, which produces the pulse loop.
     */
    Animation scaleUp;
    Animation scaleDown;
    private final Activity activity;
    private TextView progressText;
    private ImageView progressCircleYellow;
    private ImageView progressCircleBlue;
    private ImageView progressImage;
    private RelativeLayout progressCircle;
    private final RelativeLayout listViewHeader;
    private RelativeLayout moreWind;
    private RelativeLayout moreClouds;
    private RelativeLayout moreHumidity;
    private RelativeLayout morePressure;
    private RelativeLayout switchButton;
    private ListView listView;
    private ImageView fillCircle;
    private RelativeLayout backgroundTopContainer;
    private Toolbar toolbar;
    /**
     * Read only when a scaleDown pulse ends, so the loop stops after a full up-and-down pulse
     * rather than at the moment the flag changes.
     */
    private boolean loadingFinished;
    private OnAnimationEndListener onAnimationEndListener;
    private LinearLayout currentContainer;
    private RelativeLayout additionalContainer;
    private LinearLayout detailsContainer;

    /**
     * Shared by the fill-circle growth, the list scale and the fade-ins, and used as the base
     * offset for the staggered button pops.
     */
    private final int LIST_VIEW_ANIMATION_DURATION = 400;
    /**
     * Counts the pulses that ended without stopping the loop; reset to zero at each start.
     */
    private int move;

    LayoutAnimations(Activity activity, RelativeLayout listViewHeader) {
        this.activity = activity;
        this.listViewHeader = listViewHeader;
        // Every view is looked up here once, so the activity layout and the header must already
        // contain them when this object is built.
        initViews();
    }

    public void setOnAnimationEndListener(LayoutAnimations.OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    private void initViews() {
        listView = (WeatherHeaderListView) activity.findViewById(R.id.list);
        fillCircle = (ImageView) activity.findViewById(R.id.fillCircle);
        progressCircle = (RelativeLayout) activity.findViewById(R.id.progressCircle);
        progressImage = (ImageView) activity.findViewById(R.id.progress_circle_cloud);
        progressCircleYellow = (ImageView) activity.findViewById(R.id.progress_circle_yellow);
        progressCircleBlue = (ImageView) activity.findViewById(R.id.progress_circle_blue);
        progressText = (TextView) activity.findViewById(R.id.progressText);
        backgroundTopContainer = (RelativeLayout) activity.findViewById(R.id.backgroundTopContainer);
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // These views are searched inside listViewHeader; the earlier ones are searched in the
        // activity's whole layout.
        moreHumidity = (RelativeLayout) listViewHeader.findViewById(R.id.more_humidity);
        moreWind = (RelativeLayout) listViewHeader.findViewById(R.id.more_wind);
        moreClouds = (RelativeLayout) listViewHeader.findViewById(R.id.more_clouds);
        morePressure = (RelativeLayout) listViewHeader.findViewById(R.id.more_pressure);
        switchButton = (RelativeLayout) listViewHeader.findViewById(R.id.weatherTypeSwitch);
        currentContainer = (LinearLayout) listViewHeader.findViewById(R.id.currentContainer);
        additionalContainer = (RelativeLayout) listViewHeader.findViewById(R.id.additionalContainer);
        detailsContainer = (LinearLayout) listViewHeader.findViewById(R.id.detailsContainer);
    }

    private void startProgressCircleMoveAnimation() {
        int[] fillCircleLocation = new int[2];
        int[] progressCircleTop = new int[2];

        int fillCircleHeight = fillCircle.getHeight();
        fillCircle.getLocationOnScreen(fillCircleLocation);
        progressCircleBlue.getLocationOnScreen(progressCircleTop);


        Log.v(TAG, "move progress " + progressCircleTop[1] + " " + fillCircleLocation[1]);

        // Vertical shift from the blue circle's screen top to half a fill-circle height above the
        // fill circle's screen top; with fill top 800, blue top 500 and fill height 200 the shift
        // is 800 - 500 - 100 = 200 px. No fill-after is set, so the view is drawn at its layout
        // position again once the 100 ms end.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, fillCircleLocation[1] - progressCircleTop[1] - fillCircleHeight/2);
        anim.setDuration(100);
        anim.setInterpolator(new AccelerateInterpolator());

        progressCircle.startAnimation(anim);

        // The callback and the layout setup run at once, while the 100 ms translate is still
        // playing, not after it ends.
        onAnimationEndListener.onProgressCircleMoveAnimationEnd();

        startLayoutSetupAnimation();
    }

    private void startLayoutSetupAnimation() {
        // Content is hidden while the circle grows, and shown again from the scale's end callback
        // below.
        fillCircle.setVisibility(View.VISIBLE);
        currentContainer.setVisibility(View.INVISIBLE);
        toolbar.setVisibility(View.INVISIBLE);
        additionalContainer.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);

        fillCircle.setColorFilter(activity.getResources().getColor(R.color.primary));
        float scale;

        // The scale is taken from the header's longer side against the matching side of the fill
        // circle; a 1080x600 header and a 120 px wide circle give 1080/120 = 9.0, then 13.5 after
        // the 1.5 factor below.
        if( listViewHeader.getWidth() > listViewHeader.getHeight()) {
            scale = (float) listViewHeader.getWidth()/fillCircle.getWidth();
        } else {
            scale = (float) listViewHeader.getHeight()/fillCircle.getHeight();
        }


        // Enlarges the circle past the header's longer side.
        scale *= 1.5f;

        // Grows from nothing about the circle's own centre, starting 30 ms after it is started.
        ScaleAnimation scaleFillCircleAnimation
                = new ScaleAnimation(0, scale, 0, scale, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleFillCircleAnimation.setDuration(LIST_VIEW_ANIMATION_DURATION);
        scaleFillCircleAnimation.setStartOffset(30);
        // One AlphaAnimation instance is shared by the three views faded in below.
        final AlphaAnimation actionBarAnimation = new AlphaAnimation(0, 1);
        actionBarAnimation.setDuration(LIST_VIEW_ANIMATION_DURATION);
        scaleFillCircleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The background takes the same primary colour the circle was tinted with, so
                // hiding the circle leaves that colour on screen.
                backgroundTopContainer.setBackgroundColor(activity.getResources().getColor(R.color.primary));
                fillCircle.setVisibility(ImageView.GONE);
                toolbar.setVisibility(View.VISIBLE);
                additionalContainer.setVisibility(View.VISIBLE);
                currentContainer.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                // With this offset the fades run from 400 to 800 ms after this callback, after the
                // list's 400 ms scale, which has no offset.
                actionBarAnimation.setStartOffset(LIST_VIEW_ANIMATION_DURATION);
                currentContainer.startAnimation(actionBarAnimation);
                toolbar.startAnimation(actionBarAnimation);
                additionalContainer.startAnimation(actionBarAnimation);

                // Heights are read here after the views were made visible; INVISIBLE views keep
                // their layout space, so these sizes are already measured.
                final int listViewHeight = listView.getHeight();
                final int currentContainerHeight = currentContainer.getHeight();
                final int additionalContainerHeight = additionalContainer.getHeight();

                // Pivot as a fraction of the list's height at the middle of the additional
                // container; with heights 300, 200 and 1000 it is (300 + 200/2)/1000 = 0.4. The
                // halving is integer division done before the float cast.
                float scalePivotY = (float) (currentContainerHeight + additionalContainerHeight/2)/listViewHeight;
                Log.v("LayoutANimations", "scalePivotY " + scalePivotY);

                // The list keeps its width and grows vertically from zero about that pivot.
                ScaleAnimation listViewScale
                        = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, scalePivotY);
                listViewScale.setDuration(LIST_VIEW_ANIMATION_DURATION);

                listView.startAnimation(listViewScale);

                ScaleAnimation scale1 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ScaleAnimation scale2 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ScaleAnimation scale3 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ScaleAnimation scale4 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ScaleAnimation scale5 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // Each button pops in for 100 ms, starting at 400, 550, 620, 690 and 760 ms after
                // this callback, in the order humidity, wind, clouds, pressure, switch.
                scale1.setDuration(100);
                scale1.setStartOffset(LIST_VIEW_ANIMATION_DURATION);
                scale2.setDuration(100);
                scale2.setStartOffset(LIST_VIEW_ANIMATION_DURATION+150);
                scale3.setDuration(100);
                scale3.setStartOffset(LIST_VIEW_ANIMATION_DURATION+220);
                scale4.setDuration(100);
                scale4.setStartOffset(LIST_VIEW_ANIMATION_DURATION+290);
                scale5.setDuration(100);
                scale5.setStartOffset(LIST_VIEW_ANIMATION_DURATION+360);
                moreHumidity.startAnimation(scale1);
                moreWind.startAnimation(scale2);
                moreClouds.startAnimation(scale3);
                morePressure.startAnimation(scale4);
                switchButton.startAnimation(scale5);
                // Called as soon as these animations are started, not when they finish.
                onAnimationEndListener.onAnimationEnd();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fillCircle.startAnimation(scaleFillCircleAnimation);
    }

    public void startProgressCircleAnimation() {
        scaleUp = AnimationUtils.loadAnimation(activity, R.anim.scale_up);
        scaleDown = AnimationUtils.loadAnimation(activity, R.anim.scale_down);
        // Cleared here and set to the primary colour again when the fill circle finishes growing.
        backgroundTopContainer.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setVisibility(View.INVISIBLE);
        progressImage.setVisibility(View.INVISIBLE);
        // Hidden until the first scaleUp starts, which makes it visible again.
        progressCircleYellow.setVisibility(View.INVISIBLE);
        move = 0;

        // Circle and text appear together over 400 ms; the chain continues from the end of the
        // circle's scale.
        ScaleAnimation scaleProgressLoader = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleProgressLoader.setDuration(400);
        AlphaAnimation alphaProgressText = new AlphaAnimation(0, 1);
        alphaProgressText.setDuration(400);
        progressText.startAnimation(alphaProgressText);
        progressCircle.startAnimation(scaleProgressLoader);

        final ScaleAnimation scaleProgressImage = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleProgressImage.setDuration(300);
        final AlphaAnimation scaleDownProgressImage = new AlphaAnimation(1, 0);
        scaleDownProgressImage.setDuration(100);

        scaleProgressLoader.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Made visible only now because it was hidden at the start of this method.
                progressImage.setVisibility(View.VISIBLE);
                progressImage.startAnimation(scaleProgressImage);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleProgressImage.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts the first pulse; later ones are started from the scaleDown callback.
                progressCircleYellow.startAnimation(scaleUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                progressCircleYellow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressCircleYellow.startAnimation(scaleDown);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checked only at the end of each scale-down, so a flag set mid-pulse waits for
                // the current pulse to finish.
                if (loadingFinished) {
                    // Starts a 100 ms fade on the image and sets it INVISIBLE right after starting
                    // that fade.
                    progressImage.startAnimation(scaleDownProgressImage);
                    progressImage.setVisibility(View.INVISIBLE);
                    progressCircleYellow.setVisibility(View.INVISIBLE);
                    // Hands off to the move and reveal steps; no further scaleUp is started, so
                    // the loop ends here.
                    startProgressCircleMoveAnimation();
                } else {
                    // Loading not finished: start another pulse and count it.
                    progressCircleYellow.startAnimation(scaleUp);
                    move++;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Can be called at any time; it takes effect at the next scaleDown end, and setting it back to
     * false before then keeps the loop running.
     */
    public void setLoadingFinished(boolean loadingFinished) {
        this.loadingFinished = loadingFinished;
    }

    /**
     * onProgressCircleMoveAnimationEnd fires when the progress circle's move starts, and
     * onAnimationEnd fires when the final reveal animations are launched.
     */
    interface OnAnimationEndListener {
        void onProgressCircleMoveAnimationEnd();
        void onAnimationEnd();
    }


}
