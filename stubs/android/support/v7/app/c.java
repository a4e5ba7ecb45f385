package android.support.v7.app;

import android.support.v4.app.h;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Stand-in for the support library's app-compat activity. Its delegate takes a Toolbar as the
 * bar; the platform action bar is left alone.
 */
public class c extends h {
    private final Delegate delegate = new Delegate();

    /** The delegate. */
    public final Delegate f() {
        return delegate;
    }

    public static final class Delegate {
        private Bar bar;

        /** Takes the toolbar as the bar. */
        public void a(Toolbar toolbar) {
            bar = new Bar(toolbar);
        }

        /** The bar. */
        public Bar a() {
            return bar;
        }
    }

    public static final class Bar {
        private final Toolbar toolbar;

        Bar(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** Shows the bar. */
        public void a() {
            toolbar.setVisibility(View.VISIBLE);
        }
    }
}
