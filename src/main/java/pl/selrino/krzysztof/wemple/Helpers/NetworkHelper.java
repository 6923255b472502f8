/*
 * Answers whether the device can reach the network right now, judged from the connectivity
 * service's active network.
 */
package pl.selrino.krzysztof.wemple.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable, and a network that is still
        // connecting is also reported unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
