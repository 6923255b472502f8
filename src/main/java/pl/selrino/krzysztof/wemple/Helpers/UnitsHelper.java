/*
 * Turns raw readings into display strings in the units chosen in default shared preferences. The
 * preferences are read on every call, so a changed setting takes effect on the next call without
 * building a new helper.
 */
package pl.selrino.krzysztof.wemple.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import pl.selrino.krzysztof.wemple.Constants;

public class UnitsHelper {

    private final Context context;
    private final SharedPreferences sharedPrefs;

    public UnitsHelper(Context applicationContext){
        context = applicationContext;
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getTempInString(float temp){
        String celsius = sharedPrefs.getString(Constants.PREF_KEY_TEMP, "0");
        // Integer.valueOf throws NumberFormatException if the stored value is not numeric.
        int c = Integer.valueOf(celsius);
        // The input is in kelvin. Preference "0" gives Celsius and any other value gives
        // Fahrenheit, so 300 K gives "27°" or "80°" (26.85*1.8+32=80.33).
        if(c == 0){
            return Math.round(temp-273.15)+"°";
        }
        else{
            return Math.round((temp-273.15)*1.8000+32)+"°";
        }
    }

    /**
     * The value is in m/s: preference "0" returns it times 3.6 (km/h) rounded, otherwise rounded as it is, so 10 gives "36" and "10".
     */
    public String getWindSpeedInString(float windSpeed){
        String kilometers = sharedPrefs.getString(Constants.PREF_SPEED_UNIT, "0");
        int k = Integer.valueOf(kilometers);
        if(k == 0){
            return ""+Math.round(windSpeed*3.6);
        }
        else{
            return ""+Math.round(windSpeed);
        }
    }


}
