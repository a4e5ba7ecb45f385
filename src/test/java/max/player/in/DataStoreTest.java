/*
 * Tests MyProvider through a ContentResolver, both through TrackDao's helpers and with raw insert,
 * query, update and delete calls on its URIs. favoriteField reads one column of the favorite row
 * for a track id and is how the tests see what TrackDao wrote. Where a track must exist in the
 * media store, Host.videos adds it first.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import max.player.in.app.MyApp;
import max.player.in.db.MyProvider;
import max.player.in.db.TrackDao;
import max.player.in.model.TrackInfo;

/** The app's data store, MyProvider, through TrackDao. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private String favoriteField(String trackId, String column) {
        Cursor row = resolver.query(MyProvider.favoriteUri, null, "track_id = ?", new String[]{trackId}, null);
        // moveToFirst is false on an empty cursor, so null means no favorite row has that track
        // id.
        return row.moveToFirst() ? row.getString(row.getColumnIndex(column)) : null;
    }

    @Test
    public void playlistNamesAreUnique() {
        assertTrue(TrackDao.createPlaylist(app, "Trips"));
        // A second playlist with a name already in use is refused with false, so the count below
        // is 2, not 3.
        assertFalse(TrackDao.createPlaylist(app, "Trips"));
        assertTrue(TrackDao.createPlaylist(app, "Home"));
        assertEquals(2, resolver.query(MyProvider.playlistUri, null, null, null, null).getCount());
    }

    @Test
    public void favoritesAreAddedMovedRenamedAndRemoved() {
        Host.videos(new Object[]{"Alpha", "Trips", "alpha.mp4", 1000, 10, 1});
        TrackInfo track = SetupServiceTest.track("1");
        assertTrue(TrackDao.addFavorite(app, track, "Trips"));
        // Adding a favorite also puts its type into the application's favorite cache and
        // broadcasts the main-favorite update.
        assertEquals("studiovideo", MyApp.getInstance().favoriteCache.get("1"));
        assertEquals("ACTION_UPDATE_MAIN_FAVORITE", shadowOf(app).getBroadcastIntents().get(0).getAction());

        assertTrue(TrackDao.setFavoritePlaylist(app, track, "Home"));
        assertEquals("Home", favoriteField("1", "playlist_name"));
        // Track 2 has no favorite row, so moving it to a playlist reports false.
        assertFalse(TrackDao.setFavoritePlaylist(app, SetupServiceTest.track("2"), "Home"));

        // An empty name is refused; a real rename changes both the favorite row and the TITLE of
        // the single media store row.
        assertFalse(TrackDao.renameFavorite(app, track, ""));
        assertTrue(TrackDao.renameFavorite(app, track, "Alpha at home"));
        assertEquals("Alpha at home", favoriteField("1", "track_name"));
        Cursor media = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        media.moveToFirst();
        assertEquals("Alpha at home", media.getString(media.getColumnIndex(MediaStore.Video.Media.TITLE)));

        // Removal deletes both the row and the cache entry, so a second removal of the same id
        // finds nothing and returns false.
        assertTrue(TrackDao.removeFavorite(app, "1"));
        assertNull(favoriteField("1", "track_id"));
        assertFalse(MyApp.getInstance().favoriteCache.containsKey("1"));
        assertFalse(TrackDao.removeFavorite(app, "1"));
    }

    @Test
    public void singleRowPathsAndUnknownPaths() {
        ContentValues values = new ContentValues();
        values.put("track_id", "42");
        Uri inserted = resolver.insert(MyProvider.lastViewUri, values);
        // Stripping the trailing digits of the returned URI leaves exactly baseUri, so an insert
        // answers with baseUri followed only by the new row id that parseId reads next.
        assertEquals(MyProvider.baseUri, Uri.parse(inserted.toString().replaceAll("\\d+$", "")));
        long id = ContentUris.parseId(inserted);
        assertEquals(1, resolver.query(ContentUris.withAppendedId(MyProvider.lastViewUri, id), null, null, null, null).getCount());
        // A single-row path reports an item MIME type.
        assertEquals("vnd.android.cursor.item/vnd.endcodedev.single_last_view",
                resolver.getType(ContentUris.withAppendedId(MyProvider.lastViewUri, id)));
        // a playlist row's own path updates that row
        ContentValues playlist = new ContentValues();
        playlist.put("playlist_name", "Trips");
        Uri trips = ContentUris.withAppendedId(MyProvider.playlistUri, ContentUris.parseId(resolver.insert(MyProvider.playlistUri, playlist)));
        playlist.put("playlist_name", "Home");
        assertEquals(1, resolver.update(trips, playlist, null, null));
        // a last-view row's own path deletes by track id
        assertEquals(1, resolver.delete(Uri.withAppendedPath(MyProvider.lastViewUri, "42"), null, null));

        // A table name the provider does not match must raise IllegalArgumentException; reaching
        // fail means the query was answered instead.
        try {
            resolver.query(Uri.withAppendedPath(MyProvider.baseUri, "table_unknown"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
