/*
 * Loads RSS posts for one blog or for every stored blog, merges them into one ordered set and
 * hands that set to the view. loadBlogs chooses the mode inside a background task, and each load
 * starts a new set. loadRss parses a blog's feed and falls back to postLoader when parsing fails.
 * show marks each post as saved or not by its link and collects the posts on the main thread. It
 * also stamps the blog with the current time when its stream is not empty. saveBookmark toggles a
 * post between stored and not stored.
 */
package elbelor.com.blogreader.base.presenter;

import android.app.Activity;
import android.os.AsyncTask;

import elbelor.com.blogreader.IntentStarter;
import elbelor.com.blogreader.config.Config;
import elbelor.com.blogreader.dao.GeneralDao;
import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.domain.Post;
import elbelor.com.blogreader.network.PostLoader;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.prof.rssparser.Article;
import com.prof.rssparser.Parser;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class PostListPresenter extends MvpBasePresenter<PostListPresenter.PostListView> {
    private Config config;
    private IntentStarter intentStarter;
    private PostLoader postLoader;
    private GeneralDao generalDao;
    /**
     * One set is shared by every blog loaded in a pass; it is replaced only when a new pass starts.
     */
    private Set<Post> postSet;

    public PostListPresenter(Config config, IntentStarter intentStarter, PostLoader postLoader, GeneralDao generalDao) {
        this.config = config;
        this.intentStarter = intentStarter;
        this.postLoader = postLoader;
        this.generalDao = generalDao;
        postSet = new LinkedHashSet<>();
    }

    public interface PostListView extends MvpView {

        void showPostSet(Set<Post> posts);

        void setRefreshing(boolean refreshing);

        void update();
    }

    /**
     * A fresh set drops posts from any earlier pass before this blog's posts arrive.
     */
    public void loadBlog(long id) {
        postSet = new LinkedHashSet<>();
        Blog blog = generalDao.getDaoSession().getBlogDao().loadByRowId(id);
        if (isViewAttached()) {
            getView().setRefreshing(true);
            loadRss(blog);
        }
    }

    /**
     * Every blog's feed is requested and all of them add into the same new set. Each finished feed
     * shows the whole set gathered so far. With no stored blogs, refreshing is never turned on.
     */
    public void loadBlogList() {
        postSet = new LinkedHashSet<>();
        for (Blog blog : generalDao.getDaoSession().getBlogDao().loadAll()) {
            if (isViewAttached()) {
                getView().setRefreshing(true);
                loadRss(blog);
            }
        }
    }


    public void loadRss(final Blog blog) {
        Parser parser = new Parser();
        parser.execute(blog.getLink());
        parser.onFinish(new Parser.OnTaskCompleted() {

            //what to do when the parsing is done
            @Override
            public void onTaskCompleted(ArrayList<Article> list) {
                List<Post> pl = new ArrayList<>();

                // Description and content are copied only when present; otherwise the Post keeps
                // its own values.
                for (Article ar : list) {
                    Post entity = new Post();
                    entity.setTitle(ar.getTitle());
                    entity.setDate(ar.getPubDate());
                    entity.setLink(ar.getLink());
                    entity.setAuthor(ar.getAuthor());
                    if (ar.getDescription() != null) {
                        entity.setDescription(ar.getDescription());
                    }
                    if (ar.getContent() != null) {
                        entity.setContent(ar.getContent());
                    }
                    pl.add(entity);
                }
                show(blog, Observable.from(pl));
            }

            //what to do in case of error
            @Override
            public void onError() {
                // On a parse failure, the blog's link is loaded through postLoader on a new
                // thread, and the resulting stream goes down the same show path.
                new Thread(new Runnable() {
                    public void run() {
                        show(blog, postLoader.getPostList(blog.getLink()));
                    }
                }).start();


            }
        });

    }

    public void show(Blog blog, Observable<Post> postObservable) {
        // This separate subscription only checks emptiness. A non-empty stream stamps and saves
        // the blog, and errors here are ignored.
        postObservable.isEmpty().subscribe(empty -> {
            if (!empty) {
                blog.setLastPostTime(new Date().getTime());
                generalDao.getDaoSession().getBlogDao().update(blog);
            }
        }, e -> {});
        // Posts are added on the main thread, and the view gets the whole set only when the stream
        // ends.
        postObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Post>() {

            @Override
            public void onCompleted() {
                if (isViewAttached()) {
                    getView().showPostSet(postSet);
                    getView().setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the stream like completion, so the view still gets the posts
                // gathered so far and refreshing stops.
                onCompleted();
            }

            @Override
            public void onNext(Post post) {
                if (isViewAttached()) {
                    // A post counts as saved when a stored post is found under its link, the key
                    // the post table is loaded by.
                    post.setSaved(generalDao.getDaoSession().getPostDao().load(post.getLink()) != null);
                    postSet.add(post);
                }
            }
        });
    }

    /**
     * An id of -1 means all blogs; any other value loads that one blog. The choice runs in
     * doInBackground, so the blog table reads happen off the main thread.
     */
    public void loadBlogs(final long blogId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                if (blogId != -1) {
                    loadBlog(blogId);
                } else {
                    loadBlogList();
                }
                return null;
            }
        }.execute();

    }

    public void openInBrowser(Activity activity, String link) {
        intentStarter.openLinkInBrowser(activity, link);
    }

    public void saveBookmark(Post post) {
        // The flag is flipped first and then picks the action: a post that becomes saved is
        // inserted, and one that becomes unsaved is deleted.
        post.setSaved(!post.isSaved());
        if (post.isSaved()) {
            generalDao.getDaoSession().getPostDao().insert(post);
        } else {
            generalDao.getDaoSession().getPostDao().delete(post);
        }
        if (isViewAttached()) {
            getView().update();
        }
    }
}
