/*
 * Handles a tap on the ad body. It prepares reporting, marks the click as outside the button area
 * and reports it with parameters built from the touch position last stored on the presenter. It
 * then hands the ad to AdClickHandler for its action. When the presenter has no ad object, only
 * prepareReport runs.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.adsdk.model.report.ClickPosition;
import com.vivo.vreader.novel.ad.AdClickHandler;

public final class AdBodyClickListener implements View.OnClickListener {
    public final ReaderAdBasePresenter presenter;

    public AdBodyClickListener(ReaderAdBasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        ReaderAdBasePresenter presenter = this.presenter;
        presenter.prepareReport();
        if (presenter.adObject != null) {
            presenter.adObject.isFromButtonClickArea = false;
            final ClickPosition clickPosition = new ClickPosition();
            final String extraParams = presenter.buildClickParams(
                    false, presenter.locationBuffer, clickPosition);
            presenter.reportClickEvent(false, extraParams);
            AdClickHandler.handleAdClick((Activity)presenter.context, presenter.adObject,
                    presenter.pageName, presenter.sceneId, presenter.sceneType);
        }
    }
}
