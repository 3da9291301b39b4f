/*
 * Applies a newly granted reward on the main thread after getIncentiveReward succeeds. The row's
 * button switches to its rewarded state, the task's obtained count rises by one, and a reward
 * dialog showing the task's gold amount opens. The enclosing dialog's progress text and dismiss
 * callback are then updated through the adapter's AwardCallback. The button change happens even
 * when no task is found; the count, dialog and callback steps need a task.
 */
package com.vivo.vreader.novel.reader.dialog.adapter;

import android.app.Dialog;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.reader.dialog.view.AdListAdapterCallback;
import com.vivo.vreader.novel.reader.dialog.view.IncentiveDownloadDialog;
import com.vivo.vreader.novel.reader.dialog.view.TaskReportDialog;

public final class AwardSuccessRunnable implements Runnable {

    public final InventiveAdListAdapter.AdItemBinder binder;

    public AwardSuccessRunnable(InventiveAdListAdapter.AdItemBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void run() {
        InventiveAdListAdapter.AdItemBinder adItemBinder = this.binder;
        TaskBean taskBean = InventiveAdListAdapter.getTaskBean(adItemBinder.adapter, adItemBinder.adInfo);
        adItemBinder.downloadButton.setOpenStr(R.string.chapter_ad_incentive_get_award_end);
        adItemBinder.downloadButton.setInitState(1);
        adItemBinder.downloadButton.markObtained();
        if (taskBean != null) {
            // Counts the claim on the shared task object, e.g. 2 becomes 3.
            int i = taskBean.obtainedTimes + 1;
            taskBean.obtainedTimes = i;
            InventiveAdListAdapter adapter = adItemBinder.adapter;
            int i2 = taskBean.goldNum;
            Dialog dialog = adapter.rewardDialog;
            // Only one reward dialog is kept: a new one replaces the stored one unless that one is
            // still showing, so repeated rewards don't stack dialogs.
            if (dialog == null || !dialog.isShowing()) {
                adapter.rewardDialog = new TaskReportDialog(adapter.context, i2);
                adapter.rewardDialog.show();
            }
            InventiveAdListAdapter.AwardCallback awardCallback = adItemBinder.adapter.callback;
            if (awardCallback != null) {
                // The callback is assumed to be an AdListAdapterCallback, whose dialog owns the
                // progress view and the dismiss callback.
                AdListAdapterCallback adListAdapterCallback = (AdListAdapterCallback) awardCallback;
                TextView textView = adListAdapterCallback.dialog.completeNumberView;
                if (textView != null) {
                    // Shows the total number of rewards obtained against the required count from
                    // ChapterEndAdManager.
                    textView.setText(SkinHelper.getFormattedString(R.string.chapter_ad_incentive_desc, Integer.valueOf(NovelUtils.getObtainedTimesTotal()), Integer.valueOf(ChapterEndAdManager.getRequiredTimes())));
                }
                IncentiveDownloadDialog.DismissCallback dismissCallback = adListAdapterCallback.dialog.dismissCallback;
                if (dismissCallback != null) {
                    dismissCallback.onHide();
                }
            }
        }
    }
}
