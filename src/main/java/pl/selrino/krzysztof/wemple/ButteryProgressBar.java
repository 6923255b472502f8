package pl.selrino.krzysztof.wemple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate horizontal progress bar shown while a search runs.
 */
public class ButteryProgressBar extends ProgressBar {

    public ButteryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
    }
}
