/*
 * Each test starts MainActivity over two videos, Alpha in the Trips folder and Bravo in Pets, and
 * waits until both rows are listed. menuFor opens MenuActivity with a long press and builds it
 * from the intent that press started; dialog and ok drain the main looper around showing and
 * confirming an AlertDialog. Renaming, deleting, the info dialog, sharing and the folder screen
 * are each checked through the list, toasts, started intents or whether the menu finishes.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import max.player.in.model.TrackInfo;

/** The track menu and the folder screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void mainList() throws Exception {
        Host.videos(new Object[]{"Alpha", "Trips", "alpha.mp4", 1000, 10, 1},
                new Object[]{"Bravo", "Pets", "bravo.mp4", 125000, 10, 2});
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows are read from the list on screen, so tapping is only possible once both titles are
        // shown.
        Host.waitForTitles(main.getWindow().getDecorView(), "Alpha", "Bravo");
    }

    /** A long press on the row opens the track menu. */
    static MenuActivity menuFor(android.app.Activity screen, String title) {
        Host.tapRow(screen.getWindow().getDecorView(), title, true);
        // The long press only records a started intent, so the menu is taken from it and built
        // here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    private static AlertDialog dialog() {
        // Idling first lets a dialog posted to the main looper appear before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameChangesTheListedTitleAndRefusesABlankName() throws Exception {
        MenuActivity menu = menuFor(main, "Bravo");
        menu.findViewById(R.id.menuEditFavorite).performClick();
        AlertDialog rename = dialog();
        assertEquals("Bravo", ((EditText) rename.findViewById(R.id.titleEdit)).getText().toString());
        ((EditText) rename.findViewById(R.id.titleEdit)).setText("  ");
        // A name of only spaces counts as blank: a toast appears and the menu stays open for
        // another try.
        ok(rename);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        menu.findViewById(R.id.menuEditFavorite).performClick();
        rename = dialog();
        ((EditText) rename.findViewById(R.id.titleEdit)).setText("Bravo at home");
        ok(rename);
        assertTrue(menu.isFinishing());
        // The new title reaches the main list, and Alpha still comes first.
        Host.waitForTitles(main.getWindow().getDecorView(), "Alpha", "Bravo at home");
    }

    @Test
    public void deleteRemovesFileAndRowOnlyWhenTheFileIsThere() throws Exception {
        MenuActivity menu = menuFor(main, "Alpha");
        menu.findViewById(R.id.menuDelete).performClick();
        // Host.videos never makes the files, so this first delete fails with a toast and keeps the
        // menu open; once Host.file creates the file, the delete removes both the file and its
        // row.
        ok(dialog());
        assertEquals("Cannot delete the file", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        File file = Host.file("Trips", "alpha.mp4");
        menu.findViewById(R.id.menuDelete).performClick();
        ok(dialog());
        assertFalse(file.exists());
        assertTrue(menu.isFinishing());
        Host.waitForTitles(main.getWindow().getDecorView(), "Bravo");
    }

    @Test
    public void infoShowsTheFileFacts() throws Exception {
        // Bravo's file is created before the menu opens, so the info can give its path and report
        // it readable.
        File file = Host.file("Pets", "bravo.mp4");
        MenuActivity menu = menuFor(main, "Bravo");
        menu.findViewById(R.id.menuInfo).performClick();
        AlertDialog info = dialog();
        assertEquals("Bravo", shadowOf(info).getTitle().toString());
        String message = shadowOf(info).getMessage().toString();
        assertTrue(message, message.contains("Path: " + file.getAbsolutePath()));
        assertTrue(message, message.contains("Can read: Yes"));
    }

    @Test
    public void shareOffersTheFileOrSaysNoAppCan() throws Exception {
        MenuActivity menu = menuFor(main, "Bravo");
        menu.findViewById(R.id.menuShareLink).performClick();
        assertEquals("No app to share with", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isFinishing());

        Host.appFor(IntentFilter.create(Intent.ACTION_SEND, "video/*"));
        menu = menuFor(main, "Bravo");
        menu.findViewById(R.id.menuShareLink).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a file URI built from the track's path as stored in the media
        // store.
        assertEquals(Uri.parse("file:///" + Host.path("Pets", "bravo.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void folderScreenListsTheVideosOfTheTracksFolder() throws Exception {
        MenuActivity menu = menuFor(main, "Bravo");
        TextView category = (TextView) menu.findViewById(R.id.menuCategory);
        // The category line shows the track's folder name, and tapping it opens the screen of that
        // folder.
        assertEquals("Pets", category.getText().toString());
        category.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());

        CategoryActivity folder = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertEquals("Pets", ((TextView) folder.findViewById(R.id.title)).getText().toString());
        Host.waitForTitles(folder.getWindow().getDecorView(), "Bravo");
        TrackInfo track = menuFor(folder, "Bravo").getIntent().getParcelableExtra("EXTRA_TRACK");
        // Bravo's duration of 125000 ms travels in the track as the text 02:05.
        assertEquals("02:05", track.duration);
        // The title image closes the folder screen.
        folder.findViewById(R.id.titleImage).performClick();
        assertTrue(folder.isFinishing());
    }
}
