/*
 * Shows a bottom-anchored action menu for one track passed in the launching intent and carries out
 * the chosen action: opening the track's category screen, sharing the file, moving it to a
 * playlist, deleting it from disk and the media store, showing file details, or renaming it.
 * onCreate reads the track and flags from intent extras and routes every menu row to onClick,
 * which dispatches on the clicked view's id. All branches read the same track field, so
 * EXTRA_TRACK must be present. The playlist branch comes back through onActivityResult with
 * request code 20, which broadcasts a refresh and closes the menu on success.
 */
package max.player.in;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import max.player.in.app.MyApp;
import max.player.in.model.TrackInfo;
import max.player.in.db.TrackDao;
import max.player.in.util.CoverCache;
import max.player.in.util.Strings;

public class MenuActivity extends Activity implements View.OnClickListener {

    private CoverCache imageLoader;

    private TextView shareLinkView;        // share
    private TextView categoryView;         // category
    private TextView editFavoriteView;     // edit
    private TextView deleteView;           // delete
    private TextView infoView;            // info

    private Boolean isFromLastView;
    /**
     * Read from EXTRA_IS_FAVORITE, defaulting to false when the extra is absent.
     */
    private Boolean isFavorite;
    private Boolean isFromPlayer;
    /**
     * The track every menu action works on; set once in onCreate and never replaced.
     */
    private TrackInfo track;
    private String playlistName;
    private String favoriteDeleteMessage;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Places the window at the bottom edge of the screen instead of centering it.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.activity_menu_main);

        imageLoader = MyApp.getInstance().imageLoader;

        final Intent intent = getIntent();
        favoriteDeleteMessage = getString(R.string.dialog_delete_from_favorite_body);
        // Must be non-null: onCreate dereferences it for streamUrl and channelTitle, and every
        // onClick branch reads it again.
        track = intent.getParcelableExtra("EXTRA_TRACK");

        isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);

        isFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        isFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");
        editFavoriteView = (TextView) findViewById(R.id.menuEditFavorite);

        shareLinkView = (TextView) findViewById(R.id.menuShareLink);
        categoryView = (TextView) findViewById(R.id.menuCategory);

        deleteView = (TextView) findViewById(R.id.menuDelete);
        infoView = (TextView) findViewById(R.id.menuInfo);

        final String pathVideo = track.streamUrl;

        shareLinkView.setText(R.string.share);

        if (!isFavorite) {
            if (!MyApp.getInstance().favoriteCache.containsKey(track.trackId)) {
                editFavoriteView.setVisibility(View.VISIBLE);
            } else {
                editFavoriteView.setVisibility(View.VISIBLE);
            }
        } else {
            editFavoriteView.setVisibility(View.VISIBLE);
        }
        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        categoryView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        editFavoriteView.setOnClickListener(this);
        shareLinkView.setOnClickListener(this);
        findViewById(R.id.menuPlaylist).setOnClickListener(this);

        String fullCategoryName = track.channelTitle;
        // The channel title doubles as the category label; TextUtils.isEmpty treats null and ""
        // alike, so either hides the row.
        if (TextUtils.isEmpty(fullCategoryName)) {
            // скрыть категорию видео
            categoryView.setVisibility(View.GONE);
        } else {
            // отобразить категорию видео
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(fullCategoryName);
        }

        if (isFromPlayer) {
        }
    }

    /**
     * Обработчик кликов
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuCategory: {
                // Builds a new TrackInfo whose id and name are both the channel title and whose
                // type is "studiovideo", so the category screen gets the category rather than the
                // current track.
                TrackInfo trackInfo = new TrackInfo();
                trackInfo.trackId = track.channelTitle;
                trackInfo.trackName = track.channelTitle;
                trackInfo.type = "studiovideo";
                startActivity(new Intent(this, CategoryActivity.class).putExtra("EXTRA_TRACK", (Parcelable) trackInfo));
                // закрыть меню действий
                finish();
                break;
            }
            case R.id.menuShareLink: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + track.streamUrl));
                // Opens the chooser only when the check in Strings passes; otherwise it shows a
                // short toast. The menu closes in both cases.
                if (Strings.isIntentResolvable(MenuActivity.this, intent)) {
                    startActivity(Intent.createChooser(intent, MenuActivity.this.getResources().getString(R.string.share)));
                } else {
                    Toast.makeText(MenuActivity.this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                }
                // закрыть меню действий
                finish();
                break;
            }
            case R.id.menuPlaylist: {
                // A track that is already a favorite moves to another playlist.
                Class<?> screen = MyApp.getInstance().favoriteCache.containsKey(track.trackId)
                        ? MoveToOtherPlaylistActivity.class : MoveToPlaylistActivity.class;
                // Request code 20 is the one onActivityResult checks. The menu stays open until
                // that screen returns a result.
                startActivityForResult(new Intent(this, screen).putExtra("EXTRA_TRACK", (Parcelable) track), 20);
                break;
            }
            case R.id.menuDelete: {
                final String name = track.trackName;
                final String streamUrl = track.streamUrl;
                final String streamId = track.trackId;

                // The menu itself deletes nothing. The file is deleted only from the positive
                // button of this confirmation dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
                String title = getString(R.string.dialog_delete_from_media_title) + " ";
                builder.setTitle(title);
                // The message reads as the title, the track name and " ?", followed by the file
                // path on a second line.
                builder.setMessage(title + name + " ?\n" + streamUrl);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The steps run in a fixed order: the file on disk, then the media store
                        // row, then the favorite row. Each step runs only if the one before it
                        // succeeded, so a missing file or a failed delete leaves the media store
                        // and favorites untouched.
                        try {
                            Context context = MenuActivity.this;
                            boolean success = false;
                            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            if (!TextUtils.isEmpty(streamUrl)) {
                                File fDelete = new File(streamUrl);
                                if (fDelete.exists()) {
                                    success = fDelete.delete();
                                }
                            }
                            if (success) {
                                // The track id is used as the media store _ID, and only the row
                                // with that id is removed. If no row matches, success becomes
                                // false even though the file is already gone.
                                int deleteCount = context.getContentResolver().delete(uri,
                                        MediaStore.MediaColumns._ID + "=?", new String[]{streamId});
                                if (deleteCount > 0) {
                                    success = true;
                                } else {
                                    success = false;
                                }
                                // delete from favorite table
                                if (success) {
                                    TrackDao.removeFavorite(context, streamId);
                                }
                            }
                            // The menu closes only after all steps succeed. Any failure, or any
                            // exception caught below, keeps it open and shows a toast.
                            if (success) {
                                MenuActivity.this.finish();
                            } else {
                                Toast.makeText(MenuActivity.this, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(MenuActivity.this, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }));

                builder.create().show();
                break;
            }
            case R.id.menuInfo: {
                final String name = track.trackName;
                final String streamUrl = track.streamUrl;

                // With no path there is nothing to inspect, so the click does nothing and the menu
                // stays open.
                if (TextUtils.isEmpty(streamUrl)) {
                    break;
                }

                StringBuilder msg = new StringBuilder();
                File file = new File(streamUrl);
                String fullPath = file.getAbsolutePath();

                // Declared outside the try so the finally block can release it whichever path
                // runs.
                MediaMetadataRetriever retriever = null;
                try {
                    retriever = new MediaMetadataRetriever();
                    // The stream is opened only to pass its file descriptor. Try-with-resources
                    // closes it once setDataSource returns.
                    try (FileInputStream fis = new FileInputStream(file)) {
                        retriever.setDataSource(fis.getFD());
                    }

                    // Width and height are added only when the metadata holds a value. Audio-only
                    // or unknown files simply omit these lines.
                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    if (!TextUtils.isEmpty(width)) {
                        msg.append(Strings.boldResource(this, R.string.video_width)).
                                append(": ").append(width).append("<br>");
                    }
                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    if (!TextUtils.isEmpty(height)) {
                        msg.append(Strings.boldResource(this, R.string.video_height)).
                                append(": ").append(height).append("<br>");
                    }
                    try {
                        // The duration metadata is in milliseconds. For example, "125000" becomes
                        // 125 seconds for formatElapsed. A missing value makes Integer.valueOf
                        // throw, and the local catch skips only this line.
                        int videoDuration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        String duration = Strings.formatElapsed(videoDuration / 1000);
                        msg.append(Strings.boldResource(this, R.string.duration)).
                                append(": ").append(duration).append("<br>");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // Wrapped in its own try so a failure while formatting the size drops only
                        // the size line from the report.
                        String size = Strings.formatFileSize(file.length());
                        msg.append(Strings.boldResource(this, R.string.size)).append(": ").
                                append(size).append("<br>");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The read, write and execute lines each report yes or no for this process's
                    // access to the file at the moment of the click.
                    String readable = "";
                    if (file.canRead()) {
                        readable = getString(R.string.yes);
                    } else {
                        readable = getString(R.string.no);
                    }
                    msg.append(Strings.boldResource(this, R.string.can_read)).append(": ").
                            append(readable).append("<br>");
                    String writeable = "";
                    if (file.canWrite()) {
                        writeable = getString(R.string.yes);
                    } else {
                        writeable = getString(R.string.no);
                    }
                    msg.append(Strings.boldResource(this, R.string.can_write)).append(": ").
                            append(writeable).append("<br>");
                    String executable = "";
                    if (file.canExecute()) {
                        executable = getString(R.string.yes);
                    } else {
                        executable = getString(R.string.no);
                    }
                    msg.append(Strings.boldResource(this, R.string.can_execute)).append(": ").
                            append(executable).append("<br>");
                    Date lastModDate = new Date(file.lastModified());
                    // The pattern shows the day, the abbreviated month and the year, then the
                    // 24-hour time in parentheses, using the device locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
                    msg.append(Strings.boldResource(this, R.string.modified)).append(": ").append(dateFormat.format(lastModDate)).append("<br>");
                    if (!TextUtils.isEmpty(fullPath)) {
                        msg.append(Strings.boldResource(this, R.string.fullPath)).append(": ").
                                append(fullPath).append("<br>");
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(name);
                    // The report is built as HTML: Html.fromHtml renders the bold labels and turns
                    // each <br> into a line break.
                    builder.setMessage(Html.fromHtml(msg.toString()));
                    builder.setNegativeButton(R.string.close, (new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    }));
                    builder.create().show();

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        String size = Strings.formatFileSize(file.length());
                        msg.append(Strings.boldResource(this, R.string.size)).append(": ").
                                append(size).append("<br>");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    String readable = "";
                    if (file.canRead()) {
                        readable = getString(R.string.yes);
                    } else {
                        readable = getString(R.string.no);
                    }
                    msg.append(Strings.boldResource(this, R.string.can_read)).append(": ").append(readable).append("<br>");
                    String writeable = "";
                    if (file.canWrite()) {
                        writeable = getString(R.string.yes);
                    } else {
                        writeable = getString(R.string.no);
                    }
                    msg.append(Strings.boldResource(this, R.string.can_write)).append(": ").append(writeable).append("<br>");
                    String executable = "";
                    if (file.canExecute()) {
                        executable = getString(R.string.yes);
                    } else {
                        executable = getString(R.string.no);
                    }
                    msg.append(Strings.boldResource(this, R.string.can_execute)).
                            append(": ").
                            append(executable).append("<br>");
                    Date lastModDate = new Date(file.lastModified());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
                    msg.append(Strings.boldResource(this, R.string.modified)).append(": ").append(dateFormat.format(lastModDate)).append("<br>");
                    if (!TextUtils.isEmpty(fullPath)) {
                        msg.append(Strings.boldResource(this, R.string.fullPath)).append(": ").append(fullPath).append("<br>");
                    }
                    // Unlike the normal path, closing this dialog also finishes the menu.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(name);
                    builder.setMessage(Html.fromHtml(msg.toString()));
                    builder.setNegativeButton(R.string.close, (new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            finish();
                        }
                    }));
                    builder.create().show();
                } finally {
                    // Runs on both the success and failure paths. An exception from release is
                    // only printed, so it never replaces the dialog already shown.
                    if (retriever != null) {
                        try {
                            retriever.release();
                            Log.i("mRetriever", "mRetriever release()");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Log.i("mRetriever", "mRetriever is null");
                    }
                }

                break;
            }
            case R.id.menuEditFavorite: {

                // The local copy gives the anonymous listeners below a final reference to capture.
                final TrackInfo track = this.track;

                // rename video
                final Context context = this;
                View editVideoView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_video, null);
                final EditText titleEdit = (EditText) editVideoView.findViewById(R.id.titleEdit);
                try {
                    String oldTrackName = track.trackName;
                    titleEdit.setText(oldTrackName);
                    // A null trackName throws here, and the empty catch swallows it, so the dialog
                    // opens with an empty field.
                    titleEdit.setSelection(oldTrackName.length());
                } catch (Exception ex) {
                }
                AlertDialog.Builder editVideoDialog = new AlertDialog.Builder(context);
                editVideoDialog.setTitle(R.string.rename);
                editVideoDialog.setPositiveButton(R.string.ok, (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed, so input made only of spaces counts as empty and is
                        // refused with a toast. The dialog still closes, as AlertDialog positive
                        // buttons do.
                        final String newTrackName = titleEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(newTrackName)) {
                            Toast.makeText(context, R.string.empty_field, Toast.LENGTH_SHORT).show();
                        } else {
                            // rename video
                            Thread editThread = new Thread(new Runnable() {
                                @Override
                                public final void run() {
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // update video name
                                            TrackDao.renameFavorite(getApplicationContext(), track, newTrackName);
                                        }
                                    });
                                    thread.start();
                                }
                            });
                            editThread.start();
                            // закрыть меню действий
                            MenuActivity.this.finish();
                        }
                    }
                }));
                editVideoDialog.setNegativeButton(R.string.cancel, (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }));
                editVideoDialog.setView(editVideoView);
                // Builder.show creates the dialog with the inflated title field as its view and
                // displays it.
                editVideoDialog.show();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code sent from the playlist row. On RESULT_OK it broadcasts
            // ACTION_UPDATE_MAIN_FAVORITE so listeners can refresh, then closes. Any other result
            // leaves the menu open.
            case 20: {
                if (resultCode == RESULT_OK) {
                    sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                    this.finish();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
