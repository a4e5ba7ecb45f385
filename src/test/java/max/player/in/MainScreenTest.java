/*
 * Walks the four tabs of MainActivity: three of them swap the fragment in the container and the
 * toolbar title, the fourth opens SettingsActivity, and every tap stores its index under
 * lastOpenPageKey. Fragment swaps are waited for with Host.waitFor rather than checked at once.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import max.player.in.app.SettingsActivity;
import max.player.in.e.CategoriesFragment;
import max.player.in.e.SearchFragment;
import max.player.in.e.SortFragment;
import max.player.in.model.PrefKeys;
import max.player.in.service.SetupService;

/** The main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tabsSwitchFragmentAndTitleAndAreRemembered() throws Exception {
        Host.videos();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating MainActivity starts SetupService.
        assertEquals(SetupService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.t1);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tl_3);
        assertEquals(4, tabs.getChildCount());
        // On a first launch with no stored page, tab 0 shows SortFragment titled All Video.
        Host.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof SortFragment);
        assertEquals("All Video", toolbar.getTitle());

        Class<?>[] fragments = {SortFragment.class, CategoriesFragment.class, SearchFragment.class};
        String[] titles = {"All Video", "Folder", "Search"};
        // Tabs are visited in the order 1, 2, 0 so each one is reached by a change of tab; the
        // default of -1 makes a missing preference write fail the check.
        for (int tab : new int[]{1, 2, 0}) {
            tabs.getChildAt(tab).performClick();
            Host.waitFor(() -> fragments[tab].isInstance(main.getFragmentManager().findFragmentById(R.id.container)));
            assertEquals(titles[tab], toolbar.getTitle());
            assertEquals(tab, PreferenceManager.getDefaultSharedPreferences(main).getInt(PrefKeys.lastOpenPageKey, -1));
        }

        tabs.getChildAt(3).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The settings tab is stored as 3 like the others, and the main screen's toolbar stays
        // shown behind it.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(main).getInt(PrefKeys.lastOpenPageKey, -1));
        assertTrue(main.findViewById(R.id.t1).isShown());
    }
}
