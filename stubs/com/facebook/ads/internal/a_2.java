package com.facebook.ads.internal;

import android.content.Context;

import com.facebook.ads.internal.o.c$1;
import com.facebook.ads.internal.protocol.c;
import com.facebook.ads.internal.protocol.h;

/** Stand-in for the native-ad library's ad request. It never serves an ad. */
public class a_2 {

    public a_2(Context context, String placementId, h template, c placement, int count) {
    }

    /** Sets the listener. */
    public void a(c$1 listener) {
    }

    /** Starts loading. */
    public void b() {
    }
}
