/*
 * Shows a spinner of sort choices from the entries_sort array and reopens on the position saved
 * under "SPINNER_POSITION_SORT". SortSelectListener turns each choice into a SortedVideosFragment,
 * whose index picks the ORDER BY clause. As in CategoriesFragment, an interstitial ad is prepared
 * and requested when AdConfig.adsEnabled is set. Here the entries come from resources rather than
 * from a loader.
 */
package max.player.in.e;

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

import max.player.in.AdConfig;
import max.player.in.adapter.FolderSpinnerAdapter;
import max.player.in.util.Strings;

public final class SortFragment extends MediaFragment {

    private static final int loaderId = "MainCategories".hashCode();
    private Spinner spinner;
    private ArrayAdapter<String> adapter;
    private ImageView iconView;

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
        // The order of entries_sort must match the case numbers in
        // SortedVideosFragment.createLoader, because the spinner position is passed on as the sort
        // index.
        String[] sortEntries = j().getStringArray(max.player.in.R.array.entries_sort);
        iconView = (ImageView) view.findViewById(max.player.in.R.id.img1);

        adapter = new FolderSpinnerAdapter(i(), sortEntries, FolderSpinnerAdapter.SpinnerMode.LABEL, 0);
        adapter.setDropDownViewResource(max.player.in.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new SortSelectListener(this));

        int position = Strings.loadInt(i(), "SPINNER_POSITION_SORT");
        // A saved position at or beyond the entry count, e.g. 9 with fewer entries, falls back to
        // 0, the first sort choice.
        if (position < adapter.getCount())
            spinner.setSelection(position);
        else
            spinner.setSelection(0);
        return view;
    }

    private void loadAd() {
        c_2 adRequest = new c_2.a()
                .a("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .a();

        interstitial.a(adRequest);
    }
}
