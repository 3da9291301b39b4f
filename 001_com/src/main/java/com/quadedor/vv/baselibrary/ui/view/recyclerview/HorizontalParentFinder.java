/*
 * One-shot pre-draw listener: it walks up from a HorizontalRecyclerView's parent to the nearest
 * RecyclerView ancestor, stores it in parentRecyclerView, and then unregisters itself.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalParentFinder implements ViewTreeObserver.OnPreDrawListener {
    public final HorizontalRecyclerView recyclerView;

    public HorizontalParentFinder(HorizontalRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onPreDraw() {
        View tempView = (View) recyclerView.getParent();
//      父级非RecyclerView，就继续往上找
        while (tempView != null && !(tempView instanceof RecyclerView)) {
            tempView = (View) tempView.getParent();
        }
        recyclerView.parentRecyclerView = (RecyclerView) tempView;
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this one draw; the next frame draws with the ancestor already
        // recorded.
        return false;
    }
}
