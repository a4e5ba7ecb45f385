package max.player.in.app;

import android.app.Application;

import java.util.concurrent.ConcurrentHashMap;

import max.player.in.util.CoverCache;

/**
 * The application. It holds the cover cache of the lists and the favorites cache: track id to type
 * of every favorite, reloaded by SetupService and kept by TrackDao.
 */
public class MyApp extends Application {
    private static MyApp instance;

    public CoverCache imageLoader;
    public final ConcurrentHashMap<String, String> favoriteCache = new ConcurrentHashMap<>();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = new CoverCache(this);
    }
}
