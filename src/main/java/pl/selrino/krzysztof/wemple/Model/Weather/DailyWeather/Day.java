/*
 * Jackson target for one forecast day. Unlike Hour, the daily answer gives pressure, humidity,
 * wind speed and cloud cover as flat numbers on the day itself rather than as nested blocks, and
 * it gives temperatures through Temp. Unknown keys are ignored.
 */
package pl.selrino.krzysztof.wemple.Model.Weather.DailyWeather;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.Weather;

/**
 * One day of the /forecast/daily answer; clouds in %, rain in mm (absent, so 0, on dry days).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Day {

    /**
     * Epoch seconds, like CurrentWeather's dt; use a long multiplication to reach milliseconds.
     */
    int dt;
    Temp temp;
    float pressure;
    int humidity;
    List<Weather> weather;
    /**
     * Wind speed arrives here as a bare number, not as a wind block.
     */
    float speed;
    int clouds;
    /**
     * Read directly as millimetres, unlike Hour, where rain is a nested object.
     */
    float rain;

    public int getDt() {
        return dt;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public Temp getTemp() {
        return temp;
    }

    public void setTemp(Temp temp) {
        this.temp = temp;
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

    public List<Weather> getWeather() {
        return weather;
    }

    public void setWeather(List<Weather> weather) {
        this.weather = weather;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getClouds() {
        return clouds;
    }

    public void setClouds(int clouds) {
        this.clouds = clouds;
    }

    public float getRain() {
        return rain;
    }

    public void setRain(float rain) {
        this.rain = rain;
    }
}
