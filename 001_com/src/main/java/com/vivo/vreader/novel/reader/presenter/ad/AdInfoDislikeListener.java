/*
 * Opens the primary dislike popup on the presenter's info dislike view, wrapping the current ad
 * object as a cpc ad item.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.dislike.PrimaryDislikePopup;

public final class AdInfoDislikeListener implements View.OnClickListener {
    public final ReaderAdNewStylePresenter presenter;

    @Override
    public final void onClick(View view) {
        AdObject adObject = this.presenter.adObject;
        // Clicks before an ad object is bound are ignored. The sixth argument is true only when
        // the ad has a declare URL.
        if (adObject != null) {
            new PrimaryDislikePopup(this.presenter.infoDislike, new AdItem("ad_type_cpc", adObject), this.presenter.readerType, this.presenter.pageSource, this.presenter.adViewHelper, adObject.adDeclareUrl != null, 0).show();
        }
    }

    public AdInfoDislikeListener(ReaderAdNewStylePresenter readerAdNewStylePresenter) {
        this.presenter = readerAdNewStylePresenter;
    }
}
