/*
 * Wraps a RelativeLayout that holds a ripple shape and two icons, and swaps the icons while a
 * ripple plays. The constructor looks up the three ImageViews, tints the shape and builds one
 * scale animation and two 400 ms fades, each with a listener. startAnimation shows the shape,
 * starts the ripple and fades the visible icon out while fading the other in. When the ripple ends
 * the shape is hidden again and any listener set through setOnRippleAnimationEnd is notified. The
 * icons' visibility flags are the only record of which icon is current.
 */
package pl.selrino.krzysztof.wemple;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class RippleButton {
    private RelativeLayout buttonContainer;
    private ImageView animationShape;
    private ImageView icon1;
    private ImageView icon2;
    /**
     * Loaded from R.anim.ripple, so its timing and scale come from that resource.
     */
    private Animation scaleAnimation;
    private AlphaAnimation alphaAnimationHide;
    private AlphaAnimation alphaAnimationShow;
    private Context context;
    /**
     * Optional; while null the ripple end notifies no one.
     */
    private OnRippleAnimationEndListener listener;

    public RippleButton(final RelativeLayout buttonContainer, Context context) {
        this.buttonContainer = buttonContainer;
        this.context = context;
        animationShape = (ImageView) buttonContainer.findViewById(R.id.animationShape);
        icon1 = (ImageView) buttonContainer.findViewById(R.id.icon1);
        icon2 = (ImageView) buttonContainer.findViewById(R.id.icon2);
        scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.ripple);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The shape is hidden before the listener runs, so only the icons remain when the
                // caller is told.
                animationShape.setVisibility(View.INVISIBLE);
                if (listener != null)
                    listener.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The ripple shape is tinted with R.color.yellow_dark.
        animationShape.setColorFilter(context.getResources().getColor(R.color.yellow_dark));
        alphaAnimationHide = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Which icon is hidden depends on icon1's visibility at the moment the fade ends.
                if (icon1.getVisibility() == View.VISIBLE)
                    icon1.setVisibility(View.INVISIBLE);
                else {
                    icon2.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // fillAfter keeps the final alpha once the fade ends, alongside the visibility change made
        // by the listener.
        alphaAnimationHide.setDuration(400);
        alphaAnimationHide.setFillAfter(true);

        alphaAnimationShow = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimationShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Which icon is shown likewise depends on icon1's visibility when this fade ends.
                if (icon1.getVisibility() == View.INVISIBLE)
                    icon1.setVisibility(View.VISIBLE);
                else {
                    icon2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimationShow.setDuration(400);
        alphaAnimationShow.setFillAfter(true);
    }

    public void startAnimation() {
        animationShape.setVisibility(View.VISIBLE);
        animationShape.startAnimation(scaleAnimation);
        // icon1 visible means icon1 fades out and icon2 fades in; otherwise the reverse. Each call
        // reuses the same two fade objects.
        if (icon1.getVisibility() == View.VISIBLE) {
            icon1.startAnimation(alphaAnimationHide);
            icon2.startAnimation(alphaAnimationShow);
        } else {
            icon2.startAnimation(alphaAnimationHide);
            icon1.startAnimation(alphaAnimationShow);
        }

    }

    public RelativeLayout getContainer() {
        return buttonContainer;
    }

    public void setOnRippleAnimationEnd(OnRippleAnimationEndListener onRippleAnimationEndListener) {
        this.listener = onRippleAnimationEndListener;
    }

    abstract class OnRippleAnimationEnd implements OnRippleAnimationEndListener {
    }

    interface OnRippleAnimationEndListener {
        /**
         * called on animation end
         */
        public void onAnimationEnd();
    }
}
