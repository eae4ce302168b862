package com.torvalin;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MainDrawerLayoutExt extends DrawerLayout {

    public MainDrawerLayoutExt(Context context) {
        this(context, null);
    }

    public MainDrawerLayoutExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainDrawerLayoutExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();

        // The walk starts at the drawer's own top child under the touch; the point is moved into
        // each group's own coordinates before its children are searched.
        View touchedView = findTopChildUnder(this, (int) x, (int) y);

        // Walk down the view tree under the touch point; let switches handle their own touches
        while (touchedView != null) {

            Log.e("MY_LOGS","touchedchildview is instance" + touchedView.getClass().getName());

            // Not intercepting lets a switch inside the drawer take the touch instead of the
            // drawer treating it as a swipe.
            if (touchedView instanceof SwitchCompat) {
                return false;
            }

            if (touchedView instanceof ViewGroup) {
                x += touchedView.getScrollX() - touchedView.getLeft();
                y += touchedView.getScrollY() - touchedView.getTop();
                touchedView = findTopChildUnder((ViewGroup) touchedView, (int) x, (int) y);
            } else {
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }


    // Returns the top-most direct child of parent under the given point, or null.
    public View findTopChildUnder(ViewGroup parent, int x, int y) {
        final int childCount = parent.getChildCount();
        // Goes from the last child back, since later children are drawn on top.
        for (int i = childCount - 1; i >= 0; i--) {
            final View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() &&
                    y >= child.getTop() && y < child.getBottom()) {

                return child;
            }

        }
        return null;
    }

}
