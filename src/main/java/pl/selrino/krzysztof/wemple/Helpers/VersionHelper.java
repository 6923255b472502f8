/*
 * Reads two device facts from the context's resources: the boolean resource is_tablet_device, and
 * whether the current configuration's orientation is landscape.
 */
package pl.selrino.krzysztof.wemple.Helpers;

import android.content.Context;
import android.content.res.Configuration;

import pl.selrino.krzysztof.wemple.R;

public class VersionHelper {

    public static boolean isTabletDevice(Context c){
        return c.getResources().getBoolean(R.bool.is_tablet_device);
    }

    public static boolean isInLandscape(Context c){
        return c.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE;
    }
}
