package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's activity helper: asks for permissions. */
public class a {

    /** Asks for the permissions with request code 1. */
    public static void a(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
