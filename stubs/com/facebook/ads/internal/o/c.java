package com.facebook.ads.internal.o;

import android.content.Context;
import android.view.View;

import java.util.List;

/** Stand-in for the native-ad library's native-ad controller. It never holds an ad. */
public class c {
    /** Ads asked for in one request. */
    public static final int a_4 = 1;

    public final Context b_3;
    public final String c_3;
    /** The ad listener. */
    public com.facebook.ads.c d_3;
    /** The request. */
    public com.facebook.ads.internal.a_2 e;
    /** Whether loading has started. */
    public boolean f_3;
    /** When loading started. */
    public long j_2;

    public c(Context context, String placementId) {
        b_3 = context;
        c_3 = placementId;
    }

    /** Whether the ad has been registered for clicks. */
    public boolean b() {
        return false;
    }

    /** Unregisters the ad's views. */
    public void r() {
    }

    /** The icon address. */
    public String c() {
        return null;
    }

    /** The title. */
    public String e() {
        return null;
    }

    /** The body. */
    public String f() {
        return null;
    }

    /** The call to action. */
    public String g() {
        return null;
    }

    /** The social context. */
    public String h() {
        return null;
    }

    /** Registers the views for clicks. */
    public void a(View container, List<View> clickableViews) {
    }
}
