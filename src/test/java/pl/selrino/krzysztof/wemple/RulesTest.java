/*
 * Checks the helper rules that read default shared preferences: Kelvin and wind conversion,
 * update-interval choices, time formatting, locale to OpenWeatherMap language code, and icon code
 * to drawable ids. The default Locale and TimeZone are saved when the test instance is made and
 * restored after each test, because the time and language tests change them for the whole JVM.
 */
package pl.selrino.krzysztof.wemple;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.TimeZone;

import pl.selrino.krzysztof.wemple.Helpers.ImageHelper;
import pl.selrino.krzysztof.wemple.Helpers.TimeHelper;
import pl.selrino.krzysztof.wemple.Helpers.UnitsHelper;
import pl.selrino.krzysztof.wemple.Helpers.UpdateIntervalHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * JUnit makes one instance per test, so these hold the defaults from before that test's body
     * runs.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void unitsHelperConvertsKelvinAndWindByTheSettings() {
        UnitsHelper units = new UnitsHelper(app);
        // 300 K minus 273.15 is 26.85 C, which rounds to 27; the 10 m/s wind becomes 10 x 3.6 = 36
        // km/h by default.
        assertEquals("27°", units.getTempInString(300f));
        assertEquals("36", units.getWindSpeedInString(10f));
        // commit writes at once, so the helper's next read already sees choice "1" for both units.
        prefs.edit().putString("prefTempUnit", "1").putString("prefWindUnit", "1").commit();
        // (300 - 273.15) x 1.8 + 32 = 80.33, which rounds to 80 F.
        assertEquals("80°", units.getTempInString(300f));
        // 233.15 K is -40 C, and -40 is the same in C and F, so the conversion path gives -40
        // either way.
        assertEquals("-40°", units.getTempInString(233.15f));
        // With wind choice "1" the m/s value is shown unconverted.
        assertEquals("10", units.getWindSpeedInString(10f));
    }

    @Test
    public void updateIntervalMapsEachChoiceToMilliseconds() {
        // With no stored choice the interval is 2 x 3,600,000 ms, which is 2 hours.
        assertEquals(2 * 3600000, UpdateIntervalHelper.getUpdateInterval(app));
        // Index is the stored choice: 0 gives 0 ms, 1 gives 10 minutes, and 7 gives 24 hours.
        long[] expected = {0, 600000, 1800000, 3600000, 7200000, 21600000, 43200000, 86400000};
        for (int choice = 0; choice < expected.length; choice++) {
            prefs.edit().putString("prefUpdateInt", "" + choice).commit();
            assertEquals(expected[choice], UpdateIntervalHelper.getUpdateInterval(app));
        }
    }

    @Test
    public void timeHelperFormatsSecondsAndTheRefreshTime() {
        // Fixing the zone and locale makes the day names and clock times below the same on every
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        int dt = 1700000000; // Tuesday 14 November 2023, 22:13:20 UTC
        assertEquals("Tue", TimeHelper.getDay(dt));
        assertEquals("Tuesday", TimeHelper.getFullDay(dt));
        assertEquals("14.11", TimeHelper.getDate(dt));
        // The hour is shown with its minutes set to 00, so 22:13:20 becomes 22:00.
        assertEquals("22:00", TimeHelper.getHour(dt));
        // 318 is the day of the year for dt in UTC.
        assertEquals(318, TimeHelper.getDayInInt(dt));
        long now = System.currentTimeMillis();
        // A time from now is formatted as HH:mm, while one three days back is formatted as dd.MM;
        // both expected strings use the same default zone and locale.
        assertEquals(new java.text.SimpleDateFormat("HH:mm").format(now), TimeHelper.getRefreshTime(now));
        long daysAgo = now - 3 * 86400000L;
        assertEquals(new java.text.SimpleDateFormat("dd.MM").format(daysAgo), TimeHelper.getRefreshTime(daysAgo));
    }

    @Test
    public void localeBecomesTheOpenWeatherMapLanguage() {
        WeatherService service = Robolectric.buildService(WeatherService.class).get();
        // Each row is language, country, expected code. Only the Chinese cases keep the region, in
        // lower case after an underscore; an empty country gives the bare language.
        String[][] cases = {{"en", "US", "en"}, {"zh", "CN", "zh_cn"}, {"zh", "TW", "zh_tw"}, {"pl", "", "pl"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0], c[1]));
            assertEquals(c[2], service.getLocale());
        }
    }

    @Test
    public void everyIconCodeFindsItsDrawables() {
        // The night code 10n resolves to the same drawables as 10d in full, small and header
        // sizes.
        assertEquals(R.drawable.icon_10d, ImageHelper.getIconFromResource(app, "10n"));
        assertEquals(R.drawable.icon_10d_small, ImageHelper.getSmallIconFromResource(app, "10n"));
        assertEquals(R.drawable.icon_10d_drawer, ImageHelper.getHeaderIconFromResource(app, "10n"));
        // Every code must yield a non-zero id in each size, whether it has the n or d suffix.
        for (String code : new String[]{"01", "02", "03", "04", "09", "10", "11", "13", "50"}) {
            assertNotEquals(0, ImageHelper.getIconFromResource(app, code + "n"));
            assertNotEquals(0, ImageHelper.getSmallIconFromResource(app, code + "d"));
            assertNotEquals(0, ImageHelper.getHeaderIconFromResource(app, code + "d"));
        }
    }
}
