package com.flyco.tablayout.a;

/** Stand-in for the tab layout library's listener: a(position) is called when a tab is tapped. */
public interface b {
    void a(int position);
}
