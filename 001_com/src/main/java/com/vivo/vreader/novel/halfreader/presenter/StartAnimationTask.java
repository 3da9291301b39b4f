/*
 * Runnable that starts the show spring and the alpha animator one after the other in the same
 * call, so the movement and the alpha change begin together.
 */
package com.vivo.vreader.novel.halfreader.presenter;

public final class StartAnimationTask implements Runnable {
    public final BaseHalfReaderController presenter;

    public StartAnimationTask(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        BaseHalfReaderController presenter = this.presenter;
        presenter.showSpring.start();
        presenter.showAlphaAnimator.start();
    }
}
