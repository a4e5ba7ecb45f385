/*
 * Exposes one SQLite database with three tables (favorites, playlists, last viewed) through the
 * ContentProvider interface, and routes each call by its URI. The static UriMatcher maps each
 * table path, and each path followed by a numeric id, to one of six codes. Every CRUD method
 * switches on that code to pick the table and, for the id forms, to narrow the selection.
 * DatabaseHelper is built in onCreate and asked for a database on each call, so onCreate must run
 * before any query, insert, update or delete. Writes notify observers of the request URI, and
 * query registers its cursor on that same URI so open cursors learn of changes.
 */
package max.player.in.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyProvider extends ContentProvider {

    // declare our data constants
    private static final String AUTHORITY = "marvella.studiovideo.in.authorities_my_provider";

    /**
     * Table names double as URI path segments, so renaming a table also changes the URIs that
     * clients use.
     */
    private static final String table_favorite = "table_favorite";
    private static final String table_playlist = "table_playlist";
    private static final String table_last_view = "table_last_view";
    /**
     * Carries no table path and is matched by no rule; insert appends new row ids to it.
     */
    public static final Uri baseUri = Uri.parse("content://" + AUTHORITY + "/");
    public static final Uri playlistUri = Uri.parse("content://" + AUTHORITY + "/" + table_playlist);
    public static final Uri favoriteUri = Uri.parse("content://" + AUTHORITY + "/" + table_favorite);
    public static final Uri lastViewUri = Uri.parse("content://" + AUTHORITY + "/" + table_last_view);


    // helper constants for use with the UriMatcher
    private static final int ALL_FAVORITE = 1;
    private static final int SINGLE_FAVORITE = 2;
    private static final int ALL_PLAYLIST = 3;
    private static final int SINGLE_PLAYLIST = 4;
    private static final int ALL_LAST_VIEW = 5;
    private static final int SINGLE_LAST_VIEW = 6;


    /**
     * NO_MATCH makes match return -1 for any URI not registered below, which every switch sends to
     * its default branch and an IllegalArgumentException. Odd codes address a whole table and even
     * codes address one row. The "#" wildcard matches only digits, so table_playlist/7 yields
     * SINGLE_PLAYLIST while table_playlist/abc matches nothing.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {

        uriMatcher.addURI(AUTHORITY, table_favorite, ALL_FAVORITE);
        uriMatcher.addURI(AUTHORITY, table_favorite + "/#", SINGLE_FAVORITE);

        uriMatcher.addURI(AUTHORITY, table_playlist, ALL_PLAYLIST);
        uriMatcher.addURI(AUTHORITY, table_playlist + "/#", SINGLE_PLAYLIST);

        uriMatcher.addURI(AUTHORITY, table_last_view, ALL_LAST_VIEW);
        uriMatcher.addURI(AUTHORITY, table_last_view + "/#", SINGLE_LAST_VIEW);
    }

    /**
     * Set once in onCreate; each operation asks it for a database, which SQLiteOpenHelper opens on
     * first use and then reuses.
     */
    private DatabaseHelper dbHelper;

    /**
     * Creates the schema the first time the database file is opened; the version constant decides
     * when onUpgrade runs instead.
     */
    private static final class DatabaseHelper extends SQLiteOpenHelper {


        // declare the database parameters
        private static final String DB_NAME = "db_watch_video";
        /**
         * Raising this value makes SQLiteOpenHelper call onUpgrade on devices that hold a file
         * with an older version.
         */
        private static final int DB_VERSION = 1;


        public DatabaseHelper(Context context) {

            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {

            // playlist_name is UNIQUE, so inserting a name that already exists makes
            // SQLiteDatabase.insert return -1 and the provider's insert return null.
            String create_playlist_db = "CREATE TABLE IF NOT EXISTS " + table_playlist + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "playlist_name VARCHAR UNIQUE" + ");";

            db.execSQL(create_playlist_db);

            // The position and date columns carry defaults, so a favorite inserted with only some
            // values still gets 0 for both positions and the current time in date_added.
            String create_favorite_db = "CREATE TABLE IF NOT EXISTS " + table_favorite + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "position_video INTEGER DEFAULT 0, "
                    + "position_playlist INTEGER DEFAULT 0, "
                    + "other VARCHAR, "
                    + "playlist_name VARCHAR, "
                    + "type VARCHAR, "
                    + "channel_id VARCHAR, "
                    + "channel_title VARCHAR, "
                    + "track_id VARCHAR, "
                    + "track_name VARCHAR, "
                    + "track_duration VARCHAR, "
                    + "stream VARCHAR, "
                    + "artwork VARCHAR, "
                    + "publishedAt VARCHAR, "
                    + "date_added DATETIME DEFAULT CURRENT_TIMESTAMP" + ");";
            db.execSQL(create_favorite_db);

            // Callers supply only track_id here; _id grows with each insert and date_added records
            // when each view was stored.
            String create_last_view_db = "CREATE TABLE IF NOT EXISTS " + table_last_view + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "other VARCHAR, "
                    + "track_id VARCHAR, "
                    + "date_added DATETIME DEFAULT CURRENT_TIMESTAMP" + ");";
            db.execSQL(create_last_view_db);
        }

        /**
         * Because every CREATE uses IF NOT EXISTS, calling onCreate here only adds tables that are
         * missing; existing tables keep their columns and data.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("AppProvider", "on upgrade table");
            onCreate(db);
        }
    }

    /**
     * Returns a dir MIME type for whole-table URIs and an item type for single-row URIs, with a
     * subtype naming the table and the form.
     */
    @Override
    public String getType(Uri uri) {
        String mimeType;
        switch (uriMatcher.match(uri)) {
            case ALL_FAVORITE:
                mimeType = "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
                break;
            case SINGLE_FAVORITE:
                mimeType = "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
                break;
            case ALL_PLAYLIST:
                mimeType = "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
                break;
            case SINGLE_PLAYLIST:
                mimeType = "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
                break;
            case ALL_LAST_VIEW:
                mimeType = "vnd.android.cursor.dir/vnd.endcodedev.all_last_view";
                break;
            case SINGLE_LAST_VIEW:
                mimeType = "vnd.android.cursor.item/vnd.endcodedev.single_last_view";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return mimeType;
    }

    /**
     * Resolves the table from the URI, then for single-row URIs joins an equality on the id
     * segment to any caller selection with AND, so the caller's filter still applies. Single
     * favorite and single last-view URIs compare the segment with track_id, while single playlist
     * URIs compare it with _id. Example: favoriteUri/42 with selection "playlist_name = ?" deletes
     * where playlist_name = ? AND track_id = 42. A null selection on a whole-table URI lets
     * SQLiteDatabase.delete remove every row of that table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String db_table;
        switch (uriMatcher.match(uri)) {
            case ALL_FAVORITE:
                db_table = table_favorite;
                break;
            case SINGLE_FAVORITE:
                db_table = table_favorite;
                String trackID = uri.getLastPathSegment();
                // TextUtils.isEmpty treats null and "" alike, so either one gets the id test
                // alone, with no leading AND.
                if (TextUtils.isEmpty(selection)) {
                    selection = "track_id = " + trackID;
                } else {
                    selection = selection +

                            " AND " + "track_id = " + trackID;
                }
                break;

            case ALL_PLAYLIST:
                db_table = table_playlist;
                break;
            case SINGLE_PLAYLIST:
                db_table = table_playlist;
                String playlistID = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection)) {
                    selection = BaseColumns._ID + " = " + playlistID;
                } else {
                    selection = selection +
                            " AND " + BaseColumns._ID + " = " + playlistID;
                }
                break;
            case ALL_LAST_VIEW:
                db_table = table_last_view;
                break;
            case SINGLE_LAST_VIEW:
                db_table = table_last_view;
                String lastViewId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection)) {
                    selection = "track_id = " + lastViewId;
                } else {
                    selection = selection +
                            " AND " + "track_id = " + lastViewId;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affectedRow = db.delete(db_table, selection, selectionArgs);
        // Observers of the request URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return affectedRow;
    }

    /**
     * Only builds the helper, and the database file opens on the first read or write; returning
     * true reports that the provider loaded.
     */
    @Override
    public boolean onCreate() {
        Log.d("AppProvider", "on create DB");
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri;
        String db_table = table_favorite;
        long id;

        // Null values are rejected before the database is opened.
        if (values == null) {
            throw new NullPointerException();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case ALL_FAVORITE:
            case SINGLE_FAVORITE:
                db_table = table_favorite;
                break;
            case ALL_PLAYLIST:
            case SINGLE_PLAYLIST:
                db_table = table_playlist;
                break;
            case ALL_LAST_VIEW:
            case SINGLE_LAST_VIEW:
                db_table = table_last_view;
                break;

            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        id = db.insert(db_table, null, values);

        // SQLiteDatabase.insert returns -1 on failure, such as a UNIQUE conflict, and row ids
        // start at 1, so id > 0 marks success. Only a success notifies observers; a failure
        // returns null.
        if (id > 0) {
            // appending the ID to the base URI
            returnUri = ContentUris.withAppendedId(baseUri, id);
            getContext().getContentResolver().notifyChange(uri, null);
            Log.i("AppProvider", "INSERTED");
        } else {
            Log.i("AppProvider", "NOT INSERTED");
            returnUri = null;
        }
        return returnUri;
    }

    /**
     * SQLiteQueryBuilder lets single-row URIs add an _id test through appendWhere, which the
     * builder ANDs with the caller's selection. Here all three single-row forms compare the
     * segment with _id, not track_id.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // use a qb and set table = to the path accordingly
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String db_table = table_favorite;

        switch (uriMatcher.match(uri)) {
            case ALL_FAVORITE:
                db_table = table_favorite;
                break;
            case SINGLE_FAVORITE:
                db_table = table_favorite;
                queryBuilder.appendWhere(BaseColumns._ID + " =" + uri.getLastPathSegment());
                break;
            case ALL_PLAYLIST:
                db_table = table_playlist;
                break;
            case SINGLE_PLAYLIST:
                db_table = table_playlist;
                queryBuilder.appendWhere(BaseColumns._ID + " =" + uri.getLastPathSegment());
                break;
            case ALL_LAST_VIEW:
                db_table = table_last_view;
                break;
            case SINGLE_LAST_VIEW:
                db_table = table_last_view;
                queryBuilder.appendWhere(BaseColumns._ID + " =" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        Log.i("query", db_table);
        // The selection is logged only when arguments come with it.
        if (selection != null && selectionArgs != null) {
            Log.i("query", selection);
            Log.i("query", Arrays.toString(selectionArgs));
        }

        queryBuilder.setTables(db_table);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the request URI lets notifyChange from insert, update or delete on that URI
        // reach observers of this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Resolves the table and narrows single-row URIs the same way delete does. Single favorite
     * URIs compare the segment with track_id, while single playlist and last-view URIs compare it
     * with _id. Example: lastViewUri/9 with no selection updates where " _id = 9"; adding the
     * selection "track_id = ?" gives "track_id = ? AND _id = 9".
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String db_table;
        switch (uriMatcher.match(uri)) {
            case ALL_FAVORITE:
                db_table = table_favorite;
                break;
            case SINGLE_FAVORITE:
                db_table = table_favorite;
                String trackID = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "track_id = " + trackID;
                } else {
                    selection = selection +
                            " AND track_id = " + trackID;
                }
                break;

            case ALL_PLAYLIST:
                db_table = table_playlist;
                break;
            case SINGLE_PLAYLIST:
                db_table = table_playlist;
                String playlistID = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection)) {
                    selection = BaseColumns._ID + " = " + playlistID;
                } else {
                    selection = selection +
                            " AND " + BaseColumns._ID + " = " + playlistID;
                }
                break;
            case ALL_LAST_VIEW:
                db_table = table_last_view;
                break;
            case SINGLE_LAST_VIEW:
                db_table = table_last_view;
                String lastViewID = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection)) {
                    selection = " _id = " + lastViewID;
                } else {
                    selection = selection +
                            " AND _id = " + lastViewID;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int updateCount = db.update(db_table, values, selection, selectionArgs);

        // The notification is sent even when updateCount is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }

}
