package com.torviria.core.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Posted to a view's parent: widens the view's touch area by the given pixels on each side, as
 * the parent's touch delegate. It runs once the view is laid out, so its hit rect is known.
 */
public final class TouchAreaExpander implements Runnable {
    public final View view;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public TouchAreaExpander(View view, int left, int top, int right, int bottom) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        view.getHitRect(rect);
        rect.left -= left;
        rect.top -= top;
        rect.right += right;
        rect.bottom += bottom;
        ((View) view.getParent()).setTouchDelegate(new TouchDelegate(rect, view));
    }
}
