package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the native-ad library's ad-choices view. */
public class a_2 extends View {

    public a_2(Context context, i ad) {
        super(context);
    }
}
