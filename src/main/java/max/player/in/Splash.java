/*
 * Splash screen that waits splashDelay ms, then opens MainActivity and finishes itself, checking
 * storage permission first on newer SDKs. If either read or write storage is already granted it
 * moves on at once; otherwise it calls requestStoragePermission and waits. A result for request
 * code 1 with both entries granted starts SetupService and opens MainActivity 2000 ms later; any
 * other outcome for that code shows a dialog that cannot be cancelled, whose OK button closes the
 * splash through ExitListener.
 */
package max.player.in;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.c;
import android.widget.Button;

import max.player.in.service.SetupService;

public class Splash extends c {
    /**
     * In milliseconds, used as the postDelayed delay in onCreate.
     */
    private final int splashDelay = 1000;

    /**
     * Finishes the splash whichever button is pressed; it is attached to the OK button of the
     * permission-denied dialog.
     */
    final class ExitListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
            Splash.this.finish();
        }
    }

    /**
     * True when either result equals PERMISSION_GRANTED, so a grant of just one of the two is
     * enough to skip the request.
     */
    static boolean hasStoragePermission(Splash splash) {
        int writePermission = android.support.v4.a.b.a(splash.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = android.support.v4.a.b.a(splash.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return writePermission == PackageManager.PERMISSION_GRANTED || readPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Passes both storage permissions in one array, write first, then read.
     */
    static void requestStoragePermission(Splash splash) {
        android.support.v4.app.a.a(splash, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // onCreate runs on the main thread, so this Handler posts to it, and the delayed runnable
        // can start activities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The check runs only when SDK_INT is above 21; below that, storage access is
                // granted at install and MainActivity opens at once.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (hasStoragePermission(Splash.this)) {
                        Intent intent = new Intent(Splash.this, MainActivity.class);
                        Splash.this.startActivity(intent);
                        Splash.this.finish();
                    } else {
                        requestStoragePermission(Splash.this);
                    }
                } else {
                    Splash.this.startActivity(new Intent(Splash.this, MainActivity.class));
                    Splash.this.finish();
                }
            }
        }, splashDelay);
    }
    /**
     * Only request code 1 is handled; any other code is ignored and the splash stays open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Both the first and the second result must be granted; an empty array, which an
                // interrupted request can deliver, falls through to the dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    this.startService(new Intent(this, SetupService.class));

                    // Gives SetupService a fixed 2000 ms start before MainActivity opens; this is
                    // a timer, not a wait for the service to finish.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            Intent intent = new Intent(Splash.this, MainActivity.class);
                            Splash.this.startActivity(intent);
                            Splash.this.finish();
                        }
                    }, 2000);
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);

                    builder.setTitle("Permission");
                    builder.setMessage("You must have to grant storage access permission in order to run this app in to your mobile.").setCancelable(true).setIcon(R.mipmap.icon128)
                            .setPositiveButton("Ok", new ExitListener());

                    final AlertDialog alert = builder.create();
                    // Overrides the setCancelable(true) set on the builder, so back presses and
                    // outside taps cannot close the dialog and only OK leaves the splash.
                    alert.setCancelable(false);
                    alert.show();

                    // The button exists only after show(); the positive button is tinted red here.
                    final Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    if (button != null) {
                        button.setTextColor(Color.RED);
                    }
                }
            }
        }
    }
}
