package pl.selrino.krzysztof.wemple;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsCurrentLocationWeather() throws Exception {
        WempleHost.install(52.23, 21.01);
        final MainActivity activity = WempleHost.launch().get();
        final TextView city = (TextView) activity.findViewById(R.id.city_action_bar);
        WempleHost.until(() -> city.getText().length() > 0);
        assertEquals("Warsaw", city.getText().toString());
    }
}
