/*
 * Calls playVideo on the held detail view on every click of the attached view; nothing else
 * happens on a click.
 */
package com.vivo.ad.adsdk.view.detail;

import android.view.View;

public final class DetailViewDismissClickListener implements View.OnClickListener {

    public final AdDetailBaseView detailView;

    public DetailViewDismissClickListener(AdDetailBaseView adDetailBaseView) {
        this.detailView = adDetailBaseView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.detailView.playVideo();
    }
}
