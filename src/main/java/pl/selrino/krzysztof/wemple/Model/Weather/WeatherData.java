/*
 * Bundles the current, daily and hourly answers for one location into one object that Jackson can
 * map both ways, so the three are kept and restored together. The three-argument constructor
 * stamps the fetch time and the id.
 */
package pl.selrino.krzysztof.wemple.Model.Weather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.CurrentWeather;
import pl.selrino.krzysztof.wemple.Model.Weather.DailyWeather.DailyWeather;
import pl.selrino.krzysztof.wemple.Model.Weather.HourlyWeather.HourlyWeather;

/**
 * The three answers for one location, with the time they were fetched (ms) and the location's
 * OpenWeatherMap id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeatherData {

    CurrentWeather currentWeather;
    DailyWeather dailyWeather;
    HourlyWeather hourlyWeather;
    long time;
    int id;

    /**
     * Jackson builds the object empty and then fills it through the setters, so a restored bundle
     * keeps its stored time and id.
     */
    public WeatherData() {
    }

    public WeatherData(CurrentWeather currentWeather, DailyWeather dailyWeather, HourlyWeather hourlyWeather) {
        this.currentWeather = currentWeather;
        this.dailyWeather = dailyWeather;
        this.hourlyWeather = hourlyWeather;
        // Wall-clock milliseconds, so the age of the data can be measured against
        // System.currentTimeMillis().
        this.time = System.currentTimeMillis();
        // The current answer must not be null here, because its id becomes the bundle's id.
        this.id = currentWeather.getId();
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    public DailyWeather getDailyWeather() {
        return dailyWeather;
    }

    public void setDailyWeather(DailyWeather dailyWeather) {
        this.dailyWeather = dailyWeather;
    }

    public HourlyWeather getHourlyWeather() {
        return hourlyWeather;
    }

    public void setHourlyWeather(HourlyWeather hourlyWeather) {
        this.hourlyWeather = hourlyWeather;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
