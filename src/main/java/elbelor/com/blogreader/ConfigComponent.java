/*
 * Dagger component that builds Config, IntentStarter, PostLoader and GeneralDao from ConfigModule,
 * and can inject a PostListActivity. Config and GeneralDao receive the module's Context; the other
 * two need none.
 */
package elbelor.com.blogreader;

import android.content.Context;

import elbelor.com.blogreader.config.Config;
import elbelor.com.blogreader.dao.GeneralDao;
import elbelor.com.blogreader.network.PostLoader;

import javax.inject.Singleton;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

@Singleton
@Component(modules = ConfigComponent.ConfigModule.class)
public interface ConfigComponent {
    void inject(PostListActivity activity);

    Config config();

    IntentStarter intentStarter();

    PostLoader postLoader();

    GeneralDao generalDao();

    @Module
    class ConfigModule {
        private final Context context;

        public ConfigModule(Context context) {
            this.context = context;
        }

        /**
         * Singleton-scoped providers run once per component, so every caller of the same BlogApp's
         * component shares one Config, starter, loader and DAO session.
         */
        @Provides @Singleton Config provideConfig() { return new Config(context); }

        @Provides @Singleton IntentStarter provideIntentStarter() { return new IntentStarter(); }

        @Provides @Singleton PostLoader providePostLoader() { return new PostLoader(); }

        @Provides @Singleton GeneralDao provideGeneralDao() { return new GeneralDao(context); }
    }
}
