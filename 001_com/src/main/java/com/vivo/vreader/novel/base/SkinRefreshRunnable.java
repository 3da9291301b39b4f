/*
 * Posted by setupSkin onto the decor view; when run, it passes its activity and a null
 * configuration to ScreenConfigManager.
 */
package com.vivo.vreader.novel.base;

import com.vivo.vreader.common.utils.ScreenConfigManager;

public class SkinRefreshRunnable implements Runnable {
    public final BaseSkinChangeableActivity activity;

    public SkinRefreshRunnable(BaseSkinChangeableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ScreenConfigManager.INSTANCE.onConfigurationChanged(activity,null);
    }
}
