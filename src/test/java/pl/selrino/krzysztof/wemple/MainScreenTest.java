/*
 * Robolectric tests of the main screen. They cover the current weather at the device position, the
 * daily and hourly lists and their row details, refreshing, unit hints and the location drawer.
 * They also cover a restart that restores from the cache. Before each test WempleHost installs the
 * app at 52.23, 21.01 and serves answers from a local server. Its request count tells a network
 * load from a cache load. Rows are read through the adapter's getView, so rows that are off screen
 * can be checked as well.
 */
package pl.selrino.krzysztof.wemple;

import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.selrino.krzysztof.wemple.Model.WeatherLocationsList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.selrino.krzysztof.wemple.WempleHost.text;
import static pl.selrino.krzysztof.wemple.WempleHost.until;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private WempleApplication app;

    @Before
    public void setUp() throws Exception {
        // Warsaw's coordinates, so the tests can wait for that city name.
        app = (WempleApplication) WempleHost.install(52.23, 21.01);
    }

    @Test
    public void startShowsCurrentWeatherOfTheDevicePosition() throws Exception {
        ActivityController<MainActivity> controller = WempleHost.launch();
        MainActivity activity = controller.get();
        WempleHost.waitForCity(activity, "Warsaw");
        // A whole number with a degree sign that may be negative, as in -3°; the description is in
        // upper case.
        assertTrue(text(activity, R.id.temp).matches("-?\\d+°"));
        assertTrue(text(activity, R.id.description).matches("[A-Z ]+"));
        assertTrue(text(activity, R.id.humidity_text).matches("\\d+%"));
        assertTrue(text(activity, R.id.clouds_text).matches("\\d+%"));
        // Pressure carries a decimal point, while wind is a whole number.
        assertTrue(text(activity, R.id.pressure_text).matches("\\d+\\.\\d+"));
        assertTrue(text(activity, R.id.wind_text).matches("\\d+"));
        assertTrue(text(activity, R.id.refresh_time).matches("\\d\\d:\\d\\d"));
        // The daily forecast fills 14 rows.
        assertEquals(14, activity.weatherListAdapter.getCount());
        // The device-position entry sits at index 0 and takes the city name from its answer.
        assertTrue(app.getWeatherLocations().get(0).isCurrent());
        assertEquals("Warsaw", app.getWeatherLocations().get(0).getName());

        // a rotation: the new screen shows the same weather, and the old one's binding is released
        int bindings = shadowOf(app).getBoundServiceConnections().size();
        controller.recreate();
        // Lets queued work finish before the two screens are compared.
        WempleHost.idle();
        assertEquals(text(activity, R.id.temp), text(controller.get(), R.id.temp));
        assertEquals(bindings, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void switchFlipsBetweenDailyAndHourlyWithDayHeaders() throws Exception {
        final MainActivity activity = WempleHost.start();
        View switchButton = activity.weatherList.findViewById(R.id.weatherTypeSwitch);
        switchButton.performClick();
        // Hourly mode lists 40 three-hour entries, which cover five days.
        until(() -> activity.weatherListAdapter.getCount() == 40);
        ListView list = activity.weatherList;
        // Row 0 never shows a day header.
        assertEquals(View.GONE, headerOf(activity, 0));
        // Finds the first row whose calendar day differs from the row before it; only that row
        // shows a header, and the next row, on the same day, shows none.
        int newDay = 1;
        while (dayOfYear(activity, newDay) == dayOfYear(activity, newDay - 1)) {
            newDay++;
        }
        assertEquals(View.VISIBLE, headerOf(activity, newDay));
        assertEquals(View.GONE, headerOf(activity, newDay + 1));
        switchButton.performClick();
        until(() -> activity.weatherListAdapter.getCount() == 14);
        assertNotNull(activity.weatherListAdapter.getView(0, null, list).findViewById(R.id.date));
    }

    private static int dayOfYear(MainActivity activity, int position) {
        Calendar calendar = Calendar.getInstance();
        // Multiplying epoch seconds by 1000L avoids int overflow; the day is read in the device's
        // default time zone.
        calendar.setTimeInMillis(activity.hourList.get(position).getDt() * 1000L);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static int headerOf(MainActivity activity, int position) {
        return activity.weatherListAdapter.getView(position, null, activity.weatherList)
                .findViewById(R.id.header).getVisibility();
    }

    @Test
    public void tappingRowsFlipsOneRowAtATimeToItsDetails() throws Exception {
        MainActivity activity = WempleHost.start();
        // Real row views on screen are used, because the flip acts on them and not on copies from
        // the adapter.
        final View first = activity.weatherList.getChildAt(1);
        final View second = activity.weatherList.getChildAt(2);
        first.findViewById(R.id.weatherWrapper).performClick();
        // The flip is animated, so the test waits for it; the front side ends INVISIBLE, not GONE.
        until(() -> first.findViewById(R.id.detailsContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.weatherContainer).getVisibility());
        assertTrue(((TextView) first.findViewById(R.id.humidity)).getText().toString().matches("\\d+"));
        // Opening a second row flips the first one back, so only one row shows details at a time;
        // tapping the open row again closes it.
        second.findViewById(R.id.weatherWrapper).performClick();
        until(() -> second.findViewById(R.id.detailsContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.detailsContainer).getVisibility());
        second.findViewById(R.id.weatherWrapper).performClick();
        until(() -> second.findViewById(R.id.weatherContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.detailsContainer).getVisibility());
    }

    @Test
    public void refreshButtonAndSwipeReloadFromTheNetwork() throws Exception {
        final MainActivity activity = WempleHost.start();
        final int before = WempleHost.server().requestCount();
        activity.findViewById(R.id.refreshButton).performClick();
        // One refresh makes three requests, one for each answer WeatherData holds, and the
        // spinning circle's animation is cleared when it ends.
        until(() -> WempleHost.server().requestCount() == before + 3
                && activity.findViewById(R.id.refresh_circle).getAnimation() == null);
        // onRefresh is the swipe path, and it also makes three requests.
        activity.onRefresh();
        until(() -> WempleHost.server().requestCount() == before + 6);
    }

    @Test
    public void hintsNameTheValueAndItsUnit() throws Exception {
        MainActivity activity = WempleHost.start();
        activity.weatherList.findViewById(R.id.more_humidity).performClick();
        assertEquals("HUMIDITY (%)", ShadowToast.getTextOfLatestToast());
        activity.weatherList.findViewById(R.id.more_clouds).performClick();
        assertEquals("CLOUDS (%)", ShadowToast.getTextOfLatestToast());
        activity.weatherList.findViewById(R.id.more_pressure).performClick();
        assertEquals("PRESSURE (hPa)", ShadowToast.getTextOfLatestToast());
        activity.weatherList.findViewById(R.id.more_wind).performClick();
        assertEquals("WIND (km/h)", ShadowToast.getTextOfLatestToast());
        // The wind unit preference is stored as a string; "1" switches the hint to m/s, and it
        // takes effect on the next tap.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("prefWindUnit", "1").commit();
        activity.weatherList.findViewById(R.id.more_wind).performClick();
        assertEquals("WIND (m/s)", ShadowToast.getTextOfLatestToast());
        // Rainfall sits on each forecast row, so the test taps it on a row.
        activity.weatherList.getChildAt(1).findViewById(R.id.rainfall).performClick();
        assertEquals("RAINFALL (mm)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerListsLocationsAndShowsTheTappedOne() throws Exception {
        final MainActivity activity = WempleHost.start();
        WempleHost.addLocation(activity, "London", 2643743, "GB");
        ListView drawer = activity.navList;
        View current = drawer.getAdapter().getView(0, null, drawer);
        View london = drawer.getAdapter().getView(1, null, drawer);
        assertEquals("Warsaw", ((TextView) current.findViewById(R.id.currentLocationName)).getText());
        assertNotNull(((android.widget.ImageView) current.findViewById(R.id.currentHeaderImage)).getDrawable());
        assertNotNull(((android.widget.ImageView) london.findViewById(R.id.icon)).getDrawable());
        // The location being shown is bold: London was just added and is shown, so the current
        // entry is normal.
        assertEquals(Typeface.NORMAL, typeface(current, R.id.currentLocationName));
        assertEquals(Typeface.BOLD, typeface(london, R.id.drawerElementText));

        final int before = WempleHost.server().requestCount();
        drawer.performItemClick(current, 0, 0);
        WempleHost.waitForCity(activity, "Warsaw");
        // Showing the current location again uses the data already held and makes no new request.
        assertEquals(before, WempleHost.server().requestCount());
        assertEquals(Typeface.BOLD, typeface(drawer.getAdapter().getView(0, null, drawer), R.id.currentLocationName));
    }

    private static int typeface(View row, int id) {
        Typeface typeface = ((TextView) row.findViewById(id)).getTypeface();
        // A null typeface counts as NORMAL.
        return typeface == null ? Typeface.NORMAL : typeface.getStyle();
    }

    @Test
    public void longPressRemovesSavedLocationButNotTheCurrentOne() throws Exception {
        MainActivity activity = WempleHost.start();
        WempleHost.addLocation(activity, "London", 2643743, "GB");
        ListView drawer = activity.navList;
        // Calls the long-press listener directly with position 1 and London's id; removing the
        // shown location falls back to Warsaw.
        drawer.getOnItemLongClickListener().onItemLongClick(drawer, null, 1, 2643743);
        WempleHost.waitForCity(activity, "Warsaw");
        assertEquals(1, app.getWeatherLocations().size());
        // Position 0 is the current entry, so the remove is refused with a toast and the list
        // stays at one entry.
        drawer.getOnItemLongClickListener().onItemLongClick(drawer, null, 0, 0);
        assertEquals(activity.getString(R.string.current_location_remove_info), ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.getWeatherLocations().size());
    }

    @Test
    public void newStartShowsSavedLocationsFromTheCache() throws Exception {
        ActivityController<MainActivity> first = WempleHost.launch();
        WempleHost.waitForCity(first.get(), "Warsaw");
        WempleHost.addLocation(first.get(), "London", 2643743, "GB");
        // Selects the current location, so the restored screen should show it too.
        first.get().navList.performItemClick(null, 0, 0);
        WempleHost.waitForCity(first.get(), "Warsaw");
        String shown = screen(first.get());
        first.get().finish();
        first.pause().stop().destroy();
        // a new process: the application's memory is gone, the cache files stay
        app.setWeatherLocations(new WeatherLocationsList());
        app.setWeatherData(null);
        // Registers both services again for the fresh start and keeps the weather service in
        // WempleHost.weatherService.
        WempleHost.register(com.octo.android.robospice.JacksonSpringAndroidSpiceService.class);
        WempleHost.weatherService = WempleHost.register(WeatherService.class);
        int before = WempleHost.server().requestCount();

        MainActivity activity = WempleHost.start();
        // Waits until the drawer is filled from the cache before comparing.
        until(() -> activity.navList.getAdapter().getCount() == 3);
        assertEquals(shown, screen(activity));
        assertEquals("London", app.getWeatherLocations().get(1).getName());
        assertEquals("GB", app.getWeatherLocations().get(1).getCountry());
        // An unchanged request count shows that everything was loaded from the cache.
        assertEquals(before, WempleHost.server().requestCount());
    }

    /** The header's texts and the first and last forecast rows. */
    private static String screen(MainActivity activity) {
        // The texts are joined with '|' so a single string comparison checks the whole screen;
        // positions 0 and 13 are the ends of the 14 daily rows.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.refresh_time, R.id.temp, R.id.description, R.id.humidity_text,
                R.id.pressure_text, R.id.wind_text, R.id.clouds_text}) {
            shown.append(text(activity, id)).append('|');
        }
        for (int position : new int[]{0, 13}) {
            View row = activity.weatherListAdapter.getView(position, null, activity.weatherList);
            for (int id : new int[]{R.id.date, R.id.description, R.id.tempHigh, R.id.tempLow, R.id.humidity,
                    R.id.pressure, R.id.clouds, R.id.wind, R.id.rainfall}) {
                shown.append(((TextView) row.findViewById(id)).getText()).append('|');
            }
        }
        return shown.toString();
    }
}
