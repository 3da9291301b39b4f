/*
 * Opens the first-level dislike popup for the presenter's current ad, anchored on its dislike
 * icon. The ad is wrapped as a CPC AdItem, the boolean tells whether a declare URL exists, and the
 * last argument is 2 for vertical ads and 0 otherwise.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.dislike.PrimaryDislikePopup;

public final class DislikeClickListener implements View.OnClickListener {

    public final ReaderAdBasePresenter presenter;

    public DislikeClickListener(ReaderAdBasePresenter readerAdBasePresenter) {
        this.presenter = readerAdBasePresenter;
    }

    @Override
    public final void onClick(View view) {
        ReaderAdBasePresenter readerAdBasePresenter = this.presenter;
        AdObject adObject = readerAdBasePresenter.adObject;
        // Before any ad is bound, the click is ignored.
        if (adObject == null) {
            return;
        }
        PrimaryDislikePopup primaryDislikePopup = new PrimaryDislikePopup(readerAdBasePresenter.dislikeIcon, new AdItem("ad_type_cpc", adObject), readerAdBasePresenter.readerType, readerAdBasePresenter.pageName, readerAdBasePresenter.helper, adObject.adDeclareUrl != null, adObject.isVertical() ? 2 : 0);
        primaryDislikePopup.show();
    }
}
