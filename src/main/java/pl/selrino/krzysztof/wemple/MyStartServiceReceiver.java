package pl.selrino.krzysztof.wemple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the repeating update alarm: starts {@code WeatherService} to refresh every location.
 */
public class MyStartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, WeatherService.class);
        service.putExtra(Constants.SERVICE_FLAG, Constants.SERVICE_UPDATE_IN_BACKGROUND);
        context.startService(service);
    }
}
