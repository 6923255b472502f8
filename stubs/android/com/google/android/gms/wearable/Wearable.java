// Stand-in for Google Play services' wearable entry point: the watch is a device
// that isn't here, so the API is a plain token and the data layer is kept in memory.
package com.google.android.gms.wearable;

public class Wearable {
    public static final Object API = new Object();
    public static final DataApi DataApi = new DataApi();

    private Wearable() {
    }
}
