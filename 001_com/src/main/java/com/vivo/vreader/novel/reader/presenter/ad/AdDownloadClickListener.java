/*
 * Redirects a click to the presenter's infoDislike view by calling performClick on it, so that
 * view's own click listener does the work.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

public final class AdDownloadClickListener implements View.OnClickListener {
    public final ReaderAdNewStylePresenter presenter;

    public AdDownloadClickListener(ReaderAdNewStylePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        presenter.infoDislike.performClick();
    }
}
