/*
 * Checks the SEARCH tab. Child 2 of tl_3 reveals the hidden search field. An IME search for "cat"
 * must list "Cat jump" and "cat nap" but not "Dog run", so matching ignores case. With the
 * built-in player on, tapping a result passes the list and a position that point at the tapped
 * video. An empty search lists every video again.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import max.player.in.player_video.VideoViewActivity;
import max.player.in.video.VideoEntry;

/** Search from the SEARCH tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void externalPlayerAgain() {
        // builtInPlayer is static, so it is turned off again here for the tests that follow.
        BaseActivity.builtInPlayer = false;
    }

    @Test
    public void searchListsTitlesContainingTheTextAndOpensThem() throws Exception {
        Host.videos(new Object[]{"Cat jump", "Pets", "cat_jump.mp4", 1000, 10, 1},
                new Object[]{"Dog run", "Pets", "dog_run.mp4", 1000, 10, 2},
                new Object[]{"cat nap", "Home", "cat_nap.mp4", 1000, 10, 3});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        EditText input = (EditText) main.findViewById(R.id.search_input);
        assertEquals(View.GONE, input.getVisibility());
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(2).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());

        input.setText("cat");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitForTitles(screen, "Cat jump", "cat nap");

        BaseActivity.builtInPlayer = true;
        Host.tapRow(screen, "cat nap", false);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        ArrayList<VideoEntry> videos = (ArrayList<VideoEntry>) player.getSerializableExtra("EXTRA_VIDEOS");
        // The position indexes into the list that was passed, so it must land on the tapped title.
        assertEquals("cat nap", videos.get(player.getIntExtra("EXTRA_POSITION", -1)).title);

        // An empty query has to restore the full list, not show nothing.
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitForTitles(screen, "Cat jump", "Dog run", "cat nap");
    }
}
