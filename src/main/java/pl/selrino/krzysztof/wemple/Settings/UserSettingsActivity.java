/*
 * Hosts the settings fragment, storing itself in a static field before adding the fragment.
 */
package pl.selrino.krzysztof.wemple.Settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Shows UserSettingsFragment, which reads the static context set here.
 */
public class UserSettingsActivity extends Activity {

    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs only on a first creation, because after a rotation the fragment manager restores
        // the fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UserSettingsFragment()).commit();
        }
    }
}
