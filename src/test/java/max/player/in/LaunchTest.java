/*
 * Drives Splash from the launcher intent and advances the main looper's clock by hand with pass,
 * so the delays before MainActivity starts can be checked to the millisecond. The four tests cover
 * a permission already granted, an SDK level below runtime permissions, a granted request and a
 * refused one. getNextStartedActivity removes the entry it returns, so each check sees only
 * activities started after the previous check.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import max.player.in.service.SetupService;

/** The launcher activity, Splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Splash launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest must make Splash the launcher activity before it is built with that same
        // intent.
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void withStoragePermissionOpensMainAfterOneSecond() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Splash splash = launch();
        // Nothing has started at 900 ms; the further 100 ms makes the delay exactly one second.
        pass(900);
        assertNull(shadowOf(app).getNextStartedActivity());
        pass(100);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void beforeRuntimePermissionsOpensMainAfterOneSecond() {
        Splash splash = launch();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 21 only while time passes, so the code that runs at one second sees an
        // API level without runtime permissions; the real value is restored even if pass throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            pass(1000);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedRequestStartsSetupThenMainTwoSecondsLater() {
        Splash splash = launch();
        // With no permission granted on the current SDK, the one-second point requests both
        // storage permissions with request code 1.
        pass(1000);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(java.util.Arrays.asList(storage), java.util.Arrays.asList(request.requestedPermissions));
        // Discards anything started so far, so the null check below sees only later starts.
        shadowOf(app).getNextStartedActivity();

        splash.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SetupService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // After a grant, SetupService starts at once and MainActivity follows two seconds later:
        // nothing at 1990 ms, then a start at 2000 ms.
        pass(1990);
        assertNull(shadowOf(app).getNextStartedActivity());
        pass(10);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedRequestShowsPermissionDialogWhoseOkClosesTheApp() {
        Splash splash = launch();
        pass(1000);
        // One denied permission is enough: no SetupService starts, and a dialog titled Permission
        // is shown instead.
        splash.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission", shadowOf(dialog).getTitle().toString());
        assertFalse(splash.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // pass(0) runs the work the click queued on the main looper, after which the activity is
        // finishing.
        pass(0);
        assertTrue(splash.isFinishing());
    }
}
