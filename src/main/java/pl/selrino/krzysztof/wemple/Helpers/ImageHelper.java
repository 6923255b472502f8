/*
 * Looks up a drawable resource id in the app's own package from an icon code, building the name
 * "icon_" plus the code with every "n" turned into "d", plus an optional "_small" or "_drawer"
 * suffix.
 */
package pl.selrino.krzysztof.wemple.Helpers;

import android.content.Context;

public class ImageHelper {

    public static int getIconFromResource(Context context, String icon){
        // For "10n" this looks up "icon_10d". getIdentifier returns 0 when no drawable has that
        // name.
        return context.getResources().getIdentifier("icon_" + icon.replace("n","d"), "drawable", context.getPackageName());
    }
    public static int getSmallIconFromResource(Context context, String icon){
        return context.getResources().getIdentifier("icon_" + icon.replace("n", "d")+"_small", "drawable", context.getPackageName());
    }

    public static int getHeaderIconFromResource(Context context, String icon){
        return context.getResources().getIdentifier("icon_" + icon.replace("n", "d")+"_drawer", "drawable", context.getPackageName());
    }

}
