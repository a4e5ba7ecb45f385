/*
 * Launches MainActivity over an empty media store and checks what can be reached from it: a single
 * count post to a local CountServer, the gift icon opening AdConfig.developerUrl, and each button
 * of the exit dialog. adsEnabled is static, so adsBackOn turns it back on after every test;
 * without that, the test that turns ads off would change the tests that run after it.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.CountServer;

/** The download count, the gift icon and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void adsBackOn() {
        AdConfig.adsEnabled = true;
    }

    private MainActivity launch() throws Exception {
        Host.videos();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstLaunchOnlyPostsThePackageNameToTheCountServer() throws Exception {
        CountServer server = new CountServer(80);
        try {
            launch();
            // The first launch posts the package name once; the second launch waits half a second
            // and drains the main looper, and the count must still be 1.
            Host.waitFor(() -> server.count("max.player.in") == 1);
            launch();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, server.count("max.player.in"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void giftIconOpensTheDeveloperPageWhileNoInterstitialIsLoaded() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.helsy_gift).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AdConfig.developerUrl, browser.getDataString());
    }

    @Test
    public void backShowsTheExitDialog() throws Exception {
        MainActivity main = launch();
        main.onBackPressed();
        RateUsDialog dialog = main.exitDialog;
        assertTrue(dialog.isShowing());
        // With ads on, opening the exit dialog requests its native ad.
        assertTrue("native ad requested", dialog.nativeAd.a.f_3);

        dialog.noButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // Without an app for store links, rate us only closes the dialog, as a device starts nothing.
        shadowOf(app).checkActivities(true);
        main.onBackPressed();
        dialog.rateUsButton.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addDataScheme("market");
        Host.appFor(store);
        // Once an app answers market links, both the rate-us button and its row close the dialog
        // and open the store page of this package.
        for (int id : new int[]{R.id.btn_rateus, R.id.ll_rateus}) {
            main.onBackPressed();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            Intent market = shadowOf(app).getNextStartedActivity();
            assertEquals("market://details?id=max.player.in", market.getDataString());
        }

        // Yes finishes the activity, whereas No, above, only closes the dialog.
        main.onBackPressed();
        dialog.yesButton.performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitDialogRequestsNoNativeAdWhileAdsAreOff() throws Exception {
        // Set before the launch, so the exit dialog is built without a native ad at all.
        AdConfig.adsEnabled = false;
        MainActivity main = launch();
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        assertNull(main.exitDialog.nativeAd);
    }
}
