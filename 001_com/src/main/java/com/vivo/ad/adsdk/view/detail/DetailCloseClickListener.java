/*
 * Forwards every click on the attached view to the close handler of an AdDetailView's
 * buttonListener, passing the clicked view along.
 */
package com.vivo.ad.adsdk.view.detail;

import android.view.View;

public final class DetailCloseClickListener implements View.OnClickListener {

    public final AdDetailView detailView;

    public DetailCloseClickListener(AdDetailView adDetailView) {
        this.detailView = adDetailView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.detailView.buttonListener.close(view);
    }
}
