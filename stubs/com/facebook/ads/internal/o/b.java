package com.facebook.ads.internal.o;

/** Stand-in for the native-ad library's cache flags. */
public enum b {
    ICON
}
