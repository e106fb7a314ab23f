package elbelor.com.blogreader;

import elbelor.com.blogreader.base.view.BlogListFragment;
import elbelor.com.blogreader.base.view.PostListFragment;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = ConfigModule.class)
public interface ConfigComponent {
    void inject(PostListActivity activity);

    void inject(PostListFragment fragment);

    void inject(BlogListFragment fragment);
}
