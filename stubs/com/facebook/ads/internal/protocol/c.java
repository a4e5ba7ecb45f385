package com.facebook.ads.internal.protocol;

/** Stand-in for the native-ad library's placement types. */
public enum c {
    NATIVE
}
