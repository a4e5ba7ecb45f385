package com.google.android.gms.ads;

/** Stand-in for the ads library's ad request, built with c_2.a. */
public final class c_2 {

    public static final class a {
        /** Adds a test device. */
        public a a(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
