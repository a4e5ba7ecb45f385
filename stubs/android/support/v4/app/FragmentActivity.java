package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's fragment activity under its plain name, which Glide's
 * overloads of Glide.with name. h, the same class under its short name, holds the members.
 */
public class FragmentActivity extends Activity {
}
