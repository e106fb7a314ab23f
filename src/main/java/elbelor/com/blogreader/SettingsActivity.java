package elbelor.com.blogreader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The colour scheme that Config hands out, kept in the default SharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
