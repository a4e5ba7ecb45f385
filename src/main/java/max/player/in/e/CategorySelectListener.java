/*
 * Reacts to a folder spinner choice by showing a BucketVideosFragment for the chosen name, then
 * saves the position so CategoriesFragment can reopen on it.
 */
package max.player.in.e;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import max.player.in.util.Strings;

final class CategorySelectListener implements AdapterView.OnItemSelectedListener {

    final CategoriesFragment fragment;

    CategorySelectListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The item is the spinner's entry string, and at position 0 that is the "all" label.
        String category = (String) parent.getItemAtPosition(position);

        Fragment fragment = BucketVideosFragment.newInstance(category);

        this.fragment.showFragment(fragment);

        Strings.saveInt(this.fragment.i(), "SPINNER_POSITION_CATEGORIES", position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
