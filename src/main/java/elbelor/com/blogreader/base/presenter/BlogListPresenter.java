/*
 * Links the blog list screen to the blog table. It loads every stored blog into the view and sends
 * a tapped blog to the intent starter. Delete and save requests become database changes, each
 * followed by a matching view call. Every action does nothing when no view is attached.
 */
package elbelor.com.blogreader.base.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import elbelor.com.blogreader.IntentStarter;
import elbelor.com.blogreader.config.Config;
import elbelor.com.blogreader.dao.GeneralDao;
import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.listener.ItemClickedListener;
import elbelor.com.blogreader.network.PostLoader;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public class BlogListPresenter extends MvpBasePresenter<BlogListPresenter.BlogListView> {
    private Config config;
    private IntentStarter intentStarter;
    private PostLoader postLoader;
    private GeneralDao generalDao;

    public BlogListPresenter(Config config, IntentStarter intentStarter, PostLoader postLoader, GeneralDao generalDao) {
        this.config = config;
        this.intentStarter = intentStarter;
        this.postLoader = postLoader;
        this.generalDao = generalDao;
    }

    public interface BlogListView extends MvpView {
        void showBlogList(List<Blog> blogs);

        void showDeleteDialog(Blog blog, DialogInterface.OnClickListener clickListener);

        void setItemClickListener(ItemClickedListener<Blog> listener);

        void showEditDialog(Blog blog);

        void delete(Blog blog);

        void add(Blog blog);

        void update();
    }

    /**
     * The listener holds on to the given activity, so each later tap opens the blog from that
     * activity.
     */
    public void loadBlogList(Activity activity) {
        if (isViewAttached()) {
            getView().showBlogList(generalDao.getDaoSession().getBlogDao().loadAll());
            getView().setItemClickListener(blog -> {
                intentStarter.openBlog(activity, blog);
            });
        }
    }

    public void delete(Blog blog) {
        if (isViewAttached()) {
            // The blog is deleted only when the dialog's button with this listener is pressed; the
            // row leaves the database first, then the view.
            getView().showDeleteDialog(blog, (dialog, which) -> {
                generalDao.getDaoSession().getBlogDao().delete(blog);
                getView().delete(blog);
            });
        }
    }

    public void edit(Blog blog) {
        if (isViewAttached()) {
            getView().showEditDialog(blog);
        }
    }

    /**
     * A link lacking a trailing slash gets one, so blog/feed becomes blog/feed/. A blog that
     * already has an id is updated in place. A null id marks a new blog, which is inserted and
     * then added to the view.
     */
    public void save(Blog blog) {
        if (isViewAttached()) {
            StringBuilder link = new StringBuilder();
            link.append(blog.getLink());
            if (!(link.toString().endsWith("/"))) {
                link.append("/");
            }
            blog.setLink(link.toString());

            if (blog.getId() != null) {
                generalDao.getDaoSession().getBlogDao().update(blog);
                getView().update();
            } else {
                generalDao.getDaoSession().getBlogDao().insert(blog);
                getView().add(blog);
            }
        }
    }
}
