/*
 * Lets the user tap a map, looks up weather locations near the tapped point and returns the one
 * they pick to the calling activity. onCreate starts the SpiceManager, binds the views, the result
 * list and the map click listener. onMapClick drops a marker and calls performRequest, which runs
 * a SearchRequest whose SearchRequestListener refills searchList and the adapter. A list row tap
 * or addSelectedCity turns an entry of searchList into a WeatherLocation and finishes. The three
 * LinearLayouts mapTip, mapSearching and mapCity are shown one at a time as the tip, searching and
 * result states.
 */
package pl.selrino.krzysztof.wemple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import pl.selrino.krzysztof.wemple.Adapters.SearchResultListAdapter;
import pl.selrino.krzysztof.wemple.Helpers.NetworkHelper;
import pl.selrino.krzysztof.wemple.Model.Search.SearchWeather;
import pl.selrino.krzysztof.wemple.Model.Search.SearchWeatherList;
import pl.selrino.krzysztof.wemple.Model.WeatherLocation;
import pl.selrino.krzysztof.wemple.Requests.SearchRequest;

/**
 * Map screen for picking a new location. Each map tap searches for weather locations at that
 * point, and choosing a result finishes with RESULT_OK and a WeatherLocation under
 * Constants.ADD_NEW_LOCATION_RESULT.
 */
