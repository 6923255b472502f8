/*
 * Jackson target for the temperature block of one Day, holding the daytime value and the day's
 * minimum and maximum. Subtract 273.15 to get Celsius, so 293.15 becomes 20.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.DailyWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Temperatures of one day of the daily forecast, in Kelvin.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Temp {

    float day;
    float min;
    float max;

    public float getDay() {
        return day;
    }

    public void setDay(float day) {
        this.day = day;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }
}
