package elbelor.com.blogreader.base.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import elbelor.com.blogreader.PostListActivity;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.SettingsActivity;
import elbelor.com.blogreader.config.Config;
import elbelor.com.blogreader.dao.DaoSession;
import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.domain.Post;

import com.elbelor.sdk.ElbelorSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** Runs the app from its manifest; the blogs are served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BlogReaderTest {
    private ActivityController<PostListActivity> controller = Robolectric.buildActivity(PostListActivity.class).setup();
    private PostListActivity activity = controller.get();
    private ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
    private DaoSession daoSession = ((PostListFragment) shown()).generalDao.getDaoSession();
    private Blog stored = new Blog(null, "Stored", "http://stored/", null);
    private HttpServer server;

    @After
    public void tearDown() {
        ElbelorSDK.aboutDialogEnabled = true;
        if (server != null) {
            server.stop(0);
        }
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Fragment choose(int position) {
        drawer.performItemClick(null, position, position);
        idle();
        return shown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PostListActivity start() {
        return Robolectric.buildActivity(PostListActivity.class).setup().get();
    }

    private static View inFirstRow(ListView list, int id) {
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void startShowsFeedInSchemeColours() {
        Config config = new Config(activity);
        assertEquals(4, drawer.getCount());
        assertTrue(shown() instanceof PostListFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(config.getColorPrimaryDark(), activity.getWindow().getStatusBarColor());
        assertEquals(config.getColorPrimary(), ((TextView) drawer.getAdapter().getView(0, null, drawer)).getCurrentTextColor());
    }

    @Test
    public void drawerSwapsBlogListInAndBackOut() {
        assertTrue(choose(1) instanceof BlogListFragment);
        assertEquals(activity.getString(R.string.blogListMenu), activity.getTitle());
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof PostListFragment);
    }

    @Test
    public void settingsKeepSelectionAndChangeScheme() {
        assertTrue(choose(2) instanceof PostListFragment);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        ((ListPreference) Robolectric.buildActivity(SettingsActivity.class, settings).setup().get().findPreference("colorScheme")).setValue("1");
        assertEquals(0xFF00796B, start().getWindow().getStatusBarColor());
    }

    @Test
    public void aboutShowsDialogUnlessDisabled() {
        choose(3);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ElbelorSDK.aboutDialogEnabled = false;
        assertEquals(3, ((ListView) start().findViewById(R.id.left_drawer)).getCount());
    }

    private ListView blogList() {
        daoSession.getBlogDao().insert(stored);
        return ((BlogListFragment) choose(1)).blogList;
    }

    private static void save(String link) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTitle)).setText("Saved");
        ((EditText) dialog.findViewById(R.id.editLink)).setText(link);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void blogListShowsStoredBlogs() {
        assertSame(stored, blogList().getItemAtPosition(0));
    }

    @Test
    public void addInsertsBlogWithSlashAppended() {
        ListView list = blogList();
        activity.findViewById(R.id.addBlog).performClick();
        save("http://new");
        assertEquals("http://new/", daoSession.getBlogDao().load(((Blog) list.getItemAtPosition(1)).getId()).getLink());
    }

    @Test
    public void editUpdatesRowAndKeepsSlash() {
        ListView list = blogList();
        inFirstRow(list, R.id.editBlog).performClick();
        save("http://stored/");
        assertEquals("Saved", ((TextView) inFirstRow(list, R.id.blogTitle)).getText());
        daoSession.clear();
        assertEquals("Saved", daoSession.getBlogDao().load(stored.getId()).getTitle());
        assertEquals("http://stored/", daoSession.getBlogDao().load(stored.getId()).getLink());
    }

    @Test
    public void deleteOnlyOnConfirm() {
        ListView list = blogList();
        inFirstRow(list, R.id.deleteBlog).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, daoSession.getBlogDao().count());
        inFirstRow(list, R.id.deleteBlog).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, daoSession.getBlogDao().count());
        assertEquals(0, list.getCount());
    }

    @Test
    public void blogClickShowsFeedOfThatBlogOnly() throws Exception {
        store("/a");
        store("/b");
        ((BlogListFragment) choose(1)).blogList.performItemClick(null, 1, 1);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals("/b", ((Post) feed(1).getItemAtPosition(0)).getTitle());
    }

    private Blog store(String path) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // A feed of one post at /a and /b, none at /none; /home/ announces /a, /empty/ nothing.
                String requested = exchange.getRequestURI().getPath();
                String item = "<item><title>" + requested + "</title><link>http://posts" + requested + "</link></item>";
                String feedLink = requested.equals("/home/") ? "<link rel=alternate type=application/rss+xml href=../a>" : "";
                byte[] body = (requested.endsWith("/") ? "<html><head>" + feedLink + "</head></html>"
                        : "<rss><channel>" + (requested.equals("/none") ? "" : item) + "</channel></rss>").getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
        Blog blog = new Blog(null, path, "http://127.0.0.1:" + server.getAddress().getPort() + path, null);
        daoSession.getBlogDao().insert(blog);
        return blog;
    }

    /** Lets the loaders and the main looper run until done holds, 10 s at most. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private ListView feed(int posts) throws InterruptedException {
        PostListFragment fragment = (PostListFragment) shown();
        waitFor(() -> fragment.postList.getCount() == posts && !fragment.swipeRefresh.isRefreshing());
        assertEquals(posts, fragment.postList.getCount());
        assertFalse(fragment.swipeRefresh.isRefreshing());
        return fragment.postList;
    }

    private ListView loadFeed(int posts) throws InterruptedException {
        choose(0);
        return feed(posts);
    }

    private Long lastPostTime(Blog blog) {
        daoSession.clear();
        return daoSession.getBlogDao().load(blog.getId()).getLastPostTime();
    }

    @Test
    public void feedShowsPostsOfAllBlogsAndStoresTheirTime() throws Exception {
        Blog none = store("/none");
        Blog a = store("/a");
        store("/b");
        loadFeed(2);
        assertNotNull(lastPostTime(a));
        assertNull(lastPostTime(none));
    }

    @Test
    public void homePageFallsBackToAnnouncedFeed() throws Exception {
        store("/home/");
        assertEquals("/a", ((Post) loadFeed(1).getItemAtPosition(0)).getTitle());
    }

    @Test
    public void pageWithoutFeedGivesNoPostsAndStopsRefresh() throws Exception {
        store("/empty/");
        PostListFragment fragment = (PostListFragment) choose(0);
        waitFor(fragment.swipeRefresh::isRefreshing);
        feed(0);
    }

    @Test
    public void bookmarkIsStoredShownAndRemoved() throws Exception {
        store("/a");
        inFirstRow(loadFeed(1), R.id.bookmark).performClick();
        assertNotNull(daoSession.getPostDao().load("http://posts/a"));
        View bookmark = inFirstRow(loadFeed(1), R.id.bookmark);
        assertTrue(((Checkable) bookmark).isChecked());
        bookmark.performClick();
        assertNull(daoSession.getPostDao().load("http://posts/a"));
    }

    @Test
    public void clickOpensPostInBrowser() throws Exception {
        store("/a");
        loadFeed(1).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://posts/a", intent.getDataString());
    }
}
