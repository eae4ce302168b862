package com.torvalin.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * Map view that always claims every touch it receives, and can ask its parent to stop intercepting
 * while scrolling is unlocked.
 */
public class CustomMapView extends MapView{
    boolean scrollLocked = true;
    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                if (!scrollLocked) this.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                if (!scrollLocked) this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        // The result from the map is ignored and true is returned, so this view always consumes
        // the event whether or not the map used it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void unLockScroll(){
        scrollLocked = false;
    }

    public void lockScroll(){
        scrollLocked = true;
    }
}
