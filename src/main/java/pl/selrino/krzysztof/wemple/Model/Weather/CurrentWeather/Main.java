/*
 * Jackson target for the shared block of temperatures, pressure and humidity. CurrentWeather and
 * Hour both reuse it, and unknown keys are skipped.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The "main" block of the current, 3-hourly and search answers; temperatures in Kelvin.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Main {

    float temp;
    /**
     * The underscored names match the JSON keys exactly, and so do the bean getters and setters
     * Jackson pairs them with.
     */
    float temp_min;
    float temp_max;
    /**
     * Pressure as the answer sends it; the main screen's hint labels it hPa and shows it with a
     * decimal point.
     */
    float pressure;
    int humidity;

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public float getTemp_min() {
        return temp_min;
    }

    public void setTemp_min(float temp_min) {
        this.temp_min = temp_min;
    }

    public float getTemp_max() {
        return temp_max;
    }

    public void setTemp_max(float temp_max) {
        this.temp_max = temp_max;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }
}
