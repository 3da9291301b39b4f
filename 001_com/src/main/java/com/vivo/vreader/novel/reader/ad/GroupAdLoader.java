/*
 * Receives a group's outstanding request count and tops up that group's ads. It asks the request
 * manager for enough CPC ads to reach the configured frequency. When the group has CPD configs and
 * the manager holds fewer than two CPD ads, it also posts a CPD request to the request manager's
 * handler.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.ad.model.CpdConfig;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GroupAdLoader implements AdManager.GroupListener {
    public final AdManager manager;
    public final Integer group;
    public final int frequency;
    public final int count;
    public final List positions;

    public GroupAdLoader(
            AdManager adManager,
            Integer group,
            int frequency,
            int count,
            List positions
    ) {
        this.manager = adManager;
        this.group = group;
        this.frequency = frequency;
        this.count = count;
        this.positions = positions;
    }

    @Override
    public void onGroupLoaded(int value) {
        if (!GeneralUtils.isListNullOrEmpty(manager.positionGroups.get(group))) {

            ConcurrentLinkedQueue<AdObject> adObjects = manager.adQueues.get(group);
            if (adObjects == null) {
                adObjects = new ConcurrentLinkedQueue<>();
            }
            // Example: frequency 5, 2 ads queued and value 1 give count 2. The result can be zero
            // or negative, and requestAds receives it unchanged.
            int count = frequency - (adObjects.size() + value);
            VivoLog.info("NOVEL_AdManager", "group:" + group + "， "
                    + "frequency:" + frequency + ", adObjects.size():"
                    + adObjects.size() + ", count: " + count);
            List<PositionDetail> positionDetails = manager.positionGroups.get(group);
            // The field this.count is passed separately from the computed local count.
            AdRequestManager.getManager(manager.managerType).requestAds(count, group,
                    manager.managerType, this.count, positionDetails,
                    this.manager.new AdLoadListener(positions.size(), group, false));
        }
        // CPD is requested only when the manager's CPD ad list is empty or holds a single entry.
        if (!GeneralUtils.isListNullOrEmpty(manager.cpdConfigs.get(group)) && (
                GeneralUtils.isListNullOrEmpty(manager.cpdAds) || manager.cpdAds.size() < 2)) {
            VivoLog.info("NOVEL_AdManager", "cpdAdObjectList, group:" + group + "， "
                    + "frequency:" + frequency);
            List<CpdConfig> list = manager.cpdConfigs.get(group);
            AdRequestManager requestManager = AdRequestManager.getManager(manager.managerType);
            int managerType = manager.managerType;
            AdManager.AdLoadListener listener =
                    manager.new AdLoadListener(positions.size(), group, true);
            // 在线程中请求 CPD 广告
            ThreadHandlerManager.getInstance().postToHandler(
                    new CpdRequestTask(requestManager, list, -1, managerType, listener),
                    requestManager.tag);
        }
    }
}
