/*
 * A vertical LinearLayout that keeps a GridAdapter handed to it through setAdapter and exposes an
 * observer object for that adapter; every constructor fixes the orientation to vertical, so
 * children stack top to bottom.
 */
package com.vivo.vreader.ui.module.frontpage.nativepage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CategoryGridView extends LinearLayout {

    public GridAdapter.GridAdapterObserver adapterObserver = new GridAdapter.GridAdapterObserver() {
    };

    private GridAdapter mAdapter;

    public CategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CategoryGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setAdapter(GridAdapter adapter) {
        // A null adapter throws NullPointerException before anything is stored, so after a normal
        // return mAdapter is non-null.
        if (adapter == null) {
            throw new NullPointerException();
        }
        mAdapter = adapter;
    }
}
