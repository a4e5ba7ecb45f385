/*
 * Forwards each sort spinner choice to SortFragment as a new SortedVideosFragment for that
 * position, and saves the position so the spinner reopens on it.
 */
package max.player.in.e;

import android.view.View;
import android.widget.AdapterView;

import max.player.in.util.Strings;

final class SortSelectListener implements AdapterView.OnItemSelectedListener {
    final SortFragment fragment;

    SortSelectListener(SortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position itself is the sort index, so it only means something while it lines up with
        // the cases in SortedVideosFragment.
        fragment.showFragment(SortedVideosFragment.newInstance(position));

        Strings.saveInt(fragment.i(), "SPINNER_POSITION_SORT", position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
