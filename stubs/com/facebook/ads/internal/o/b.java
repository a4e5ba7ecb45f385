package com.facebook.ads.internal.o;

/** Stand-in for the native-ad library's cache flags; no ad is cached, so it has none. */
public enum b {
}
