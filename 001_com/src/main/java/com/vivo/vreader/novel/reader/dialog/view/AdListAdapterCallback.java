/*
 * Adapter award callback that keeps a reference to the owning incentive download dialog; show()
 * attaches one to each new adapter.
 */
package com.vivo.vreader.novel.reader.dialog.view;

import com.vivo.vreader.novel.reader.dialog.adapter.InventiveAdListAdapter;

public class AdListAdapterCallback implements InventiveAdListAdapter.AwardCallback {
    public final IncentiveDownloadDialog dialog;

    public AdListAdapterCallback(IncentiveDownloadDialog dialog) {
        this.dialog = dialog;
    }
}