public class MapActivity extends Activity implements GoogleMap.OnMapClickListener {
    public static final String EXTRA_MAP_LOCATION = "EXTRA MAP LOCATION";
    private GoogleMap mMap;
    /**
     * Created only when the map is obtained; every tap adds a marker and none are removed, so from
     * the second tap on the size is above zero.
     */
    private ArrayList<Marker> markers;
    /**
     * Read from the "latitude" and "longitude" intent extras, 0.0 when the caller did not supply
     * them.
     */
    double latitude;
    double longitude;
    /**
     * Last point tapped on the map, set on every tap.
     */
    private LatLng result;
    SearchResultListAdapter adapter;
    /**
     * Must hold the same rows the adapter shows, because row clicks index into this list by
     * position. It is replaced by an empty list on each tap and by the response list on success.
     */
    private List<SearchWeather> searchList = new ArrayList<SearchWeather>();
    SlidingUpPanelLayout slidingPanel;
    LinearLayout mapTip;
    LinearLayout mapCity;
    LinearLayout mapSearching;
    /**
     * Visible only while a search is pending.
     */
    private ButteryProgressBar butteryProgressBar;
    TextView city;
    private SearchRequest request;
    private SpiceManager spiceManager;
    public static Context activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // The manager must be started before performRequest calls execute on it; onDestroy stops
        // it with shouldStop.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        spiceManager.start(this);
        // Static reference to this instance; replaced on each onCreate and cleared in onDestroy.
        activity = this;
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        mapTip = (LinearLayout) findViewById(R.id.mapTip);
        mapCity = (LinearLayout) findViewById(R.id.mapCity);
        mapSearching = (LinearLayout) findViewById(R.id.mapSearching);
        butteryProgressBar = (ButteryProgressBar) findViewById(R.id.butteryProgressBar);
        // Initial state: only the tip panel visible and the progress bar hidden.
        butteryProgressBar.setVisibility(View.INVISIBLE);
        city = (TextView) findViewById(R.id.city);
        mapTip.setVisibility(View.VISIBLE);
        mapCity.setVisibility(View.GONE);
        mapSearching.setVisibility(View.GONE);
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
        slidingPanel.setShadowDrawable(getResources().getDrawable(R.drawable.shadow));
        slidingPanel.setDragView(findViewById(R.id.cityDrag));
        ListView listView = (ListView) findViewById(R.id.list);
        // A ColorDrawable of 0x000000 has zero alpha, so tapping a row shows no highlight.
        listView.setSelector(new ColorDrawable(0x000000));
        // The adapter starts on the initial searchList; later results reach it through
        // setListItems.
        adapter = new SearchResultListAdapter(this, searchList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The list has no header views, so the click position is the index into
                // searchList. The icon comes from the first weather entry of the result.
                int id = searchList.get(position).getId();
                String cityName = searchList.get(position).getName();
                String country = searchList.get(position).getSys().getCountry();
                String weatherIcon = searchList.get(position).getWeather().get(0).getIcon();
                WeatherLocation weatherLocation = new WeatherLocation(cityName, id, country, weatherIcon, false);
                // The WeatherLocation travels under Constants.ADD_NEW_LOCATION_RESULT with
                // RESULT_OK, and finish hands it to the caller.
                Intent returnIntent = new Intent();
                returnIntent.putExtra(Constants.ADD_NEW_LOCATION_RESULT, weatherLocation);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        // MapFragment.getMap can return null when the map is not ready; then no listener is set
        // and map taps do nothing.
        if (mMap == null) {
            mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                markers = new ArrayList<Marker>();
                mMap.setOnMapClickListener(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes the first result, the same entry whose name and country fill the city label. It does
     * nothing while searchList is empty, for example between a tap and its response.
     */
    public void addSelectedCity(View view) {
        if (searchList != null && !searchList.isEmpty()) {
            int id = searchList.get(0).getId();
            String cityName = searchList.get(0).getName();
            String country = searchList.get(0).getSys().getCountry();
            String weatherIcon = searchList.get(0).getWeather().get(0).getIcon();
            WeatherLocation weatherLocation = new WeatherLocation(cityName, id, country, weatherIcon, false);
            Intent returnIntent = new Intent();
            returnIntent.putExtra(Constants.ADD_NEW_LOCATION_RESULT, weatherLocation);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Both branches do the same work except that, once any marker exists, the map is cleared
        // first. The first tap keeps the map as is; every later tap wipes the old marker, so only
        // the newest point stays visible.
        if (mMap != null) {
            if (markers.size() > 0) {
                searchList = new ArrayList<SearchWeather>();
                mMap.clear();
                Marker m = mMap.addMarker(new MarkerOptions().position(latLng));
                performRequest(latLng.latitude, latLng.longitude);
                result = latLng;
                markers.add(m);
            } else {
                searchList = new ArrayList<SearchWeather>();
                Marker m = mMap.addMarker(new MarkerOptions().position(latLng));
                performRequest(latLng.latitude, latLng.longitude);
                result = latLng;
                markers.add(m);
            }
        }
    }

    private class SearchRequestListener implements RequestListener<SearchWeatherList> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // On failure the city panel returns, still showing the previous city text but no rows.
            adapter.setListItems(searchList);
            mapTip.setVisibility(View.GONE);
            mapCity.setVisibility(View.VISIBLE);
            mapSearching.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.not_found), Toast.LENGTH_SHORT).show();
            butteryProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onRequestSuccess(SearchWeatherList response) {
            // Only a non-empty list changes state; the first result supplies the city and country
            // label.
            if (response.getList() != null && !response.getList().isEmpty()) {
                // searchList is replaced as well as the adapter, so row clicks and addSelectedCity
                // read the same entries that are shown.
                searchList = response.getList();
                adapter.setListItems(response.getList());
                // The label is the first result's name and country joined by one space.
                city.setText(response.getList().get(0).getName() + " " + response.getList().get(0).getSys().getCountry());
                // An empty or null list changes nothing, so the searching panel and progress bar
                // stay shown.
                mapTip.setVisibility(View.GONE);
                mapCity.setVisibility(View.VISIBLE);
                mapSearching.setVisibility(View.GONE);
                butteryProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static field keeps it from holding this instance after destruction.
        spiceManager.shouldStop();
        activity = null;
        super.onDestroy();
    }

    private void performRequest(double latitude, double longitude) {
        // The searching state is shown before the network check; with no network the tip
        // returns alongside the toast.
        mapTip.setVisibility(View.GONE);
        mapCity.setVisibility(View.GONE);
        mapSearching.setVisibility(View.VISIBLE);
        butteryProgressBar.setVisibility(View.VISIBLE);
        // Each call builds a new SearchRequest for the given coordinates.
        request = new SearchRequest(latitude, longitude);
        if (NetworkHelper.isNetworkAvailable(this)) {
            spiceManager.execute(request, new SearchRequestListener());
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_network_connection), Toast.LENGTH_LONG).show();
            mapTip.setVisibility(View.VISIBLE);
            mapSearching.setVisibility(View.GONE);
            butteryProgressBar.setVisibility(View.INVISIBLE);
        }

    }
}
