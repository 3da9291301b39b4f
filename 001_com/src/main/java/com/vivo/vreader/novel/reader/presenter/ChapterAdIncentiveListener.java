/*
 * Reacts to the incentive download dialog for the chapter-end ad presenter. On dismiss it
 * completes the task only when NovelUtils.getTotalGoldForTasks is 0 or less. On hide it refreshes
 * the completion counter with the obtained and required times.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.reader.dialog.view.IncentiveDownloadDialog;

public class ChapterAdIncentiveListener implements IncentiveDownloadDialog.DismissCallback {
    public final ChapterEndAdPresenter presenter;

    public ChapterAdIncentiveListener(ChapterEndAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismissed() {
        // Any positive gold total skips handleTaskComplete entirely.
        if (NovelUtils.getTotalGoldForTasks() > 0) {
            return;
        }
        presenter.handleTaskComplete();
    }

    @Override
    public void onHide() {
        TextView completeNumberText = presenter.mTvCompleteNumber;
        // The counter text view may be absent; when it is null the update is skipped.
        if (completeNumberText != null) {
            completeNumberText.setText(SkinHelper.getFormattedString(R.string.chapter_ad_incentive_desc,
                    NovelUtils.getObtainedTimesTotal(),
                    ChapterEndAdManager.getRequiredTimes()));
        }
    }
}
