package com.yarolegovich.slidingrootnav.util;

import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

import com.yarolegovich.slidingrootnav.SlidingRootNavLayout;

public class ActionBarToggleAdapter extends DrawerLayout {

    public SlidingRootNavLayout adaptee;

    public ActionBarToggleAdapter(Context context) {
        super(context);
    }

    // The toggle opens, closes and reads the sliding menu, as this layout has no drawer child
    @Override
    public void openDrawer(int gravity) {
        adaptee.openMenu();
    }

    @Override
    public void closeDrawer(int gravity) {
        adaptee.closeMenu();
    }

    @Override
    public boolean isDrawerVisible(int drawerGravity) {
        return !adaptee.isMenuClosed;
    }

    @Override
    public int getDrawerLockMode(int edgeGravity) {
        // Requires setAdaptee first, or this throws NullPointerException. Locked and closed gives
        // locked closed, locked and open gives locked open, anything else unlocked.
        return adaptee.isMenuLocked && adaptee.isMenuClosed
                ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                : (adaptee.isMenuLocked && !adaptee.isMenuClosed
                ? DrawerLayout.LOCK_MODE_LOCKED_OPEN
                : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void setAdaptee(SlidingRootNavLayout adaptee) {
        this.adaptee = adaptee;
    }
}
