/*
 * Places a page ad just after the current episode ahead of time. When run, it does nothing if the
 * activity is ad-free or the position is past the last episode order. Otherwise, if that order
 * needs unlocking and the next adapter item is not already an ad (viewType 1), it removes a stale
 * inserted ad and inserts a freshly polled one. The activity's insertedItemPosition (-1 for no ad)
 * and currentPosition are shared with InsertAdTask and must be kept consistent with the adapter
 * after every insert or remove.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;

public class AdPreloadTask implements Runnable {

    public final HuoshanSkitActivity activity;
    public final int position;

    public AdPreloadTask(HuoshanSkitActivity huoshanSkitActivity, int position) {
        this.activity = huoshanSkitActivity;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public void run() {
        SkitActivity skitActivity = this.activity;
        int defaultPosition = HuoshanSkitActivity.DEFAULT_POSITION;
        if (skitActivity.inAdFree) {
            return;
        }
        int position = this.position;
        // Same as order position + 1 <= lastEpisodeOrder, the bound InsertAdTask checks, because
        // positions are zero-based and orders start at 1.
        if (position < skitActivity.lastEpisodeOrder) {
            int bottomSource = skitActivity.from;
            HuoshanAdManager huoshanAdManager = HuoshanAdManager.AdManagerHolder.INSTANCE;
            if (huoshanAdManager.needsPayToUnlock(position + 1)) {
                SkitData skitData = this.activity.adapter.getItem(this.activity.currentPosition + 1);
                if (skitData != null && skitData.viewType != 1) {
                    HuoshanSkitActivity huoshanSkitActivity = this.activity;
                    int adPosition = huoshanSkitActivity.insertedItemPosition;
                    // An ad within one slot of the current item is left in place. For example, an
                    // ad at 5 with current 4 stays, but an ad at 2 with current 5 is removed.
                    if (adPosition != -1 && Math.abs(adPosition - huoshanSkitActivity.currentPosition) >= 2) {
                        SkitData skitData2 = this.activity.adapter.getItem(this.activity.insertedItemPosition);
                        if (skitData2 != null && skitData2.viewType == 1) {
                            // An ad the user never saw goes back to the manager's cache for reuse
                            // instead of being dropped.
                            if (!skitData2.hasExposed) {
                                int exposeSource = this.activity.from;
                                huoshanAdManager.cacheAd(skitData2.adObject);
                            }
                            HuoshanSkitActivity huoshanSkitActivity2 = this.activity;
                            int oldAdPosition = huoshanSkitActivity2.insertedItemPosition;
                            int lastExposePosition = huoshanSkitActivity2.currentPosition;
                            // Removing an item before the current one shifts the current item up
                            // by one, so currentPosition is decremented to keep pointing at it.
                            // For example, an ad at 2 with current 5 leaves current at 4.
                            if (oldAdPosition < lastExposePosition) {
                                huoshanSkitActivity2.currentPosition = lastExposePosition - 1;
                            }
                            huoshanSkitActivity2.adapter.removeItem(oldAdPosition);
                            this.activity.insertedItemPosition = -1;
                        }
                    }
                    // Still -1 here either because no ad was inserted or because the stale one was
                    // just removed. A nearby ad blocks a second insert.
                    if (this.activity.insertedItemPosition == -1) {
                        int insertSource = this.activity.from;
                        AdObject adObject = huoshanAdManager.pollPageAd();
                        if (adObject != null) {
                            SkitData skitData3 = new SkitData(adObject);
                            HuoshanSkitActivity huoshanSkitActivity3 = this.activity;
                            // The ad goes directly after the current item, and its index is
                            // recorded so later runs can find and remove it.
                            int insertPosition = huoshanSkitActivity3.insertedItemPosition = huoshanSkitActivity3.currentPosition + 1;
                            huoshanSkitActivity3.adapter.insertItem(insertPosition, skitData3);
                        }
                    }
                }
            }
        }
    }
}
