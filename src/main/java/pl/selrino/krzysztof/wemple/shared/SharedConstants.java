/*
 * Holds two path strings, two data keys and one notification id, kept in one place so every user
 * refers to the same values.
 */
package pl.selrino.krzysztof.wemple.shared;

public class SharedConstants {

    public static final String PATH_NOTIFICATION = "/ongoingnotification";
    public static final String PATH_DISMISS = "/dismissnotification";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_WEATHER_DATA = "weather_data";
    public static final int NOTIFICATION_ID = 100;
}
