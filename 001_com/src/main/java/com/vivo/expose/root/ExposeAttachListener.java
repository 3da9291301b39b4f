/*
 * Listens for children of an ExposeRecyclerView being attached to or detached from the window;
 * each callback only checks that the view's helper field is non-null, throwing
 * NullPointerException if it is not.
 */
package com.vivo.expose.root;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class ExposeAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final ExposeRecyclerView recyclerView;

    public ExposeAttachListener(ExposeRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        Objects.requireNonNull(recyclerView.helper);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Objects.requireNonNull(recyclerView.helper);
    }
}
