package pl.selrino.krzysztof.wemple.Model.Search;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.Weather;
import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.Sys;

/**
 * One city of the /find answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchWeather {

    int id;
    String name;
    Sys sys;
    List<Weather> weather;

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

    public Sys getSys() {
        return sys;
    }

    public void setSys(Sys sys) {
        this.sys = sys;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public void setWeather(List<Weather> weather) {
        this.weather = weather;
    }
}
