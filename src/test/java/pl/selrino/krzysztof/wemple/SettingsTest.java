/*
 * Runs Robolectric tests of the settings screen against the running app. setUp installs the host
 * with the device at 52.23, 21.01, starts MainActivity until Warsaw is shown, taps the settings
 * button and builds UserSettingsActivity from the intent that MainActivity started. Each test
 * changes a preference and checks its effects: the units on the main screen, AlarmManager alarms,
 * WeatherService intents handed over by WempleHost.deliverStartedServices with their flags, the
 * notification with id 120, and the item sent through the wearable DataApi.
 */
package pl.selrino.krzysztof.wemple;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataRequest;

import org.apache.commons.lang3.SerializationUtils;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.CurrentWeather;
import pl.selrino.krzysztof.wemple.Settings.NotificationLocationSelectActivity;
import pl.selrino.krzysztof.wemple.Settings.UserSettingsActivity;
import pl.selrino.krzysztof.wemple.shared.WearableData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.selrino.krzysztof.wemple.WempleHost.text;
import static pl.selrino.krzysztof.wemple.WempleHost.until;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private WempleApplication app;
    private MainActivity main;
    private ActivityController<UserSettingsActivity> settingsScreen;
    private UserSettingsActivity settings;
    private PreferenceFragment fragment;

    @Before
    public void setUp() throws Exception {
        // install starts the weather server, sets the last known GPS position and makes both
        // services bindable before any activity starts.
        app = (WempleApplication) WempleHost.install(52.23, 21.01);
        main = WempleHost.start();
        main.navList.findViewById(R.id.settingsButton).performClick();
        // getNextStartedActivity takes the intent that the settings button started; setup runs the
        // activity through create, start and resume.
        settingsScreen = Robolectric.buildActivity(UserSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settings = settingsScreen.get();
        // The settings screen puts its PreferenceFragment in the android.R.id.content container.
        fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null once the notification with id 120 is cancelled or before it is first
        // posted.
        return shadowOf(manager).getNotification(120);
    }

    @Test
    public void unitsFollowTheSettingsWithTheirChoiceAsSummary() throws Exception {
        ListPreference temperature = (ListPreference) fragment.findPreference("prefTempUnit");
        ListPreference wind = (ListPreference) fragment.findPreference("prefWindUnit");
        assertEquals("Celsius", temperature.getSummary());
        assertEquals("km/h", wind.getSummary());
        float speed = app.getWeatherData().getCurrentWeather().getWind().getSpeed();
        // The wind is shown in km/h by default: the m/s speed times 3.6, rounded.
        assertEquals("" + Math.round(speed * 3.6), text(main, R.id.wind_text));
        // setValue stores the value, and the summaries below change to the new choice at once.
        temperature.setValue("1");
        wind.setValue("1");
        assertEquals("Fahrenheit", temperature.getSummary());
        assertEquals("m/s", wind.getSummary());

        // A refresh is counted as three more requests plus the refresh circle's animation being
        // cleared, so the texts read afterwards come from the new data.
        final int before = WempleHost.server().requestCount();
        main.findViewById(R.id.refreshButton).performClick();
        until(() -> WempleHost.server().requestCount() == before + 3
                && main.findViewById(R.id.refresh_circle).getAnimation() == null);
        CurrentWeather current = app.getWeatherData().getCurrentWeather();
        // Fahrenheit is derived from Kelvin as (K - 273.15) x 1.8 + 32, rounded, followed by the
        // degree sign.
        assertEquals(Math.round((current.getMain().getTemp() - 273.15) * 1.8 + 32) + "°", text(main, R.id.temp));
        assertEquals("" + Math.round(current.getWind().getSpeed()), text(main, R.id.wind_text));
    }

    @Test
    public void updateIntervalSchedulesAlarmThatRefreshesEveryLocation() throws Exception {
        // A second location means the alarm's refresh has two places to update.
        WempleHost.addLocation(main, "London", 2643743, "GB");
        ((ListPreference) fragment.findPreference("prefUpdateInt")).setValue("1");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Choice "1" gives a repeat of 600,000 ms, the same value the update-interval rule returns
        // for it.
        assertEquals(10 * 60 * 1000, alarm.interval);
        assertEquals("10 minutes", fragment.findPreference("prefUpdateInt").getSummary());

        final int before = WempleHost.server().requestCount();
        // Firing the alarm's PendingIntent and idling the looper leads to exactly one
        // WeatherService start, with flag 70.
        alarm.operation.send();
        WempleHost.idle();
        assertEquals(Arrays.asList(70), WempleHost.deliverStartedServices());
        // Six more requests, twice the three that one refresh made above, show that both locations
        // were fetched.
        until(() -> WempleHost.server().requestCount() == before + 6);

        // at boot the same alarm is set; without an interval it asks for the notification once
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        WempleHost.idle();
        // peek leaves the alarm in the queue, so the null check after the next change shows that
        // it was cancelled.
        assertEquals(10 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
        // choosing no updates cancels the alarm
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("prefUpdateInt", "0").putBoolean("prefNoti", true).commit();
        assertNull(alarms.peekNextScheduledAlarm());
        // This drains the starts caused by the preference change, so the last check sees only the
        // start made at boot.
        WempleHost.deliverStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        WempleHost.idle();
        assertNull(alarms.getNextScheduledAlarm());
        // With no interval, boot sets no alarm and makes a single start with flag 71, the same
        // flag that turning notifications on sends.
        assertEquals(Arrays.asList(71), WempleHost.deliverStartedServices());
    }

    @Test
    public void notificationSwitchPostsAndCancelsTheOngoingNotification() throws Exception {
        // lastItem is static and outlives a test, so it is cleared to make the wait below need an
        // item from this test.
        DataApi.lastItem = null;
        CheckBoxPreference notifications = (CheckBoxPreference) fragment.findPreference("prefNoti");
        // The notification-location choice stays disabled until notifications are switched on.
        assertFalse(fragment.findPreference("prefNotiLoc").isEnabled());
        notifications.setChecked(true);
        assertTrue(fragment.findPreference("prefNotiLoc").isEnabled());
        assertEquals(Arrays.asList(71), WempleHost.deliverStartedServices());
        // The notification and the wearable item are produced asynchronously, so the test waits
        // for both before reading either.
        until(() -> notification() != null && DataApi.lastItem != null);
        String temperature = text(main, R.id.temp);
        // The title is the temperature shown on the main screen followed by the city.
        assertEquals(temperature + " Warsaw", shadowOf(notification()).getContentTitle());
        FrameLayout parent = new FrameLayout(app);
        // The expanded view is inflated into a throwaway parent so that its text views can be
        // read.
        TextView name = (TextView) notification().bigContentView.apply(app, parent).findViewById(R.id.current_noti_name);
        assertEquals("Warsaw", name.getText());

        PutDataRequest item = DataApi.lastItem;
        assertEquals("/ongoingnotification", item.getPath());
        // weather_data holds a serialized WearableData: the current weather plus a list of four
        // entries.
        WearableData data = SerializationUtils.deserialize(item.getDataMap().getByteArray("weather_data"));
        assertEquals("Warsaw", data.getCurrentWeather().getName());
        assertEquals(4, data.getWeatherList().size());
        assertTrue(item.getDataMap().getAsset("image").getData().length > 0);

        notifications.setChecked(false);
        // Unchecking starts WeatherService with flag 72, and the notification with id 120 is gone.
        assertEquals(Arrays.asList(72), WempleHost.deliverStartedServices());
        assertNull(notification());
    }

    @Test
    public void notificationFollowsTheChosenNotificationLocation() throws Exception {
        WempleHost.addLocation(main, "London", 2643743, "GB");
        ((CheckBoxPreference) fragment.findPreference("prefNoti")).setChecked(true);
        WempleHost.deliverStartedServices();
        // Item 4 of the preference list starts NotificationLocationSelectActivity; its intent is
        // only peeked so that it can be paired with the result later.
        fragment.getPreferenceScreen().onItemClick(null, null, 4, 0);
        Intent started = shadowOf(settings).peekNextStartedActivity();
        // Settings is paused while the chooser is in front and resumed after the result arrives,
        // as on a device.
        settingsScreen.pause();
        NotificationLocationSelectActivity select = Robolectric.buildActivity(
                NotificationLocationSelectActivity.class, started).setup().get();
        ListView list = select.getListView();
        // Row 1 is London, given with its id 2643743, after the device location in row 0.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 2643743);
        assertTrue(select.isFinishing());
        // getNextStartedActivity takes the peeked intent, so the chooser's result code and intent
        // go back to that request.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settingsScreen.resume();
        assertEquals("London", fragment.findPreference("prefNotiLoc").getSummary());
        WempleHost.deliverStartedServices();
        // After the change, WeatherService reposts the notification with a title ending in the
        // chosen location.
        until(() -> notification() != null && notification().extras.getString(Notification.EXTRA_TITLE).endsWith("London"));
        // showing the current location keeps the chosen location's notification
        main.navList.performItemClick(null, 0, 0);
        WempleHost.waitForCity(main, "Warsaw");
        assertTrue(notification().extras.getString(Notification.EXTRA_TITLE).endsWith("London"));
    }
}
