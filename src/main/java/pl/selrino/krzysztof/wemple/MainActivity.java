/*
 * Shows the weather for the location picked in a navigation drawer. The activity binds to
 * WeatherService through the application context and registers itself as the service's
 * UpdateListener, so the service's callbacks (startingTask, onComplete, onNewLocationList,
 * onNoLocationInCache) drive what the screen shows. Weather data goes through setNewData into the
 * header views, the toolbar texts and two lists that WeatherListAdapter also holds. Picking a
 * drawer entry asks the service for a cache request, and swipe or the refresh button asks for a
 * network request. WempleApplication holds the location list, the selected item and the last data,
 * so a recreated activity can restore them without loading again.
 */
package pl.selrino.krzysztof.wemple;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import pl.selrino.krzysztof.wemple.Adapters.NavigationDrawerAdapter;
import pl.selrino.krzysztof.wemple.Adapters.WeatherListAdapter;
import pl.selrino.krzysztof.wemple.Helpers.ImageHelper;
import pl.selrino.krzysztof.wemple.Helpers.TimeHelper;
import pl.selrino.krzysztof.wemple.Helpers.UnitsHelper;
import pl.selrino.krzysztof.wemple.Helpers.VersionHelper;
import pl.selrino.krzysztof.wemple.Helpers.ViewServer;
import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.CurrentWeather;
import pl.selrino.krzysztof.wemple.Model.Weather.DailyWeather.Day;
import pl.selrino.krzysztof.wemple.Model.Weather.HourlyWeather.Hour;
import pl.selrino.krzysztof.wemple.Model.Weather.WeatherData;
import pl.selrino.krzysztof.wemple.Model.WeatherLocation;
import pl.selrino.krzysztof.wemple.Model.WeatherLocationsList;
import pl.selrino.krzysztof.wemple.Settings.UserSettingsActivity;

