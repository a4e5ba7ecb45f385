/*
 * Base activity whose onCreate applies display settings held in volatile static fields shared
 * across the app: an optional portrait lock and keep-screen-on, plus soft-keyboard resizing and a
 * hidden action bar on every screen.
 */
package max.player.in;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.h;
import android.view.WindowManager;

public class BaseActivity extends h {
    /**
     * Volatile, so a write on any thread is seen by later onCreate calls; only lockPortrait and
     * keepScreenOn are read in this class.
     */
    public static volatile boolean builtInPlayer = false;
    public static volatile boolean lockPortrait = false;
    public static volatile boolean keepScreenOn = false;
    public static volatile boolean adsEnabled = false;

    public static volatile int lastShownAt = 0;
    public static volatile int layoutChoice = 0;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseActivity.lockPortrait) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (BaseActivity.keepScreenOn) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        final ActionBar actionBar = this.getActionBar();
        // getActionBar returns null when the window has no action bar, so the hide is guarded.
        if(actionBar != null) {
            actionBar.hide();
        }
    }
}
