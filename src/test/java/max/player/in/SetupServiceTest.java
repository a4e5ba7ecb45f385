/*
 * Checks the work SetupService does when MainActivity starts it. runSetup launches MainActivity,
 * takes the service intent it started, and runs the service once through handleIntent. One test
 * checks that a cover file is written for the video with metadata and a frame, and that the video
 * without them gets only a thumbnail key. It also checks that the favorites cache is reloaded from
 * the database and that history longer than 100 rows is emptied. The other test shows that exactly
 * 100 rows are kept.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import max.player.in.app.MyApp;
import max.player.in.db.MyProvider;
import max.player.in.db.TrackDao;
import max.player.in.model.TrackInfo;
import max.player.in.service.SetupService;
import max.player.in.util.CoverCache;

/** The background setup that MainActivity starts, through MyApp's caches. */
@RunWith(RobolectricTestRunner.class)
public class SetupServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static TrackInfo track(String id) {
        TrackInfo track = new TrackInfo();
        track.trackId = id;
        track.trackName = "Video " + id;
        track.type = "studiovideo";
        return track;
    }

    private void views(int count) {
        // Adds count last-view rows with ids "0" up to count - 1.
        for (int i = 0; i < count; i++) {
            TrackDao.addLastView(app, track(String.valueOf(i)));
        }
    }

    private int historyRows() {
        return app.getContentResolver().query(MyProvider.lastViewUri, null, null, null, null).getCount();
    }

    /** Runs the setup service as MainActivity starts it. */
    private void runSetup() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent setup = shadowOf(app).getNextStartedService();
        assertEquals(SetupService.class.getName(), setup.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its results can be asserted
        // right after this returns.
        Robolectric.buildIntentService(SetupService.class, setup).create().handleIntent().destroy();
    }

    @Test
    public void setupWritesCoversReloadsFavoritesAndEmptiesALongHistory() {
        Host.videos(new Object[]{"Alpha", "Trips", "alpha.mp4", 1000, 10, 1},
                new Object[]{"Bravo", "Trips", "bravo.mp4", 1000, 10, 2});
        String alpha = Host.path("Trips", "alpha.mp4");
        String bravo = Host.path("Trips", "bravo.mp4");
        ShadowMediaMetadataRetriever.addMetadata(alpha, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(alpha, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(alpha, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // 500000 microseconds is half of the 1000 ms duration given above; bravo gets no metadata
        // or frame at all.
        ShadowMediaMetadataRetriever.addFrame(alpha, 500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

        MyApp myApp = MyApp.getInstance();
        assertTrue(TrackDao.addFavorite(app, track("5"), "Trips"));
        assertTrue(TrackDao.addFavorite(app, track("6"), "Home"));
        assertEquals(new HashSet<>(Arrays.asList("5", "6")), myApp.favoriteCache.keySet());
        assertTrue(TrackDao.removeFavorite(app, "6"));
        assertEquals(new HashSet<>(Arrays.asList("5")), myApp.favoriteCache.keySet());
        assertTrue(TrackDao.addFavorite(app, track("7"), "Home"));
        // The cache is cleared and given a stale key so it no longer matches the database; only a
        // reload from the database gives exactly 5 and 7 afterwards.
        myApp.favoriteCache.clear();
        myApp.favoriteCache.put("stale", "studiovideo");
        // 101 rows is one more than the 100 that historyOfAHundredRowsIsKept keeps, so here the
        // history must be emptied.
        views(101);

        runSetup();
        File covers = app.getDir("covers", 0);
        assertTrue(new File(covers, CoverCache.coverFileName(alpha)).length() > 0);
        // Bravo has no frame, so it gets no cover file, only a key in thumbnailKeys.
        assertFalse(new File(covers, CoverCache.coverFileName(bravo)).exists());
        assertTrue(myApp.imageLoader.thumbnailKeys.containsKey(CoverCache.coverFileName(bravo)));
        assertFalse(myApp.imageLoader.thumbnailKeys.containsKey(CoverCache.coverFileName(alpha)));
        assertEquals(new HashSet<>(Arrays.asList("5", "7")), myApp.favoriteCache.keySet());
        assertEquals(0, historyRows());
    }

    @Test
    public void historyOfAHundredRowsIsKept() {
        // Called with no videos, so only the history limit is under test.
        Host.videos();
        views(100);
        runSetup();
        assertEquals(100, historyRows());
    }
}
