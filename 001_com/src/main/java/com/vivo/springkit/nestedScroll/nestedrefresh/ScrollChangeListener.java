/*
 * Scroll listener that keeps a reference to a refresh layout. On each scroll change it only checks
 * that this reference is non-null, throwing NullPointerException if not.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.view.View;

import java.util.Objects;

/**
 *  滚动事件监听类
 */
public class ScrollChangeListener implements View.OnScrollChangeListener {
    public final NestedScrollRefreshLoadMoreLayout layout;

    public ScrollChangeListener(NestedScrollRefreshLoadMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The scroll positions are ignored.
        Objects.requireNonNull(layout);
    }
}
