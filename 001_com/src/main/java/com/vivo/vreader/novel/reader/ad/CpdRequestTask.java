/*
 * A Runnable that submits one CPD request through an ad request manager. It uses the ad count of
 * the first config in the list and passes along the index, group and load callback it was built
 * with.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.reader.ad.model.CpdConfig;

import java.util.List;

public class CpdRequestTask implements Runnable {
    public final List cpdConfigs;
    public final int index;
    public final int group;
    public final AdManager.AdLoadListener callback;
    public final AdRequestManager requestManager;

    public CpdRequestTask(
            AdRequestManager adRequestManager,
            List cpdConfigs,
            int index,
            int group,
            AdManager.AdLoadListener callback
    ) {
        this.requestManager = adRequestManager;
        this.cpdConfigs = cpdConfigs;
        this.index = index;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void run() {
        VivoLog.info("NOVEL_AdRequestManager", "requestCpdAd");
        // With an empty list nothing is submitted, and this method never invokes the callback.
        if (CommonUtils.isListEmpty(cpdConfigs)) {
            return;
        }
        // Only the first config is read; any later entries are ignored.
        AdRequestManager.submitRequest(requestManager, index, null, group, callback,
                ((CpdConfig) cpdConfigs.get(0)).getNumber(), true);
    }
}
