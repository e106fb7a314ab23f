/*
 * Lists stored blogs and passes each user action to BlogListPresenter, which answers through the
 * BlogListView methods here to change rows or open dialogs. onCreateView builds the list and
 * adapter, then onViewCreated asks for the first load. The row edit and delete buttons and the add
 * button call the presenter directly. Row clicks and delete confirmation run listeners that the
 * presenter supplies.
 */
package elbelor.com.blogreader.base.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import elbelor.com.blogreader.BlogApp;
import elbelor.com.blogreader.ConfigComponent;
import elbelor.com.blogreader.R;
import elbelor.com.blogreader.base.presenter.BlogListPresenter;
import elbelor.com.blogreader.domain.Blog;
import elbelor.com.blogreader.listener.ItemClickedListener;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.List;

public class BlogListFragment extends MvpFragment<BlogListPresenter.BlogListView, BlogListPresenter> implements BlogListPresenter.BlogListView {
    /**
     * Read by BlogReaderTest; null until onCreateView assigns it.
     */
    ListView blogList;

    private ArrayAdapter<Blog> adapter;

    @Override
    public BlogListPresenter createPresenter() {
        // These are the component's singletons, so this presenter shares its Config, loader and
        // DAO session with PostListFragment's presenter.
        ConfigComponent component = ((BlogApp) getActivity().getApplication()).getConfigComponent();
        return new BlogListPresenter(component.config(), component.intentStarter(), component.postLoader(), component.generalDao());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blog_list, container, false);
        blogList = view.findViewById(R.id.blogList);
        adapter = new ArrayAdapter<Blog>(getActivity(), R.layout.blog_item, R.id.blogTitle) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base call inflates or reuses blog_item and fills blogTitle with the item's
                // toString; the next lines replace that text.
                View row = super.getView(position, convertView, parent);
                Blog blog = getItem(position);
                ((TextView) row.findViewById(R.id.blogTitle)).setText(blog.getTitle());
                ((TextView) row.findViewById(R.id.blogLink)).setText(blog.getLink());
                // Listeners are set anew on each bind, so a recycled row acts on the blog it now
                // shows; presenter is read only on click.
                row.findViewById(R.id.editBlog).setOnClickListener(v -> presenter.edit(blog));
                row.findViewById(R.id.deleteBlog).setOnClickListener(v -> presenter.delete(blog));
                return row;
            }
        };
        blogList.setAdapter(adapter);
        // A new, unsaved Blog goes through the same edit dialog as an existing one.
        view.findViewById(R.id.addBlog).setOnClickListener(v -> presenter.edit(new Blog()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must follow the base call, which in Mosby's MvpFragment creates the presenter and
        // attaches this view.
        presenter.loadBlogList(getActivity());
    }

    @Override
    public void showBlogList(List<Blog> blogs) {
        // Appends without clearing, so rows already present stay.
        adapter.addAll(blogs);
    }

    @Override
    public void showDeleteDialog(Blog blog, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(getActivity()).setMessage(blog.getTitle())
                .setPositiveButton(R.string.delete, clickListener).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void setItemClickListener(ItemClickedListener<Blog> listener) {
        // position indexes the adapter, so the listener receives that row's Blog.
        blogList.setOnItemClickListener((parent, row, position, id) -> listener.onItemClicked(adapter.getItem(position)));
    }

    @Override
    public void showEditDialog(Blog blog) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_blog, null);
        TextView title = view.findViewById(R.id.editTitle);
        TextView link = view.findViewById(R.id.editLink);
        title.setText(blog.getTitle());
        link.setText(blog.getLink());
        new AlertDialog.Builder(getActivity()).setView(view).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    blog.setTitle(title.getText().toString());
                    blog.setLink(link.getText().toString());
                    presenter.save(blog);
                }).show();
    }

    @Override
    public void delete(Blog blog) {
        // ArrayAdapter.remove matches by equals; a Blog that is not in the list leaves the list
        // unchanged.
        adapter.remove(blog);
    }

    @Override
    public void add(Blog blog) {
        adapter.add(blog);
    }

    @Override
    public void update() {
        // Redraws rows after a listed Blog was changed in place, as showEditDialog does.
        adapter.notifyDataSetChanged();
    }
}
