/*
 * Settings screen built from the settings XML. It keeps preference summaries in step with the
 * stored values and turns changes into side effects. Changing the update interval reschedules or
 * cancels a repeating broadcast alarm, and toggling notifications enables the location picker and
 * sends the matching flag to WeatherService. Picking a location opens
 * NotificationLocationSelectActivity, which saves the choice, and onActivityResult then reloads
 * the name and restarts the service. The change listener is registered only between onResume and
 * onPause, so edits made while paused trigger no side effects.
 */
package pl.selrino.krzysztof.wemple.Settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

import pl.selrino.krzysztof.wemple.Constants;
import pl.selrino.krzysztof.wemple.Helpers.UpdateIntervalHelper;
import pl.selrino.krzysztof.wemple.MyStartServiceReceiver;
import pl.selrino.krzysztof.wemple.R;
import pl.selrino.krzysztof.wemple.WeatherService;

public class UserSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "LocationFragment";

    boolean prefNotiEnabled;
    Preference prefNotiLoc;
    private String locationName;
    private SharedPreferences sharedPrefs;

    public static SettingsCallback settingsCallback;
    /**
     * Request code that ties the picker's result back to this fragment in onActivityResult.
     */
    static int SELECT_LOCATION_FOR_NOTIFICATION = 1;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.settings);
        // Preferences come from UserSettingsActivity's static context, which must already be set
        // when this fragment is created.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(UserSettingsActivity.context);
        initSummary(getPreferenceScreen());
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(UserSettingsActivity.context);
        prefNotiEnabled = sharedPrefs.getBoolean(Constants.PREF_NOTI_ENABLED, false);
        prefNotiLoc =  findPreference(Constants.PREF_NOTI_LOCATION);
        locationName = sharedPrefs.getString(Constants.NOTI_LOCATION_NAME, getString(R.string.no_location_selected));
        // locationName has to be loaded before this call because updatePrefSummary uses it for the
        // location preference. initSummary ran while locationName was still null, and this call
        // overwrites the summary it set.
        updatePrefSummary(prefNotiLoc);
        // The location picker can be used only while notifications are switched on.
        if(this.prefNotiEnabled){
            prefNotiLoc.setEnabled(true);
        }
        else{
            prefNotiLoc.setEnabled(false);
        }

        prefNotiLoc.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // launch the new Activity
                Intent intent = new Intent(UserSettingsActivity.context, NotificationLocationSelectActivity.class);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult under SELECT_LOCATION_FOR_NOTIFICATION.
                startActivityForResult(intent, SELECT_LOCATION_FOR_NOTIFICATION);
                // returns 'true', the listener has consumed the event and
                // it will not be propagated
                return true;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        if (requestCode == SELECT_LOCATION_FOR_NOTIFICATION) {

            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns nothing in the intent. The name it committed to shared
                // preferences is read back instead, falling back to the no-location string.
                locationName =  sharedPrefs.getString(Constants.NOTI_LOCATION_NAME, getString(R.string.no_location_selected));
                startServiceForNotification(); //START SERVICE WITH NEW LOCATION HERE
                updatePrefSummary(prefNotiLoc);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startServiceForNotification(){
        // -1 means no location has been saved yet, and in that case no service is started.
        int notificationId = sharedPrefs.getInt(Constants.PREF_NOTI_LOCATION_ID,-1);
        if(notificationId != -1){
            Intent intent = new Intent(getActivity(), WeatherService.class);
            // SERVICE_UPDATE_NOTIFICATION is sent when notifications are switched on or the
            // location changes. SERVICE_DISABLE_NOTIFICATION is sent when they are switched off.
            intent.putExtra(Constants.SERVICE_FLAG, Constants.SERVICE_UPDATE_NOTIFICATION);
            getActivity().startService(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister the listener
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    public interface SettingsCallback{
        void setAlarm(Context context);
        void cancelAlarm(Context context);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only the interval key and the notification key cause side effects. Every key still gets
        // its summary refreshed at the end.
        if(key.equals(Constants.PREF_UPDATE_INTERVAL)){
            setUpdateSchedule();
        }
        if(key.equals(Constants.PREF_NOTI_ENABLED)){
            // The switch state is read again from sharedPrefs, the same default preferences that
            // fired this change.
            prefNotiEnabled = sharedPrefs.getBoolean(Constants.PREF_NOTI_ENABLED, false);
            if(prefNotiEnabled){
                prefNotiLoc.setEnabled(true);
                Intent service = new Intent(getActivity(), WeatherService.class);
                service.putExtra(Constants.SERVICE_FLAG, Constants.SERVICE_UPDATE_NOTIFICATION);
                getActivity().startService(service);
            }
            else
            {
                prefNotiLoc.setEnabled(false);
                Intent service = new Intent(getActivity(), WeatherService.class);
                service.putExtra(Constants.SERVICE_FLAG, Constants.SERVICE_DISABLE_NOTIFICATION);
                getActivity().startService(service);
            }
        }
        // Refreshes the summary of the preference that changed, so a list preference shows its
        // newly chosen label.
        updatePrefSummary(findPreference(key));
    }


    /**
     * Schedules MyStartServiceReceiver with the interval from UpdateIntervalHelper. An interval of
     * 0 cancels the alarm.
     */
    public void setUpdateSchedule(){
        // Widened to long for setInexactRepeating. For example, preference index 2 gives 1,800,000
        // ms.
        long REPEAT_TIME = UpdateIntervalHelper.getUpdateInterval(getActivity());
        UpdateIntervalHelper.isNotificationEnabled(getActivity());
        if(REPEAT_TIME != 0)
        {
            AlarmManager service = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(getActivity(), MyStartServiceReceiver.class);
            // ALARM_REQUEST_CODE with FLAG_CANCEL_CURRENT replaces any pending intent created
            // earlier with the same code.
            PendingIntent pending = PendingIntent.getBroadcast(getActivity(), Constants.ALARM_REQUEST_CODE, i, PendingIntent.FLAG_CANCEL_CURRENT);
            Calendar cal = Calendar.getInstance();
            // The first broadcast is due about 3 seconds from now and then repeats every
            // REPEAT_TIME ms. Because the alarm is inexact, the system may shift deliveries.
            cal.add(Calendar.SECOND, 3);
            Toast.makeText(getActivity(), "SETTING REMINDER", Toast.LENGTH_SHORT).show();
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
            service.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), REPEAT_TIME, pending);
        } else {
            AlarmManager service = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // Cancelling needs a PendingIntent that matches the scheduled one: the same request
            // code and an intent for the same receiver class. Extras play no part in the match.
            service.cancel(PendingIntent.getBroadcast(getActivity(), Constants.ALARM_REQUEST_CODE, new Intent(getActivity(), MyStartServiceReceiver.class), 0));
        }
    }



    /**
     * Walks the preference tree depth-first, recursing into groups and updating each leaf, so
     * preferences nested in categories get summaries too.
     */
    private void initSummary(Preference p) {
        if(p instanceof PreferenceGroup) {
            PreferenceGroup pGrp = (PreferenceGroup) p;
            for(int i=0; i<pGrp.getPreferenceCount(); i++) {
                initSummary(pGrp.getPreference(i));
            }
        } else {
            updatePrefSummary(p);
        }
    }

    private void updatePrefSummary(Preference p) {
        // A ListPreference shows the readable label of its current value as its summary.
        if(p instanceof ListPreference) {
            ListPreference listPref = (ListPreference) p;
            p.setSummary(listPref.getEntry());
        }
        // The notification-location preference shows the saved location name held in locationName.
        if(p.getKey().equals(Constants.PREF_NOTI_LOCATION)){
            p.setSummary(locationName);
        }

    }

}
