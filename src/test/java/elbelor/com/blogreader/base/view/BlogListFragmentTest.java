package elbelor.com.blogreader.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import elbelor.com.blogreader.AppTestCase;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.dao.BlogDao;
import elbelor.com.blogreader.domain.Blog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BlogListFragmentTest extends AppTestCase {
    private Blog stored = new Blog(null, "Stored", "http://stored.example/", null);
    private BlogDao blogDao = ((PostListFragment) shownFragment()).generalDao.getDaoSession().getBlogDao();
    private BlogListFragment fragment;

    private void openBlogList() {
        blogDao.insert(stored);
        fragment = (BlogListFragment) choose(1);
    }

    private void clickInRow(int id) {
        fragment.blogList.getAdapter().getView(0, null, fragment.blogList).findViewById(id).performClick();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void saveInDialog(String title, String link) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.editLink)).setText(link);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private Blog shownBlog(int position) {
        return (Blog) fragment.blogList.getItemAtPosition(position);
    }

    @Test
    public void listShowsStoredBlogs() {
        openBlogList();
        assertEquals(1, fragment.blogList.getCount());
        assertEquals("Stored", shownBlog(0).getTitle());
    }

    @Test
    public void addInsertsBlogWithSlashAppended() {
        openBlogList();
        fragment.getView().findViewById(R.id.addBlog).performClick();
        saveInDialog("New", "http://new.example");
        assertEquals("http://new.example/", blogDao.load(shownBlog(1).getId()).getLink());
    }

    @Test
    public void editUpdatesRowAndKeepsSlash() {
        openBlogList();
        clickInRow(R.id.editBlog);
        saveInDialog("Edited", "http://stored.example/");
        assertEquals("Edited", shownBlog(0).getTitle());
        blogDao.detachAll();
        assertEquals("Edited", blogDao.load(stored.getId()).getTitle());
        assertEquals("http://stored.example/", blogDao.load(stored.getId()).getLink());
    }

    @Test
    public void deleteOnlyOnConfirm() {
        openBlogList();
        clickInRow(R.id.deleteBlog);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, blogDao.count());
        clickInRow(R.id.deleteBlog);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, blogDao.count());
        assertEquals(0, fragment.blogList.getCount());
    }

    @Test
    public void clickOpensFeedOfThatBlog() {
        openBlogList();
        fragment.blogList.performItemClick(null, 0, 0);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals((long) stored.getId(), shownFragment().getArguments().getLong("blog"));
    }
}
