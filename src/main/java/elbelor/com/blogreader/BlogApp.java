package elbelor.com.blogreader;

import android.app.Application;

public class BlogApp extends Application {
    private ConfigComponent configComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        configComponent = DaggerConfigComponent.builder().configModule(new ConfigComponent.ConfigModule(this)).build();
    }

    public ConfigComponent getConfigComponent() {
        return configComponent;
    }
}
