// Starts Wemple the way Android would, under Robolectric, against the OpenWeatherMap stand-in, and
// prints what the main screen shows. The host's part only (see WempleHost); not run by `mvn test`:
//   mvn -q test -Dtest=StartWemple -Dsurefire.failIfNoSpecifiedTests=false -Dlat=52.23 -Dlon=21.01
package owm;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.selrino.krzysztof.wemple.MainActivity;
import pl.selrino.krzysztof.wemple.R;
import pl.selrino.krzysztof.wemple.WempleHost;

import static pl.selrino.krzysztof.wemple.WempleHost.text;

@RunWith(RobolectricTestRunner.class)
public class StartWemple {

    @Test
    public void start() throws Exception {
        WempleHost.install(Double.parseDouble(System.getProperty("lat", "52.23")),
                Double.parseDouble(System.getProperty("lon", "21.01")));
        final MainActivity activity = WempleHost.launch().get();
        WempleHost.until(() -> text(activity, R.id.city_action_bar).length() > 0);
        StringBuilder screen = new StringBuilder("\n");
        for (int id : new int[]{R.id.city_action_bar, R.id.refresh_time, R.id.temp, R.id.description,
                R.id.humidity_text, R.id.pressure_text, R.id.wind_text, R.id.clouds_text}) {
            screen.append(activity.getResources().getResourceEntryName(id)).append(": ")
                    .append(text(activity, id)).append('\n');
        }
        ListView list = (ListView) activity.findViewById(R.id.list);
        ListAdapter rows = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            for (int id : new int[]{R.id.day, R.id.date, R.id.description, R.id.tempHigh, R.id.tempLow}) {
                screen.append(((TextView) row.findViewById(id)).getText()).append("  ");
            }
            screen.append('\n');
        }
        System.out.println(screen);
    }
}
