/*
 * Tops up one ad group's queue when the manager reports that group loaded: it works out how many
 * ads are still missing and asks the request manager for that many. The group index selects both
 * the position list and the ad queue from the shared manager maps, and frequency acts as the
 * target size of that queue.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 广告请求类
 */
public class AdRequestTask implements AdManager.GroupListener {
    public final List positionDetails;
    public final AdManager manager;
    public final int groupIndex;
    public final int frequency;
    public AdRequestTask(AdManager manager, int groupIndex,int frequency, List details) {
        this.manager = manager;
        this.groupIndex = groupIndex;
        this.frequency = frequency;
        this.positionDetails = details;
    }

    @Override
    public void onGroupLoaded(int pendingCount) {
        // A null or empty position list for the group leaves nothing to request, so the method
        // stops before any request is made.
        if (GeneralUtils.isListNullOrEmpty(manager.positionGroups.get(this.groupIndex))) {
            return;
        }
        // A missing queue is replaced by a local empty one only so its size reads zero below; it
        // is not stored back in the manager.
        ConcurrentLinkedQueue<AdObject> adObjects = manager.adQueues.get(this.groupIndex);
        if(null == adObjects){
            adObjects = new ConcurrentLinkedQueue<>();
        }
        // Worked example: frequency 3 with 1 queued ad and 1 pending gives count 1; a full queue
        // gives zero or a negative count, which is passed on as is.
        int count = frequency - (adObjects.size() + pendingCount);
        com.android.tools.r8.a_2.e1(com.android.tools.r8.a_2.newStringBuilder("group:").append(this.groupIndex)
                .append("， frequency:").append(frequency).append(", adObjects.size():")
                .append(adObjects.size()).append(", count: "), count, "NOVEL_AdManager");
        List<PositionDetail> positionDetails = manager.positionGroups.get(this.groupIndex);
        AdRequestManager.getManager(manager.managerType).requestAds(count, this.groupIndex, manager.managerType, 0, positionDetails,
            manager.new AdLoadListener(
                this.positionDetails.size(), this.groupIndex, false));
    }
}
