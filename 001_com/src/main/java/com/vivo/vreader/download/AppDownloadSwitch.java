/*
 * Chooses the dldStyle value for ad tracking. fillDownloadStyle writes "2" when adTrace is in the
 * cached landingPageAdSceneList and "1" otherwise. The single instance registers a change listener
 * when it is built, and that listener fills sceneList. Until a change arrives, sceneList is null
 * and every call writes "1".
 */
package com.vivo.vreader.download;

import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.config.BrowserConfigManager;

import java.util.List;
import java.util.Map;

/**
 * 用于存储和检查 sp文件 的 字段 landingPageAdSceneList
 */
public class AppDownloadSwitch
{
    /**
     * Field initialisers run before the constructor body, so this listener already exists when it
     * is registered.
     */
    public SpStore.OnSpChangeListener listener = new AppDownloadSwitchListener(this);

    /**
     * 创建一个sceneList 用于保存Config文件中的landingPageAdSceneList字段
     */
    public List<String> sceneList;

    public void fillDownloadStyle(Map<String, String> trackInfo, String adTrace)
    {
        String dldStyle;
        if ((null != this.sceneList) && (this.sceneList.contains(adTrace)))
        {
            dldStyle = "2";
        }
        else
        {
            dldStyle = "1";
        }
        trackInfo.put("dldStyle", dldStyle);
    }

    /**
     * 单例实现
     */
    public static class SingletonHolder
    {
        public static AppDownloadSwitch INSTANCE = new AppDownloadSwitch();
    }

    /**
     * Constructor.
     */
    private AppDownloadSwitch()
    {
        // 注册listener，监听 landingPageAdSceneList 变化
        BrowserConfigManager.getInstance().configSp.registerListener(
                listener, "landingPageAdSceneList");
    }

}
