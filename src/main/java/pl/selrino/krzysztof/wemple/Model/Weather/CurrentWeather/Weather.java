package pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One entry of a "weather" list, the same in every answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Weather {

    String description;
    String icon;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
