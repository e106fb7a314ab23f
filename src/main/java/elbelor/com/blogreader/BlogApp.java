/*
 * Creates the dependency component when the application object is constructed, with the
 * application as its Context, and returns that one instance to every caller.
 */
package elbelor.com.blogreader;

import android.app.Application;

public class BlogApp extends Application {
    private final ConfigComponent configComponent = DaggerConfigComponent.builder().configModule(new ConfigComponent.ConfigModule(this)).build();

    public ConfigComponent getConfigComponent() {
        return configComponent;
    }
}
