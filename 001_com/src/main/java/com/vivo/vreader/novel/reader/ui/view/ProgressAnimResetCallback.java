/*
 * Action that, when invoked, sets the owning top view's isContentTransRunning back to false, so
 * coin text updates are no longer blocked.
 */
package com.vivo.vreader.novel.reader.ui.view;

import com.vivo.vreader.common.Action;

public final class ProgressAnimResetCallback implements Action {
    public final ReaderTopView topView;

    public ProgressAnimResetCallback(ReaderTopView readerTopView) {
        this.topView = readerTopView;
    }

    @Override
    public final void invoke() {
        this.topView.isContentTransRunning = false;
    }
}
