/*
 * Reloads AppDownloadSwitch.sceneList from the config manager whenever the landingPageAdSceneList
 * key changes, and ignores other keys. On the main thread the read is posted to a background
 * thread through SceneListLoader. Otherwise it runs on the calling thread. In both cases a
 * non-null list is written to the debug log.
 */
package com.vivo.vreader.download;

import android.os.Looper;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.config.BrowserConfigManager;

/**
 * 监听 landingPageAdSceneList 配置变化
 */
public final class AppDownloadSwitchListener implements SpStore.OnSpChangeListener
{
    public final AppDownloadSwitch config;

    /**
     * 回调不一定在主线程
     * @param key 修改的字段
     */
    @Override
    public final void onSpChanged(String key)
    {
        if (TextUtils.equals("landingPageAdSceneList", key))
        {
            // Comparing loopers tells whether this is the main thread, so the config read is kept
            // off it.
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                // 刷新到工作线程
                ThreadManager.getInstance().runOnBackground(new SceneListLoader(config));
            }
            else
            {
                // 先持有值
                config.sceneList = BrowserConfigManager.getInstance().getConfigList(
                        "landingPageAdSceneList", String.class);
                if (null != config.sceneList)
                {
                    VivoLog.debug("AppDownloadSwitchManager", config.sceneList.toString());
                }
            }
        }
    }

    /**
     * Constructor.
     * @param config Config object to be observed.
     */
    public AppDownloadSwitchListener(AppDownloadSwitch config)
    {
        this.config = config;
    }

}
