package com.vivo.vreader.novel.bookshelf.activity.presenter;

import com.vivo.vreader.novel.bookshelf.mvp.view.SpeedReadDialog;

/**
 * Dismiss listener for SpeedReadDialog: if the pending flag is set,
 * redirects and resets the flag.
 */
public class BookshelfRefreshListenerB implements SpeedReadDialog.DismissListener {

    public final BookshelfTabPresenter presenter;

    public BookshelfRefreshListenerB(BookshelfTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss() {
        // Redirect only when the flag is set, then clear it so a later dismiss does nothing until
        // the flag is set again.
        if (presenter.isTabLoaded) {
            BookshelfTabPresenter.redirectAfterLogin(presenter);
            presenter.isTabLoaded = false;
        }
    }
}
