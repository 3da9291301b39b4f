/*
 * Forwards every click on the attached view to the button-click callback held by an
 * AdDetailBaseView, passing the clicked view along.
 */
package com.vivo.ad.adsdk.view.detail;

import android.view.View;

public final class DetailButtonClickListener implements View.OnClickListener {

    public final AdDetailBaseView detailView;

    public DetailButtonClickListener(AdDetailBaseView adDetailBaseView) {
        this.detailView = adDetailBaseView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A null clickListener on the detail view makes this throw NullPointerException.
        this.detailView.clickListener.buttonClick(view);
    }
}
