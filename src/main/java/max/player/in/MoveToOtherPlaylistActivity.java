/*
 * Lets the user choose a playlist for a track and reassigns the track to it. A CursorLoader with
 * id 12345 reads playlists from the provider into PlaylistAdapter. Tapping a row calls
 * moveToPlaylist, which writes on a background thread and posts the outcome back through handler
 * to set the result and finish. The new-playlist button opens MakePlaylistActivity with request
 * code 3340; a title returned from it is created in the background, and the loader restarts so the
 * list shows it.
 */
package max.player.in;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import max.player.in.model.TrackInfo;
import max.player.in.db.MyProvider;
import max.player.in.db.TrackDao;

public class MoveToOtherPlaylistActivity extends Activity implements LoaderManager.LoaderCallbacks, View.OnClickListener {

    private LinearLayout promptLayout;
    private ImageView newPlaylistButton;

    private ListView listView;

    protected PlaylistAdapter adapter;

    private TrackInfo track;
    private String playlistName;
    /**
     * Created when the activity is constructed on the main thread, so Runnables posted from the
     * worker threads run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onLoadFinished(android.content.Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        if (adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView. Here it also precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        track = intent.getParcelableExtra("EXTRA_TRACK");
        // Without a track there is nothing to move, so the activity closes before any layout is
        // set; the return stops the rest of onCreate.
        if (track == null) {
            finish();
            return;
        }
        playlistName = track.type;
        setContentView(R.layout.activity_move_to_other_playlist);

        listView = (ListView) findViewById(R.id.grid);
        promptLayout = (LinearLayout) findViewById(R.id.promptSec);

        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        newPlaylistButton = (ImageView) findViewById(R.id.newButton);
        newPlaylistButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MoveToOtherPlaylistActivity.this, MakePlaylistActivity.class);
                // Request code 3340 is the one onActivityResult checks for a newly made playlist.
                startActivityForResult(intent, 3340);
            }
        });

        // адаптер списка
        String[] from = {"playlist_name"};
        int[] to = {R.id.title};
        // The adapter starts with no cursor. Rows appear once onLoadFinished swaps in the loaded
        // cursor.
        adapter = new PlaylistAdapter(this, from, to);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a cursor adapter the item is the shared cursor already moved to the tapped
                // row, so the column can be read directly.
                Cursor playlistCursor = (Cursor) parent.getItemAtPosition(position);
                if (playlistCursor != null) {
                    int nameIndex = playlistCursor.getColumnIndex("playlist_name");
                    String playlistTitle = playlistCursor.getString(nameIndex);
                    moveToPlaylist(playlistTitle);
                }
            }
        });
        // The same id, 12345, is used by restartLoader after a playlist is created.
        getLoaderManager().initLoader(12345, null, this);
    }

    /**
     * Добавляет трек в плейлист.
     */
    final void moveToPlaylist(final String playlistTitle) {
        Thread moveThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                final boolean moved = TrackDao.setFavoritePlaylist(getApplicationContext(), track, playlistTitle);
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (moved) {
                            Toast.makeText(MoveToOtherPlaylistActivity.this,
                                    track.trackName + " " + getResources().getString(
                                            R.string.moved_to_playlist) + " " + playlistTitle,
                                    Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    }
                });
            }
        });
        moveThread.start();
    }

    @Override
    public android.content.Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(MoveToOtherPlaylistActivity.this, MyProvider.playlistUri, null, null, null, null);
    }

    @Override
    public void onLoaderReset(android.content.Loader loader) {
        // Drops the adapter's reference to the cursor the loader is about to invalidate.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 3340: {
                if (resultCode == RESULT_OK) {
                    // Reads the title from the EXTRA_ALBUM_TITLE extra. Creation runs off the UI
                    // thread. Success requeries the list, and failure shows a long toast with the
                    // list unchanged.
                    final String playlistTitle = intent.getStringExtra("EXTRA_ALBUM_TITLE");
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            final boolean isCreated = TrackDao.createPlaylist(getApplicationContext(), playlistTitle);
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (isCreated) {
                                        getLoaderManager().restartLoader(12345, null, MoveToOtherPlaylistActivity.this);
                                    } else {
                                        Toast.makeText(MoveToOtherPlaylistActivity.this, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }).start();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                // Finishing without setResult returns the default RESULT_CANCELED, so the caller
                // does not treat it as a move.
                finish();
                break;
            }
            case R.id.ok: {
                moveToPlaylist("");
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * A SimpleCursorAdapter over the row layout that starts with no cursor. Flags set to 0
     * register no auto-requery observer, so updates come only through the loader.
     */
    protected final class PlaylistAdapter extends SimpleCursorAdapter {

        public PlaylistAdapter(Context context, String[] cols, int[] to) {
            super(context, R.layout.row_add_to_playlist, null, cols, to, 0);
            LayoutInflater.from(context).inflate(R.layout.row_add_to_playlist, null);
        }

        @Override
        public final void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
            view.findViewById(R.id.title);
        }
    }
}
