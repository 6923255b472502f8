/*
 * Jackson target for one entry of the three-hourly forecast. It reuses the current-weather blocks
 * Main, Weather, Clouds and Wind, so an entry parses like a current answer, and it adds a Rain
 * block of its own. MainScreenTest expects 40 entries in hourly mode.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.HourlyWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.Weather;
import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.Main;
import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.Wind;
import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.Clouds;

/**
 * One entry of the 3-hourly /forecast answer; rain is absent when dry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Hour {

    /**
     * Epoch seconds; MainScreenTest multiplies them by 1000L to sort entries into calendar days
     * for the day headers.
     */
    int dt;
    Main main;
    List<Weather> weather;
    Clouds clouds;
    Wind wind;
    /**
     * Stays null when the key is missing, so check it before reading an amount.
     */
    Rain rain;

    public int getDt() {
        return dt;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public void setWeather(List<Weather> weather) {
        this.weather = weather;
    }

    public Clouds getClouds() {
        return clouds;
    }

    public void setClouds(Clouds clouds) {
        this.clouds = clouds;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    public Rain getRain() {
        return rain;
    }

    public void setRain(Rain rain) {
        this.rain = rain;
    }
}
