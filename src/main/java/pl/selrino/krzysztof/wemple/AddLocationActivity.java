/*
 * Lets the user pick a weather location to add, either by searching by name or by choosing a point
 * on a map, and returns it to the caller as a RESULT_OK intent. A name typed into the search bar
 * flows through performRequest into a network request, and the listener copies the results into
 * searchList, which the list adapter shows. Tapping a result first checks it against the
 * application's saved locations, then packs it into the result and finishes. The screen opens and
 * closes with a reveal animation of a background image. The exit animation, not a direct finish,
 * ends the activity on back or up.
 */
package pl.selrino.krzysztof.wemple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import pl.selrino.krzysztof.wemple.Adapters.SearchResultListAdapter;
import pl.selrino.krzysztof.wemple.Helpers.NetworkHelper;
import pl.selrino.krzysztof.wemple.Model.Search.SearchWeather;
import pl.selrino.krzysztof.wemple.Model.Search.SearchWeatherList;
import pl.selrino.krzysztof.wemple.Model.WeatherLocation;
import pl.selrino.krzysztof.wemple.Model.WeatherLocationsList;
import pl.selrino.krzysztof.wemple.Requests.SearchRequest;

public class AddLocationActivity extends ActionBarActivity{

private static final String TAG = "AddLocationActivity";
    private SpiceManager spiceManager;
    private SearchRequest request;
    private ButteryProgressBar butteryProgressBar;
    /**
     * Search results shared with the list adapter by reference; it is cleared and refilled in
     * place, so each change must be followed by notifyDataSetChanged.
     */
    private List<SearchWeather> searchList = new ArrayList<>();
    private SearchResultListAdapter listAdapter;
    /**
     * Replaced in onCreate by the application's saved locations, which are used only for the
     * duplicate check when a result is tapped.
     */
    private WeatherLocationsList weatherLocationsList = new WeatherLocationsList();
    private ListView list;
    private EditText searchBar;
    private ImageView windowBackgound;
    private View fab;
    private RelativeLayout searchBarContainer;
    private RelativeLayout searchBarContent;
    WempleApplication application;
    private View dropShadow;
    /**
     * Lets the exit animation start only once; later back presses do nothing while it runs, and
     * finish comes from its end listener.
     */
    boolean canStartExitAnimation=true;
    /**
     * Request code that tells the map screen's result apart in onActivityResult.
     */
    private static final int SELECT_FROM_MAP_REQUEST = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);

        setStatusBarTint(this, R.color.yellow_dark);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        butteryProgressBar = (ButteryProgressBar) findViewById(R.id.butteryProgressBar);
        butteryProgressBar.setVisibility(View.INVISIBLE);

        searchBar = (EditText) findViewById(R.id.location_name);

        fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), MapActivity.class), SELECT_FROM_MAP_REQUEST);
            }
        });

        searchBarContainer = (RelativeLayout) findViewById(R.id.searchBarContainer);
        searchBarContent = (RelativeLayout) findViewById(R.id.searchBarContent);
        application = (WempleApplication) getApplicationContext();
        weatherLocationsList = application.getWeatherLocations();


        dropShadow = findViewById(R.id.shadow);

        setListView();

        // Started here and stopped in onDestroy, so requests from performRequest are only valid
        // between those two calls.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        spiceManager.start(this);


        windowBackgound = (ImageView)findViewById(R.id.windowBackgound);

        // Tints the background image white so the growing shape reads as a white circle over the
        // window.
        windowBackgound.setColorFilter(getResources().getColor(R.color.white));


        // A fresh start gets the reveal animation; a restore skips it and sets the white window
        // background at once.
        if (savedInstanceState == null) {
            // Run the enter animation once the background has been measured
            final ViewTreeObserver observer = windowBackgound.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed on its first call so the animation starts only once, after the
                    // background's height is known.
                    windowBackgound.getViewTreeObserver().removeOnPreDrawListener(this);
                    int heightContainer = windowBackgound.getHeight();
                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    int height = size.y;

                    // In landscape the wider side is used, so the scaled background covers the
                    // whole screen either way.
                    if (width > height) {
                        height = width;
                    }
                    Log.v(TAG, "height " + height + " heightContainer " + heightContainer);

                    // The integer division truncates before the 1.2 factor: a 1920 pixel screen
                    // with a 400 pixel background gives 1920 / 200 = 9, then 9 * 1.2 = 10.8.
                    float scale = (float) (height / (heightContainer/2) * 1.2);



                    ScaleAnimation scaleButton = new ScaleAnimation(
                            0f, 1f,
                            0f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    scaleButton.setDuration(400);
                    // The FAB pops in from 500 to 900 ms, after the background has reached full
                    // size.
                    scaleButton.setStartOffset(500);


                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            0f, scale,
                            0f, scale,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);
                    // Keeps the background at its final scale once the animation stops, instead of
                    // snapping back to its layout size.
                    scaleAnimation.setFillAfter(true);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                                // Once the background covers the screen, the window itself turns
                                // white to match it.
                                getWindow().getDecorView().setBackgroundColor(Color.WHITE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    windowBackgound.startAnimation(scaleAnimation);

                    fab.startAnimation(scaleButton);


                    // Grows only the container's height, from its top edge, between 300 and 550
                    // ms.
                    ScaleAnimation searchBarContainerScaleAnimation = new ScaleAnimation(
                            1f, 1f,
                            0f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0f);
                    searchBarContainerScaleAnimation.setDuration(250);
                    searchBarContainerScaleAnimation.setStartOffset(300);
                    searchBarContainerScaleAnimation.setFillAfter(true);


                    searchBarContainer.startAnimation(searchBarContainerScaleAnimation);

                    // One animation is shared by the bar content and the shadow, so both fade in
                    // together from 550 to 950 ms.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setStartOffset(550);
                    alphaAnimation.setDuration(400);

                    searchBarContent.startAnimation(alphaAnimation);
                    dropShadow.startAnimation(alphaAnimation);

                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        } else {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }
    }


    /**
     * Plays the enter animation in reverse and finishes the activity when the background has
     * shrunk away.
     */
    private void runExitAnimation() {
        int heightContainer = windowBackgound.getHeight();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (width > height) {
            height = width;
        }

        // Same formula as in onCreate, so the background shrinks from the scale the enter
        // animation left it at.
        float scale = (float) (height / (heightContainer/2) * 1.2);

        hideSearchingBar();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(400);

        searchBarContent.startAnimation(alphaAnimation);
        dropShadow.startAnimation(alphaAnimation);
        // The list is faded only when it holds results.
        if (searchList.size()>0) list.startAnimation(alphaAnimation);


        // A transparent window lets the shrinking background reveal the screen below.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);


        ScaleAnimation scaleButton = new ScaleAnimation(
                1f, 0f,
                1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scaleButton.setDuration(400);
        scaleButton.setFillAfter(true);


        fab.startAnimation(scaleButton);

        // Collapses the search bar toward its top edge from 400 to 650 ms, after the FAB has
        // shrunk.
        ScaleAnimation searchBarContainerScaleAnimation = new ScaleAnimation(
                1f, 1f,
                1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f);
        searchBarContainerScaleAnimation.setDuration(250);
        searchBarContainerScaleAnimation.setStartOffset(400);
        searchBarContainerScaleAnimation.setFillAfter(true);

        searchBarContainer.startAnimation(searchBarContainerScaleAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                scale, 0f,
                scale, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Starts after the search bar has nearly collapsed; its end calls finish, so the activity
        // closes about 1000 ms after back.
        scaleAnimation.setStartOffset(500);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        windowBackgound.startAnimation(scaleAnimation);

    }


    /**
     * Binds searchList to the adapter and turns a tap on a result into this activity's result.
     */
    private void setListView() {
        listAdapter = new SearchResultListAdapter(AddLocationActivity.this, searchList);
        list = (ListView) findViewById(R.id.searchListView);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A name already on the saved list only shows a toast and keeps the screen open;
                // saved entries with empty names never match.
                if (weatherLocationsList != null && weatherLocationsList.size()>0){
                    for (WeatherLocation weatherLocation: weatherLocationsList){
                        if (!weatherLocation.getName().isEmpty() && weatherLocation.getName().equals(searchList.get(position).getName())){
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.already_on_list), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                int cityId = searchList.get(position).getId();
                String name = searchList.get(position).getName();
                String countryCode = searchList.get(position).getSys().getCountry();
                // Uses the icon of the first weather entry of the tapped result.
                String iconName = searchList.get(position).getWeather().get(0).getIcon();

                WeatherLocation weatherLocation = new WeatherLocation(name, cityId, countryCode, iconName, false);

                Intent returnIntent = new Intent(getApplicationContext(), MainActivity.class);
                returnIntent.putExtra(Constants.ADD_NEW_LOCATION_RESULT,weatherLocation);
                setResult(RESULT_OK,returnIntent);


                // Ends directly, without the exit animation; the overridden finish still applies
                // the fade transition.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A location chosen on the map is passed back unchanged under the same extra key; any
        // other result leaves this screen open.
        if (requestCode == SELECT_FROM_MAP_REQUEST) {
            if(resultCode == RESULT_OK){
                Intent returnIntent = new Intent(getApplicationContext(), MainActivity.class);

                WeatherLocation weatherLocation = (WeatherLocation) data.getSerializableExtra(Constants.ADD_NEW_LOCATION_RESULT);
                returnIntent.putExtra(Constants.ADD_NEW_LOCATION_RESULT,weatherLocation);
                setResult(RESULT_OK,returnIntent);
                finish();


            }
        }
    }

    /**
     * Search button handler; the view argument is not used, and the query is lowercased before it
     * is sent.
     */
    public void findCity(View view) {
        String locationName = searchBar.getText().toString().toLowerCase();
        performRequest(locationName);
    }

    @Override
    public void onDestroy() {
        // Stops the spice service before the activity is torn down.
        spiceManager.shouldStop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        if (canStartExitAnimation) {
            runExitAnimation();
            canStartExitAnimation = false;
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition to every way this activity ends, including the exit
        // animation and both result paths.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Clears old results and shows the progress bar before sending; without a network connection
     * it shows a toast and hides the bar without sending.
     */
    private void performRequest(String name) {
        showSearchingBar();
        request = new SearchRequest(name);
        if (NetworkHelper.isNetworkAvailable(this)) {
            spiceManager.execute(request, new SearchRequestListener());
        }else{
            Toast.makeText(this, getResources().getString(R.string.no_network_connection), Toast.LENGTH_LONG).show();
            hideSearchingBar();
        }
    }

    /**
     * Gets the search response; on failure the list stays empty, as showSearchingBar cleared it.
     */
    private class SearchRequestListener implements RequestListener<SearchWeatherList> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            hideSearchingBar();
            Log.v(TAG, "FETCHING FROM NETWORK FAILED");
        }

        @Override
        public void onRequestSuccess(SearchWeatherList searchWeatherList) {
            butteryProgressBar.setVisibility(View.INVISIBLE);
                Log.v(TAG, "searchWeatherList " + searchWeatherList);
            // A response with no list leaves the cleared list empty rather than keeping old
            // results.
            if (searchWeatherList.getList() !=null){
                    searchList.clear();
                    Log.v(TAG, "SIZE " + searchWeatherList.getList().size());
                    searchList.addAll(searchWeatherList.getList());
                    listAdapter.notifyDataSetChanged();

            }


            hideSearchingBar();

        }
    }


    /**
     * Applies one color to both the status bar and the navigation bar.
     */
    public void setStatusBarTint(Activity activity, int colorId) {
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(colorId));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button goes through onBackPressed so it plays the same exit animation.
            case android.R.id.home:
                onBackPressed();
            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Clears old results along with showing the bar, so results from an earlier search never stay
     * on screen during a new one.
     */
    public void showSearchingBar(){
        searchList.clear();
        listAdapter.notifyDataSetChanged();

        butteryProgressBar.setVisibility(View.VISIBLE);
    }
    public void hideSearchingBar(){
        butteryProgressBar.setVisibility(View.INVISIBLE);
    }


}
