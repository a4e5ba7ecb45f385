/*
 * Drives the track menu from MainActivity through the playlist screens. The first menu opens
 * MoveToPlaylistActivity with request code 20. A new playlist there goes through
 * MakePlaylistActivity with request code 3340, and its result is fed back by hand. After the track
 * has been added, a second menu opens MoveToOtherPlaylistActivity, again with 20. Results are
 * checked through toasts, the favorites rows behind MyProvider.favoriteUri, and MyApp's
 * favoriteCache.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import max.player.in.app.MyApp;
import max.player.in.db.MyProvider;
import max.player.in.db.TrackDao;

/** Adding to a playlist and moving to another playlist, both from the track menu. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T open(Activity from, Class<T> type, int requestCode) {
        // Takes the next activity started for a result, checks its class and request code, and
        // builds that activity from the same intent, as Android would launch it.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Names a new playlist in MakePlaylistActivity and hands the result back. */
    private static void newPlaylist(Activity playlists, String name) {
        playlists.findViewById(R.id.newButton).performClick();
        MakePlaylistActivity make = open(playlists, MakePlaylistActivity.class, 3340);
        ((EditText) make.findViewById(R.id.playlist)).setText(name);
        make.findViewById(R.id.create).performClick();
        assertTrue(make.isFinishing());
        // Robolectric does not deliver results between activities it built separately, so the
        // result is passed back to the caller by hand here.
        shadowOf(playlists).receiveResult(make.getIntent(), shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
    }

    private String playlistOf(String trackId) {
        // Exactly one favorites row is expected per track, so a move must update the row and not
        // add a second one.
        Cursor favorite = app.getContentResolver().query(MyProvider.favoriteUri, null, "track_id = ?", new String[]{trackId}, null);
        assertEquals(1, favorite.getCount());
        favorite.moveToFirst();
        return favorite.getString(favorite.getColumnIndex("playlist_name"));
    }

    @Test
    public void menuAddsTheTrackToANewPlaylistThenMovesItToAnother() throws Exception {
        Host.videos(new Object[]{"Bravo", "Pets", "bravo.mp4", 1000, 10, 2});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitForTitles(main.getWindow().getDecorView(), "Bravo");
        MenuActivity menu = MenuTest.menuFor(main, "Bravo");
        menu.findViewById(R.id.menuPlaylist).performClick();
        MoveToPlaylistActivity add = open(menu, MoveToPlaylistActivity.class, 20);

        add.findViewById(R.id.newButton).performClick();
        MakePlaylistActivity make = open(add, MakePlaylistActivity.class, 3340);
        // Pressing create with an empty name only shows a toast and leaves the screen open.
        make.findViewById(R.id.create).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(make.isFinishing());

        newPlaylist(add, "Trips");
        Host.waitForTitles(add.getWindow().getDecorView(), "Trips");
        // The same name a second time must be refused with a toast.
        newPlaylist(add, "Trips");
        Host.waitFor(() -> "This playlist already exists".equals(ShadowToast.getTextOfLatestToast()));

        Host.tapRow(add.getWindow().getDecorView(), "Trips", false);
        Host.waitFor(add::isFinishing);
        assertEquals("Bravo added to the playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("Trips", playlistOf("1"));
        assertTrue(MyApp.getInstance().favoriteCache.containsKey("1"));
        // The menu only finishes once it receives RESULT_OK from the playlist screen.
        shadowOf(menu).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());

        // A second playlist is created directly so the move screen has a target other than Trips.
        TrackDao.createPlaylist(app, "Home");
        menu = MenuTest.menuFor(main, "Bravo");
        menu.findViewById(R.id.menuPlaylist).performClick();
        MoveToOtherPlaylistActivity move = open(menu, MoveToOtherPlaylistActivity.class, 20);
        Host.waitForTitles(move.getWindow().getDecorView(), "Trips", "Home");
        Host.tapRow(move.getWindow().getDecorView(), "Home", false);
        Host.waitFor(move::isFinishing);
        assertEquals("Bravo moved to Home", ShadowToast.getTextOfLatestToast());
        assertEquals("Home", playlistOf("1"));
    }
}
