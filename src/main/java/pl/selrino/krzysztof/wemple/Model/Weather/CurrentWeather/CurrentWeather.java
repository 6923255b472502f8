/*
 * Jackson target for one location's current weather. Each nested block maps to its own class in
 * this package. Unknown keys are ignored, so extra fields in the answer do not stop parsing.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/**
 * The /weather answer for one location; dt in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentWeather {

    /**
     * The location's numeric id, which WeatherData's three-argument constructor copies as its own
     * id.
     */
    int id;
    String name;
    /**
     * Epoch seconds in an int; multiply by 1000L rather than 1000 to get milliseconds, because a
     * value near 1.4e9 times 1000 overflows int.
     */
    int dt;
    /**
     * A list, because an answer can carry more than one condition entry.
     */
    List<Weather> weather;
    Main main;
    Wind wind;
    Clouds clouds;
    Sys sys;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDt() {
        return dt;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public void setWeather(List<Weather> weather) {
        this.weather = weather;
    }

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    public Clouds getClouds() {
        return clouds;
    }

    public void setClouds(Clouds clouds) {
        this.clouds = clouds;
    }

    public Sys getSys() {
        return sys;
    }

    public void setSys(Sys sys) {
        this.sys = sys;
    }
}
