/*
 * RoboSpice request that looks up locations by name or by coordinates and parses the response into
 * a SearchWeatherList. The constructor builds the full URL, and loadDataFromNetwork runs a single
 * GET with Spring's RestTemplate.
 */
package pl.selrino.krzysztof.wemple.Requests;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.selrino.krzysztof.wemple.Constants;
import pl.selrino.krzysztof.wemple.Model.Search.SearchWeatherList;

public class SearchRequest extends SpringAndroidSpiceRequest<SearchWeatherList> {

    String name;
    String searchURL;

    public SearchRequest(String name){
        super(SearchWeatherList.class);
        this.name = name;
        searchURL = Constants.BASE_URL + "find?q="+name+ Constants.APIKEY;
    }

    public SearchRequest(double la, double lo){
        super(SearchWeatherList.class);
        // name stays null for coordinate searches, since only searchURL is used later.
        searchURL =  Constants.BASE_URL + "find?lat="+la+"&lon="+lo+ Constants.APIKEY;
    }

    @Override
    public SearchWeatherList loadDataFromNetwork() throws Exception {
        return getRestTemplate().getForObject(searchURL,SearchWeatherList.class);
    }

}
