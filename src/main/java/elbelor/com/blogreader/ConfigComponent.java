package elbelor.com.blogreader;

import elbelor.com.blogreader.config.Config;
import elbelor.com.blogreader.dao.GeneralDao;
import elbelor.com.blogreader.network.PostLoader;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = ConfigModule.class)
public interface ConfigComponent {
    void inject(PostListActivity activity);

    Config config();

    IntentStarter intentStarter();

    PostLoader postLoader();

    GeneralDao generalDao();
}
