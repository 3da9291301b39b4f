/*
 * Background task that reads landingPageAdSceneList from the config manager into the given
 * AppDownloadSwitch, replacing its sceneList (possibly with null), and logs the list when present.
 */
package com.vivo.vreader.download;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.config.BrowserConfigManager;

public class SceneListLoader implements Runnable
{
    public final AppDownloadSwitch appSwitch;

    @Override
    public void run()
    {
        appSwitch.sceneList = BrowserConfigManager.getInstance().getConfigList(
                "landingPageAdSceneList", String.class);
        if (null != appSwitch.sceneList)
        {
            VivoLog.debug("AppDownloadSwitchManager", appSwitch.sceneList.toString());
        }
    }

    public SceneListLoader(AppDownloadSwitch appSwitch)
    {
        this.appSwitch = appSwitch;
    }
};
