package elbelor.com.blogreader.base.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.CheckBox;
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

/** Runs the app from its manifest; /a and /b serve a feed of one post, /none one of none, /home/ a page announcing /a. */
@RunWith(RobolectricTestRunner.class)
public class BlogReaderTest {
    private ActivityController<PostListActivity> controller = Robolectric.buildActivity(PostListActivity.class).setup();
    private PostListActivity activity = controller.get();
    private ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
    private DaoSession daoSession = ((PostListFragment) shown()).generalDao.getDaoSession();
    private HttpServer server;

    public BlogReaderTest() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String item = path.equals("/none") ? "" : "<item><title>" + path + "</title><link>http://posts" + path + "</link></item>";
            byte[] body = (path.equals("/home/") ? "<html><link rel=alternate type=application/rss+xml href=../a></html>"
                    : "<rss><channel>" + item + "</channel></rss>").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        ElbelorSDK.aboutDialogEnabled = true;
        server.stop(0);
    }

    private Object shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Object choose(int position) {
        drawer.performItemClick(null, position, position);
        idle();
        return shown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Blog store(String path) {
        Blog blog = new Blog(null, path, "http://127.0.0.1:" + server.getAddress().getPort() + path, null);
        daoSession.getBlogDao().insert(blog);
        return blog;
    }

    private ListView blogList(String path) {
        store(path);
        return ((BlogListFragment) choose(1)).blogList;
    }

    private static TextView inFirstRow(ListView list, int id) {
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    /** Presses a button of the open dialog, after filling in the edit dialog's fields when a link is given. */
    private static void press(int button, String link) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (link != null) {
            ((EditText) dialog.findViewById(R.id.editTitle)).setText("Saved");
            ((EditText) dialog.findViewById(R.id.editLink)).setText(link);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    /** Waits, 10 s at most, until the feed shows the posts and its refresh stopped. */
    private ListView feed(int posts) throws InterruptedException {
        PostListFragment fragment = (PostListFragment) shown();
        for (int i = 0; i < 200 && (fragment.postList.getCount() != posts || fragment.swipeRefresh.isRefreshing()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(fragment.swipeRefresh.isRefreshing());
        assertEquals(posts, fragment.postList.getCount());
        return fragment.postList;
    }

    private Blog reload(Blog blog) {
        daoSession.clear();
        return daoSession.getBlogDao().load(blog.getId());
    }

    @Test
    public void startShowsFeedInSchemeColours() {
        assertEquals(4, drawer.getCount());
        assertTrue(shown() instanceof PostListFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(new Config(activity).getColorPrimaryDark(), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void drawerSwapsBlogListInAndMarksIt() {
        assertTrue(choose(1) instanceof BlogListFragment);
        assertEquals(activity.getString(R.string.blogListMenu), activity.getTitle());
        assertEquals(new Config(activity).getColorPrimary(), ((TextView) drawer.getAdapter().getView(1, null, drawer)).getCurrentTextColor());
    }

    @Test
    public void settingsChangeSchemeForTheNextStart() {
        assertTrue(choose(2) instanceof PostListFragment);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        ((ListPreference) Robolectric.buildActivity(SettingsActivity.class, settings).setup().get().findPreference("colorScheme")).setValue("1");
        assertEquals(0xFF00796B, Robolectric.buildActivity(PostListActivity.class).setup().get().getWindow().getStatusBarColor());
    }

    @Test
    public void aboutShowsDialogUnlessDisabled() {
        choose(3);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ElbelorSDK.aboutDialogEnabled = false;
        assertEquals(3, ((ListView) Robolectric.buildActivity(PostListActivity.class).setup().get().findViewById(R.id.left_drawer)).getCount());
    }

    @Test
    public void blogListShowsStoredBlogs() {
        assertEquals("/a", ((Blog) blogList("/a").getItemAtPosition(0)).getTitle());
    }

    @Test
    public void addInsertsBlogWithSlashAppended() {
        choose(1);
        activity.findViewById(R.id.addBlog).performClick();
        press(AlertDialog.BUTTON_POSITIVE, "http://new");
        assertEquals("http://new/", daoSession.getBlogDao().loadAll().get(0).getLink());
    }

    @Test
    public void editUpdatesBlogKeepingSlash() {
        ListView list = blogList("/home/");
        Blog blog = (Blog) list.getItemAtPosition(0);
        inFirstRow(list, R.id.editBlog).performClick();
        press(AlertDialog.BUTTON_POSITIVE, blog.getLink());
        assertEquals("Saved", inFirstRow(list, R.id.blogTitle).getText());
        assertEquals("Saved", reload(blog).getTitle());
        assertEquals(blog.getLink(), reload(blog).getLink());
    }

    @Test
    public void deleteOnlyOnConfirm() {
        ListView list = blogList("/a");
        inFirstRow(list, R.id.deleteBlog).performClick();
        press(AlertDialog.BUTTON_NEGATIVE, null);
        assertEquals(1, daoSession.getBlogDao().count());
        inFirstRow(list, R.id.deleteBlog).performClick();
        press(AlertDialog.BUTTON_POSITIVE, null);
        assertEquals(0, daoSession.getBlogDao().count());
        assertEquals(0, list.getCount());
    }

    @Test
    public void blogClickShowsFeedOfThatBlogOnly() throws Exception {
        store("/a");
        blogList("/b").performItemClick(null, 1, 1);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals("/b", ((Post) feed(1).getItemAtPosition(0)).getTitle());
    }

    @Test
    public void feedShowsPostsOfAllBlogsAndStoresTheirTime() throws Exception {
        Blog none = store("/none");
        Blog a = store("/a");
        store("/b");
        choose(0);
        feed(2);
        assertNotNull(reload(a).getLastPostTime());
        assertNull(reload(none).getLastPostTime());
    }

    @Test
    public void homePageFallsBackToAnnouncedFeed() throws Exception {
        store("/home/");
        choose(0);
        assertEquals("/a", ((Post) feed(1).getItemAtPosition(0)).getTitle());
    }

    @Test
    public void bookmarkIsStoredShownAndRemoved() throws Exception {
        store("/a");
        choose(0);
        inFirstRow(feed(1), R.id.bookmark).performClick();
        assertNotNull(daoSession.getPostDao().load("http://posts/a"));
        choose(0);
        CheckBox bookmark = (CheckBox) inFirstRow(feed(1), R.id.bookmark);
        assertTrue(bookmark.isChecked());
        bookmark.performClick();
        assertNull(daoSession.getPostDao().load("http://posts/a"));
    }

    @Test
    public void clickOpensPostInBrowser() throws Exception {
        store("/a");
        choose(0);
        feed(1).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://posts/a", intent.getDataString());
    }
}
