/*
 * Checks the video lists in MainActivity on three videos added before each test. The all-videos
 * list must follow each of the spinner's eight sort orders. A folder spinner lists "All" plus one
 * entry per folder and filters the titles. Both choices must survive a new MainActivity. Tapping a
 * row asks an external player for the file or shows a toast, and every tap is recorded in the
 * last-view history. A PNG stored under CoverCache's name is shown as that row's cover.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import max.player.in.db.MyProvider;
import max.player.in.util.CoverCache;

/** The sorted list, folders, opening a video, and covers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoListsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void videos() {
        // Each video gets distinct numbers in every column, so each sort yields one definite
        // order.
        Host.videos(new Object[]{"Alpha", "Trips", "alpha.mp4", 3000, 200, 20},
                new Object[]{"Bravo", "Pets", "bravo.mp4", 1000, 300, 30},
                new Object[]{"Charlie", "Trips", "charlie.mp4", 2000, 100, 10});
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<String> entries(Spinner spinner) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add((String) spinner.getItemAtPosition(i));
        }
        return entries;
    }

    @Test
    public void allVideosInEachOfTheEightOrdersAndTheChoiceIsKept() throws Exception {
        MainActivity main = launch();
        Host.waitForTitles(main.getWindow().getDecorView(), "Alpha", "Bravo", "Charlie");
        // Each row is the title order or one of the numbers given in videos() sorted up or down.
        // The last two columns rank the videos alike (Bravo, Alpha, Charlie from high to low),
        // which is why two orders appear twice.
        String[][] orders = {
                {"Alpha", "Bravo", "Charlie"}, {"Charlie", "Bravo", "Alpha"},
                {"Bravo", "Alpha", "Charlie"}, {"Charlie", "Alpha", "Bravo"},
                {"Bravo", "Charlie", "Alpha"}, {"Alpha", "Charlie", "Bravo"},
                {"Charlie", "Alpha", "Bravo"}, {"Bravo", "Alpha", "Charlie"}};
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        // The spinner's entries must be exactly the entries_sort array, in the same order.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.entries_sort)), entries(spinner));
        for (int order = 0; order < orders.length; order++) {
            spinner.setSelection(order);
            Host.waitForTitles(main.getWindow().getDecorView(), orders[order]);
        }

        MainActivity again = launch();
        // The last choice, position 7, must still be selected in a new MainActivity and must order
        // its list the same way.
        assertEquals(7, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        Host.waitForTitles(again.getWindow().getDecorView(), orders[7]);
    }

    @Test
    public void foldersListOnlyTheirOwnVideosAndTheChoiceIsKept() throws Exception {
        MainActivity main = launch();
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(1).performClick();
        Host.waitFor(() -> ((Spinner) main.findViewById(R.id.spinner)).getCount() == 3);
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        List<String> entries = entries(spinner);
        assertEquals("All", entries.get(0));
        // The folder order is not fixed, so the names after "All" are sorted before they are
        // compared.
        assertEquals(Arrays.asList("Pets", "Trips"), Arrays.asList(entries.stream().skip(1).sorted().toArray()));
        Host.waitForTitles(main.getWindow().getDecorView(), "Alpha", "Bravo", "Charlie");

        spinner.setSelection(entries.indexOf("Pets"));
        Host.waitForTitles(main.getWindow().getDecorView(), "Bravo");
        spinner.setSelection(entries.indexOf("Trips"));
        Host.waitForTitles(main.getWindow().getDecorView(), "Alpha", "Charlie");

        // The new activity must start on the Trips folder chosen last, without another selection.
        MainActivity again = launch();
        ((ViewGroup) again.findViewById(R.id.tl_3)).getChildAt(1).performClick();
        Host.waitForTitles(again.getWindow().getDecorView(), "Alpha", "Charlie");
    }

    @Test
    public void tapAsksAnExternalPlayerAndRecordsTheView() throws Exception {
        File file = Host.file("Pets", "bravo.mp4");
        MainActivity main = launch();
        Host.waitForTitles(main.getWindow().getDecorView(), "Alpha", "Bravo", "Charlie");

        Host.tapRow(main.getWindow().getDecorView(), "Bravo", false);
        // No activity is registered for video yet, so the tap only shows a toast.
        assertEquals("No app can play this file", ShadowToast.getTextOfLatestToast());

        Host.appFor(IntentFilter.create(Intent.ACTION_VIEW, "video/*"));
        Host.tapRow(main.getWindow().getDecorView(), "Bravo", false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(file), started.getData());

        Host.tapRow(main.getWindow().getDecorView(), "Alpha", false);
        // Only bravo.mp4 was created as a file, so tapping Alpha reports the missing file.
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());

        // All three taps, including the two that failed, are expected as last-view rows; the rows
        // are written asynchronously, hence the wait.
        Host.waitFor(() -> {
            Cursor views = app.getContentResolver().query(MyProvider.lastViewUri, null, null, null, null);
            return views.getCount() == 3;
        });
    }

    @Test
    public void rowShowsItsCoverPng() throws Exception {
        String path = Host.path("Pets", "bravo.mp4");
        Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The cover is written under the name CoverCache derives from the video's path in the
        // covers directory, which is where the row looks it up.
        try (FileOutputStream out = new FileOutputStream(new File(app.getDir("covers", 0), CoverCache.coverFileName(path)))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = launch();
        Host.waitForTitles(main.getWindow().getDecorView(), "Alpha", "Bravo", "Charlie");
        ViewGroup list = (ViewGroup) main.findViewById(R.id.grid);
        ImageView cover = (ImageView) list.getChildAt(1).findViewById(R.id.cover);
        Host.waitFor(() -> glideBitmap(cover.getDrawable()) != null);
        // The class runs with native graphics so the decoded bitmap has real pixels; (4, 3) is the
        // centre of the 8 by 6 image.
        assertEquals(Color.RED, glideBitmap(cover.getDrawable()).getPixel(4, 3));
        // Alpha, in row 0, has no cover file, so it shows no Glide bitmap.
        assertTrue(glideBitmap(((ImageView) list.getChildAt(0).findViewById(R.id.cover)).getDrawable()) == null);
    }

    private static Bitmap glideBitmap(Drawable drawable) {
        // A LayerDrawable is unwrapped to its last, topmost layer, and anything that is not a
        // GlideBitmapDrawable counts as no bitmap.
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            drawable = layers.getDrawable(layers.getNumberOfLayers() - 1);
        }
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
    }
}
