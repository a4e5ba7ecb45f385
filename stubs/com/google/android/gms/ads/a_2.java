package com.google.android.gms.ads;

/** Stand-in for the ads library's ad listener: b() when an ad has loaded, c() when it closed. */
public abstract class a_2 {
    public void b() {
    }

    public void c() {
    }
}
