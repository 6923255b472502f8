/*
 * Holds the values shared across the app: preference keys, intent extra keys, request and service
 * codes, and the strings that build network requests. The class only holds static fields and
 * cannot be instantiated.
 */
package pl.selrino.krzysztof.wemple;

/**
 * Class containing global constants of application
 */
public class Constants {

    public static String BASE_URL = "http://api.openweathermap.org/data/2.5/";
    public static String APIKEY = "&APPID=YOUR_API_KEY";
    /**
     * Extra key under which a chosen WeatherLocation is passed back from the add-location and map
     * screens.
     */
    public static final String ADD_NEW_LOCATION_RESULT = "add_new_location_result";
    public static String PREF_KEY_TEMP = "prefTempUnit";
    public static String PREF_SPEED_UNIT = "prefWindUnit";
    /**
     * Default refresh interval, kept as a string.
     */
    public static final String REFRESH_INTERVAL_DEFAULT = "4";
    public static final String PREF_FIRST_RUN = "pref_first_run";
    public static final String SERVICE_FLAG = "service_flag";
    public static final String PREF_NOTI_ENABLED = "prefNoti";
    public static final String PREF_NOTI_LOCATION = "prefNotiLoc";
    public static final String PREF_NOTI_LOCATION_ID = "notificationLocation";
    public static final String PREF_UPDATE_INTERVAL = "prefUpdateInt";
    public static final String NOTI_LOCATION_NAME = "notificationLocationName";
    public static final int ADD_NEW_LOCATION = 10;
    public static final int SERVICE_UPDATE_IN_BACKGROUND = 70;
    public static final int SERVICE_UPDATE_NOTIFICATION = 71;
    public static final int SERVICE_DISABLE_NOTIFICATION = 72;
    public static final int ALARM_REQUEST_CODE = 111;
    public static final int NOTIFICATION_ID = 120;


    /**
     * Private so the class cannot be instantiated.
     */
    private Constants() {
    }
}
