/*
 * Close-button handler for the back banner. It passes a null activity to the owner, which removes
 * the banner from whatever parent holds it.
 */
package com.vivo.vreader.novel.appback;

import android.app.Activity;
import android.view.View;

public final class BackBannerCloseListener implements View.OnClickListener {

    public final DeepLinkBackUtil owner;

    public BackBannerCloseListener(DeepLinkBackUtil owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.detachFromActivity((Activity) null);
    }
}
