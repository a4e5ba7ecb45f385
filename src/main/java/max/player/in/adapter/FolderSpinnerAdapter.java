package max.player.in.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The spinner adapter of SortFragment (sort orders) and CategoriesFragment (folders).
 */
public class FolderSpinnerAdapter extends ArrayAdapter<String> {

    public enum SpinnerMode { FOLDER, LABEL }

    /**
     * spinnerMode and mode are taken as the callers pass them; nothing reads them.
     */
    public FolderSpinnerAdapter(Context context, String[] entries, SpinnerMode spinnerMode, int mode) {
        super(context, android.R.layout.simple_spinner_item, entries);
    }
}
