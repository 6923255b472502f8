/*
 * Application subclass holding in-memory state shared across components: the latest WeatherData,
 * the location list and the selected list index. WeatherService reads and replaces the first two
 * and compares results against the selected index. The fields are plain fields with no
 * synchronization.
 */
package pl.selrino.krzysztof.wemple;

import android.app.Application;

import pl.selrino.krzysztof.wemple.Model.Weather.WeatherData;
import pl.selrino.krzysztof.wemple.Model.WeatherLocationsList;

public class WempleApplication extends Application {
    private WeatherData weatherData;
    /**
     * Starts as an empty list rather than null, so callers can index or size it before anything is
     * loaded.
     */
    private WeatherLocationsList weatherLocations = new WeatherLocationsList();
    /**
     * Defaults to 0, the current-location index, until a caller sets it.
     */
    private int selectedItem;

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public void setWeatherData(WeatherData weatherData) {
        this.weatherData = weatherData;
    }

    public WeatherLocationsList getWeatherLocations() {
        return weatherLocations;
    }

    public void setWeatherLocations(WeatherLocationsList locationsList) {
        this.weatherLocations = locationsList;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
