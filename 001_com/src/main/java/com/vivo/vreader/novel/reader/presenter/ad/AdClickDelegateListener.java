/*
 * Forwards a click on whatever view it is attached to into a click on the presenter's adRootView,
 * so both share one click path.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

public final class AdClickDelegateListener implements View.OnClickListener {

    public final ReaderAdBasePresenter presenter;

    public AdClickDelegateListener(ReaderAdBasePresenter readerAdBasePresenter) {
        this.presenter = readerAdBasePresenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.adRootView.performClick();
    }
}
