/*
 * Starts the post list for one blog, or a browser view for a link.
 */
package elbelor.com.blogreader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import elbelor.com.blogreader.domain.Blog;

public class IntentStarter {
    public void openBlog(Activity activity, Blog blog) {
        // The id goes under the "blog" key, the same key PostListFragment reads with -1 as its
        // default.
        activity.startActivity(new Intent(activity, PostListActivity.class).putExtra("blog", blog.getId()));
    }

    public void openLinkInBrowser(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
