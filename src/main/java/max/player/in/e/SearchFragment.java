/*
 * Searches external videos by title. The query string travels in the arguments under
 * "EXTRA_QUERY", and createLoader turns it into a LIKE filter on TITLE, or lists every video when
 * the query is empty. It overrides view creation and setupList to use its own fixed loader id.
 * Taps and long presses go to the MediaFragment helpers, as in VideoListFragment.
 */
package max.player.in.e;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import max.player.in.adapter.VideoListAdapter;

public final class SearchFragment extends VideoListFragment {

    private String query;
    /**
     * With a fixed id, restartLoader replaces the previous search's loader instead of adding
     * another one.
     */
    protected static int searchLoaderId = "SearchMedia".hashCode();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        listView = (AbsListView) view.findViewById(max.player.in.R.id.grid);
        setupList();
        return view;
    }

    public static SearchFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString("EXTRA_QUERY", query);
        SearchFragment fragment = new SearchFragment();
        fragment.e(args);
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Bundle args = q;
        // A missing argument bundle leaves query null, and createLoader treats that as no filter.
        if (args != null) {
            query = args.getString("EXTRA_QUERY");
        }
    }

    @Override
    protected void setupList() {
        String[] dataColumns = {MediaStore.Video.Media.TITLE};
        int[] viewIDs = {max.player.in.R.id.title};
        adapter = new VideoListAdapter(i(), dataColumns, viewIDs);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(menuOpener);
        // restartLoader rather than initLoader, so each new view drops cached results and runs the
        // current query again.
        i().getLoaderManager().restartLoader(searchLoaderId, null, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                openItem(i(), cursor, position);
            }
        });
    }

    @Override
    protected Loader<Cursor> createLoader() {
        String selection = null;
        String[] selectionArgs = null;
        // The query is wrapped in % on both sides and bound as an argument, so it matches anywhere
        // in the title; for example, "cat" matches "Concatenate".
        if (!TextUtils.isEmpty(query)) {
            selection = MediaStore.Video.Media.TITLE + " like ?";
            selectionArgs = new String[]{"%" + query + "%"};
        }
        // Log.i throws on a null message, and both are null when there is no query.
        Log.i("getCursorLoader", String.valueOf(query));
        Log.i("getCursorLoader", String.valueOf(selection));
        return new CursorLoader(i(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs,
                null);
    }
}
