package com.google.firebase.a;

/** Stand-in for the Firebase callback that max.player.in.e.b implements. */
public interface a_2 {
    void a(int value);
}
