/*
 * Jackson target for the daily forecast; the list holds one Day per forecast day, and the main
 * screen shows 14 of them as rows.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.DailyWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/**
 * The /forecast/daily answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyWeather {

    List<Day> list;

    public List<Day> getList() {
        return list;
    }

    public void setList(List<Day> list) {
        this.list = list;
    }
}
