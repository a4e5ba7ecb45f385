/*
 * Runs a MediaStore query off the main thread and returns the distinct bucket (folder) display
 * names of the videos on external storage. The loader's own context drives the loader's lifecycle,
 * while the second context supplies the content resolver used for the query. The result is a
 * HashSet returned as a plain Object, so callers must cast it. A null or empty cursor yields an
 * empty set.
 */
package max.player.in.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;
import java.util.Set;

public final class FolderNameLoader extends AsyncTaskLoader {

    final Context resolverContext;

    public FolderNameLoader(Context context, Context resolverContext) {
        super(context);
        this.resolverContext = resolverContext;
    }

    @Override
    public final Object loadInBackground() {
        Set<String> folderNames = new HashSet<>();

        String[] projection = {MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};

        // Make the query for media store
        Cursor mediaCursor = resolverContext.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);

        if (mediaCursor != null && mediaCursor.moveToFirst()) {
            do {
                // Duplicate folder names collapse into one entry in the set, and a null bucket
                // name is stored once as a null element.
                folderNames.add(mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
            } while (mediaCursor.moveToNext());
        }
        // close the cursor, an empty one too
        if (mediaCursor != null) mediaCursor.close();

        return folderNames;
    }
}
