/*
 * Adapter listener for AdFreeExchangeAdapter that keeps a reference to the AdFreeExchangeDialog it
 * was created for.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import com.vivo.vreader.skit.huoshan.dialog.adapter.AdFreeExchangeAdapter;

public final class FilterAdapterCallback implements AdFreeExchangeAdapter.AdFreeExchangeListener {

    public final AdFreeExchangeDialog dialog;

    public FilterAdapterCallback(AdFreeExchangeDialog dialog) {
        this.dialog = dialog;
    }

}
