/*
 * Jackson binding for a JSON object whose "3h" field is read into value. Any other fields in the
 * object are ignored instead of failing the parse.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.HourlyWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Rain {

    @JsonProperty("3h")
    int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
