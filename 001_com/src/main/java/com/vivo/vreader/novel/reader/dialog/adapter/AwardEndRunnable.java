/*
 * Puts a row's button into its rewarded state when the server reports that the reward was already
 * received. It runs on the main thread, posted from getIncentiveReward, and unlike
 * AwardSuccessRunnable it changes only the button, with no dialog and no count update.
 */
package com.vivo.vreader.novel.reader.dialog.adapter;

import com.vivo.vreader.R;

public final class AwardEndRunnable implements Runnable {

    public final InventiveAdListAdapter.AdItemBinder binder;

    public AwardEndRunnable(InventiveAdListAdapter.AdItemBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void run() {
        InventiveAdListAdapter.AdItemBinder adItemBinder = this.binder;
        adItemBinder.downloadButton.setOpenStr(R.string.chapter_ad_incentive_get_award_end);
        adItemBinder.downloadButton.setInitState(1);
        adItemBinder.downloadButton.markObtained();
    }
}
