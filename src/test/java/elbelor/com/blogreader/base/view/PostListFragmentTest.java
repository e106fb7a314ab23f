package elbelor.com.blogreader.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.CheckBox;

import elbelor.com.blogreader.AppTestCase;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.dao.DaoSession;
import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.domain.Post;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

public class PostListFragmentTest extends AppTestCase {
    private static final Map<String, String> PAGES = Map.of("/a", feed("/a"), "/b", feed("/b"),
            "/none", "<rss><channel><title>Nothing yet</title></channel></rss>",
            "/home/", "<html><head><link rel=\"alternate\" type=\"application/rss+xml\" href=\"../a\"></head></html>",
            "/empty/", "<html><head><title>No feed</title></head></html>");
    private DaoSession daoSession = ((PostListFragment) shownFragment()).generalDao.getDaoSession();
    private HttpServer server;
    private PostListFragment fragment;

    private static String feed(String path) {
        return "<rss><channel><item><title>Post " + path + "</title><link>http://posts.example" + path + "</link></item></channel></rss>";
    }

    @Before
    public void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = PAGES.get(exchange.getRequestURI().getPath()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Blog store(String path) {
        Blog blog = new Blog(null, path, "http://127.0.0.1:" + server.getAddress().getPort() + path, null);
        daoSession.getBlogDao().insert(blog);
        return blog;
    }

    /** Shows the feed at once and waits, for at most 10 s, until it shows the posts and the refresh stopped. */
    private void showFeed(int posts) throws InterruptedException {
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment = (PostListFragment) shownFragment();
        int[] shown = {0};
        fragment.postList.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown[0]++;
            }
        });
        for (int i = 0; i < 200 && (shown[0] == 0 || fragment.postList.getCount() != posts || fragment.swipeRefresh.isRefreshing()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(posts, fragment.postList.getCount());
        assertFalse(fragment.swipeRefresh.isRefreshing());
    }

    private void loadFeed(int posts) throws InterruptedException {
        drawer.performItemClick(null, 0, 0);
        showFeed(posts);
    }

    private CheckBox bookmark() {
        return fragment.postList.getAdapter().getView(0, null, fragment.postList).findViewById(R.id.bookmark);
    }

    @Test
    public void feedShowsPostsOfAllBlogs() throws InterruptedException {
        Blog a = store("/a");
        store("/b");
        loadFeed(2);
        daoSession.clear();
        assertNotNull(daoSession.getBlogDao().load(a.getId()).getLastPostTime());
    }

    @Test
    public void feedOfOneBlogShowsOnlyItsPosts() throws InterruptedException {
        store("/a");
        controller.newIntent(new Intent().putExtra("blog", store("/b").getId()));
        showFeed(1);
        assertEquals("Post /b", ((Post) fragment.postList.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void homePageFallsBackToAnnouncedFeed() throws InterruptedException {
        store("/home/");
        loadFeed(1);
        assertEquals("Post /a", ((Post) fragment.postList.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void pageWithoutFeedGivesNoPosts() throws InterruptedException {
        store("/empty/");
        loadFeed(0);
    }

    @Test
    public void emptyFeedLeavesLastPostTimeUnset() throws InterruptedException {
        Blog empty = store("/none");
        loadFeed(0);
        daoSession.clear();
        assertNull(daoSession.getBlogDao().load(empty.getId()).getLastPostTime());
    }

    @Test
    public void bookmarkIsStoredShownAndRemoved() throws InterruptedException {
        store("/a");
        loadFeed(1);
        bookmark().performClick();
        assertNotNull(daoSession.getPostDao().load("http://posts.example/a"));
        loadFeed(1);
        assertTrue(bookmark().isChecked());
        bookmark().performClick();
        assertNull(daoSession.getPostDao().load("http://posts.example/a"));
    }

    @Test
    public void clickOpensPostInBrowser() throws InterruptedException {
        store("/a");
        loadFeed(1);
        fragment.postList.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://posts.example/a", intent.getDataString());
    }
}
