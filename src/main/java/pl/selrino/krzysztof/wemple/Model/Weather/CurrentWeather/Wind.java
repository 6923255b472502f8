/*
 * Jackson target for the wind block, keeping only the speed, which the main screen labels in km/h
 * or m/s depending on a preference.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The "wind" block; speed in m/s.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Wind {

    float speed;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
