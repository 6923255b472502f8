/*
 * A drawer entry that Java and Jackson can both serialize. It holds the name, OpenWeatherMap id,
 * country code and weather icon of a location, plus a flag that marks the device-position entry.
 */
package pl.selrino.krzysztof.wemple.Model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A location on the drawer list. The current-location entry starts with an empty name and id 0
 * until its weather arrives.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeatherLocation implements Serializable {

    /**
     * Starts as an empty string rather than null, so the name can be shown or compared before it
     * is set.
     */
    String name = "";
    int id;
    String country;
    String icon;
    /**
     * True only for the device-position entry; MainScreenTest expects it at index 0 and expects
     * the drawer to refuse to remove it.
     */
    boolean current;

    public WeatherLocation() {
    }

    public WeatherLocation(String name, int id, String country, String icon, boolean current) {
        this.name = name;
        this.id = id;
        this.country = country;
        this.icon = icon;
        this.current = current;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
