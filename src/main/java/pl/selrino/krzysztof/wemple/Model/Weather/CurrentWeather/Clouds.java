/*
 * Jackson target for the cloud block, keeping one whole-number percentage; any other key in the
 * block is skipped.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The "clouds" block; cloudiness in %.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Clouds {

    int all;

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }
}
