package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;

/**
 * Stand-in for the support library's fragment activity, handing on to the platform's Activity
 * and FragmentManager.
 */
public class h extends FragmentActivity {

    /** The fragment manager. */
    public final Manager e() {
        return new Manager(getFragmentManager());
    }

    /** Starts an activity for a fragment of this host; -1 asks for no result. */
    public final void a(Fragment fragment, Intent intent, int requestCode) {
        startActivityFromFragment(fragment, intent, requestCode);
    }

    public static final class Manager {
        private final FragmentManager manager;

        Manager(FragmentManager manager) {
            this.manager = manager;
        }

        /** Begins a transaction. */
        public Transaction a() {
            return new Transaction(manager.beginTransaction());
        }
    }

    public static final class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Replaces the fragment in the container with this id. */
        public Transaction a(int containerId, Fragment fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        /**
         * Commits. On a device a spinner reports its selection after the loader callback that set
         * it; under Robolectric it reports at once, so a commit may come from inside that callback.
         */
        public int b() {
            return transaction.commitAllowingStateLoss();
        }
    }
}
