/*
 * Jackson target for the three-hourly forecast; only the list of Hour entries is read, in the
 * order the answer gives them.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.HourlyWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/**
 * The 3-hourly /forecast answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HourlyWeather {

    List<Hour> list;

    public List<Hour> getList() {
        return list;
    }

    public void setList(List<Hour> list) {
        this.list = list;
    }
}
