/*
 * Maps the stored colorScheme preference to the primary and dark primary colors through resource
 * int arrays.
 */
package elbelor.com.blogreader.config;

import android.content.Context;
import android.preference.PreferenceManager;

import elbelor.com.blogreader.R;

public class Config {
    private final Context context;

    public Config(Context context) {
        this.context = context;
    }

    public int getColorPrimary() {
        return getSchemeColor(R.array.schemeColorPrimary);
    }

    public int getColorPrimaryDark() {
        return getSchemeColor(R.array.schemeColorPrimaryDark);
    }

    private int getSchemeColor(int arrayId) {
        // The index is stored as a string, "0" when unset; for example, "1" picks element 1 of
        // each array. A non-number or out-of-range index throws.
        String scheme = PreferenceManager.getDefaultSharedPreferences(context).getString("colorScheme", "0");
        return context.getResources().getIntArray(arrayId)[Integer.parseInt(scheme)];
    }
}
