/*
 * An Action that makes the presenter's root view visible when invoked; it keeps no state beyond
 * the presenter reference.
 */
package com.vivo.vreader.novel.bookshelf.activity.presenter;

import android.view.View;

import com.vivo.vreader.common.Action;

/**
 * Callback that makes the presenter's {@code rootView} visible.
 */
public class ShowViewCallback implements Action {

    public final BookshelfTabPresenter presenter;

    public ShowViewCallback(BookshelfTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void invoke() {
        presenter.getRootView().setVisibility(View.VISIBLE);
    }
}
