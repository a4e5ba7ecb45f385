package com.facebook.ads;

/** Stand-in for the native-ad library's ad listener: a() when an ad has loaded. */
public interface c {
    void a();
}
