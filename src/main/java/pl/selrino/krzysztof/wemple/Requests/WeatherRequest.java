/*
 * RoboSpice request that fetches current conditions, a daily forecast and an hourly forecast for
 * one location, given by id or by coordinates, and bundles them into a WeatherData. The
 * constructors prebuild all three URLs. loadDataFromNetwork then issues the three GETs one after
 * another, so any single failure throws and no partial WeatherData is returned.
 */
package pl.selrino.krzysztof.wemple.Requests;

import android.util.Log;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.selrino.krzysztof.wemple.Constants;
import pl.selrino.krzysztof.wemple.Model.Weather.CurrentWeather.CurrentWeather;
import pl.selrino.krzysztof.wemple.Model.Weather.DailyWeather.DailyWeather;
import pl.selrino.krzysztof.wemple.Model.Weather.HourlyWeather.HourlyWeather;
import pl.selrino.krzysztof.wemple.Model.Weather.WeatherData;

public class WeatherRequest extends SpringAndroidSpiceRequest<WeatherData> {

    String m;
    int id; //LOCATION ID
    String currentWeatherUrl; //URL TO CURRENT WEATHER
    String dailyWeatherUrl; //URL TO 14 DAY FORECAST
    String hourlyWeatherUrl; //URL TO HOURLY WEATHER

    public WeatherRequest(int id, String language){
        super(WeatherData.class);
        this.id = id;
        currentWeatherUrl = Constants.BASE_URL + "weather?id="+id+"&units=metrics&lang="+language+ Constants.APIKEY;
        dailyWeatherUrl = Constants.BASE_URL + "forecast/daily?id="+id+"&units=metrics&lang="+language+"&cnt=14"+Constants.APIKEY;
        hourlyWeatherUrl = Constants.BASE_URL + "forecast?id="+id+"&units=metrics&lang="+language+Constants.APIKEY;
    }

    /**
     * id is left at 0 here, so createCacheKey gives "0" for every request built from coordinates.
     */
    public WeatherRequest(double la, double lo, String language){
        super(WeatherData.class);
        currentWeatherUrl = Constants.BASE_URL + "weather?lat="+la+"&lon="+lo+"&units=metrics&lang="+language+ Constants.APIKEY;
        dailyWeatherUrl = Constants.BASE_URL + "forecast/daily?lat="+la+"&lon="+lo+"&units=metrics&lang="+language+"&cnt=14"+Constants.APIKEY;
        hourlyWeatherUrl = Constants.BASE_URL + "forecast?lat="+la+"&lon="+lo+"&units=metrics&lang="+language+Constants.APIKEY;
    }

    @Override
    public WeatherData loadDataFromNetwork() throws Exception {
        // The calls run in sequence. If one throws, the exception propagates and the later calls
        // are never made.
        CurrentWeather currentWeather = getRestTemplate().getForObject(currentWeatherUrl,CurrentWeather.class);
        // the API key is left out of the log
        Log.v("WeatherRequest", dailyWeatherUrl.replace(Constants.APIKEY, ""));
        DailyWeather dailyWeather = getRestTemplate().getForObject(dailyWeatherUrl,DailyWeather.class);
        HourlyWeather hourlyWeather = getRestTemplate().getForObject(hourlyWeatherUrl,HourlyWeather.class);

        return new WeatherData(currentWeather, dailyWeather, hourlyWeather);
    }

    //WEATHERDATA IS CACHED UNDER ID OF A PERTICULAR LOCATION
    public String createCacheKey() {
        return Integer.toString(id);
    }
}
