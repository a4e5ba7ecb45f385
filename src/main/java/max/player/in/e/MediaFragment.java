/*
 * Shared base for the video screens. It places fragments in the main layout and opens a tapped
 * video, either in the in-app player with the whole list or in an external app. It also builds a
 * TrackInfo from the cursor's current row, and its long-press listener opens MenuActivity with
 * that track. getLayoutId picks the list or grid layout from BaseActivity.layoutChoice. openItem
 * and trackInfo read media-store video columns by name, so the cursors passed in must carry those
 * columns, as the null projections in the subclasses do.
 */
package max.player.in.e;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import max.player.in.BaseActivity;
import max.player.in.MenuActivity;
import max.player.in.R;
import max.player.in.video.VideoEntry;
import max.player.in.model.TrackInfo;
import max.player.in.util.Strings;
import max.player.in.util.TrackSaveTask;
import max.player.in.player_video.VideoViewActivity;

public class MediaFragment extends Fragment {
    protected final String tag = getClass().getSimpleName();


    /**
     * A null fragment is skipped; otherwise f is put in R.id.mainLayout.
     */
    protected final void showFragment(Fragment f) {
        if (f != null) {
            i().e().a().a(R.id.mainLayout, f).b();
        }
    }


    /**
     * The cursor is the adapter's cursor, already on the tapped row. On the built-in player path
     * the method walks it from the first row to the end, so the cursor is left past its last row.
     */
    protected final void openItem(Context context, Cursor cursor, int position) {
        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        // BaseActivity.builtInPlayer decides between the in-app player and an external app.
        if (BaseActivity.builtInPlayer) {
            //open video in the built-in player with the whole list
            String path, id, title, folder_id, folder_name;
            int duration;
            long date;

            int videoWidth = 0, videoHeight = 0;

            ArrayList<VideoEntry> videos = new ArrayList<>();
            VideoEntry video;

            // Every row becomes one VideoEntry in cursor order, so EXTRA_POSITION (the tapped
            // row's index) points at the same video in the list. For example, tapping the third
            // row sends position 2.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    folder_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    folder_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                    video = new VideoEntry();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        videoWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        videoHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                    }

                    video.positionVideo = duration;
                    video.title = title;
                    // The file path travels in the description field.
                    video.description = path;
                    videos.add(video);
                } while (cursor.moveToNext());
            }

            // FLAG_ACTIVITY_CLEAR_TOP brings an existing VideoViewActivity back to the top instead
            // of stacking another one.
            Intent intent = new Intent(context, VideoViewActivity.class)
                    .putExtra("EXTRA_VIDEOS", videos)
                    .putExtra("EXTRA_POSITION", position)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // start the player through the fragment's host
            if (C == null) {
                throw new IllegalStateException("Fragment " + this + " not attached to Activity");
            }
            C.a(this, intent, -1);


        } else {
            //open in external player
            TrackInfo trackInfo = trackInfo(cursor);
            // This is the file path that trackInfo read from the DATA column.
            String path = trackInfo.streamUrl;

            try {
                // TrackSaveTask starts on its own thread before the file checks below, so it runs
                // even when the file turns out to be missing. The catch covers only starting the
                // thread, not errors thrown inside the task.
                new Thread(new TrackSaveTask(context, trackInfo)).start();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            final Context c = i();

            // Checks run in order: empty path, then missing file, then unreadable file, each with
            // its own toast. Only a readable file reaches the view intent.
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(c, R.string.msg_file_not_found
                        , Toast.LENGTH_SHORT)
                        .show();
                return;
            } else {
                File videoFile = new File(path);
                if (!videoFile.exists()) {
                    Toast.makeText(c, R.string.msg_file_not_found
                            , Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else if (!videoFile.canRead()) {
                    Toast.makeText(c, R.string.msg_cannot_open_file
                            , Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    Uri uri = Uri.fromFile(videoFile);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The MIME type is guessed from the file name's extension. An extension it
                    // does not know gives null, which leaves the type unset.
                    intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(uri.toString()));
                    // When Strings.isIntentResolvable reports false, a toast is shown instead of
                    // launching.
                    if (Strings.isIntentResolvable(c, intent)) {
                        c.startActivity(intent);
                    } else {
                        Toast.makeText(c, R.string.msg_no_app_to_launch_file
                                , Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    }


    /**
     * The track of the cursor's current row.
     */
    protected static TrackInfo trackInfo(Cursor cursor) {
        // Reads only the row the cursor currently points at and does not move the cursor.
        String folder_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
        String folder_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

        TrackInfo trackInfo = new TrackInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int videoWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
            int videoHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
            // Dimensions are stored as width_height, e.g. 1920 by 1080 gives "1920_1080". Before
            // Jelly Bean, other is left unset.
            trackInfo.other = videoWidth + "_" + videoHeight;
        }
        // DURATION is in milliseconds, so it is cut to whole seconds before formatting, e.g. 95500
        // becomes 95.
        trackInfo.duration = Strings.formatElapsed(duration / 1000);
        // DATE_ADDED is passed unchanged, as the media store's seconds since the epoch.
        trackInfo.publishedAt = Strings.formatDate(date);
        trackInfo.trackId = id;
        trackInfo.trackName = title;
        trackInfo.channelTitle = folder_name;
        trackInfo.channelId = folder_id;
        trackInfo.streamUrl = path;
        trackInfo.type = "studiovideo";
        return trackInfo;
    }

    /**
     * A long press on a row opens the track menu for that video.
     */
    protected final AdapterView.OnItemLongClickListener menuOpener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter item at a position is its cursor moved to that row, so trackInfo reads
            // the pressed video.
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            startActivity(new Intent(i(), MenuActivity.class).putExtra("EXTRA_TRACK", (Parcelable) trackInfo(cursor)));
            // Returning true consumes the press, so no click follows it.
            return true;
        }
    };

    // list layout or grid layout by the chosen column setting
    protected static int getLayoutId() {
        // Any layoutChoice other than 1, 2 or 3 falls back to the plain list layout; for example,
        // 2 gives fragment_grid3.
        int layout = R.layout.fragment_list;
        switch (BaseActivity.layoutChoice) {
            case 1:
                layout = R.layout.fragment_grid2;
                break;
            case 2:
                layout = R.layout.fragment_grid3;
                break;
            case 3:
                layout = R.layout.fragment_grid4;
                break;
        }
        return layout;
    }
}
