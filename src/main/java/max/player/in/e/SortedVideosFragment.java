/*
 * Lists every external video in an order chosen by an integer passed under "EXTRA_ID";
 * createLoader maps that index to a media-store ORDER BY clause.
 */
package max.player.in.e;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public final class SortedVideosFragment extends VideoListFragment {

    private int sortOrder;

    public static SortedVideosFragment newInstance(int sortOrder) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_ID", sortOrder);
        SortedVideosFragment fragment = new SortedVideosFragment();
        fragment.e(args);
        return fragment;
    }


    @Override
    public void a(Bundle savedInstanceState) {
        // A missing key gives 0, which is title ascending. The value is set before the super call
        // so it is ready whenever createLoader runs.
        sortOrder = q.getInt("EXTRA_ID", 0);
        super.a(savedInstanceState);

    }

    @Override
    protected Loader<Cursor> createLoader() {
        String sortOrderParam = null;
        // Indexes come in ascending/descending pairs: 0–1 title, 2–3 date added (newest first at
        // 2), 4–5 duration, and 6–7 size in bytes. Any other index leaves the order null, so the
        // provider's default ordering applies.
        switch (sortOrder) {
            case 0:
                sortOrderParam = MediaStore.Video.Media.TITLE + " ASC";
                break;
            case 1:
                sortOrderParam = MediaStore.Video.Media.TITLE + " DESC";
                break;
            case 2:
                sortOrderParam = MediaStore.Video.Media.DATE_ADDED + " DESC";
                break;
            case 3:
                sortOrderParam = MediaStore.Video.Media.DATE_ADDED + " ASC";
                break;
            case 4:
                sortOrderParam = MediaStore.Video.Media.DURATION + " ASC";
                break;
            case 5:
                sortOrderParam = MediaStore.Video.Media.DURATION + " DESC";
                break;
            case 6:
                sortOrderParam = MediaStore.Video.Media.SIZE + " ASC";
                break;
            case 7:
                sortOrderParam = MediaStore.Video.Media.SIZE + " DESC";
                break;
        }
        // There is no selection, so every external video is listed and only the order varies.
        return new CursorLoader(i(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrderParam);
    }

}
