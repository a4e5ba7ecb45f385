package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

import java.util.EnumSet;
import java.util.Set;

/** Stand-in for the native-ad library's native ad. It never serves an ad. */
public class i {
    /** The ad's controller. */
    public final com.facebook.ads.internal.o.c a;

    public i(Context context, String placementId) {
        a = new com.facebook.ads.internal.o.c(context, placementId);
    }

    /** Shows an ad image in the view; with no ad there is nothing to show. */
    public static void a(a image, ImageView view) {
    }

    /** An ad image, by its address. */
    public static final class a {
        public a(String url) {
        }
    }

    /** Which parts of an ad to cache. */
    public enum b {
        NONE;

        public static Set<com.facebook.ads.internal.o.b> a(EnumSet<b> flags) {
            return EnumSet.noneOf(com.facebook.ads.internal.o.b.class);
        }
    }
}
