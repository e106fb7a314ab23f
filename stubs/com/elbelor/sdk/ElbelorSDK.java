package com.elbelor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

// Stand-in for the maker's ad, metrics and about-dialog SDK; only the about dialog shows.
public class ElbelorSDK {
    public static boolean aboutDialogEnabled = true;

    public interface OnAboutDialogEnableListener {
        void onDialogEnableReceived(boolean enabled);
    }

    public static class FastTrackAdsController {
        public void setBannerViewContainer(ViewGroup container) { }

        public void showFullscreen(String placement, Activity activity) { }
    }

    public static void takeOff(Activity activity, String widgetId, String event, String version) { }

    public static void onPause(Activity activity) { }

    public static void onResume(Activity activity) { }

    public static void isAboutDialogEnabled(Context context, OnAboutDialogEnableListener listener) {
        listener.onDialogEnableReceived(aboutDialogEnabled);
    }

    public static void showAboutDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(activity.getApplicationInfo().labelRes).show();
    }

    public static FastTrackAdsController getFastTrackAdsController() {
        return new FastTrackAdsController();
    }
}
