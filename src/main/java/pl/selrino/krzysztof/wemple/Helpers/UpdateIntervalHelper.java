/*
 * Reads the update-interval preference, which is stored as a string index, and converts it to a
 * repeat period in milliseconds. It also reads the notification switch. Both methods read default
 * shared preferences on each call.
 */
package pl.selrino.krzysztof.wemple.Helpers;

import android.content.Context;
import android.preference.PreferenceManager;

import pl.selrino.krzysztof.wemple.Constants;

public class UpdateIntervalHelper {

    public static int getUpdateInterval(Context context){
        int repeatTime = 0;
        String updateInt = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_UPDATE_INTERVAL, Constants.REFRESH_INTERVAL_DEFAULT);
        // parseInt throws NumberFormatException on a non-numeric stored string.
        int switcher = Integer.parseInt(updateInt);
        // Index 1 to 7 maps to 10 min, 30 min, 1 h, 2 h, 6 h, 12 h and 24 h. For example, 4 gives
        // 60000*60*2 = 7,200,000 ms. Index 0 and any unlisted index leave 0.
        switch(switcher){
            case 0:
                repeatTime = 0;
                break;
            case 1:
                repeatTime = 60000*10;
                break;
            case 2:
                repeatTime= 60000*30;
                break;
            case 3:
                repeatTime= 60000*60;
                break;
            case 4:
                repeatTime= 60000*60*2;
                break;
            case 5:
                repeatTime= 60000*60*6;
                break;
            case 6:
                repeatTime= 60000*60*12;
                break;
            case 7:
                repeatTime= 60000*60*24;
                break;
        }
        return repeatTime;
    }

    public static boolean isNotificationEnabled(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.PREF_NOTI_ENABLED, false);
    }
}
