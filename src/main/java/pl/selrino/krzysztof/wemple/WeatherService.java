/*
 * Loads weather for a saved list of locations through a RoboSpice SpiceManager and caches the
 * location list and each location's WeatherData. It hands results to a bound UI listener, an
 * ongoing notification and a Wear data item. onCreate must run before any other call: it copies
 * shared state from WempleApplication, starts the SpiceManager and starts connecting the
 * GoogleApiClient. getLocationListFromCache loads the list, and its listener then starts cache or
 * network requests per position. WeatherRequestListener stores each result in the application,
 * updates that list entry, saves the list again and may post the notification.
 */
package pl.selrino.krzysztof.wemple;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.SerializationUtils;

import pl.selrino.krzysztof.wemple.Helpers.ImageHelper;
import pl.selrino.krzysztof.wemple.Helpers.LocationHelper;
import pl.selrino.krzysztof.wemple.Helpers.NetworkHelper;
import pl.selrino.krzysztof.wemple.Helpers.TimeHelper;
import pl.selrino.krzysztof.wemple.Helpers.UnitsHelper;
import pl.selrino.krzysztof.wemple.Helpers.UpdateIntervalHelper;
import pl.selrino.krzysztof.wemple.Model.Weather.DailyWeather.Day;
import pl.selrino.krzysztof.wemple.Model.Weather.WeatherData;
import pl.selrino.krzysztof.wemple.Model.WeatherLocation;
import pl.selrino.krzysztof.wemple.Model.WeatherLocationsList;
import pl.selrino.krzysztof.wemple.Requests.WeatherRequest;
import pl.selrino.krzysztof.wemple.shared.SharedConstants;
import pl.selrino.krzysztof.wemple.shared.WearableData;

/**
 * The service is its own GoogleApiClient callback target, but only a connection failure does
 * anything, and that only writes a log line.
 */
