/*
 * Looks up drawable resource ids in the app's own package by building a name from an icon name, in
 * plain, "_small" and "_drawer" variants.
 */
package pl.selrino.krzysztof.wemple.shared;

import android.content.Context;

public class ImageHelper {

    public static int getIconFromResource(Context context, String iconName) {
        // Every 'n' in iconName becomes 'd' before the prefix is added, so "xn" and "xd" both
        // resolve to icon_xd. getIdentifier returns 0 when no such drawable exists.
        return context.getResources().getIdentifier("icon_" + iconName.replace("n", "d"), "drawable",
                context.getPackageName());
    }

    public static int getSmallIconFromResource(Context context, String iconName) {
        return context.getResources().getIdentifier("icon_" + iconName.replace("n", "d") + "_small", "drawable",
                context.getPackageName());
    }

    public static int getHeaderIconFromResource(Context context, String iconName) {
        return context.getResources().getIdentifier("icon_" + iconName.replace("n", "d") + "_drawer", "drawable",
                context.getPackageName());
    }
}
