package pl.selrino.krzysztof.wemple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sliding panel of MapActivity, with a shadow drawable of the caller's choice drawn along the
 * top edge of the sliding panel.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    private Drawable shadowDrawable;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (shadowDrawable != null && getChildCount() > 1) {
            // The second child is the sliding panel.
            View panel = getChildAt(1);
            shadowDrawable.setBounds(panel.getLeft(), panel.getTop() - shadowDrawable.getIntrinsicHeight(),
                    panel.getRight(), panel.getTop());
            shadowDrawable.draw(canvas);
        }
    }
}
