package com.flyco.tablayout.listener;

/** Stand-in for the tab layout library's tab entry: a title and two icons. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
