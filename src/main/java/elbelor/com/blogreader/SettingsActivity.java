/*
 * Shows the settings screen from R.xml.settings, whose values, such as colorScheme read by Config,
 * are kept in the default shared preferences.
 */
package elbelor.com.blogreader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
