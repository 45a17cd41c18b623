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
        return !adaptee.g;
    }

    @Override
    public int getDrawerLockMode(int edgeGravity) {
        // Requires setAdaptee first, or this throws NullPointerException. f with g gives locked
        // closed, f without g gives locked open, anything else unlocked.
        return adaptee.f && adaptee.g
                ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                : (adaptee.f && !adaptee.g
                ? DrawerLayout.LOCK_MODE_LOCKED_OPEN
                : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void setAdaptee(SlidingRootNavLayout adaptee) {
        this.adaptee = adaptee;
    }
}
