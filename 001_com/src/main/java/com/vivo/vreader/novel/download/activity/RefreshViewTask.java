/*
 * Main-thread step after LoadDownloadsTask. If the activity is still valid, it shows either the
 * list or the empty page and copies the presenter's beans into the adapter. It also makes the
 * adapter's select mode match the view's mode and stores the total download size for display.
 */
package com.vivo.vreader.novel.download.activity;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.download.bean.DownloadBean;

import java.util.List;

public final class RefreshViewTask implements Runnable {
    public final DownloadPresenter presenter;
    public final long totalSize;

    @Override
    public final void run() {
        DownloadPresenter presenter = this.presenter;
        long totalSize = this.totalSize;
        // Nothing is updated unless the activity is still valid.
        if (com.vivo.ad.adsdk.utils.AdSdkUtils.isActivityValid(presenter.activity)) {
            DownloadView<DownloadBean> view = presenter.view;
            List<DownloadBean> list = presenter.downloadBeans;
            DownloadViewImpl downloadView = (DownloadViewImpl) view;
            // Without a titleView the list and visibility are left alone, but the size info below
            // is still updated.
            if (downloadView.titleView != null) {
                if (list != null && list.size() != 0) {
                    downloadView.emptyPage.setVisibility(View.GONE);
                    downloadView.recyclerView.setVisibility(View.VISIBLE);
                    downloadView.titleView.setRightButtonEnable(true);
                    downloadView.titleView.setRightButtonTextColor(SkinHelper.getColor(R.color.title_view_text_globar_color));
                } else {
                    downloadView.emptyPage.setVisibility(View.VISIBLE);
                    downloadView.recyclerView.setVisibility(View.GONE);
                    downloadView.titleView.setRightButtonEnable(false);
                    downloadView.titleView.setRightButtonTextColor(SkinHelper.getColor(R.color.browser_history_title_right_no_clicked_color));
                }
                DownloadAdapter adapter = downloadView.adapter;
                // The adapter keeps its own list. addAll copies the references, so a later clear
                // of downloadBeans does not empty the adapter.
                adapter.items.clear();
                if (list != null) {
                    adapter.items.addAll(list);
                }
                adapter.notifyDataSetChanged();
                DownloadAdapter modeAdapter = downloadView.adapter;
                // Select mode is the opposite of normalMode, and the second notify rebinds rows
                // with that mode.
                modeAdapter.selectMode = !downloadView.normalMode;
                modeAdapter.notifyDataSetChanged();
                // Posted so refreshBottomBar runs after the RecyclerView has handled the data
                // change.
                downloadView.recyclerView.post(() -> downloadView.refreshBottomBar());
            }
            DownloadViewImpl refreshedView = (DownloadViewImpl) presenter.view;
            // Example: beans sized 100 and 250 arrive here as 350 before updateDownloadInfo shows
            // it.
            refreshedView.totalDownloadSize = totalSize;
            refreshedView.updateDownloadInfo();
        }
    }

    public RefreshViewTask(DownloadPresenter downloadPresenter, long totalSize) {
        this.presenter = downloadPresenter;
        this.totalSize = totalSize;
    }
}
