/*
 * Shows a folder spinner whose first entry is the "all" label, followed by every folder name from
 * FolderNameLoader. It reopens on the position saved under "SPINNER_POSITION_CATEGORIES". Choosing
 * an entry goes through CategorySelectListener, which shows a BucketVideosFragment for that name.
 * When AdConfig.adsEnabled is set, view creation also prepares an interstitial ad and requests one
 * through loadAd.
 */
package max.player.in.e;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

import java.util.ArrayList;
import java.util.HashSet;

import max.player.in.AdConfig;
import max.player.in.adapter.FolderSpinnerAdapter;
import max.player.in.loader.FolderNameLoader;
import max.player.in.util.Strings;

public final class CategoriesFragment extends MediaFragment {

    /**
     * The id comes from a fixed string hash, so initLoader finds the same loader again each time
     * the view is recreated instead of creating a new one.
     */
    private static final int loaderId = "MainCategories".hashCode();

    /**
     * Never changed in this class, so the folder icon is always shown and FolderSpinnerAdapter
     * always gets 2.
     */
    private int mode = 2;
    /**
     * Replaced as a whole by each non-null load result.
     */
    private HashSet<String> categories = new HashSet<>();
    private ArrayAdapter<String> adapter;

    private Spinner spinner;
    ImageView iconView;
    private g interstitial;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(max.player.in.R.layout.fragment_videos_and_categories, container, false);

        interstitial = new g(h());

        if (AdConfig.adsEnabled) {
            interstitial.a(a(max.player.in.R.string.admob_interstitial));
            loadAd();
            interstitial.a(new a_2() {
                @Override
                public void b() {
                    interstitial.a();
                }

                @Override
                public void c() {

                }
            });
            loadAd();
        }

        spinner = (Spinner) view.findViewById(max.player.in.R.id.spinner);
        iconView = (ImageView) view.findViewById(max.player.in.R.id.img1);

        if (mode == 2) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(max.player.in.R.drawable.icon_folder);
        }

        // initLoader returns the existing loader for this id if there is one, and forceLoad makes
        // it reload the folder names on every view creation.
        i().getLoaderManager().initLoader(loaderId, savedInstanceState, categoryLoaderCallbacks)
                .forceLoad();
        return view;
    }

    private void loadAd() {
        c_2 adRequest = new c_2.a()
                .a("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .a();

        interstitial.a(adRequest);
    }

    private LoaderManager.LoaderCallbacks<HashSet<String>> categoryLoaderCallbacks = new LoaderManager.LoaderCallbacks<HashSet<String>>() {
        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            Context c = i().getApplicationContext();
            return new FolderNameLoader(c, c);
        }

        @Override
        public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> data) {
            // A null result leaves the spinner and the categories field as they were.
            if (data != null) {
                categories = data;
                ArrayList<String> entries = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                // Index 0 is always the "all" entry, which BucketVideosFragment treats as no
                // filter. For example, folders {Camera, Movies} give [all, Camera, Movies], with
                // the folders in HashSet iteration order.
                entries.add(a(max.player.in.R.string.all));
                for (String folderName : data) {
                    entries.add(folderName);
                }
                adapter = new FolderSpinnerAdapter(i(), entries.toArray(new String[0]), FolderSpinnerAdapter.SpinnerMode.FOLDER, 2);
                adapter.setDropDownViewResource(max.player.in.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                // The listener opens the chosen folder's list and saves its position on each
                // selection.
                spinner.setOnItemSelectedListener(new CategorySelectListener(CategoriesFragment.this));

                // The saved position is bounds-checked because the folder count can shrink between
                // runs. For example, a saved 5 with 3 entries falls back to 0, the "all" entry.
                int position = Strings.loadInt(i(), "SPINNER_POSITION_CATEGORIES");
                if (position < adapter.getCount())
                    spinner.setSelection(position);
                else
                    spinner.setSelection(0);

            }
        }

        @Override
        public void onLoaderReset(Loader<HashSet<String>> loader) {
        }
    };
}
