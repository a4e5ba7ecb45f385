/*
 * Base list of external videos. View creation inflates the layout chosen by getLayoutId. setupList
 * then attaches a title-column VideoListAdapter, wires tap and long-press handling from
 * MediaFragment, and starts the cursor loader. Subclasses narrow or reorder the query by
 * overriding createLoader; the default lists every video in the provider's order.
 */
package max.player.in.e;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;

import max.player.in.adapter.VideoListAdapter;
import max.player.in.video.VideoEntry;

public class VideoListFragment extends CursorListFragment {
    ArrayList<VideoEntry> videos = new ArrayList<>();
    /**
     * Being static, this counter is shared by every instance and subclass, and it moves up by one
     * on each setupList call.
     */
    protected static int nextLoaderId = "VideoMedia".hashCode();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        listView = (AbsListView) view.findViewById(max.player.in.R.id.grid);
        setupList();
        return view;
    }

    protected void setupList() {
        String[] dataColumns = {MediaStore.Video.Media.TITLE};
        int[] viewIDs = {max.player.in.R.id.title};
        // The adapter starts without a cursor, and rows appear once onLoadFinished swaps one in.
        adapter = new VideoListAdapter(i(), dataColumns, viewIDs);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(menuOpener);

        // a fresh loader id each time, so every list gets its own loader
        i().getLoaderManager().restartLoader(nextLoaderId++, null, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the adapter's cursor moved to the tapped row, and openItem reads
                // that row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                openItem(i(), cursor, position);
            }
        });
    }

    @Override
    protected Loader<Cursor> createLoader() {
        // All selection and order arguments are null, so every external video comes back in the
        // provider's default order.
        return new CursorLoader(i(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                null, null, null);
    }
}
