/*
 * Lets the user put one track, passed as EXTRA_TRACK, into a playlist. Playlists come from a
 * CursorLoader on MyProvider.playlistUri (loader id 12345) and feed a SimpleCursorAdapter that
 * binds playlist_name into each row's title. Tapping a row, or OK with an empty name, runs
 * TrackDao.addFavorite on a worker thread and posts the outcome to handler, which shows a toast,
 * sets RESULT_OK on success and finishes. The new-playlist button opens MakePlaylistActivity for
 * request 3340; its returned title goes to TrackDao.createPlaylist, and on success the loader
 * restarts so the new playlist appears.
 */
package max.player.in;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import max.player.in.db.MyProvider;
import max.player.in.db.TrackDao;
import max.player.in.model.TrackInfo;

public class MoveToPlaylistActivity extends Activity implements
        LoaderManager.LoaderCallbacks, View.OnClickListener {

    /**
     * Built in onCreate before initLoader; the loader callbacks still check it for null before
     * swapping cursors.
     */
    protected PlaylistAdapter adapter;
    private ImageView newPlaylistButton;
    private ListView playlistView;

    @Override
    public void onLoadFinished(final Loader loader, Object obj) {
        Cursor cursor = (Cursor) obj;
        if (this.adapter != null && cursor != null) {
            this.adapter.swapCursor(cursor);
        }
    }

    /**
     * Read on the worker thread by addFavorite and again on the UI thread for the toast text.
     */
    private TrackInfo track;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Get track.
        this.track = this.getIntent().getParcelableExtra("EXTRA_TRACK");
        if(this.track == null) {
            this.finish();
        }

        // View's.
        this.setContentView(R.layout.activity_move_to_playlist);
        playlistView = (ListView) this.findViewById(R.id.grid);
        newPlaylistButton = (ImageView) this.findViewById(R.id.newButton);
        // Request code 3340 is what onActivityResult matches to recognise the new-playlist result.
        newPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final Intent intent = new Intent();
                intent.setClass(MoveToPlaylistActivity.this, MakePlaylistActivity.class);
                MoveToPlaylistActivity.this
                        .startActivityForResult(intent, 3340);
            }
        });

        final Button cancelButton = ((Button) this.findViewById(R.id.cancel));
        final Button okButton = ((Button) this.findViewById(R.id.ok));
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Playlist adapter.
        final String[] fieldTransform = new String[]{"playlist_name"};
        final int[] viewTransform = new int[]{R.id.title};
        this.adapter = new PlaylistAdapter(this, fieldTransform, viewTransform);
        this.playlistView.setAdapter(this.adapter);

        // Listener on grid.
        this.playlistView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(
                            final AdapterView<?> parent, final View view,
                            final int position, final long id) {
                        // A cursor adapter returns its shared cursor moved to that row, so the
                        // name is read straight from it.
                        final Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                        if (cursor != null) {
                            final String playlistName = cursor.getString(cursor
                                    .getColumnIndex("playlist_name"));
                            addTrackToPlaylist(playlistName);
                        }
                    }
                });

        // Initialize loader.
        this.getLoaderManager().initLoader(12345, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {
        // Null projection, selection, arguments and sort order request every column and row the
        // provider returns, in its default order.
        return new CursorLoader(this, MyProvider.playlistUri, null, null, null, null);
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        if (this.adapter != null) {
            this.adapter.swapCursor(null);
        }
    }

    /**
     * Created while the activity is built on the main thread, so runnables posted from worker
     * threads run on the UI thread, where toasts, setResult, finish and loader calls belong.
     */
    private Handler handler = new Handler();

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled MakePlaylistActivity returns a different result code, so the extra is read
        // only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 3340) {
            final String playlistTitle = data.getStringExtra("EXTRA_ALBUM_TITLE");

            // createPlaylist runs off the main thread; its boolean is handed back through handler.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    final boolean created = TrackDao.createPlaylist(getApplicationContext(), playlistTitle);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (created) {
                                // Restarting re-queries playlistUri so the new playlist shows up;
                                // on failure the list is left unchanged.
                                getLoaderManager().restartLoader(12345, null, MoveToPlaylistActivity.this);
                            } else {
                                Toast.makeText(MoveToPlaylistActivity.this, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.cancel:
                this.finish();
                break;
            case R.id.ok:
                // OK passes an empty playlist name, while a row tap passes that row's
                // playlist_name.
                addTrackToPlaylist("");
                break;
        }
    }

    /**
     * Both outcomes end in finish(); only success sets RESULT_OK, so the caller sees
     * RESULT_CANCELED when the add fails.
     */
    final void addTrackToPlaylist(final String playlistName) {
        new Thread(new Runnable() {
            @Override
            public final void run() {

                final boolean added = TrackDao.addFavorite(MoveToPlaylistActivity.this.getApplicationContext(),
                        track, playlistName);

                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (added) {
                            // For a track named Song the text is Song, a space, then the
                            // added_in_favorite string.
                            Toast.makeText(MoveToPlaylistActivity.this, track.trackName + " " + getResources().getString(R.string.added_in_favorite), Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                        } else {
                            Toast.makeText(MoveToPlaylistActivity.this, track.trackName + " " + getResources().getString(R.string.cannot_add_into_favorite), Toast.LENGTH_SHORT).show();
                        }

                        finish();
                    }
                });
            }
        }).start();
    }

    protected final class PlaylistAdapter extends SimpleCursorAdapter {

        public PlaylistAdapter(final Context context,
                               final String[] fieldTransform, final int[] viewTransform) {
            // Starts with a null cursor that onLoadFinished replaces; flags 0 registers no content
            // observer, so fresh data arrives only through new loader cursors.
            super(context, R.layout.row_add_to_playlist, null, fieldTransform,
                    viewTransform, 0);

            LayoutInflater.from(context).inflate(R.layout.row_add_to_playlist, null);
        }

        @Override
        public final void bindView(final View view, final Context context,
                                   final Cursor cursor) {
            // Adds nothing to the superclass binding; the row text comes from the column-to-view
            // mapping given to the constructor.
            super.bindView(view, context, cursor);
        }
    }
}
