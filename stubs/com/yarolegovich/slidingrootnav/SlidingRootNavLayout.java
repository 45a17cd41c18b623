/*
 * Stand-in for sliding-root-nav's SlidingRootNavLayout (com.yarolegovich:sliding-root-nav), which
 * no registry here serves: only the two state fields that ActionBarToggleAdapter reads, and the
 * opening and closing of the menu that it calls.
 */
package com.yarolegovich.slidingrootnav;

public class SlidingRootNavLayout {
    /** The menu is locked. */
    public boolean isMenuLocked;
    /** The menu is closed. */
    public boolean isMenuClosed;

    public void openMenu() { isMenuClosed = false; }

    public void closeMenu() { isMenuClosed = true; }
}
