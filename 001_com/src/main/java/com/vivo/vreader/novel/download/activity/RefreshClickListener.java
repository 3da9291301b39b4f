/*
 * Click handler that only asks the download view to recompute its delete button; it keeps the view
 * and no other state.
 */
package com.vivo.vreader.novel.download.activity;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final DownloadViewImpl presenter;

    @Override
    public final void onClick(View view) {
        DownloadViewImpl downloadView2 = this.presenter;
        downloadView2.updateDeleteButton();
    }

    public RefreshClickListener(DownloadViewImpl downloadView2) {
        this.presenter = downloadView2;
    }
}
