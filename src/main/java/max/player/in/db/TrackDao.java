/*
 * Wraps the provider's favorite, playlist and last-view URIs in static helpers that build
 * ContentValues, issue one resolver call and turn its result into a boolean. Whole-table URIs are
 * used throughout, with a "track_id = ?" selection or none, so the provider adds no id test and
 * the track id is bound as an argument. After a favorite is added or removed, the helpers also
 * update the app-wide favoriteCache and broadcast ACTION_UPDATE_MAIN_FAVORITE. A failure in that
 * second step is only printed and does not change the result.
 */
package max.player.in.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import max.player.in.app.MyApp;
import max.player.in.model.TrackInfo;

public final class TrackDao {

    /**
     * Moves every favorite row with this track's id to the given playlist name. Returns true when
     * at least one row changed, and false when none matched or the provider threw.
     */
    public static boolean setFavoritePlaylist(Context context, TrackInfo track, String playlistName) {

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        String trackId = track.trackId;
        String whereClause = "track_id = ?";
        String[] args = {trackId};

        boolean success;

        try {
            success = resolver.update(MyProvider.favoriteUri, values, whereClause, args) > 0;
        } catch (Exception e) {
            success = false;

        }

        return success;
    }

    /**
     * Returns false for a name that already exists, because the UNIQUE constraint makes the
     * provider's insert return null.
     */
    public static boolean createPlaylist(Context context, String playlistName) {
        boolean success;

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put("playlist_name", playlistName);

        try {
            success = resolver.insert(MyProvider.playlistUri, values) != null;
        } catch (Exception e) {
            success = false;
        }

        return success;
    }

    /**
     * Stores one favorite row from the track's fields; the position columns and date_added take
     * their column defaults.
     */
    public static boolean addFavorite(Context context, TrackInfo track, String playlistName) {
        boolean success;
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        values.put("track_id", track.trackId);
        values.put("track_name", track.trackName);
        values.put("stream", track.streamUrl);
        values.put("artwork", track.artwork);
        values.put("channel_id", track.channelId);
        values.put("channel_title", track.channelTitle);
        values.put("type", track.type);
        values.put("publishedAt", track.publishedAt);
        values.put("track_duration", track.duration);

        try {
            success = resolver.insert(MyProvider.favoriteUri, values) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The cache and the broadcast are reached only after a row was inserted.
        if (!success) {
            return false;
        }
        try {
            MyApp.getInstance().favoriteCache.putIfAbsent(track.trackId, track.type);
            context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter",true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Records a view by track id alone. Each call adds a new row, and date_added is filled by the
     * column default.
     */
    public static boolean addLastView(Context context, TrackInfo track) {
        boolean success;
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("track_id", track.trackId);

        try {
            success = resolver.insert(MyProvider.lastViewUri, values) != null;
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Deletes every favorite row carrying this track id, across all playlists, then drops the id
     * from favoriteCache and broadcasts. Returns false, leaving the cache untouched, when no row
     * matched or the delete threw.
     */
    public static boolean removeFavorite(Context context, String trackId) {
        boolean success;
        try {
            Log.i("removeFavorite", trackId);
            String whereClause = "track_id = ?";
            String[] args = {trackId};

            success = context.getContentResolver().delete(MyProvider.favoriteUri, whereClause, args) > 0;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (!success) {
            return false;
        }
        try {
            MyApp.getInstance().favoriteCache.remove(trackId);
            context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter",true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * A null or empty title returns false with no writes. Otherwise every favorite row for the
     * track gets the new track_name, and the broadcast fires only if a row changed. Then the
     * MediaStore video whose _ID equals the track id gets the same TITLE. The MediaStore count
     * does not affect the result, but an exception there returns false after the favorite rows
     * have already changed.
     */
    public static boolean renameFavorite(Context context, TrackInfo track, String videoTitle) {
        Log.i("editFavorite", track.trackId);
        try {
            if (!TextUtils.isEmpty(videoTitle)) {
                String whereClause = "track_id = ?";
                String[] args = {track.trackId};
                ContentValues values = new ContentValues();
                values.put("track_name", videoTitle);
                ContentResolver resolver = context.getContentResolver();
                int count = resolver.update(MyProvider.favoriteUri, values, whereClause, args);
                if (count > 0) {
                    context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter",true));
                }

                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Video.Media.TITLE, videoTitle);
                // The same args array binds the track id, here as a MediaStore row id.
                resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues, BaseColumns._ID + " = ?", args);
                return count > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
