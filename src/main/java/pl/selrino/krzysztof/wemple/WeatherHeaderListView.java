/*
 * Drives a collapsing header from the list's scroll position. The list registers itself as its own
 * scroll listener, and getScroll turns cached row heights into a total scroll offset. onScroll
 * uses that offset to colour the toolbar, scale a set of header detail views in or out, and move
 * and fade the header's top views. setBackgroundTopContainer, addToolbar and addHeaderView must
 * all be called before rows scroll, because onScroll uses every view they store.
 * startListFillAnimation fades the visible rows in one after another.
 */
package pl.selrino.krzysztof.wemple;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Dictionary;
import java.util.Hashtable;

import pl.selrino.krzysztof.wemple.Adapters.WeatherListAdapter;

public class WeatherHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "WeatherHeaderListView";

    private static final long ANIMATION_DURATION_HIDE = 150; // 150 milliseconds
    private static final long ANIMATION_DURATION = 300; // 300 milliseconds
    private View backgroundTopContainer;
    private View additionalContainer;
    private View currentContainer;
    private View toolbar;
    private int toolbarColorRes;
    private View switchButton;
    private View moreClouds;
    private View moreHumidity;
    private View morePressure;
    private View moreWind;
    private View header;
    /**
     * Scale endpoints for the next detail animation; 1 to 0 shrinks, and the pair is swapped after
     * every toggle.
     */
    private int from=1;
    private int to=0;
    /**
     * Top of the first child at the last handled scroll; the toolbar and detail work runs again
     * only when this changes.
     */
    private int lastPosition;
    /**
     * Whether scrollY was past maxAdditional at the last toggle.
     */
    private boolean displayLast;
    /**
     * Points at this list, used from inside the posted Runnable.
     */
    private WeatherHeaderListView listView;

    public WeatherHeaderListView(Context context) {
        super(context);
        init();
    }

    public WeatherHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // A ListView keeps one scroll listener, so a later setOnScrollListener call would replace
        // this one.
        setOnScrollListener(this);
        listView=this;
    }

    public void setBackgroundTopContainer(View backgroundTopContainer) {
        this.backgroundTopContainer = backgroundTopContainer;
    }

    /**
     * colorRes is a colour resource id, resolved each time the toolbar is coloured.
     */
    public void addToolbar(View toolbar, int colorRes) {
        this.toolbar =  toolbar;
        toolbarColorRes =colorRes;
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Only the last header added is tracked, and it must contain all the ids looked up below.
        header=v;
        additionalContainer = header.findViewById(R.id.additionalContainer);
        currentContainer = header.findViewById(R.id.currentContainer);
        switchButton = header.findViewById(R.id.weatherTypeSwitch);
        moreClouds = header.findViewById(R.id.more_clouds);
        moreHumidity = header.findViewById(R.id.more_humidity);
        morePressure = header.findViewById(R.id.more_pressure);
        moreWind = header.findViewById(R.id.more_wind);

        super.addHeaderView(v, data, isSelectable);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    protected void startListFillAnimation(final WeatherListAdapter weatherListAdapter) {

        // Posted so it runs after the pending layout. The loop starts at position 1, skipping the
        // header row, and reads each visible row as the child at its position less the first
        // visible one; each row starts 150 ms after the previous one (0, 150, 300...).
        post(new Runnable() {

            public void run() {
                int nexOffset=-ANIMATION_OFFSET;

                int lastVisablePos =listView.getLastVisiblePosition();
                int firstVisablePos =listView.getFirstVisiblePosition();
                weatherListAdapter.notifyDataSetChanged();
                for (int i = Math.max(1, firstVisablePos); i <= lastVisablePos; i++) {
                    // Missing children are skipped without moving the offset, so the delays stay
                    // 150 ms apart.
                    if(listView.getChildAt(i - firstVisablePos)!=null) {
                        nexOffset+=ANIMATION_OFFSET;
                        // Only each row's R.id.container child is animated.
                        View convertView = listView.getChildAt(i - firstVisablePos).findViewById(R.id.container);
                        animateRow(convertView, nexOffset);
                    }
                }
            }
        });
    }
    private void hideRow(View view) {
        Animation animation = new AlphaAnimation(1f,0f);
        animation.setDuration(ANIMATION_DURATION_HIDE);
        view.startAnimation(animation);
    }
    /**
     * Delay in milliseconds between the fade-ins of consecutive rows.
     */
    private int ANIMATION_OFFSET=150;

    /**
     * Fades the view from transparent to opaque over 300 ms, starting after offset milliseconds.
     */
    private void animateRow(View view, int offset) {
        Animation animation = new AlphaAnimation(0f,1f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setStartOffset(offset);
                view.startAnimation(animation);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks can arrive while the list has no children; getScroll needs child 0.
        if(getChildAt(0)!=null) {

            final int position = getChildAt(0).getTop();
                final int height = (additionalContainer.getHeight());
                final int scrollY = getScroll();
                // Example: a 600 px current container and a 200 px additional container give a
                // threshold of 500.
                float maxAdditional = (currentContainer.getHeight() - height / 2);


                if(lastPosition!=position){
                    lastPosition=position;
                    // The toolbar turns solid once the scroll passes its own height and is
                    // transparent otherwise.
                    if(scrollY>toolbar.getHeight()){
                        toolbar.setBackgroundColor(getResources().getColor(toolbarColorRes));

                    }else{
                        toolbar.setBackgroundColor(Color.TRANSPARENT);

                    }
                    Log.v(TAG, "position  " + position);
                    Log.v(TAG, "maxAdditional " + maxAdditional);
                    Log.v(TAG,"maxAdditional+position " + (position + maxAdditional));
                    boolean display;
                    
                        if (scrollY > maxAdditional) {
                            display = true;

                        } else {
                            display = false;
                        }

                        // One shared ScaleAnimation about the centre, with fillAfter, so the views
                        // keep their end scale after it finishes.
                        if (display != displayLast){

                            Animation scaleAnimation = new ScaleAnimation(from,to,from,to,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(100);
                            scaleAnimation.setFillAfter(true);

                            if(additionalContainer!=null) {
                                switchButton.startAnimation(scaleAnimation);
                                moreClouds.startAnimation(scaleAnimation);
                                moreHumidity.startAnimation(scaleAnimation);
                                morePressure.startAnimation(scaleAnimation);
                                moreWind.startAnimation(scaleAnimation);
                            }

                            displayLast = scrollY > maxAdditional;
                            // The first crossing past the threshold shrinks the views from 1 to 0;
                            // crossing back grows them from 0 to 1.
                            if(from==1){
                                from=0;
                                to=1;
                            }else{
                                from=1;
                                to=0;
                            }
                        }

                }

            if(getHeaderViewsCount()>0) {
                Log.v(TAG, "scrollY " + scrollY);

                // Past twice the background height minus the toolbar height, the views keep their
                // last translation and alpha.
                if (scrollY < backgroundTopContainer.getHeight() * 2 - toolbar.getHeight()) {
                    // Shifting the current container down by scrollY keeps it still on screen,
                    // while the background moves up at half that speed.
                    currentContainer.setTranslationY(scrollY);
                    backgroundTopContainer.setTranslationY(-scrollY * 0.5f);
                    // The expression reduces to (height - scrollY) / height; for example, a height
                    // of 400 and a scroll of 100 give 0.75.
                    currentContainer.setAlpha((float) (currentContainer.getHeight() - scrollY) * 100 / currentContainer.getHeight() / 100);

                    oldScrollY = scrollY;
                }
            }
        }
    }
    /**
     * Height of each row, keyed by adapter position, recorded whenever that row is the first
     * visible one.
     */
    private Dictionary<Integer, Integer> listViewItemHeights = new Hashtable<Integer, Integer>();

    /**
     * Adds the hidden part of the first visible row to the cached heights of all rows above it. A
     * position with no cached height adds 0. Example: first visible position 2 with top -30, and
     * cached heights 500 for position 0 and 120 for position 1, give 650.
     */
    public int getScroll() {
        View c = getChildAt(0); //this is the first visible row
        int scrollY = -c.getTop();
        listViewItemHeights.put(getFirstVisiblePosition(), c.getHeight());
        for (int i = 0; i < getFirstVisiblePosition(); ++i) {
            if (listViewItemHeights.get(i) != null) // (this is a sanity check)
                scrollY += listViewItemHeights.get(i); //add all heights of the views that are gone
        }
        return scrollY;
    }int oldScrollY=0;
}
