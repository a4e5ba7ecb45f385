package com.facebook.ads.internal.o;

import java.util.Set;

/** Stand-in for the native-ad library's load listener of a controller. */
public class c$1 {
    private final c controller;
    private final Set<b> cacheFlags;

    public c$1(c controller, Set<b> cacheFlags) {
        this.controller = controller;
        this.cacheFlags = cacheFlags;
    }
}
