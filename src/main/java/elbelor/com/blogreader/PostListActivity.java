/*
 * Runs the main screen, a navigation drawer whose entries either swap a fragment into the
 * container or open another screen or dialog. onCreate builds the menu list and wires it into the
 * drawer adapter. It selects the feed entry on a fresh start, then sets up the toolbar and the
 * drawer toggle. Both that first selection and later drawer clicks go through selectItem.
 * onNewIntent shows the post feed of a single blog, passing the blog's id to the fragment as an
 * argument.
 */
package elbelor.com.blogreader;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import elbelor.com.blogreader.base.adapter.DrawerAdapter;
import elbelor.com.blogreader.base.view.BlogListFragment;
import elbelor.com.blogreader.base.view.PostListFragment;
import elbelor.com.blogreader.config.Config;
import elbelor.com.blogreader.domain.DrawerMenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbelor.sdk.ElbelorSDK;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PostListActivity extends BaseActivity {
    /**
     * Each key is stored in its DrawerMenuItem, but selectItem dispatches on the list position
     * rather than on these keys.
     */
    private static final String FEED_MENU = "feed";
    private static final String BLOG_LIST_MENU = "blogList";
    private static final String SAVED_MENU = "saved";
    private static final String SETTINGS = "settingsMenu";
    private static final String ABOUT = "aboutMenu";
    private static final String RANDOM_BLOG = "randomBlog";

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.left_drawer)
    ListView drawerList;
    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Set by the config component injection in onCreate, so it stays null until that call and
     * cannot be read earlier.
     */
    @Inject
    Config config;

    private DrawerAdapter menuAdapter;
    /**
     * Entries in display order; selectItem assumes index 0 is the feed, 1 the blog list, 2
     * settings and 3 about.
     */
    private List<DrawerMenuItem> menu;
    /**
     * Created only when a support action bar is present after setSupportActionBar.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        // The SDK is started before any other SDK call in this class, such as the about-dialog
        // query and the fullscreen ad.
        ElbelorSDK.takeOff(this, getString(R.string.widgetID), getString(R.string.app_metrica_on_start_event), getString(R.string.template_version));
        // Views are bound and config injected before the first config read below.
        ButterKnife.bind(this);
        ((BlogApp) getApplication()).getConfigComponent().inject(this);

        setStatusBarColor(config.getColorPrimaryDark());

        menu = new ArrayList<>();
        // Explicit indexes fix the order that selectItem's switch depends on.
        menu.add(0, new DrawerMenuItem(FEED_MENU, getString(R.string.feedMenu), R.drawable.ic_rss_feed_white_24dp));
        menu.add(1, new DrawerMenuItem(BLOG_LIST_MENU, getString(R.string.blogListMenu), R.drawable.ic_list_white_24dp));
        menu.add(2, new DrawerMenuItem(SETTINGS, getString(R.string.settingsMenu), R.drawable.ic_settings_white_24dp));
        menu.add(3, new DrawerMenuItem(ABOUT, getString(R.string.settings_about), R.drawable.ic_info_outline_white_24dp));

        // The SDK reports whether the about entry is allowed; when it is not, index 3, the last
        // entry, is removed from the same list the adapter is built from.
        ElbelorSDK.isAboutDialogEnabled(this, new ElbelorSDK.OnAboutDialogEnableListener() {
            @Override
            public void onDialogEnableReceived(boolean enabled) {
                if (!enabled) {
                    menu.remove(3);
                }
            }
        });

        // selectItem calls select on this adapter whenever a fragment entry is chosen.
        menuAdapter = new DrawerAdapter(this, R.layout.drawer_item_layout, menu);
        menuAdapter.setColorPrimary(config.getColorPrimary());

        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // On a fresh start the feed is shown without a back-stack entry, so Back leaves the
        // activity. After recreation the fragment manager restores the earlier fragment instead.
        if (savedInstanceState == null) {
            selectItem(0,false);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.divider));
        toolbar.setBackgroundColor(config.getColorPrimary());
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The toggle ties the toolbar's home button to the drawer; each open or close
            // invalidates the options menu so it is rebuilt for the new drawer state.
            mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.opened, R.string.closed) {
                @Override
                public void onDrawerClosed(View view) {
                    supportInvalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    supportInvalidateOptionsMenu();
                }
            };
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.addDrawerListener(mDrawerToggle);
            // Sets the toolbar indicator to match whether the drawer is currently open.
            mDrawerToggle.syncState();
        }

        showAd();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again once restoration is done, so the indicator matches a drawer state restored
        // from savedInstanceState.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle gets the new configuration so its indicator follows the change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The click listener for ListView in the navigation drawer
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks put the change on the back stack, unlike the first selection made in
            // onCreate.
            selectItem(position, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ElbelorSDK.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ElbelorSDK.onResume(this);
        // The banner container is set again on every resume, after the SDK's own resume call.
        ElbelorSDK.getFastTrackAdsController().setBannerViewContainer((ViewGroup) findViewById(R.id.adView));
    }

    /**
     * Positions 0 and 1 replace the container fragment and set the title. Positions 2 and 3 open
     * settings or the about dialog and return early, leaving the fragment, the checked row and the
     * drawer unchanged. For example, tapping position 1 replaces the feed with the blog list,
     * pushes it on the back stack under the name fragment, checks row 1 and closes the drawer.
     */
    private void selectItem(int position, boolean addToBack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new PostListFragment();
                setTitle(getString(R.string.feedMenu));
                break;
            case 1:
                fragment = new BlogListFragment();
                setTitle(getString(R.string.blogListMenu));
                break;
            case 2:
                startActivity(new Intent(PostListActivity.this, SettingsActivity.class));
                return;
            case 3:
                ElbelorSDK.showAboutDialog(this);
                return;
        }

        menuAdapter.select(position);
        fragmentTransaction.replace(R.id.container, fragment);
        if (addToBack) {
            fragmentTransaction.addToBackStack("fragment");
        }
        fragmentTransaction.commit();
        // update selected item, then close the drawer
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // Passed on under the same key; it is -1 when the intent has no such extra, the value
        // PostListPresenter.loadBlogs reads as all blogs.
        bundle.putLong("blog", intent.getLongExtra("blog", -1));
        Fragment fragment = new PostListFragment();
        fragment.setArguments(bundle);
        // Always pushed on the back stack, so Back returns to the fragment shown before the intent
        // arrived.
        fragmentTransaction.replace(R.id.container, fragment)
                .addToBackStack("fragment");
        fragmentTransaction.commit();
    }

    private void showAd() {
        // Requests the fullscreen ad for the on_start placement; it is called once, at the end of
        // onCreate.
        ElbelorSDK.getFastTrackAdsController().showFullscreen("on_start", this);
    }
}
