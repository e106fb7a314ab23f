/*
 * Drives PostListActivity under Robolectric against a local HTTP server, through real fragments,
 * presenters and the database. JUnit builds a new instance for every test, so each test gets a
 * fresh activity, DAO handle and server. Helpers click drawer rows, press dialog buttons and poll
 * the post list, idling the main looper so posted work runs.
 */
package elbelor.com.blogreader.base.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import elbelor.com.blogreader.BlogApp;
import elbelor.com.blogreader.PostListActivity;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.SettingsActivity;
import elbelor.com.blogreader.dao.BlogDao;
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
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class BlogReaderTest {
    /**
     * setup() runs create, start, resume and visible, so the drawer and first fragment exist for
     * the fields that follow, which read each other in order.
     */
    private ActivityController<PostListActivity> controller = Robolectric.buildActivity(PostListActivity.class).setup();
    private PostListActivity activity = controller.get();
    private ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
    private Object feed = shown();
    /**
     * Reached through the app's component, so it uses the same DAO session as the presenters.
     */
    private BlogDao blogDao = ((BlogApp) activity.getApplication()).getConfigComponent().generalDao().getDaoSession().getBlogDao();
    /**
     * Port 0 lets the system pick a free port; store reads the real one.
     */
    private HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    // One post at each path, none at /none; /home/ announces /a.
    public BlogReaderTest() throws Exception {
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The href is relative, so it points at /a only because the page is served at /home/.
            byte[] body = (path.equals("/home/") ? "<link rel=alternate type=application/rss+xml href=../a>"
                    : path.equals("/none") ? "<rss/>" : "<rss><channel><item><title>" + path + "</title><link>" + path + "</link></item></channel></rss>").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // The about-dialog flag is static and outlives this instance, so it is reset for the next
        // test.
        ElbelorSDK.aboutDialogEnabled = true;
        server.stop(0);
    }

    private Object shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Object choose(int position) {
        // Taps drawer row position, then idles so the posted fragment transaction commits before
        // shown reads the container.
        drawer.performItemClick(null, position, position);
        idle();
        return shown();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private Blog store(String path) {
        // A null id lets greenDAO assign one on insert. The path becomes the title, and the link
        // is this server's base with the path appended.
        Blog blog = new Blog(null, path, "http://127.0.0.1:" + server.getAddress().getPort() + path, null);
        blogDao.insert(blog);
        return blog;
    }

    private static TextView inFirstRow(ListView list, int id) {
        // Binds row 0 with no recycled view, so its buttons carry the first item's listeners.
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void save(String link) {
        // Fills the latest edit dialog: the title always becomes "Saved" and the link is the
        // argument.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.editTitle)).setText("Saved");
        ((TextView) dialog.findViewById(R.id.editLink)).setText(link);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private ListView feed(int posts) throws InterruptedException {
        PostListFragment fragment = (PostListFragment) shown();
        // Polls up to 200 times with 50 ms sleeps, about 10 s, until the count matches and
        // refreshing has stopped. Results may be posted from other threads, so each pass idles the
        // looper.
        for (int i = 0; i < 200 && (fragment.postList.getCount() != posts || fragment.swipeRefresh.isRefreshing()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(fragment.swipeRefresh.isRefreshing());
        assertEquals(posts, fragment.postList.getCount());
        return fragment.postList;
    }

    @Test
    public void startAndDrawer() {
        // Four entries with the about dialog enabled; settingsAndAbout sees three with it off.
        assertEquals(4, drawer.getCount());
        assertTrue(feed instanceof PostListFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(0xFF303F9F, activity.getWindow().getStatusBarColor());
        assertTrue(choose(1) instanceof BlogListFragment);
        // Row 1 was chosen, so DrawerAdapter draws its text in the primary color instead of black.
        assertEquals(0xFF3F51B5, ((TextView) drawer.getAdapter().getView(1, null, drawer)).getCurrentTextColor());
    }

    @Test
    public void settingsAndAbout() {
        choose(3);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertSame(feed, choose(2));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ListPreference) settings.findPreference("colorScheme")).setValue("1");
        ElbelorSDK.aboutDialogEnabled = false;
        PostListActivity next = Robolectric.buildActivity(PostListActivity.class).setup().get();
        assertEquals(0xFF00796B, next.getWindow().getStatusBarColor());
        assertEquals(3, ((ListView) next.findViewById(R.id.left_drawer)).getCount());
    }

    @Test
    public void listAndEditBlog() {
        Blog blog = store("/home/");
        ListView list = ((BlogListFragment) choose(1)).blogList;
        assertSame(blog, list.getItemAtPosition(0));
        inFirstRow(list, R.id.editBlog).performClick();
        save(blog.getLink());
        // detachAll empties greenDAO's identity scope, so load reads the database instead of
        // returning the cached object.
        blogDao.detachAll();
        assertEquals("Saved", blogDao.load(blog.getId()).getTitle());
        assertEquals(blog.getLink(), blogDao.load(blog.getId()).getLink());
    }

    @Test
    public void addAndDeleteBlog() {
        ListView list = ((BlogListFragment) choose(1)).blogList;
        activity.findViewById(R.id.addBlog).performClick();
        save("http://new");
        assertEquals("http://new/", blogDao.loadAll().get(0).getLink());
        inFirstRow(list, R.id.deleteBlog).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, blogDao.count());
        inFirstRow(list, R.id.deleteBlog).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, blogDao.count());
    }

    @Test
    public void openBlog() throws Exception {
        store("/a");
        store("/b");
        ((BlogListFragment) choose(1)).blogList.performItemClick(null, 1, 1);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals("/b", ((Post) feed(1).getItemAtPosition(0)).getTitle());
    }

    @Test
    public void feedWithFallback() throws Exception {
        Blog none = store("/none");
        Blog b = store("/b");
        store("/home/");
        PostListFragment fragment = (PostListFragment) choose(0);
        // Two posts: one for /b, and /a reached through the feed link of /home/; the empty /none
        // feed adds nothing.
        assertEquals("/a", ((Post) feed(2).getItemAtPosition(1)).getTitle());
        blogDao.detachAll();
        assertNotNull(blogDao.load(b.getId()).getLastPostTime());
        assertNull(blogDao.load(none.getId()).getLastPostTime());
        fragment.swipeRefresh.setRefreshing(true);
        // Gives the presenter a failing source for /none while refreshing is forced on; feed(2)
        // checks that refreshing stops and both posts stay.
        fragment.getPresenter().show(none, rx.Observable.error(new Exception()));
        feed(2);
    }

    @Test
    public void bookmarkAndOpenPost() throws Exception {
        store("/a");
        choose(0);
        // Bookmarks the post for /a, then reloads the feed to check that the saved flag survives.
        inFirstRow(feed(1), R.id.bookmark).performClick();
        choose(0);
        CheckBox bookmark = (CheckBox) inFirstRow(feed(1), R.id.bookmark);
        assertTrue(bookmark.isChecked());
        bookmark.performClick();
        // Unchecking deletes the stored Post, looked up by its link key "/a".
        assertNull(blogDao.getSession().load(Post.class, "/a"));
        ((PostListFragment) shown()).postList.performItemClick(null, 0, 0);
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse("/a")).filterEquals(shadowOf(activity).getNextStartedActivity()));
    }
}
