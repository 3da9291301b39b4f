/*
 * Forwards each click on its view to the presenter's onCardClicked, whichever view was clicked.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

public final class AdCardClickListener implements View.OnClickListener {
    public final ReaderAdNewStylePresenter presenter;

    @Override
    public final void onClick(View view) {
        this.presenter.onCardClicked();
    }

    public AdCardClickListener(ReaderAdNewStylePresenter readerAdNewStylePresenter) {
        this.presenter = readerAdNewStylePresenter;
    }
}
