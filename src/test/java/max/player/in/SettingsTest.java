/*
 * Checks that SETTING tab choices take effect on screens opened afterwards. Child 3 of tl_3 starts
 * SettingsActivity, where the list layout is checked by default. Clicking the built-in player,
 * portrait lock, keep-screen-on and three-column grid options must give a new MainActivity with
 * FLAG_KEEP_SCREEN_ON and a three-column grid. A tap in it then opens VideoViewActivity locked to
 * portrait with the screen kept on.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import max.player.in.app.SettingsActivity;
import max.player.in.player_video.VideoViewActivity;

/** The SETTING tab's switches apply to the screens opened next. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void defaults() {
        // The settings live in static fields of BaseActivity and MainActivity, so each one is put
        // back to its default or the next test would inherit it.
        BaseActivity.builtInPlayer = BaseActivity.lockPortrait = BaseActivity.keepScreenOn = MainActivity.keepScreenOn = false;
        BaseActivity.layoutChoice = 0;
    }

    @Test
    public void settingsApplyToTheNextScreens() throws Exception {
        Host.videos(new Object[]{"Alpha", "Trips", "alpha.mp4", 1000, 10, 1},
                new Object[]{"Bravo", "Trips", "bravo.mp4", 1000, 10, 2});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(3).performClick();
        Intent settingsIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        // The list layout is checked before any click, which shows the default is the list.
        assertTrue(((RadioButton) settings.findViewById(R.id.layout_list)).isChecked());
        // Each performClick turns on one option; layout_grid3 replaces the list layout.
        for (int id : new int[]{R.id.built_in_player, R.id.lock_portrait, R.id.keep_screen_on, R.id.layout_grid3}) {
            settings.findViewById(id).performClick();
        }

        // A fresh MainActivity is built because the options apply to screens opened after the
        // change.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Host.waitForTitles(next.getWindow().getDecorView(), "Alpha", "Bravo");
        assertEquals(3, ((GridView) next.findViewById(R.id.grid)).getNumColumns());

        Host.tapRow(next.getWindow().getDecorView(), "Bravo", false);
        Intent playerIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), playerIntent.getComponent().getClassName());
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, playerIntent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
