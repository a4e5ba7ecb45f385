/*
 * Base for fragments that fill a SimpleCursorAdapter from a loader. Subclasses supply the query
 * through createLoader, and the loader callbacks hand each finished cursor to the adapter and take
 * it away again on reset.
 */
package max.player.in.e;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class CursorListFragment extends MediaFragment implements
        LoaderManager.LoaderCallbacks {

    protected final String tag2 = getClass().getSimpleName();
    protected Class<?> clazz = getClass();


    protected SimpleCursorAdapter adapter;
    protected AbsListView listView;
    protected boolean autoLoad = true;
    protected static int loaderId = 3242234;


    @Override
    public final void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return createLoader();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor newCursor = (Cursor) data;
        // A null adapter or cursor is ignored and the old cursor stays in place. swapCursor,
        // unlike changeCursor, does not close the cursor it replaces.
        if (adapter != null && newCursor != null) {
            adapter.swapCursor(newCursor);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Dropping the cursor on reset stops the adapter from reading data the loader is
        // releasing.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    protected abstract Loader<Cursor> createLoader();
}
