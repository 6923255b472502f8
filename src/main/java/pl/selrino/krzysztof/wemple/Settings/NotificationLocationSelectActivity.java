/*
 * List screen that shows the application's saved locations and stores the tapped one as the
 * notification location. The list comes from the WempleApplication instance, and the click handler
 * indexes into that same list. A valid tap writes the location's name and id to default shared
 * preferences, commits them, and finishes with RESULT_OK. UserSettingsFragment then reads the
 * choice from those preferences, not from the result intent.
 */
package pl.selrino.krzysztof.wemple.Settings;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import pl.selrino.krzysztof.wemple.Adapters.SelectLocationAdapter;
import pl.selrino.krzysztof.wemple.Constants;
import pl.selrino.krzysztof.wemple.MainActivity;
import pl.selrino.krzysztof.wemple.Model.WeatherLocationsList;
import pl.selrino.krzysztof.wemple.R;
import pl.selrino.krzysztof.wemple.WempleApplication;

public class NotificationLocationSelectActivity extends ListActivity {

    private SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;
    private WempleApplication wempleApplication;
    private WeatherLocationsList weatherLocations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationlocation_layout);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor=sharedPrefs.edit();
        wempleApplication = (WempleApplication) getApplication();
        // The adapter and the click bounds check both use this one list object, so positions line
        // up with entries.
        weatherLocations = wempleApplication.getWeatherLocations();
        SelectLocationAdapter adapter = new SelectLocationAdapter(this, weatherLocations);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.v("test","SELECTED LOCATION "+ position);
        // Guards against a position past the end of the list. In that case it shows a toast and
        // finishes without calling setResult, so the caller receives the default RESULT_CANCELED
        // and reads nothing.
        if(position<weatherLocations.size()){
            editor.putString(Constants.NOTI_LOCATION_NAME, weatherLocations.get(position).getName());
            editor.putInt(Constants.PREF_NOTI_LOCATION_ID, weatherLocations.get(position).getId());
            // commit writes synchronously, so both values are stored before the caller's
            // onActivityResult reads them back.
            editor.commit();
            // The intent carries no extras. Only RESULT_OK matters to the caller.
            Intent returnIntent = new Intent(getApplicationContext(), MainActivity.class);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        else{
            Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
