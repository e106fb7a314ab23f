package elbelor.com.blogreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.widget.ListView;
import android.widget.TextView;

import elbelor.com.blogreader.base.view.BlogListFragment;
import elbelor.com.blogreader.base.view.PostListFragment;
import elbelor.com.blogreader.config.Config;

import com.elbelor.sdk.ElbelorSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PostListActivityTest extends AppTestCase {
    private Config config = new Config(activity);

    private static PostListActivity start() {
        return Robolectric.buildActivity(PostListActivity.class).setup().get();
    }

    private static int toolbarColor(PostListActivity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    @Test
    public void startShowsFeedInSchemeColours() {
        assertEquals(4, drawer.getCount());
        assertTrue(shownFragment() instanceof PostListFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(config.getColorPrimaryDark(), activity.getWindow().getStatusBarColor());
        assertEquals(config.getColorPrimary(), toolbarColor(activity));
        assertSame(activity.findViewById(R.id.adView), ElbelorSDK.getFastTrackAdsController().bannerViewContainer);
    }

    @Test
    public void drawerSwapsBlogListInAndBackOut() {
        assertTrue(choose(1) instanceof BlogListFragment);
        assertEquals(activity.getString(R.string.blogListMenu), activity.getTitle());
        assertEquals(config.getColorPrimary(), ((TextView) drawer.getAdapter().getView(1, null, drawer)).getCurrentTextColor());
        activity.onBackPressed();
        idle();
        assertTrue(shownFragment() instanceof PostListFragment);
    }

    @Test
    public void settingsKeepSelectionAndChangeScheme() {
        assertTrue(choose(2) instanceof PostListFragment);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ListPreference) settings.findPreference("colorScheme")).setValue("1");
        assertEquals(0xFF009688, config.getColorPrimary());
        assertEquals(0xFF009688, toolbarColor(start()));
    }

    @Test
    public void aboutShowsDialogOrLeavesTheDrawer() {
        choose(3);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ElbelorSDK.aboutDialogEnabled = false;
        try {
            assertEquals(3, ((ListView) start().findViewById(R.id.left_drawer)).getCount());
        } finally {
            ElbelorSDK.aboutDialogEnabled = true;
        }
    }
}
