/*
 * Opens the dislike popup anchored on the CPD dislike view, passing the presenter's ad item,
 * reader type, page id and dislike callback. A tap before the CPD ads are loaded is ignored.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

import com.vivo.vreader.novel.dislike.PrimaryDislikePopup;

public final class CpdDislikeClickListener implements View.OnClickListener {
    public final CpdAdPresenter presenter;

    @Override
    public final void onClick(View view) {
        if (this.presenter.cpdAdObjects == null) {
            return;
        }
        PrimaryDislikePopup primaryDislikePopup = new PrimaryDislikePopup(this.presenter.dislikeView, this.presenter.adItem, this.presenter.readerType, this.presenter.pageId, this.presenter.dislikeClickListener, true, 0);
        primaryDislikePopup.show();
    }

    public CpdDislikeClickListener(CpdAdPresenter cpdAdPresenter) {
        this.presenter = cpdAdPresenter;
    }
}
