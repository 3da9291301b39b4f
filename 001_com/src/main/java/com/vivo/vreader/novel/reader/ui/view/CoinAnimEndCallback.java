/*
 * Action that clears the owning top view's isContentTransRunning flag when invoked, so later coin
 * text updates can apply or animate again.
 */
package com.vivo.vreader.novel.reader.ui.view;

import com.vivo.vreader.common.Action;

public final class CoinAnimEndCallback implements Action {
    public final ReaderTopView topView;

    public CoinAnimEndCallback(ReaderTopView readerTopView) {
        this.topView = readerTopView;
    }

    @Override
    public final void invoke() {
        this.topView.isContentTransRunning = false;
    }
}
