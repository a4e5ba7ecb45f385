package com.facebook.ads;

/** Stand-in for the native-ad library's listener wrapper of a native ad: hands a() on. */
public class i$1 implements c {
    private final c listener;

    public i$1(i ad, c listener) {
        this.listener = listener;
    }

    @Override
    public void a() {
        listener.a();
    }
}
