/*
 * Lists the videos of one media-store folder, or of every folder when the given name equals the
 * localized "all" label. The name travels in the argument bundle under "EXTRA_ID" and is read back
 * before the superclass step runs.
 */
package max.player.in.e;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public final class BucketVideosFragment extends VideoListFragment {

    private String bucketName, allLabel;

    public static BucketVideosFragment newInstance(String bucketName) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ID", bucketName);
        BucketVideosFragment fragment = new BucketVideosFragment();
        fragment.e(args);
        return fragment;
    }


    @Override
    public void a(Bundle savedInstanceState) {
        // Both fields are set before the super call, so they are ready whenever createLoader
        // compares them.
        bucketName = q.getString("EXTRA_ID");
        allLabel = a(max.player.in.R.string.all);
        super.a(savedInstanceState);

    }

    @Override
    protected Loader<Cursor> createLoader() {
        String selection = null;
        String[] selectionArgs = null;
        // The "all" label means no selection, so every external video is returned; otherwise a
        // name such as "Camera" becomes BUCKET_DISPLAY_NAME = ? with the argument "Camera".
        if (!allLabel.equals(bucketName)) {
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{bucketName};
        }
        return new CursorLoader(i(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                selection, selectionArgs, null);
    }

}
