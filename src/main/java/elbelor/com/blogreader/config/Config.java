package elbelor.com.blogreader.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;

import elbelor.com.blogreader.R;

/**
 * Hands out the colours of the scheme chosen in the settings; scheme 0, the default, is colors.xml's.
 */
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
        String scheme = PreferenceManager.getDefaultSharedPreferences(context).getString("colorScheme", "0");
        TypedArray colors = context.getResources().obtainTypedArray(arrayId);
        int color = colors.getColor(Integer.parseInt(scheme), 0);
        colors.recycle();
        return color;
    }
}
