/*
 * Forwards every scroll change of a NestedScrollView to the SearchFragment's onContentScrolled.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import androidx.core.widget.NestedScrollView;

public final class BookshelfScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final SearchFragment fragment;

    public BookshelfScrollListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // All four offsets are dropped, so the fragment has to read any position it needs itself.
        this.fragment.onContentScrolled();
    }

}
