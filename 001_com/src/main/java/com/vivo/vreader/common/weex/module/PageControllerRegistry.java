/*
 * A process-wide singleton map from Weex instance id to the page controller that WebGeneralModule
 * calls to set the title, report exposure and update the back-key flag.
 */
package com.vivo.vreader.common.weex.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * weex 页面控制注册
 */
public class PageControllerRegistry {
    public interface PageController {
        void setTitle(String title);

        void onExposure();

        // 更新返回键处理标记
        boolean updateBackFlag(int state);
    }

    public Map<String, PageController> controllers = new ConcurrentHashMap<>();

    public static class RegistryHolder {
        public static final PageControllerRegistry INSTANCE =
                new PageControllerRegistry();
    }
}
