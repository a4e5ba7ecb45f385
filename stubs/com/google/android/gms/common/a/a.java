package com.google.android.gms.common.a;

import android.net.Uri;

/** Stand-in for the GMS value that com.google.android.gms.common.a.b reads: four fields. */
public final class a {
    public final int versionCode;
    public final Uri uri;
    public final int thirdValue;
    public final int fourthValue;

    public a(int versionCode, Uri uri, int thirdValue, int fourthValue) {
        this.versionCode = versionCode;
        this.uri = uri;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }
}
