/*
 * Jackson target for the city search answer: only the list of matching cities is read, and every
 * other key is ignored.
 */
package pl.selrino.krzysztof.wemple.Model.Search;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/**
 * The /find answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchWeatherList {

    List<SearchWeather> list;

    public List<SearchWeather> getList() {
        return list;
    }

    public void setList(List<SearchWeather> list) {
        this.list = list;
    }
}
