package com.facebook.ads.internal.protocol;

/** Stand-in for the native-ad library's templates. */
public enum h {
    NATIVE_UNKNOWN
}
