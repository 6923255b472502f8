/*
 * Jackson target for the system block; only the two-letter country code is kept, as in "GB", and
 * every other key is skipped.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The "sys" block.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sys {

    String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
