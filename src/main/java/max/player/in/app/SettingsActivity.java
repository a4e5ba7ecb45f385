/*
 * Binds three check boxes and a radio group to static fields of BaseActivity, reading them when
 * the screen is built and writing each change back at once, with no separate save step. Each
 * control gets its stored state before its listener is attached, so restoring a value never fires
 * a write. The activity is the listener of all three check boxes and tells them apart by view id.
 */
package max.player.in.app;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import max.player.in.BaseActivity;
import max.player.in.MainActivity;
import max.player.in.R;

/**
 * The SETTING tab: the built-in player, portrait lock and keep-screen-on switches, and the list
 * layout (a list, or grids of 2, 3 and 4 columns). Each applies to the screens opened after it.
 */
public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /** Indexed by BaseActivity.layoutChoice. */
    private static final int[] layoutChoices = {R.id.layout_list, R.id.layout_grid2, R.id.layout_grid3, R.id.layout_grid4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupCheckBox(R.id.built_in_player, BaseActivity.builtInPlayer);
        setupCheckBox(R.id.lock_portrait, BaseActivity.lockPortrait);
        setupCheckBox(R.id.keep_screen_on, BaseActivity.keepScreenOn);

        RadioGroup layouts = (RadioGroup) findViewById(R.id.layout_choice);
        // layoutChoice must stay within 0 to 3, the indices of layoutChoices, or this lookup
        // throws.
        layouts.check(layoutChoices[BaseActivity.layoutChoice]);
        layouts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its index, so R.id.layout_grid3 gives 2; an id not
                // in the array leaves layoutChoice as it was.
                for (int i = 0; i < layoutChoices.length; i++) {
                    if (layoutChoices[i] == checkedId) {
                        BaseActivity.layoutChoice = i;
                    }
                }
            }
        });
    }

    private void setupCheckBox(int id, boolean checked) {
        CheckBox checkBox = (CheckBox) findViewById(id);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.built_in_player:
                BaseActivity.builtInPlayer = checked;
                break;
            case R.id.lock_portrait:
                BaseActivity.lockPortrait = checked;
                break;
            case R.id.keep_screen_on:
                BaseActivity.keepScreenOn = checked;
                // Keep-screen-on lives in both BaseActivity and MainActivity, so both copies are
                // updated together.
                MainActivity.keepScreenOn = checked;
                break;
        }
    }
}
