/*
 * A NestedScrollView whose scrolling can be switched off at runtime through a flag. When the flag
 * is false, both touch interception and the start of touch gestures are refused.
 */
package com.renlaria.thumbnail.maker.CustomLayouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class LockableScrollView extends NestedScrollView {
    public boolean scrollingEnabled = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the view never intercepts, so child views keep receiving every touch.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only ACTION_DOWN is checked. Refusing the down event normally stops Android from sending
        // this view the rest of that gesture.
        if (action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(ev);
        }
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
