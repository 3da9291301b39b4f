package com.vivo.vreader.novel.download.activity;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final DownloadView2 presenter;

    @Override
    public final void onClick(View view) {
        DownloadView2 downloadView2 = this.presenter;
        downloadView2.updateDeleteButton();
    }

    public RefreshClickListener(DownloadView2 downloadView2) {
        this.presenter = downloadView2;
    }
}
