package com.facebook.ads.internal.o;

import java.util.Set;

/**
 * Stand-in for the native-ad library's load listener of a controller. No ad ever loads, so it is
 * never called.
 */
public class c$1 {

    public c$1(c controller, Set<b> cacheFlags) {
    }
}
