// Stand-in for FlycoTabLayout (tab entry), written for this project: only the members the app calls.
package com.flyco.tablayout.listener;

/**
 * One tab of a CommonTabLayout.
 */
public interface CustomTabEntity {
    String getTabTitle();

    /** Icon resource of the selected tab, 0 for none. */
    int getTabSelectedIcon();

    /** Icon resource of an unselected tab, 0 for none. */
    int getTabUnselectedIcon();
}
