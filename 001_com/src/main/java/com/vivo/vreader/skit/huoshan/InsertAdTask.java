/*
 * Handles a jump to a chosen episode position. It first removes any inserted ad item, returning it
 * to the cache if unseen. When the activity is not ad-free and the episode order needs unlocking,
 * it puts a fresh page ad at the target position. It then scrolls the list there, schedules
 * playback of whatever item is at the target after 500 ms, and reports an episode event whose paid
 * flag is 1 only when an ad was inserted. It shares insertedItemPosition (-1 for none) and
 * currentPosition with the activity.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.ReportEventBean;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;

import java.util.Objects;

public class InsertAdTask implements Runnable {

    public final HuoshanSkitActivity.ActivityHolder holder;
    public final int position;

    public InsertAdTask(HuoshanSkitActivity.ActivityHolder activityHolder, int position) {
        this.holder = activityHolder;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public void run() {
        int position = this.position;
        // Starts at 1 and drops to 0 when no ad is inserted, so the report says whether an ad went
        // in.
        int isPaid = 1;
        // Orders are one-based. For example, position 4 is order 5, and targetPosition below maps
        // it back to 4.
        int order = position + 1;
        HuoshanSkitActivity huoshanSkitActivity = this.holder.activity;
        int defaultPosition = HuoshanSkitActivity.DEFAULT_POSITION;
        Objects.requireNonNull(huoshanSkitActivity);
        VivoLog.debug("SKIT_HuoshanSkitActivity", "tryCurrentInsertAd:" + order);
        int currentAdPosition = huoshanSkitActivity.insertedItemPosition;
        // Any existing ad is removed first regardless of its distance, so the list holds at most
        // one ad after this task.
        if (currentAdPosition != -1) {
            SkitData skitData = huoshanSkitActivity.adapter.getItem(currentAdPosition);
            if (skitData != null && skitData.viewType == 1) {
                if (!skitData.hasExposed) {
                    HuoshanAdManager.AdManagerHolder.INSTANCE.cacheAd(skitData.adObject);
                }
                com.android.tools.r8.a_2.e1(com.android.tools.r8.a_2.newStringBuilder("removeAd mAdPos:").append(huoshanSkitActivity.insertedItemPosition)
                        .append(", mLastExposePos:"), huoshanSkitActivity.currentPosition, "SKIT_HuoshanSkitActivity");
                int adPosition = huoshanSkitActivity.insertedItemPosition;
                int lastExposePosition = huoshanSkitActivity.currentPosition;
                // Keeps currentPosition on the same item after an earlier index is removed.
                if (adPosition < lastExposePosition) {
                    huoshanSkitActivity.currentPosition = lastExposePosition - 1;
                }
                huoshanSkitActivity.adapter.removeItem(adPosition);
                huoshanSkitActivity.insertedItemPosition = -1;
            }
        }
        int targetPosition = order - 1;
        HuoshanAdManager huoshanAdManager;
        AdObject adObject;
        // All conditions must hold: not ad-free, order within the last episode, unlocking needed,
        // no ad present, and an ad available. pollPageAd is evaluated last, so an ad is taken only
        // when it will be inserted.
        if (!huoshanSkitActivity.inAdFree && order <= huoshanSkitActivity.lastEpisodeOrder
                && (huoshanAdManager = HuoshanAdManager.AdManagerHolder.INSTANCE).needsPayToUnlock(order)
                && huoshanSkitActivity.insertedItemPosition == -1 && (adObject = huoshanAdManager.pollPageAd()) != null) {
            SkitData adData = new SkitData(adObject);
            huoshanSkitActivity.insertedItemPosition = targetPosition;
            com.android.tools.r8.a_2.e1(com.android.tools.r8.a_2.newStringBuilder("insertAd mAdPos:"), huoshanSkitActivity.insertedItemPosition,
                    "SKIT_HuoshanSkitActivity");
            // The ad occupies the target index itself, pushing the chosen episode to
            // targetPosition + 1.
            huoshanSkitActivity.adapter.insertItem(huoshanSkitActivity.insertedItemPosition, adData);
        } else {
            isPaid = 0;
        }
        com.android.tools.r8.a_2.N0("scrollToPosition pos:", targetPosition, "SKIT_HuoshanSkitActivity");
        huoshanSkitActivity.skitList.scrollBy(0, 0);
        huoshanSkitActivity.skitList.scrollToPosition(targetPosition);
        // The item is fetched when the delayed task runs, so after an insert it is the ad at
        // targetPosition, not the episode.
        ThreadManager.getInstance().postDelayed(() -> huoshanSkitActivity.tryPlayVideo(targetPosition, huoshanSkitActivity.adapter.getItem(targetPosition), true), 500L);
        ReportEventBean reportEventBean = this.holder.activity.buildReportEvent(order);
        reportEventBean.setIsPaid(isPaid);
        HuoshanSkitActivity.ActivityHolder activityHolder = this.holder;
        HuoshanSkitBean huoshanSkitBean = activityHolder.skitBean;
        HuoshanSkitApi.reportSkitEvent(huoshanSkitBean.skitId, huoshanSkitBean.source, order, 2, null, reportEventBean, activityHolder.activity.categoryType);
        // The extra report to the content provider is sent only when the SkitHelper source check
        // passes for the activity's skitSource.
        if (SkitHelper.isToutiaoSource(this.holder.activity.skitSource)) {
            HuoshanSkitApi.reportToCp("episodeClick", reportEventBean);
        }
    }
}
