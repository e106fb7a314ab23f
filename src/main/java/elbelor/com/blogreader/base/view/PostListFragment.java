/*
 * Shows posts in a pull-to-refresh list and leaves loading, bookmarks and link opening to
 * PostListPresenter. The posts belong to one blog, or are whatever the presenter loads for -1.
 * onViewCreated asks for the first load and wires each pull-down to the same request. The
 * presenter answers through showPostSet, setRefreshing and update.
 */
package elbelor.com.blogreader.base.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import elbelor.com.blogreader.BlogApp;
import elbelor.com.blogreader.ConfigComponent;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.base.presenter.PostListPresenter;
import elbelor.com.blogreader.domain.Post;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.Set;

public class PostListFragment extends MvpFragment<PostListPresenter.PostListView, PostListPresenter> implements PostListPresenter.PostListView {
    /**
     * Both fields are read by BlogReaderTest; swipeRefresh is the root view that onCreateView
     * returns.
     */
    SwipeRefreshLayout swipeRefresh;
    ListView postList;

    private ArrayAdapter<Post> adapter;

    @Override
    public PostListPresenter createPresenter() {
        ConfigComponent component = ((BlogApp) getActivity().getApplication()).getConfigComponent();
        return new PostListPresenter(component.config(), component.intentStarter(), component.postLoader(), component.generalDao());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the root element of fragment_post_list to be the SwipeRefreshLayout.
        swipeRefresh = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_post_list, container, false);
        postList = swipeRefresh.findViewById(R.id.postList);
        adapter = new ArrayAdapter<Post>(getActivity(), R.layout.post_item, R.id.postTitle) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base call fills postTitle with the post's toString; the next line replaces
                // it with the title.
                View row = super.getView(position, convertView, parent);
                Post post = getItem(position);
                ((TextView) row.findViewById(R.id.postTitle)).setText(post.getTitle());
                ((TextView) row.findViewById(R.id.postDate)).setText(post.getDate());
                ((TextView) row.findViewById(R.id.postAuthor)).setText(post.getAuthor());
                CheckBox bookmark = row.findViewById(R.id.bookmark);
                // The box is set from isSaved on each bind, and only a click reaches saveBookmark,
                // not setChecked.
                bookmark.setChecked(post.isSaved());
                bookmark.setOnClickListener(v -> presenter.saveBookmark(post));
                return row;
            }
        };
        postList.setAdapter(adapter);
        postList.setOnItemClickListener((parent, row, position, id) -> presenter.openInBrowser(getActivity(), adapter.getItem(position).getLink()));
        return swipeRefresh;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, or no "blog" entry, the id is -1, which goes to the presenter
        // unchanged.
        long blogId = getArguments() == null ? -1 : getArguments().getLong("blog", -1);
        swipeRefresh.setOnRefreshListener(() -> presenter.loadBlogs(blogId));
        presenter.loadBlogs(blogId);
    }

    @Override
    public void showPostSet(Set<Post> posts) {
        // Clears first, so each load replaces the rows instead of adding to them.
        adapter.clear();
        adapter.addAll(posts);
    }

    // Called off the main thread too, so it posts to the view.
    @Override
    public void setRefreshing(boolean refreshing) {
        // The change may land after this returns, so the test idles the main looper before reading
        // isRefreshing.
        swipeRefresh.post(() -> swipeRefresh.setRefreshing(refreshing));
    }

    @Override
    public void update() {
        // Redraws rows after a listed post changed in place.
        adapter.notifyDataSetChanged();
    }
}
