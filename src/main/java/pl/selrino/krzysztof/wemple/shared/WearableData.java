/*
 * Serializable container pairing one current-weather record with a list of daily records. Both
 * nested record types share icon, day and temperature fields through the Weather base class, and
 * temperatures are kept as strings. Fields have no defaults, so a new instance returns null from
 * both getters until the setters run.
 */
package pl.selrino.krzysztof.wemple.shared;

import java.io.Serializable;
import java.util.List;

public class WearableData implements Serializable {


    CurrentWeather currentWeather;
    List<DailyWeather> weatherList;

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    public List<DailyWeather> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(List<DailyWeather> weatherList) {
        this.weatherList = weatherList;
    }

    /**
     * Has no constructor of its own. Its fields are filled only by the subclass constructors,
     * which can assign them directly because they sit in the same package.
     */
    public static class Weather implements Serializable {
        String icon;
        String tempLow;
        String tempHigh;
        String day;

        public String getIcon() {
            return icon;
        }

        public String getTempLow() {
            return tempLow;
        }

        public String getTempHigh() {
            return tempHigh;
        }

        public String getDay() {
            return day;
        }
    }

    public static class DailyWeather extends Weather implements Serializable {


        public DailyWeather(String day, String icon, String tempHigh, String tempLow) {
            this.icon = icon;
            this.tempLow = tempLow;
            this.tempHigh = tempHigh;
            this.day = day;
        }
    }

    public static class CurrentWeather extends Weather implements Serializable {

        String name;
        String description;

        /**
         * Argument order differs from the field order: day comes after name, and tempHigh precedes
         * tempLow.
         */
        public CurrentWeather(String name, String day, String icon, String tempHigh, String tempLow, String description) {
            this.name = name;
            this.icon = icon;
            this.tempLow = tempLow;
            this.tempHigh = tempHigh;
            this.day = day;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

}
