/*
 * Closes the reader menu popup if it is currently showing. The runnable reaches the menu through
 * its owner's menuCallback, which must be a ReaderPresenter, or the cast throws.
 */
package com.vivo.vreader.novel.reader.presenter;

public final class MenuHideRunnable implements Runnable {
    public final ReaderPageOrderBasePresenter menuOwner;

    public MenuHideRunnable(ReaderPageOrderBasePresenter owner) {
        menuOwner = owner;
    }

    @Override
    public final void run() {
        ReaderPageOrderBasePresenter owner = menuOwner;
        ReaderPresenter presenter = (ReaderPresenter) owner.menuCallback;
        ReaderPresenter owner2 = presenter;
        boolean menuPopShowing = false;
        if (presenter.menuView != null) {
            menuPopShowing = presenter.menuView.popShowing;
        }
        // If menuView does not exist, the flag stays false and nothing is hidden.
        if (menuPopShowing) {
            owner2.showReaderMenu(false, false);
        }
    }
}
