/*
 * A named ArrayList of WeatherLocation that gives the list a concrete type of its own.
 */
package pl.selrino.krzysztof.wemple.Model;

import java.util.ArrayList;

public class WeatherLocationsList extends ArrayList<WeatherLocation> {

    public WeatherLocationsList(){
        super();
    }
}
