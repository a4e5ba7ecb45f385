package max.player.in;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import host.MediaStoreProvider;

/** The host's parts that the tests fill, and the time that they let pass. */
final class Host {

    /** Registers the media store and fills it with these videos: title, folder, file, duration, size, date added. */
    static void videos(Object[]... rows) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (Object[] row : rows) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, (String) row[0]);
            values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, (String) row[1]);
            values.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(row[1].hashCode()));
            values.put(MediaStore.Video.Media.DATA, path((String) row[1], (String) row[2]));
            values.put(MediaStore.Video.Media.DURATION, (Integer) row[3]);
            values.put(MediaStore.Video.Media.SIZE, (Integer) row[4]);
            values.put(MediaStore.Video.Media.DATE_ADDED, (Integer) row[5]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** Where videos() puts the file of a video; the file itself is not made. */
    static String path(String folder, String name) {
        return new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), folder), name).getPath();
    }

    /** Creates the file of a video added by videos(). */
    static File file(String folder, String name) throws Exception {
        File file = new File(path(folder, name));
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /** Installs another app with an activity whose intent filter is this one, in the default category as implicit intents need. */
    static void appFor(IntentFilter filter) throws Exception {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName other = new ComponentName("other.app", "other.app.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(other);
        packages.addIntentFilterForActivity(other, filter);
    }

    /** Lets time pass on the main looper, and background threads run, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The titles that the rows of the video list on screen show. */
    static List<String> titles(View screen) {
        AbsListView list = (AbsListView) screen.findViewById(R.id.grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Waits for the list on screen to show these titles, in this order. */
    static void waitForTitles(View screen, String... titles) throws InterruptedException {
        waitFor(() -> titles(screen).equals(java.util.Arrays.asList(titles)));
    }

    /** Taps the row of the list on screen that shows this title. */
    static void tapRow(View screen, String title, boolean longPress) {
        AbsListView list = (AbsListView) screen.findViewById(R.id.grid);
        int position = titles(screen).indexOf(title);
        assertTrue(title, position >= 0);
        if (longPress) {
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
        } else {
            list.performItemClick(list.getChildAt(position), position, 0);
        }
    }
}
