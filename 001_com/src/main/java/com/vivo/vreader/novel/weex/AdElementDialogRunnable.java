/*
 * Runnable that opens an ad element dialog with the navigator's context. It serialises params to a
 * string only when it runs, so changes made before then are included.
 */
package com.vivo.vreader.novel.weex;

import com.vivo.ad.adsdk.view.AdElementDialog;

import org.json.JSONObject;

public final class AdElementDialogRunnable implements Runnable {
    public final BookStoreNavigator navigator;
    public final JSONObject params;

    public AdElementDialogRunnable(BookStoreNavigator bookStoreNavigator, JSONObject jSONObject) {
        this.navigator = bookStoreNavigator;
        this.params = jSONObject;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdElementDialog.showFromJson(this.navigator.context, this.params.toString());
    }
}
