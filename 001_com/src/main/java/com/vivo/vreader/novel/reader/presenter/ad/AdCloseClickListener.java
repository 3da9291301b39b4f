/*
 * Forwards any click on the view it is attached to straight to the presenter's onCardClicked,
 * whichever view was tapped.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

public final class AdCloseClickListener implements View.OnClickListener {
    public final ReaderAdNewStylePresenter presenter;

    public AdCloseClickListener(ReaderAdNewStylePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        presenter.onCardClicked();
    }
}
