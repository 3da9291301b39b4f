package com.vivo.vreader.novel.bookshelf.activity.presenter;

import com.vivo.vreader.novel.bookshelf.mvp.view.SpeedReadDialog;

/**
 * Dismiss listener for SpeedReadDialog: if the pending flag is set,
 * redirects and resets the flag.
 */
public class BookshelfRefreshListenerA implements SpeedReadDialog.DismissListener {

    public final BookshelfTabPresenter presenter;

    public BookshelfRefreshListenerA(BookshelfTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss() {
        // Clearing the flag after the redirect limits it to one run per time the flag is set, even
        // if the dialog is dismissed again.
        if (presenter.isTabLoaded) {
            BookshelfTabPresenter.redirectAfterLogin(presenter);
            presenter.isTabLoaded = false;
        }
    }
}
