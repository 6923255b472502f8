package pl.selrino.krzysztof.wemple.Model.Search;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.CurrentWeather;

/**
 * One city of the /find answer: the current weather of that city.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchWeather extends CurrentWeather {
}
