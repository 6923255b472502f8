/*
 * Picks the device position from the location providers' cached fixes, without asking for a new
 * fix, and hands it back as a two-element array with latitude first.
 */
package pl.selrino.krzysztof.wemple.Helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import pl.selrino.krzysztof.wemple.WempleApplication;

public class LocationHelper {

    /**
     * The device's position as {latitude, longitude}: the newest last known location among the
     * LocationManager's providers.
     */
    public static double[] getCoordinates(WempleApplication application) {
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) lists only enabled providers; their fixes are compared by timestamp,
        // so a fresh network fix wins over an older GPS fix.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return new double[]{newest.getLatitude(), newest.getLongitude()};
    }
}
