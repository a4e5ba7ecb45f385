package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads library's interstitial ad. It never serves an ad: nothing ever loads, so
 * a.a() always answers false and a() shows nothing.
 */
public final class g {
    /** The ad's load state. */
    public final State a = new State();

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad for the request. */
    public void a(c_2 request) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
    }

    /** Shows a loaded ad. */
    public void a() {
    }

    public static final class State {
        /** Whether an ad is loaded: never. */
        public boolean a() {
            return false;
        }
    }
}
