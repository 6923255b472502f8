/*
 * Declares two constants, DAILY and HOURLY; no shown code reads them.
 */
package pl.selrino.krzysztof.wemple;

public enum WeatherType {
    DAILY, HOURLY;
}
