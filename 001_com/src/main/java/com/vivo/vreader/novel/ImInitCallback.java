/*
 * Initialization callback that starts the novel cold-start flow through NovelUtils.startColdStart
 * once encrypted IM initialization reports completion. It does so whether the success flag is true
 * or false.
 */
package com.vivo.vreader.novel;

import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.novel.utils.NovelUtils;

public final class ImInitCallback implements AppConfig.InitListener {
    public final NovelTransitActivity novelTransitActivity;

    public ImInitCallback(NovelTransitActivity novelTransitActivity) {
        this.novelTransitActivity = novelTransitActivity;
    }

    @Override
    public final void onInitComplete(boolean success) {
        NovelUtils.startColdStart();
    }
}
