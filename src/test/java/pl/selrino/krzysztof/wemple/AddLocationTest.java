/*
 * Robolectric tests for adding a location by name search and by a map tap, and for the cases where
 * the add screen refuses. Each test starts from the main screen that WempleHost opens at the
 * device position. Tests move between screens by clicking views and building the started intents
 * with Robolectric. Each finished screen's result is handed back by hand. Network work is awaited
 * with until before results are read.
 */
package pl.selrino.krzysztof.wemple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.selrino.krzysztof.wemple.Model.WeatherLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.selrino.krzysztof.wemple.WempleHost.text;
import static pl.selrino.krzysztof.wemple.WempleHost.until;

@RunWith(RobolectricTestRunner.class)
public class AddLocationTest {

    private WempleApplication app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Coordinates near Warsaw, the city MainScreenTest expects as the current location.
        app = (WempleApplication) WempleHost.install(52.23, 21.01);
        main = WempleHost.start();
    }

    /** Taps the drawer footer's add button and opens the screen MainActivity started. */
    private AddLocationActivity openAddScreen() {
        main.navList.findViewById(R.id.addButton).performClick();
        // peek leaves the intent queued, so returnResult can later take it as the request with
        // getNextStartedActivity.
        Intent started = shadowOf(main).peekNextStartedActivity();
        assertEquals(AddLocationActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist before any clicks.
        return Robolectric.buildActivity(AddLocationActivity.class, started).setup().get();
    }

    private static ListView search(final AddLocationActivity add, String name) throws Exception {
        ((EditText) add.findViewById(R.id.location_name)).setText(name);
        add.findViewById(R.id.searchButton).performClick();
        final ListView results = (ListView) add.findViewById(R.id.searchListView);
        // Search results arrive asynchronously, so the list is read only after its adapter has
        // rows.
        until(() -> results.getAdapter().getCount() > 0);
        return results;
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Delivers the request intent, result code and data to the asking screen, as
        // onActivityResult would receive them.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivity(), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    @Test
    public void searchByNameAddsTheChosenCityAndShowsItsWeather() throws Exception {
        AddLocationActivity add = openAddScreen();
        // A partial name is enough; the first row is expected to be Paris, FR.
        ListView results = search(add, "Par");
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Paris", ((TextView) row.findViewById(R.id.drawerElementText)).getText());
        assertEquals("FR", ((TextView) row.findViewById(R.id.country)).getText());
        results.performItemClick(row, 0, 0);
        returnResult(add, main);
        WempleHost.waitForCity(main, "Paris");
        // The current location plus Paris, with Paris selected at index 1.
        assertEquals(2, app.getWeatherLocations().size());
        assertEquals(1, app.getSelectedItem());
    }

    @Test
    public void mapTapFindsTheNearestCityAndAddsIt() throws Exception {
        AddLocationActivity add = openAddScreen();
        add.findViewById(R.id.fab).performClick();
        Intent started = shadowOf(add).peekNextStartedActivity();
        final MapActivity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        View mapView = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getView();
        // Longitude and latitude are mapped linearly onto the view: (139.7+180)/360 ≈ 0.888 of the
        // width, and (90−35.7)/180 ≈ 0.302 of the height.
        float x = (float) ((139.7 + 180) / 360 * mapView.getWidth());
        float y = (float) ((90 - 35.7) / 180 * mapView.getHeight());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP event, held in a Runnable so that the same tap can be repeated.
        Runnable tapTokyo = () -> mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        tapTokyo.run();
        until(() -> text(map, R.id.city).equals("Tokyo JP"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.mapCity).getVisibility());

        // a tap whose search fails brings back the city panel without the earlier results
        final ListView results = (ListView) map.findViewById(R.id.list);
        // An unknown path on the test server makes the next search fail with the not-found toast.
        Constants.BASE_URL = WempleHost.server().baseUrl() + "missing/";
        tapTokyo.run();
        until(() -> map.findViewById(R.id.mapCity).getVisibility() == View.VISIBLE);
        assertEquals(map.getString(R.string.not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getCount());
        Constants.BASE_URL = WempleHost.server().baseUrl();
        tapTokyo.run();
        until(() -> results.getAdapter().getCount() > 0);
        map.findViewById(R.id.addCityButton).performClick();
        // Results travel back one screen at a time, first from the map to the add screen, then
        // from the add screen to the main screen.
        returnResult(map, add);
        returnResult(add, main);
        WempleHost.waitForCity(main, "Tokyo");
        assertEquals("JP", app.getWeatherLocations().get(1).getCountry());
    }

    @Test
    public void addScreenRefusesSavedNamesTheEleventhLocationAndSearchWithoutNetwork() throws Exception {
        // Paris is saved first, so choosing it again from the results is refused with a toast and
        // the screen stays open.
        WempleHost.addLocation(main, "Paris", 2988507, "FR");
        AddLocationActivity add = openAddScreen();
        ListView results = search(add, "paris");
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertEquals(add.getString(R.string.already_on_list), ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the search button shows the no-connection toast instead of
        // searching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        add.findViewById(R.id.searchButton).performClick();
        assertEquals(add.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());

        // Drops the add-screen intent queued by openAddScreen, so the assertNull below sees only
        // what the next tap starts.
        shadowOf(main).getNextStartedActivity();
        // Adds City2 to City9, eight entries, to the current location and Paris, ten in all, so
        // the next add hits the limit.
        for (int i = 2; i < 10; i++) {
            app.getWeatherLocations().add(new WeatherLocation("City" + i, i, "XX", "01d", false));
        }
        main.navList.findViewById(R.id.addButton).performClick();
        assertEquals(main.getString(R.string.location_limit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
