/*
 * Calls playVideo on the held detail view on every click of the attached view, with the same
 * behaviour as the dismiss listener.
 */
package com.vivo.ad.adsdk.view.detail;

import android.view.View;

public final class DetailViewHideClickListener implements View.OnClickListener {

    public final AdDetailBaseView detailView;

    public DetailViewHideClickListener(AdDetailBaseView adDetailBaseView) {
        this.detailView = adDetailBaseView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.detailView.playVideo();
    }
}