public class WeatherService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Returned from onBind, so a bound client in this package can reach this instance through
     * getService.
     */
    private final IBinder mBinder = new MyBinder();
    /**
     * Created and started in onCreate and stopped in onDestroy; every cache read, cache write and
     * network request goes through it, with results delivered to the listener objects below.
     */
    protected SpiceManager spiceManager;
    /**
     * Set only for non-current locations in performNetworkRequest; the shown code uses it only for
     * a log line and as that request's cache key.
     */
    String lastRequestCacheKey;

    private WempleApplication wempleApplication;
    /**
     * At most one UI listener at a time; it may be null, so every callback site checks for null
     * first.
     */
    private UpdateListener updateListener;

    private String TAG = "WeatherService";
    /**
     * Index of the current-location entry when the list is created empty in
     * WeatherLocationsListRequestListener.
     */
    private final static int CURRENT_LOCATION_ID = 0;
    /**
     * Position given to a listener for a request made by id; it keeps updateListWeatherLocation
     * from touching the location list.
     */
    private final static int NO_POSITION = -1;
    /**
     * Never reassigned in this class, so a load of the list without refresh always asks for
     * position 0.
     */
    private int LAST_POSITION = 0;
    /**
     * Cache key for the whole serialized location list.
     */
    private String WEAHTER_LOCATION_LIST_CACHE_KEY = "WeatherLocationsList";
    /**
     * The device location's weather is always stored under this one key, so each new
     * current-location fetch replaces the previous one.
     */
    private String CURRENT_LOCATION_CACHE_KEY = "CurrentLocationKey";

    /**
     * Latest WeatherData from any request, mirrored into WempleApplication by
     * WeatherRequestListener.
     */
    private WeatherData weatherData;
    private WeatherData currentWeather;
    private WeatherLocationsList weatherLocations;
    private WeatherRequest request;
    private SharedPreferences sharedPrefs;
    public UnitsHelper unitsHelper;
    /**
     * Language code from getLocale, computed once in onCreate and passed to every WeatherRequest.
     */
    String locale;

    /**
     * Used only for the Wearable data API in sendDataToWearable.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Sends notification data to Android Wear Apps
     *
     * @param wd
     *      - WeatherData for current location - may be favorite or current depending on which location was updated in the last
     */
    private void sendDataToWearable(final WeatherData wd) {
        // A new thread is started per call, so the calling request listener returns at once; if
        // the client is not connected when the thread runs, nothing is sent and nothing is
        // retried.
        Thread t = new Thread() {
            @Override
            public void run() {
                if (mGoogleApiClient.isConnected()) {
                    // The Wear side must listen on this same path, and must deserialize
                    // KEY_WEATHER_DATA with the same WearableData class.
                    PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(SharedConstants.PATH_NOTIFICATION);

                    WearableData wearableData = new WearableData();

                    // The current summary packs the name, a day label, the first condition's icon
                    // and description, and the current and minimum temperatures, both formatted by
                    // unitsHelper.
                    wearableData.setCurrentWeather(new WearableData.CurrentWeather(wd.getCurrentWeather().getName(),
                            TimeHelper.getDay(wd.getCurrentWeather().getDt()),
                            wd.getCurrentWeather().getWeather().get(0).getIcon(),
                            unitsHelper.getTempInString(wd.getCurrentWeather().getMain().getTemp()),
                            unitsHelper.getTempInString(wd.getCurrentWeather().getMain().getTemp_min()),
                            wd.getCurrentWeather().getWeather().get(0).getDescription()));

                    List<WearableData.DailyWeather> data = new ArrayList<>();
                    // Takes daily entries 1 through 4, four days, skipping entry 0, so the daily
                    // list must hold at least five entries.
                    for (int i = 1; i < 5; i++) {
                        WearableData.DailyWeather dailyWeather = new WearableData.DailyWeather(TimeHelper.getDay(wd.getDailyWeather().getList().get(i).getDt()),
                                wd.getDailyWeather().getList().get(i).getWeather().get(0).getIcon(),
                                unitsHelper.getTempInString(wd.getDailyWeather().getList().get(i).getTemp().getDay()),
                                unitsHelper.getTempInString(wd.getDailyWeather().getList().get(i).getTemp().getMin()));
                        data.add(dailyWeather);
                    }
                    wearableData.setWeatherList(data);

                    // The whole WearableData object travels as one Java-serialized byte array
                    // under a single key.
                    putDataMapRequest.getDataMap().putByteArray(SharedConstants.KEY_WEATHER_DATA, SerializationUtils.serialize(wearableData));

                    // The header icon is picked from resources by the current condition's icon
                    // code, then sent as a PNG asset beside the serialized data.
                    Bitmap iconSrc = BitmapFactory.decodeResource(getResources(),
                            ImageHelper.getHeaderIconFromResource(getApplicationContext(),
                                    wd.getCurrentWeather().getWeather().get(0).getIcon()));
                    Asset imageAsset = createAssetFromBitmap(iconSrc);
                    putDataMapRequest.getDataMap().putAsset(SharedConstants.KEY_IMAGE, imageAsset);

                    PutDataRequest request = putDataMapRequest.asPutDataRequest();
                    // The outcome is only logged; a failed put is not retried.
                    Wearable.DataApi.putDataItem(mGoogleApiClient, request)
                            .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                                @Override
                                public void onResult(DataApi.DataItemResult dataItemResult) {
                                    Log.d(TAG, "putDataItem status: " + dataItemResult.getStatus().toString());
                                }
                            });
                }
            }
        };
        t.start();
    }

    /**
     * Nothing is done on connect; sendDataToWearable checks the connection itself each time it
     * runs.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Only logs the error code; there is no reconnect attempt.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(TAG, "Failed to connect to Google Api Client with error code "
                + result.getErrorCode());
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the bytes produced.
     */
    private static Asset createAssetFromBitmap(Bitmap bitmap) {
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }

    @Override
    public void onCreate() {

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        wempleApplication = (WempleApplication) getApplication();
        // Copies whatever the application holds at creation time; weatherData can still be null
        // here before any request has completed.
        weatherData = wempleApplication.getWeatherData();
        weatherLocations = wempleApplication.getWeatherLocations();

        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        // Read once, so a system language change after the service is created does not reach later
        // requests.
        locale = getLocale();
        // Must be started before any getFromCache, putInCache or execute call on it.
        spiceManager.start(this);

        unitsHelper = new UnitsHelper(getApplicationContext());

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        if (!mGoogleApiClient.isConnected()) {
            // connect is asynchronous; the outcome arrives later in onConnected or
            // onConnectionFailed.
            mGoogleApiClient.connect();
        }
    }

    /**
     * Handles the SERVICE_FLAG extra: SERVICE_UPDATE_IN_BACKGROUND refreshes every location over
     * the network, SERVICE_UPDATE_NOTIFICATION reloads the notification location from the cache,
     * and SERVICE_DISABLE_NOTIFICATION removes the notification. A missing extra reads as 0, and 0
     * does nothing.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may restart the service with a null intent; in that case no branch runs.
        if (intent != null) {
            int flag = intent.getIntExtra(Constants.SERVICE_FLAG, 0);
            if (flag == Constants.SERVICE_UPDATE_IN_BACKGROUND) {
                // Passing true makes the list listener start a network request for every location
                // once the list is loaded.
                getLocationListFromCache(true);
            }
            if (flag == Constants.SERVICE_UPDATE_NOTIFICATION) {
                // The default 0 stands for the current location, which performCacheRequestById
                // treats specially.
                int notificationId = sharedPrefs.getInt(Constants.PREF_NOTI_LOCATION_ID, 0);
                // Cache only: if nothing is cached for that id, no request is made and no
                // notification appears.
                performCacheRequestById(notificationId);
            }
            if (flag == Constants.SERVICE_DISABLE_NOTIFICATION) {
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(Constants.NOTIFICATION_ID);
            }
        }
        // The restart behaviour returned is the base Service's default.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Creates notification
     *
     * @param weatherData
     *      - WeatherData for current location
     */
    public void makeNotification(WeatherData weatherData) {
        // No Wear data and no notification are produced unless PREF_NOTI_ENABLED is true.
        boolean notificationEnabled = sharedPrefs.getBoolean(Constants.PREF_NOTI_ENABLED, false);

        // A null weatherData or a disabled preference skips both the Wear send and the
        // notification.
        if (weatherData != null && notificationEnabled) {

            // The Wear data is sent first, on its own thread, while the notification is built
            // here.
            sendDataToWearable(weatherData);

            Intent intent = new Intent(this, MainActivity.class);
            // With a fixed request code of 99 and FLAG_UPDATE_CURRENT, each call reuses the same
            // PendingIntent and updates it rather than making a new one.
            PendingIntent pIntent = PendingIntent.getActivity(this, 99, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            String currentTemp = unitsHelper.getTempInString(weatherData.getCurrentWeather().getMain().getTemp());
            // Like sendDataToWearable, this reads daily entries 1 to 4, so a list with fewer than
            // five entries makes get throw.
            String temp1 = unitsHelper.getTempInString(weatherData.getDailyWeather().getList().get(1).getTemp().getDay());
            String temp2 = unitsHelper.getTempInString(weatherData.getDailyWeather().getList().get(2).getTemp().getDay());
            String temp3 = unitsHelper.getTempInString(weatherData.getDailyWeather().getList().get(3).getTemp().getDay());
            String temp4 = unitsHelper.getTempInString(weatherData.getDailyWeather().getList().get(4).getTemp().getDay());
            List<Day> dailyWeather = weatherData.getDailyWeather().getList();
            // The expanded layout is filled row by row: the current conditions, then four days
            // whose weekday labels are upper-cased.
            RemoteViews customNotifView = new RemoteViews(getPackageName(), R.layout.notification_big);

            customNotifView.setTextViewText(R.id.current_noti_name, weatherData.getCurrentWeather().getName());
            customNotifView.setTextViewText(R.id.current_noti_temp, currentTemp);
            customNotifView.setTextViewText(R.id.current_noti_desc, weatherData.getCurrentWeather().getWeather().get(0).getDescription());
            customNotifView.setImageViewResource(R.id.current_noti_icon,
                    ImageHelper.getSmallIconFromResource(this, weatherData.getCurrentWeather().getWeather().get(0).getIcon()));
            customNotifView.setTextViewText(R.id.day_1_noti, TimeHelper.getDay(dailyWeather.get(1).getDt()).toUpperCase());
            customNotifView.setTextViewText(R.id.day_1_noti_temp, temp1);
            customNotifView.setImageViewResource(R.id.day_1_noti_icon,
                    ImageHelper.getSmallIconFromResource(this, dailyWeather.get(1).getWeather().get(0).getIcon()));

            customNotifView.setTextViewText(R.id.day_2_noti, TimeHelper.getDay(dailyWeather.get(2).getDt()).toUpperCase());
            customNotifView.setTextViewText(R.id.day_2_noti_temp, temp2);
            customNotifView.setImageViewResource(R.id.day_2_noti_icon,
                    ImageHelper.getSmallIconFromResource(this, dailyWeather.get(2).getWeather().get(0).getIcon()));

            customNotifView.setTextViewText(R.id.day_3_noti, TimeHelper.getDay(dailyWeather.get(3).getDt()).toUpperCase());
            customNotifView.setTextViewText(R.id.day_3_noti_temp, temp3);
            customNotifView.setImageViewResource(R.id.day_3_noti_icon,
                    ImageHelper.getSmallIconFromResource(this, dailyWeather.get(3).getWeather().get(0).getIcon()));

            customNotifView.setTextViewText(R.id.day_4_noti, TimeHelper.getDay(dailyWeather.get(4).getDt()).toUpperCase());
            customNotifView.setTextViewText(R.id.day_4_noti_temp, temp4);
            customNotifView.setImageViewResource(R.id.day_4_noti_icon,
                    ImageHelper.getSmallIconFromResource(this, dailyWeather.get(4).getWeather().get(0).getIcon()));

            Notification noti;

            // API 16 and up use build() and get the expanded bigContentView and maximum priority;
            // older versions use getNotification(), get no expanded view, and add a degree sign to
            // the title.
            if (Build.VERSION.SDK_INT >= 16) {
                noti = new Notification.Builder(this)
                        .setContentTitle(currentTemp + " " + weatherData.getCurrentWeather().getName())
                        .setContentText(weatherData.getCurrentWeather().getWeather().get(0).getDescription())
                        .setContentIntent(pIntent)
                        .setOngoing(true)
                        .setSmallIcon(ImageHelper.getSmallIconFromResource(this, weatherData.getCurrentWeather().getWeather().get(0).getIcon()))
                        .build();
                // Together with setOngoing, FLAG_NO_CLEAR keeps the notification from being
                // cleared by the user.
                noti.flags |= Notification.FLAG_NO_CLEAR;
                noti.priority = Notification.PRIORITY_MAX;
                noti.bigContentView = customNotifView;
            } else {
                noti = new Notification.Builder(this)
                        .setContentTitle(currentTemp + "\u00B0  " + weatherData.getCurrentWeather().getName())
                        .setContentText(weatherData.getCurrentWeather().getWeather().get(0).getDescription())
                        .setContentIntent(pIntent)
                        .setOngoing(true)
                        .setSmallIcon(ImageHelper.getSmallIconFromResource(this, weatherData.getCurrentWeather().getWeather().get(0).getIcon()))
                        .getNotification();
                noti.flags |= Notification.FLAG_NO_CLEAR;
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The fixed id replaces the previous notification in place, and
            // SERVICE_DISABLE_NOTIFICATION in onStartCommand cancels it.
            notificationManager.notify(Constants.NOTIFICATION_ID, noti);
        }
    }

    /**
     * Cancels notification
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not only NOTIFICATION_ID.
        notificationManager.cancelAll();
    }

    /**
     * Gets WeatherLocationList from cache and starts all request or only for last selected location
     *
     * @param refreshAll
     *      - if to refresh all or last selected location
     *
     */
    public void getLocationListFromCache(boolean refreshAll) {
        // ALWAYS_RETURNED gives back the cached list whatever its age; the listener handles a null
        // list as well as a failure.
        spiceManager.getFromCache(WeatherLocationsList.class, WEAHTER_LOCATION_LIST_CACHE_KEY,
                DurationInMillis.ALWAYS_RETURNED, new WeatherLocationsListRequestListener(refreshAll));
    }

    /**
     * Stores WeatherLocationList in cache
     */
    private void saveLocationListToCache() {
        // Writes the current weatherLocations field; WeatherRequestListener calls this after every
        // result.
        spiceManager.putInCache(WeatherLocationsList.class, WEAHTER_LOCATION_LIST_CACHE_KEY, weatherLocations);
    }

    /**
     * Performs Network Request
     *
     * @param location
     *      - position of location in Locations List
     */
    public void performNetworkRequest(int location) {
        // Reads the list from the application again, so a list replaced by a listener is the one
        // that gets indexed.
        weatherLocations = wempleApplication.getWeatherLocations();
        int id = weatherLocations.get(location).getId();
        boolean isCurrent = weatherLocations.get(location).isCurrent();
        if (updateListener != null) {
            // Called once per request, so refreshing N locations calls startingTask N times.
            updateListener.startingTask();
        }
        if (isCurrent) {
            // The first two values of the returned array become the two coordinates of the
            // request.
            double[] coordinates = LocationHelper.getCoordinates(wempleApplication);
            request = new WeatherRequest(coordinates[0], coordinates[1], locale);
            // ALWAYS_EXPIRED forces a network fetch; the result is stored under the fixed
            // current-location key, where performCacheRequest looks for it.
            spiceManager.execute(request, CURRENT_LOCATION_CACHE_KEY, DurationInMillis.ALWAYS_EXPIRED, new WeatherRequestListener(location));
        } else {
            request = new WeatherRequest(id, locale);
            lastRequestCacheKey = request.createCacheKey();
            Log.v(TAG, "lastRequestCacheKey " + lastRequestCacheKey);
            // The non-current result is cached under the request's own key and fetched from the
            // network because of ALWAYS_EXPIRED.
            spiceManager.execute(request, lastRequestCacheKey, DurationInMillis.ALWAYS_EXPIRED, new WeatherRequestListener(location));
        }
    }

    /**
     * Performs Cache request checks if location is in cache - if is not it performs Network request
     *
     * @param position
     *      - position of location in Locations List
     */
    public void performCacheRequest(int position) {
        // Cache first, then network: any miss falls through to performNetworkRequest for the same
        // position.
        weatherLocations = wempleApplication.getWeatherLocations();
        int id = weatherLocations.get(position).getId();
        boolean isCurrent = weatherLocations.get(position).isCurrent();
        if (isCurrent) {
            // isLocationInCache blocks until the cache answers; any error there counts as a miss
            // and leads to a network request.
            if (isLocationInCache(CURRENT_LOCATION_CACHE_KEY)) {
                spiceManager.getFromCache(WeatherData.class, CURRENT_LOCATION_CACHE_KEY, DurationInMillis.ALWAYS_RETURNED,
                        new WeatherRequestListener(position));
            } else performNetworkRequest(position);
        } else {
            // Non-current locations are looked up under their id as text, for example id 123 under
            // "123".
            if (isLocationInCache(String.valueOf(id))) {
                spiceManager.getFromCache(WeatherData.class, String.valueOf(id), DurationInMillis.ALWAYS_RETURNED,
                        new WeatherRequestListener(position));
            } else performNetworkRequest(position);
        }
    }

    /**
     * Performs Cache request by OWM identification
     *
     * @param id
     *      - OWM id of location, 0 for current location
     */
    public void performCacheRequestById(int id) {
        // Id 0 uses position 0, so the index 0 entry is updated; other ids use NO_POSITION and
        // leave the list alone. Unlike performCacheRequest, a miss here starts no network request.
        if (id == 0) {
            if (isLocationInCache(CURRENT_LOCATION_CACHE_KEY)) {
                spiceManager.getFromCache(WeatherData.class, CURRENT_LOCATION_CACHE_KEY, DurationInMillis.ALWAYS_RETURNED,
                        new WeatherRequestListener(0));
            }
        } else if (isLocationInCache(String.valueOf(id))) {
            spiceManager.getFromCache(WeatherData.class, String.valueOf(id), DurationInMillis.ALWAYS_RETURNED,
                    new WeatherRequestListener(NO_POSITION));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Updates item on Locations List and store it in Application instance
     *
     * @param position
     *      - item to update on locations list
     * @param weatherData
     *      - new location details get from onRequestSuccess
     */
    private void updateListWeatherLocation(int position, WeatherData weatherData) {
        // The guard covers a null list only; position must still be a valid index.
        if (weatherLocations != null) {
            weatherLocations.get(position).setIcon(weatherData.getCurrentWeather().getWeather().get(0).getIcon());
            weatherLocations.get(position).setCountry(weatherData.getCurrentWeather().getSys().getCountry());
            weatherLocations.get(position).setName(weatherData.getCurrentWeather().getName());
            // The edited list is stored back in the application, where performNetworkRequest and
            // performCacheRequest read it.
            wempleApplication.setWeatherLocations(weatherLocations);
        }
    }

    /**
     * Checks Cache
     *
     * @param weatherCacheKey
     *      - key to check cache
     */
    private boolean isLocationInCache(String weatherCacheKey) {
        try {
            // get() blocks the calling thread until the cache answers; each of the three caught
            // exceptions is logged and reported as not cached.
            return spiceManager.isDataInCache(WeatherData.class, weatherCacheKey, DurationInMillis.ALWAYS_RETURNED).get();
        } catch (InterruptedException e) {
            Log.v(TAG, "InterruptedException when checking if data is in cache", e);
        } catch (ExecutionException e) {
            Log.v(TAG, "ExecutionException when checking if data is in cache", e);
        } catch (CacheCreationException e) {
            Log.v(TAG, "CacheCreationException when checking if data is in cache", e);
        }
        return false;
    }

    /**
     * Check device Network Connection
     */
    public boolean isNetworkAvailable() {
        return NetworkHelper.isNetworkAvailable(this);
    }

    /**
     * Register listener for updating UI
     */
    public void registerListener(UpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Unregister listener
     */
    public void unregisterListener() {
        updateListener = null;
    }

    /**
     * Get Locale from system to set up OWM language
     */
    public String getLocale() {
        // For example "en_US" gives "en", "zh_CN" gives "zh_cn", "zh_TW" gives "zh_tw", and a
        // two-letter "pl" is returned unchanged.
        String locale = Locale.getDefault().toString();
        Log.v("moje", "jezyk " + locale);

        if (locale.equals("zh_CN")) {
            locale = "zh_cn";
        } else if (locale.equals("zh_TW")) {
            locale = "zh_tw";
        } else if (locale.length() > 2) {
            locale = locale.substring(0, 2);
        }
        return locale;
    }

    @Override
    public void onDestroy() {
        // Stops the SpiceManager started in onCreate and disconnects the Wear client only if it is
        // connected.
        spiceManager.shouldStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    public class MyBinder extends Binder {
        /**
         * Package-private, so only bound clients in this package can get the service instance.
         */
        WeatherService getService() {
            return WeatherService.this;
        }
    }

    /**
     * Interface for updating UI from Service
     */
    interface UpdateListener {
        /**
         * Method if needs to set up loading progress
         */
        public void startingTask();

        /**
         * Method receiving response weather data from server
         *
         * @param weatherData
         *          - object from OWM
         */
        public void onComplete(WeatherData weatherData);

        /**
         * Method receiving locations list from service
         */
        public void onNewLocationList(WeatherLocationsList locationsList);

        /**
         * Method to set up UI when there is no data in cache
         */
        public void onNoLocationInCache();

        /**
         * Method to set up UI for various canceling tasks
         */
        public int taskResult(int startingTasks, int searchResults, int startFlag);
    }

  /*
  ** Nested classes
  */

    /**
     * Listener for WeatherLocation list
     */
    private class WeatherLocationsListRequestListener implements RequestListener<WeatherLocationsList> {
        /**
         * Fixed at construction: true starts a network request per location, false does one
         * cache-first request for LAST_POSITION.
         */
        private final boolean refreshAllOnFinish;

        public WeatherLocationsListRequestListener(boolean refreshAllOnFinish) {
            this.refreshAllOnFinish = refreshAllOnFinish;
        }

        /**
         * Method receiving information that something gone wrong with receing data from cache
         */
        @Override
        public void onRequestFailure(SpiceException e) {
            // Any cache read failure is reported to the UI as having no cached locations.
            if (updateListener != null) {
                updateListener.onNoLocationInCache();
            }
        }

        /**
         * Method receiving Locations List from cache
         * if list is longer than 0 starts requests updates from network or cache depending on value of refreshAllOnFinish
         * if list is empty sets current location as selected element and starts Network Request
         */
        @Override
        public void onRequestSuccess(WeatherLocationsList weatherLocationsList) {
            // The result is stored in both places before the null check; for a null or empty
            // result the else branch replaces it with a new list.
            weatherLocations = weatherLocationsList;
            wempleApplication.setWeatherLocations(weatherLocationsList);
            if (weatherLocationsList != null && weatherLocationsList.size() > 0) {

                if (updateListener != null) {
                    updateListener.onNewLocationList(weatherLocationsList);
                }

                if (refreshAllOnFinish) {
                    // One network request per entry; each result then saves the whole list to the
                    // cache again.
                    for (int i = 0; i < weatherLocationsList.size(); i++) {
                        performNetworkRequest(i);
                    }
                } else {
                    performCacheRequest(LAST_POSITION);
                }
            } else {
                // An empty or null list becomes a new list with a single current-location entry at
                // index 0, which is then fetched from the network.
                weatherLocations = new WeatherLocationsList();
                wempleApplication.setWeatherLocations(weatherLocations);
                WeatherLocation weatherLocation = new WeatherLocation();
                weatherLocation.setCurrent(true);
                weatherLocations.add(weatherLocation);
                performNetworkRequest(CURRENT_LOCATION_ID);
            }

        }
    }

    /**
     * Listener for details of selected location
     */
    private class WeatherRequestListener implements RequestListener<WeatherData> {
        /**
         * List index that the result belongs to, or NO_POSITION for a lookup by id.
         */
        int position;
        WeatherRequestListener(int position) {
            this.position = position;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            // Failures are only logged; no UpdateListener method is called.
            Log.v(TAG, "FETCHING FROM NETWORK FAILED", e);
        }

        /**
         * Method receiving details of selected location
         *  - saves details in Application instance
         *  - if position is other than NO_POSITION it updates location on Location list
         */
        @Override
        public void onRequestSuccess(WeatherData weatherData) {
            // Every result overwrites the service's and the application's weatherData, whichever
            // location it is for; during a refresh of several locations the last one to arrive
            // wins.
            WeatherService.this.weatherData = weatherData;
            wempleApplication.setWeatherData(weatherData);
            if (position != NO_POSITION) {
                updateListWeatherLocation(position, weatherData);
            }
            if (updateListener != null) {
                updateListener.onNewLocationList(weatherLocations);
                // The UI's main view gets onComplete only for the position currently selected in
                // the application; other results only refresh the list.
                if (position == wempleApplication.getSelectedItem()) {
                    updateListener.onComplete(weatherData);
                }
            }
            // The list is saved after every result, including results read from the cache.
            saveLocationListToCache();
            boolean showNotification = UpdateIntervalHelper.isNotificationEnabled(getApplicationContext());
            // The default 0 means the current location, matching the position 0 check below.
            int notificationId = sharedPrefs.getInt(Constants.PREF_NOTI_LOCATION_ID, 0);
            // Shown for the saved notification location, or for index 0, the current-location
            // entry, when that is the one saved (id 0).
            if (showNotification && (notificationId == weatherData.getId() || (notificationId == 0 && position == 0))) {
                // makeNotification also requires PREF_NOTI_ENABLED before it posts anything or
                // sends Wear data.
                makeNotification(weatherData);
            }
        }
    }
}
