/*
 * Runnable that hides the half reader through the controller held by the given CountDownListener.
 */
package com.vivo.vreader.novel.halfreader.presenter;

public final class AutoHideTask implements Runnable {

    public final CountDownListener presenter;

    public AutoHideTask(CountDownListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.presenter.hideReader();
    }
}
