/*
 * Long-press handler for book rows. It selects the pressed row's bean, found through the view tag,
 * then switches the download view into edit mode and refreshes its bottom bar.
 */
package com.vivo.vreader.novel.download.activity;

import android.view.View;

import com.vivo.vreader.novel.download.bean.DownloadBean;

import java.util.Objects;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final DownloadViewImpl presenter;

    @Override
    public final boolean onLongClick(View view) {
        DownloadViewImpl downloadView = this.presenter;
        Objects.requireNonNull(downloadView);
        // A view without a DownloadBean tag still enters edit mode, just with nothing newly
        // selected.
        if (view != null && view.getTag() instanceof DownloadBean) {
            ((DownloadBean) view.getTag()).setHasSelect(true);
        }
        downloadView.setEditMode(true);
        downloadView.refreshBottomBar();
        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    public ItemLongClickListener(DownloadViewImpl downloadView2) {
        this.presenter = downloadView2;
    }
}
