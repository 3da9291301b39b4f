package com.vivo.vreader.point.page;

import android.graphics.Rect;
import android.view.View;

/**
 * The page's container was laid out again: the part of it the soft keyboard covers (the window's
 * bottom edge minus the visible frame's) is told to the page when it changed.
 */
public class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final BaseWebViewActivity activity;

    public LayoutChangeListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View root = v.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = Math.max(0, root.getHeight() - visible.bottom);
        if (height != activity.softInputHeight) {
            activity.softInputHeight = height;
            activity.notifySoftInputHeight(height);
        }
    }
}
