/*
 * Performs background setup on an IntentService worker thread in three steps. First it
 * pre-generates PNG thumbnails for the videos in MediaStore. Next it reloads the app-wide
 * favorites cache from the app's provider. Last it wipes the last-viewed history once that history
 * exceeds 100 rows. Thumbnails go into the private "covers" directory under names from
 * CoverCache.coverFileName, which is where CoverCache reads them from, and videos that give no
 * thumbnail are recorded in the shared thumbnailKeys map so they are skipped later. A static flag
 * skips a pass while one is marked running. Each step catches its own exceptions, so a failure in
 * one does not stop the others.
 */
package max.player.in.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import max.player.in.app.MyApp;
import max.player.in.db.MyProvider;
import max.player.in.util.CoverCache;

public class SetupService extends IntentService
{
    /**
     * Static, so it is shared by every instance of the service; it is set at the start of a pass
     * and cleared at the end of the pass and in onDestroy.
     */
    private static AtomicBoolean running = new AtomicBoolean();

    /**
     * Assigned in onCreate and used for the content resolver of the video query.
     */
    SetupService instance;

    /**
     * The name argument is ignored, and the worker thread is named after the class.
     */
    public SetupService(String name)
    {
        super("SetupService");
    }

    @Override
    public void onDestroy()
    {
        running.set(false);
        super.onDestroy();
    }

    /**
     * A single marker value stored in thumbnailKeys; only the presence of a key matters.
     */
    private Object presentValue = new Object();

    private File coverDir;
    private CoverCache coverCache;
    private ConcurrentHashMap<String, Object> thumbnailKeys;

    public SetupService()
    {
        super("SetupService");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        instance = this;

        // Reuses the application's CoverCache, so the skip map filled here is the same one the UI
        // consults.
        coverCache = MyApp.getInstance().imageLoader;
        thumbnailKeys = coverCache.thumbnailKeys;
        // The same private directory CoverCache reads covers from, so files written here are found
        // there.
        coverDir = getDir("covers", Context.MODE_PRIVATE);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // A pass runs only when none is marked as running; otherwise the intent is dropped without
        // doing any work.
        if (!running.get())
        {
            running.set(true);

            try
            {
                {
                    String[] projection = {MediaStore.Video.Media.DATA};
                    Cursor mediaCursor =
                            instance.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    projection, null, null, null);

                    // A null cursor or an empty result skips thumbnail generation entirely.
                    if (mediaCursor != null && mediaCursor.moveToFirst())
                    {
                        do {
                            try
                            {
                                // path of the video file
                                final String dataSource =
                                        mediaCursor.getString(mediaCursor
                                                .getColumnIndex(MediaStore.Video.Media.DATA));
                                // key for the current video thumbnail
                                final String coverFileName = CoverCache.coverFileName(dataSource);

                                // check if we have processed this particular thumbnail
                                if (thumbnailKeys.containsKey(coverFileName))
                                {
                                    // This video was found earlier to give no thumbnail. Inside a
                                    // do-while, continue jumps to the moveToNext condition, so the
                                    // loop still advances to the next row.
                                    Log.i("initThumb()", "fail");
                                    continue ;
                                }

                                // check if we have already saved the thumbnail in the file cache
                                File f = new File(coverDir, coverFileName);
                                // An existing cover file was written by an earlier pass, so the
                                // thumbnail is not decoded again.
                                if (f.exists())
                                {
                                    // thumbnail already exists, so just continue with the lookup
                                    Log.i("initThumb()", "exist");
                                    continue ;
                                }

                                // Decodes a frame from the video. It returns null when the file
                                // cannot be read as video, which leads to the else branch below.
                                Bitmap thumb =
                                        ThumbnailUtils.createVideoThumbnail(dataSource,
                                                MediaStore.Video.Thumbnails.MINI_KIND);
                                
                                if (thumb != null) {
                                    Log.i("initThumb()", "cahce data\n" + f.getAbsolutePath());

                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality value of 100 does not change
                                    // the output.
                                    thumb.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                    byte[] arr = bos.toByteArray();

                                    FileOutputStream out = null;
                                    try {
                                        // Opening the stream creates or truncates the cover file,
                                        // so a failure after this point can leave a partial file
                                        // behind.
                                        out = new FileOutputStream(f);
                                        out.write(arr);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A partial cover would never be made again.
                                        f.delete();

                                    } finally {
                                        // The stream is flushed and closed in finally. A failure
                                        // while closing also deletes the file, because its bytes
                                        // may not all have reached the disk.
                                        if (out != null)
                                        {
                                            try
                                            {
                                                out.flush();
                                                out.close();

                                            } catch (IOException e)
                                            {
                                                e.printStackTrace();
                                                f.delete();
                                            }
                                        }
                                    }
                                } else {
                                    // Records the failure so that later passes and
                                    // CoverCache.displayCover skip this video instead of trying it
                                    // again.
                                    thumbnailKeys.put(coverFileName, presentValue);
                                }

                            } catch (Exception e) {
                                // A bad row is logged and the do-while condition still runs, so
                                // the loop moves on to the next video.
                                e.printStackTrace();
                            }

                        } while (mediaCursor.moveToNext());
                    }
                    // close the cursor, an empty one too
                    if (mediaCursor != null) mediaCursor.close();
                }

            } catch (Exception e1)
            {
                e1.printStackTrace();
            }

            try
            {
                {
                    // Favorites are read from the app provider as track_id and type pairs.
                    Cursor favoriteCursor =
                            getContentResolver().query(MyProvider.favoriteUri, new String[] {"track_id", "type"},
                                    null, null, null);


                    // очищаем избранное и заносим новое
                    MyApp app = MyApp.getInstance();

                    // The cache is cleared before the cursor is checked, so a null or empty cursor
                    // leaves the cache empty.
                    app.favoriteCache.clear();

                    if (favoriteCursor != null && favoriteCursor.moveToFirst())
                        do
                        {
                            String trackId = favoriteCursor.getString(favoriteCursor.getColumnIndex("track_id"));
                            String type = favoriteCursor.getString(favoriteCursor.getColumnIndex("type"));
                            // putIfAbsent keeps the first type seen when a track_id appears more
                            // than once.
                            app.favoriteCache.putIfAbsent(trackId, type);

                        } while (favoriteCursor.moveToNext());
                    if (favoriteCursor != null) favoriteCursor.close();
                }

            } catch (Exception e1)
            {
                e1.printStackTrace();
            }


            // очистка истории
            try
            {
                ContentResolver resolver = getContentResolver();
                // Only the row count is needed, so only _id is projected.
                Cursor historyCursor =
                        resolver.query(MyProvider.lastViewUri, new String[] {"_id"}, null, null, null);

                if (historyCursor != null)
                {
                    int historyRows = historyCursor.getCount();
                    historyCursor.close();

                    // History is kept until it grows past 100 rows, and then every row is deleted
                    // at once rather than trimmed: 100 rows stay, while 101 rows are all removed.
                    if (historyRows > 100)
                    {
                        resolver.delete(MyProvider.lastViewUri, null, null);
                    }
                }


            } catch (Exception e)
            {
                e.printStackTrace();
            }


            // Cleared at the end of the pass so the next intent can start a new one.
            running.set(false);
        }
    }
}