public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener,
        WeatherService.UpdateListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemLongClickListener {

    /**
     * Tag passed to every Log.v call in this class.
     */
    private String TAG = "MainActivity";

    /**
     * Data object
     **/
    private WeatherData weatherData;

    /**
     * The same two list instances are handed to WeatherListAdapter in setUpWeatherList, so
     * setWeatherListData clears and refills them rather than assigning new lists, which the
     * adapter would never see.
     */
    List<Day> dailyList = new ArrayList<Day>();
    List<Hour> hourList = new ArrayList<Hour>();

    /**
     * Root view inflated in onCreate without a parent and set as the content view.
     */
    FrameLayout view;

    private UnitsHelper unitsHelper;

    /**
     * Found inside the header by setUpCurrentWeather and wrapped by switchRippleButton in
     * setWeatherTypeButton, so setUpCurrentWeather must run first.
     */
    private RelativeLayout switchButton;
    private RippleButton switchRippleButton;

    /**
     * Handler used for delayed actions
     */
    private Handler mHandler = new Handler();

    /**
     * View and layouts
     */
    private RelativeLayout additionalContainer;
    /**
     * Its height is set once from measured sizes in the global layout listener of
     * setUpCurrentWeather.
     */
    private RelativeLayout backgroundTopContainer;
    private RelativeLayout currentWeatherContainer;
    private RelativeLayout header;
    /**
     * progressCircle, content and noLocation are switched as a set by the show* methods so that at
     * most one of them is visible.
     */
    private RelativeLayout progressCircle;
    private RelativeLayout noLocation;

    WeatherHeaderListView weatherList;
    WeatherListAdapter weatherListAdapter;
    /**
     * Starts as DAILY and changes only when a Runnable posted by setWeatherType runs.
     */
    WeatherType weatherType = WeatherType.DAILY;

    private ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout drawerLayout;
    ListView navList;
    /**
     * Its selected item is the position that refresh and swipe send to the service.
     */
    private NavigationDrawerAdapter navigationDrawerAdapter;

    private Toolbar toolbar;

    /**
     * One Toast reused by every show*Name hint; each hint sets the text and then shows it.
     */
    private Toast bottomHint;


    private LayoutAnimations layoutAnimation;

    //Current weather
    private TextView currentCityName;
    /**
     * currentCityName and currentUpdateTime live in the activity layout near the toolbar, while
     * the views below come from the header.
     */
    private TextView currentUpdateTime;
    private TextView currentTemperature;
    private TextView currentDescription;
    private ImageView currentIcon;

    private TextView pressure;
    private TextView wind;
    private TextView humidity;
    private TextView clouds;

    //refresh circle
    private ImageView refreshCircle;
    /**
     * Started by the refresh button and cleared in onComplete.
     */
    private Animation refreshCircleAnimation;

    private SwipeRefreshLayout swipeLayout;

    private RelativeLayout content;

    /**
     * Read only by showWindName for the speed unit.
     */
    private SharedPreferences sharedPrefs;

    private WempleApplication wempleApplication;
    /**
     * Null until onServiceConnected and again after unbinding; getLocationToDisplay checks for
     * null before using it.
     */
    private WeatherService weatherService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_main, null, false);
        setContentView(view);

        //DEBUG
        ViewServer.get(this).addWindow(this);

        // Binding starts early, and onServiceConnected is delivered on the main thread after
        // onCreate returns, so the views set up below already exist when the service starts
        // calling back.
        doBindService();

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        unitsHelper = new UnitsHelper(getApplicationContext());

        wempleApplication = (WempleApplication) getApplication();

        //Views
        content = (RelativeLayout) findViewById(R.id.content);

        toolbar = (Toolbar) findViewById(R.id.toolbar);


        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary_dark));

        progressCircle = (RelativeLayout) findViewById(R.id.progressCircle);
        noLocation = (RelativeLayout) findViewById(R.id.addLocationCircle);

        backgroundTopContainer = (RelativeLayout) findViewById(R.id.backgroundTopContainer);

        // The header is inflated separately, not found in the content view, so its children are
        // looked up with header.findViewById; setUpWeatherList adds it to the list.
        header = (RelativeLayout) getLayoutInflater().inflate(R.layout.current_weather, null);

        currentWeatherContainer = (RelativeLayout) header.findViewById(R.id.currentWeatherContainer);
        additionalContainer = (RelativeLayout) header.findViewById(R.id.additionalContainer);


        layoutAnimation = new LayoutAnimations(this, header);

        // The move of the progress circle ending reveals the content, and the whole animation
        // ending unlocks the drawer.
        layoutAnimation.setOnAnimationEndListener(new LayoutAnimations.OnAnimationEndListener() {
            @Override
            public void onProgressCircleMoveAnimationEnd() {
                showContent();
            }

            @Override
            public void onAnimationEnd() {
                unlockDrawer();
            }
        });

        // On API 19 and up the bars are translucent and the layout runs under the status bar, so
        // the toolbar is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            // Translucent bars
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //add margin to toolbar
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            params.topMargin = (int) getStatusBarHeight();
            toolbar.setLayoutParams(params);
        }

        //setup current weather
        setUpCurrentWeather();

        //set up weather list
        setUpWeatherList();

        //set up navigation bar
        setUpNavigationList();

        setUpActionBar();

        // Needs switchButton, which setUpCurrentWeather assigned above.
        setWeatherTypeButton();



        // A saved state means the activity is being recreated, so the intro animation is skipped
        // and the data the application object kept is shown at once; a fresh start plays the
        // animation and shows the spinner until the service answers.
        if (savedInstanceState != null) {
            backgroundTopContainer.setBackgroundColor(getResources().getColor(R.color.primary));
            if(wempleApplication.getWeatherData() != null) setNewData(wempleApplication.getWeatherData());
            if(wempleApplication.getWeatherLocations() != null) onNewLocationList(wempleApplication.getWeatherLocations());
            showContent();
        } else {
            layoutAnimation.startProgressCircleAnimation();
            showLoadingSpinner();
        }

        // Created with no text; every hint method sets its own text before showing it.
        bottomHint = Toast.makeText(this, null, Toast.LENGTH_LONG);
    }

    /**
     * Looks up the platform dimension by name and returns its pixel size, or 0 when the identifier
     * lookup gives 0 (not found).
     */
    public float getStatusBarHeight() {
        float result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Does nothing when the service is not bound; then the selected item in the application is not
     * updated either.
     */
    public void getLocationToDisplay(int position) {
        if (weatherService != null) {
            weatherService.performCacheRequest(position);
            wempleApplication.setSelectedItem(position);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads from the network the location the drawer adapter marks as selected.
        weatherService.performNetworkRequest(navigationDrawerAdapter.getSelectedItem());
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewServer.get(this).setFocusedWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewServer.get(this).removeWindow(this);
        // The service is stopped only when the activity is really finishing; on a rotation this
        // instance's binding is released and the new instance binds again.
        if (this.isFinishing()) {
            doUnbindService();
        } else {
            getApplicationContext().unbindService(mConnection);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer toggle after state restore so the indicator matches whether the drawer
        // is open.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the ADD_NEW_LOCATION request is handled; other request codes fall to the outer
        // default.
        switch (requestCode) {
            case Constants.ADD_NEW_LOCATION:
                switch (resultCode) {
                    case RESULT_OK:
                        showLoadingSpinner();
                        // AddLocationActivity returns the chosen location as a Serializable extra.
                        WeatherLocation weatherLocation = (WeatherLocation) data.getSerializableExtra(Constants.ADD_NEW_LOCATION_RESULT);
                        wempleApplication.getWeatherLocations().add(weatherLocation);
                        Log.v(TAG, "Received city" + weatherLocation.getName());
                        // The location is appended, so its index is the new size minus one: with 3
                        // stored locations the list grows to 4 and position 3 is selected.
                        int position = wempleApplication.getWeatherLocations().size() - 1;
                        navigationDrawerAdapter.setSelectedItem(position);
                        // Scrolls back to the header before the new location's data comes in.
                        weatherList.setSelection(0);
                        layoutAnimation.startProgressCircleAnimation();
                        getLocationToDisplay(position);
                        break;

                    case RESULT_CANCELED:
                        break;
                    default:

                        break;
                }

            // The breaks in the inner switch leave only that switch, so control falls through to
            // this default, which just breaks.
            default:
                break;
        }
    }

    @Override
    public int taskResult(int cityID, int unitsValue, int timeValue) {
        // Part of the listener contract; no action and always returns 0.
        return 0;
    }

    @Override
    public void startingTask() {
        // Tells the animations that loading is underway again.
        layoutAnimation.setLoadingFinished(false);
    }

    /**
     * Order here: show the data, scroll to the top, stop the refresh spinner and the swipe
     * indicator, then mark loading as finished for the animations.
     */
    @Override
    public void onComplete(WeatherData data) {
        setNewData(data);
        weatherList.setSelection(0);
        refreshCircle.clearAnimation();
        swipeLayout.setRefreshing(false);
        layoutAnimation.setLoadingFinished(true);
    }

    @Override
    public void onNewLocationList(WeatherLocationsList locationList) {
        // Hands the new list to the drawer adapter and redraws the drawer entries.
        navigationDrawerAdapter.setNewData(locationList);
        navigationDrawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNoLocationInCache() {
        showAddLocationButton();
    }

    /**
     * A null argument still clears the weatherData field but leaves every view showing its old
     * values.
     */
    private void setNewData(WeatherData data) {
        weatherData = data;
        if (weatherData != null) {

            setCurrentWeatherData(weatherData.getCurrentWeather());

            setWeatherListData(weatherData);

            setToolbarData(weatherData.getCurrentWeather());
        }
    }

    /**
     * Reads the update time from the weatherData field instead of a parameter, so it must run
     * after that field is assigned, as setNewData does.
     */
    private void setToolbarData(CurrentWeather currentWeather) {
        currentCityName.setText(currentWeather.getName());
        currentUpdateTime.setText(TimeHelper.getRefreshTime(weatherData.getTime()));
    }

    /**
     * The daily list is refilled and the adapter notified at once, while the hourly refill is
     * picked up when the type is reapplied below.
     */
    public void setWeatherListData(WeatherData weatherData) {

        dailyList.clear();
        dailyList.addAll(weatherData.getDailyWeather().getList());
        weatherListAdapter.notifyDataSetChanged();

        hourList.clear();
        hourList.addAll(weatherData.getHourlyWeather().getList());

        // Reapplies the current type so the adapter rebuilds its rows from the refilled list of
        // that type.
        if (weatherType.equals(WeatherType.DAILY)) {
            setWeatherType(WeatherType.DAILY);
        } else {
            setWeatherType(WeatherType.HOURLY);
        }
    }

    /**
     * drawerLayout is assigned only in setUpActionBar, so before that this does nothing.
     */
    public void lockDrawer() {
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }


    /**
     * Each tap plays the ripple and flips between daily and hourly.
     */
    public void setWeatherTypeButton() {
        switchRippleButton = new RippleButton(switchButton, this);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRippleButton.startAnimation();
                if (weatherType.equals(WeatherType.DAILY)) {
                    setWeatherType(WeatherType.HOURLY);
                } else
                    setWeatherType(WeatherType.DAILY);
            }
        });
    }

    /**
     * Both branches post a Runnable to the main thread, so the last visible row is read, and the
     * adapter and weatherType updated, in a later message instead of during this call.
     */
    public void setWeatherType(WeatherType type) {
        if (type.equals(WeatherType.DAILY)) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int visible = weatherList.getLastVisiblePosition();
                    weatherListAdapter.setWeatherType(WeatherType.DAILY, visible);
                    weatherType = WeatherType.DAILY;
                }
            });
        } else {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int visible = weatherList.getLastVisiblePosition();
                    weatherListAdapter.setWeatherType(WeatherType.HOURLY, visible);
                    weatherType = WeatherType.HOURLY;
                }
            });
        }
    }

    /**
     * The size check refuses a new location once ten or more are stored: with 10 the limit toast
     * is shown, with 9 the add screen opens.
     */
    public void addNewLocation(View v) {
        closeNavigationDrawer();
        if (wempleApplication.getWeatherLocations().size() > 9) {
            Toast.makeText(this, getResources().getString(R.string.location_limit), Toast.LENGTH_LONG).show();
        } else {
            startActivityForResult(new Intent(this, AddLocationActivity.class), Constants.ADD_NEW_LOCATION);
            // Passing 0 for both animations turns off the activity transition.
            overridePendingTransition(0, 0);
        }
    }

    public void openSettings(View v) {
        startActivity(new Intent(this, UserSettingsActivity.class));
    }

    public void closeNavigationDrawer() {
        if (drawerLayout.isDrawerOpen(navList))
            drawerLayout.closeDrawer(navList);
    }

    /**
     * The refresh button asks for a network reload of the selected location and spins the refresh
     * icon until onComplete clears it.
     */
    private void setUpActionBar() {
        refreshCircle = (ImageView) findViewById(R.id.refresh_circle);
        refreshCircleAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        RelativeLayout refreshButton = (RelativeLayout) findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weatherService.performNetworkRequest(navigationDrawerAdapter.getSelectedItem());
                refreshCircle.startAnimation(refreshCircleAnimation);
            }
        });
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon and, as the drawer listener
        // set below, updates that icon as the drawer moves.
        mDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * The footer is added as not selectable and before setAdapter; older ListView versions accept
     * header and footer views only before an adapter is set.
     */
    private void setUpNavigationList() {
        navigationDrawerAdapter = new NavigationDrawerAdapter(this, wempleApplication.getWeatherLocations());
        LinearLayout navigationDrawerFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.drawer_footer, null);
        lockDrawer(); //lock drawer to stop opening during animation
        navList = (ListView) findViewById(R.id.drawer);
        navList.addFooterView(navigationDrawerFooter, null, false);
        navList.setAdapter(navigationDrawerAdapter);
        navList.setOnItemClickListener(this);
        navList.setOnItemLongClickListener(this);
    }

    /**
     * The header is added before setAdapter and is not selectable; it takes list position 0, so
     * setSelection(0) scrolls up to the current weather.
     */
    private void setUpWeatherList() {
        weatherList = (WeatherHeaderListView) findViewById(R.id.list);
        weatherList.addHeaderView(header, null, false);
        weatherList.addToolbar(toolbar, R.color.primary);
        weatherList.setBackgroundTopContainer(backgroundTopContainer);
        weatherListAdapter = new WeatherListAdapter(this, dailyList, hourList);
        weatherList.setAdapter(weatherListAdapter);
    }

    /**
     * After the first layout, the measured heights size the coloured top background. For example,
     * on a phone in portrait on API 19+, a 600 px container, a 112 px toolbar, a 200 px additional
     * block and a 50 px status bar give 600 + 112 - 100 + 50 = 662 px. On a tablet or in landscape
     * the same sizes give 600 + 112 + 100 = 812 px, with no status bar term.
     */
    private void setUpCurrentWeather() {
        setAdditionalCurrentWeatherData();

        currentCityName = (TextView) findViewById(R.id.city_action_bar);
        currentUpdateTime = (TextView) findViewById(R.id.refresh_time);
        currentTemperature = (TextView) header.findViewById(R.id.temp);
        currentDescription = (TextView) header.findViewById(R.id.description);
        currentIcon = (ImageView) header.findViewById(R.id.icon);
        switchButton = (RelativeLayout) header.findViewById(R.id.weatherTypeSwitch);

        //setLayout
        ViewTreeObserver vto = currentWeatherContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                int height = currentWeatherContainer.getMeasuredHeight();
                int additionalHeight = additionalContainer.getMeasuredHeight();
                int toolbarHeight = toolbar.getMeasuredHeight();

                // The cast binds before the division, so a 75 px status bar puts the swipe
                // indicator's start at 37 px and its end at 75 px.
                swipeLayout.setProgressViewOffset(true, (int) getStatusBarHeight()/2, (int) getStatusBarHeight());

                if (!VersionHelper.isTabletDevice(getApplicationContext())
                        && !VersionHelper.isInLandscape(getApplicationContext())) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        findViewById(R.id.backgroundTopContainer).setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                (int) ((height + toolbarHeight - additionalHeight / 2) + getStatusBarHeight())));
                    } else
                        findViewById(R.id.backgroundTopContainer).setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, height + toolbarHeight - additionalHeight / 2));
                } else {
                    Log.v(TAG, "LAYOUT LARGE");
                    findViewById(R.id.backgroundTopContainer).setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, (height + toolbarHeight + additionalHeight / 2)));
                }
                // Ensure you call it only once :
                if (Build.VERSION.SDK_INT < 16) {
                    // The listener is removed after its first run, so later layout changes do not
                    // resize the background; API levels below 16 only have the older method name.
                    currentWeatherContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    currentWeatherContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Finds the four detail text views inside the header.
     */
    private void setAdditionalCurrentWeatherData() {
        humidity = (TextView) header.findViewById(R.id.humidity_text);
        clouds = (TextView) header.findViewById(R.id.clouds_text);
        pressure = (TextView) header.findViewById(R.id.pressure_text);
        wind = (TextView) header.findViewById(R.id.wind_text);
    }

    /**
     * Only the first entry of the weather list gives the description and icon, so an empty list
     * would throw here; pressure is turned into text by concatenation, with no unit.
     */
    private void setCurrentWeatherData(CurrentWeather weather) {
        currentTemperature.setText(unitsHelper.getTempInString(weather.getMain().getTemp()));
        currentDescription.setText(weather.getWeather().get(0).getDescription().toUpperCase());
        currentIcon.setImageResource(ImageHelper.getIconFromResource(this, weather.getWeather().get(0).getIcon()));

        humidity.setText(weather.getMain().getHumidity() + "%");
        pressure.setText("" + weather.getMain().getPressure());
        wind.setText(unitsHelper.getWindSpeedInString(weather.getWind().getSpeed()));
        clouds.setText(weather.getClouds().getAll() + "%");
    }

    /**
     * Uses SystemBarTintManager on the given activity to tint both the status and navigation bars
     * with the colour resource.
     */
    public void setStatusBarTint(Activity activity, int color) {
        // create our manager instance after the content view is set
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);

        tintManager.setNavigationBarTintEnabled(true);
        // set a custom tint color for all system bars
        tintManager.setTintColor(getResources().getColor(color));
    }

    /**
     * Marks the row as selected and closes the drawer right away, but the data request goes
     * through mHandler 200 ms later; position is final so the Runnable can read it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        navigationDrawerAdapter.setSelectedItem(position);
        drawerLayout.closeDrawer(navList);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLocationToDisplay(position);
            }
        }, 200);
    }

    /**
     * Position 0 cannot be removed and only shows a toast; after any other removal the selection
     * and the shown data go back to position 0. Returning true uses up the long press, so no click
     * is fired as well.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position != 0) {
            wempleApplication.getWeatherLocations().remove(position);
            navigationDrawerAdapter.notifyDataSetChanged();
            navigationDrawerAdapter.setSelectedItem(0);
            getLocationToDisplay(0);
        } else {
            Toast.makeText(getApplicationContext(), R.string.current_location_remove_info, Toast.LENGTH_SHORT).show();
        }


        return true;
    }

    /**
     * Service
     **/
    public void doBindService() {
        // Binds through the application context with BIND_AUTO_CREATE, which creates the service
        // if it is not running; the binding is not held by this activity instance.
        Log.v(TAG, "doBindService()");
        Intent intent = new Intent(this, WeatherService.class);
        getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stops the service and then releases the binding, because a started and bound service ends
     * only after both; the reference is then cleared.
     */
    private void doUnbindService() {
        Intent intent = new Intent(this, WeatherService.class);
        stopService(intent);

        if (mConnection != null)
            getApplicationContext().unbindService(mConnection);
        weatherService = null;
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder is cast to the service's own MyBinder, so the service runs in this
            // process. After registering, the selection is reset to 0 and the cached location list
            // is requested.
            weatherService = ((WeatherService.MyBinder) binder).getService();
            weatherService.registerListener(MainActivity.this);
            wempleApplication.setSelectedItem(0);
            weatherService.getLocationListFromCache(false);
            Log.v("test", "CONNECTED");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Runs when the service connection is lost: the listener is removed, the binding
            // released and the reference cleared.
            weatherService.unregisterListener();
            getApplicationContext().unbindService(mConnection);
            weatherService = null;
        }
    };


    /**
     * Layouts section
     **/

    public void showContent() {
        // The null checks cover calls from animation callbacks; this shows the content and hides
        // the spinner and the add-location view.
        if (progressCircle != null && content != null) {
            progressCircle.setVisibility(View.INVISIBLE);
            content.setVisibility(View.VISIBLE);
            noLocation.setVisibility(View.INVISIBLE);
        }
    }

    private void showAddLocationButton() {
        if (progressCircle != null && content != null) {
            progressCircle.setVisibility(View.INVISIBLE);
            content.setVisibility(View.INVISIBLE);
            noLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other show* methods it has no null check, so it must run after onCreate has found
     * all three views.
     */
    private void showLoadingSpinner() {
        Log.v(TAG, "showLoadingSpinner");
        progressCircle.setVisibility(View.VISIBLE);
        content.setVisibility(View.INVISIBLE);
        noLocation.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the spinner, the content and the add-location view alike.
     */
    public void showNoConnection() {
        if (progressCircle != null && content != null) {
            progressCircle.setVisibility(View.INVISIBLE);
            content.setVisibility(View.INVISIBLE);
            noLocation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Small help notifications section
     **/

    public void showHumidityName(View v) {
        // Each hint is the label in upper case plus its unit in brackets.
        bottomHint.setText(getResources().getString(R.string.humidity).toUpperCase() + " (%)");
        bottomHint.show();
    }

    public void showCloudsName(View v) {
        bottomHint.setText(getResources().getString(R.string.clouds).toUpperCase() + " (%)");
        bottomHint.show();
    }

    public void showWindName(View v) {
        // The stored unit is a string parsed as an integer, with "0" as the default: 0 gives km/h,
        // any other number gives m/s, and text that is not a number throws NumberFormatException.
        String kilometers = sharedPrefs.getString(Constants.PREF_SPEED_UNIT, "0");
        int k = Integer.valueOf(kilometers);
        if (k == 0) {
            bottomHint.setText(getResources().getString(R.string.wind).toUpperCase() + " (km/h)");
        } else {
            bottomHint.setText(getResources().getString(R.string.wind).toUpperCase() + " (m/s)");
        }
        bottomHint.show();
    }

    public void showPressureName(View v) {
        bottomHint.setText(getResources().getString(R.string.pressure).toUpperCase() + " (hPa)");
        bottomHint.show();
    }

    public void showRainfall(View v) {
        bottomHint.setText(getResources().getString(R.string.rainfall).toUpperCase() + " (mm)");
        bottomHint.show();
    }
}
