package com.vivo.vreader.novel.halfreader.presenter;

/**
 * Wraps controller.playScrollInAnimation() so it can be posted as a Runnable.
 */
public final class ShowPanelTask implements Runnable {

    public final CountDownListener presenter;

    public ShowPanelTask(CountDownListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.presenter.playScrollInAnimation();
    }
}
