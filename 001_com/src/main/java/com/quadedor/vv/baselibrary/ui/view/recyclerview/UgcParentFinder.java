/*
 * One-shot pre-draw listener that walks up from a UgcNestedScrollableHost's parent to the nearest
 * RecyclerView ancestor, stores it on the host, and then unregisters itself.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public class UgcParentFinder implements ViewTreeObserver.OnPreDrawListener {
    public final UgcNestedScrollableHost host;

    public UgcParentFinder(UgcNestedScrollableHost host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        View tempView = (View) host.getParent();
//      父级非RecyclerView，就继续往上找
        while (tempView != null && !(tempView instanceof RecyclerView)) {
            tempView = (View) tempView.getParent();
        }
        host.parentRecyclerView = (RecyclerView) tempView;
        host.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false skips this one draw; the next frame proceeds with parentRecyclerView
        // set.
        return false;
    }
}
