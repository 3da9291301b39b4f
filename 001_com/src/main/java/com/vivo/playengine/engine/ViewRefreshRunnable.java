package com.vivo.playengine.engine;

import android.view.ViewGroup;

import com.vivo.playersdk.ui.VivoPlayerView;

// Removes the view and adds it back at the same index in its parent
public final class ViewRefreshRunnable implements Runnable {

    public final VivoPlayerView view;

    public ViewRefreshRunnable(VivoPlayerView view) {
        super();
        this.view = view;
    }

    @Override
    public final void run() {
        ViewGroup parent = (ViewGroup) view.getParent();
        // Does nothing if the view has no parent or is no longer among its parent's children.
        if (parent == null || parent.indexOfChild(view) == -1) {
            return;
        }
        int indexOfChild = parent.indexOfChild(view);
        parent.removeView(view);
        // Re-adding at the saved index keeps the view's place among its siblings.
        parent.addView(view, indexOfChild);
    }
}
