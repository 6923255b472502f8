package pl.selrino.krzysztof.wemple;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

import pl.selrino.krzysztof.wemple.Helpers.UpdateIntervalHelper;

/**
 * Schedules the repeating update alarm, or, when updates are disabled,
 * asks {@code WeatherService} to show the notification once.
 */
public class MyScheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("context", context.getApplicationInfo() + "");
        long REPEAT_TIME = UpdateIntervalHelper.getUpdateInterval(context);
        boolean showNotification = UpdateIntervalHelper.isNotificationEnabled(context);
        AlarmManager service;
        // An interval of 0 means no repeating updates; the notification is then shown once, and
        // only if enabled.
        if (REPEAT_TIME != 0) {
            service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, MyStartServiceReceiver.class);
            // The fixed request code with FLAG_CANCEL_CURRENT replaces any earlier pending intent,
            // so receiving again reschedules rather than adding a second alarm.
            PendingIntent pending = PendingIntent.getBroadcast(context, Constants.ALARM_REQUEST_CODE, i, PendingIntent.FLAG_CANCEL_CURRENT);
            Toast.makeText(context, "SETTING REMINDER", Toast.LENGTH_SHORT).show();
            // The first trigger is now; inexact repeating lets the system shift and batch later
            // triggers.
            service.setInexactRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), REPEAT_TIME, pending);
        } else if(showNotification){
            Intent serviceAlert = new Intent(context, WeatherService.class);
            serviceAlert.putExtra(Constants.SERVICE_FLAG, Constants.SERVICE_UPDATE_NOTIFICATION);
            context.startService(serviceAlert);
        }
    }
}
