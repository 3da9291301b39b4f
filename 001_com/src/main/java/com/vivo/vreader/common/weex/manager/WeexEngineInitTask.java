/*
 * Initializes the Weex SDK after setting its screen size, timeouts and statistics listener, then
 * registers its modules. The steps run in a fixed order. Custom device options and framework
 * timeouts go into WXEnvironment first, and the shared statistics proxy gets one SDK listener. The
 * engine is then initialized with the image, HTTP, drawable and APM adapters. Only after that are
 * the built-in modules and any extra modules from the builder registered.
 */
package com.vivo.vreader.common.weex.manager;

import android.app.Application;
import android.os.Build;

import com.alibaba.android.bindingx.plugin.weex.WXBindingXModule;
import com.alibaba.android.bindingx.plugin.weex.WXExpressionBindingModule;
import com.android.tools.r8.a_2;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.weex.adapter.ApmGeneratorAdapter;
import com.vivo.vreader.common.weex.adapter.HttpAdapter;
import com.vivo.vreader.common.weex.adapter.ImageAdapter;
import com.vivo.vreader.common.weex.adapter.ImageDrawableLoader;
import com.vivo.vreader.common.weex.module.CustomNavigatorModule;
import com.vivo.vreader.common.weex.module.LogModule;
import com.vivo.vreader.common.weex.module.WebGeneralModule;

import org.apache.weex.InitConfig;
import org.apache.weex.WXEnvironment;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKManager;

public final class WeexEngineInitTask implements Runnable {

    /**
     * Framework init timeout; zero or below picks an Android-version default in run.
     */
    public final int timeOut;
    /**
     * Framework reinit timeout; zero or below becomes 5.
     */
    public final int reinitTimeOut;
    /**
     * Optional extra modules; null registers only the built-in ones.
     */
    public final WeexModuleRegistry.ModuleRegistryBuilder moduleRegistry;

    public WeexEngineInitTask(int timeOut, int reinitTimeOut, WeexModuleRegistry.ModuleRegistryBuilder moduleRegistry) {
        this.timeOut = timeOut;
        this.reinitTimeOut = reinitTimeOut;
        this.moduleRegistry = moduleRegistry;
    }

    @Override
    public final void run() {
        int timeOut = this.timeOut;
        int reinitTimeOut = this.reinitTimeOut;
        WeexModuleRegistry.ModuleRegistryBuilder moduleRegistry = this.moduleRegistry;
        ScreenConfigManager screenConfig = ScreenConfigManager.INSTANCE;
        // Screen info is loaded lazily; a width of zero or below means it has not been read yet.
        if (screenConfig.screenWidth <= 0) {
            screenConfig.initScreenInfo(AdSdkUtils.getCoreContext());
        }
        ScreenConfigManager currentScreenConfig = ScreenConfigManager.INSTANCE;
        int screenWidth = currentScreenConfig.screenWidth;
        int screenHeight = currentScreenConfig.screenHeight;
        // Width and height are sorted so the options do not depend on orientation: a 2400x1080
        // landscape screen still gives deviceWidth 1080 and deviceHeight 2400.
        WXEnvironment.addCustomOptions("deviceWidth", String.valueOf(Math.min(screenWidth, screenHeight)));
        WXEnvironment.addCustomOptions("deviceHeight", String.valueOf(Math.max(screenWidth, screenHeight)));
        VivoLog.debug("WeexEngineInit",
                "WeexEngineInit deviceWidth:" + screenWidth + " deviceHeight:" + screenHeight + " customDeviceWidth:"
                + WXEnvironment.getCustomOptions("deviceWidth") + " customDeviceHeight:"
                + WXEnvironment.getCustomOptions("deviceHeight"));
        // Example: a timeout of 0 becomes 2 on SDK level 26 and 1 on level 30; a positive timeout
        // is used as given.
        if (timeOut <= 0) {
            // Android 7.0 - 8.1 get a longer default framework init timeout
            switch (Build.VERSION.SDK_INT) {
                case 24:
                case 25:
                case 26:
                case 27:
                    timeOut = 2;
                    break;
                default:
                    timeOut = 1;
                    break;
            }
        }
        WXEnvironment.sSDKInitFrameWorkTimeOut = timeOut;
        WXEnvironment.sSDKInitFrameWorkReinitTimeOut = reinitTimeOut <= 0 ? 5 : reinitTimeOut;
        // The enabled flag keeps the SDK from getting a second forwarding listener when this task
        // runs again.
        WeexStatisticsListenerProxy proxy = WeexStatisticsListenerProxy.Holder.instance;
        if (!proxy.enabled) {
            WXSDKManager.getInstance().registerStatisticsListener(new WeexStatisticsListener(proxy));
            proxy.enabled = true;
        }
        InitConfig config = new InitConfig.Builder().setImgAdapter(new ImageAdapter())
                .setHttpAdapter(new HttpAdapter())
                .setDrawableLoader(new ImageDrawableLoader())
                .setApmGenerater(new ApmGeneratorAdapter()).build();
        // Requires the core context to be the Application instance, since it is cast without a
        // check.
        WXSDKEngine.initialize((Application) AdSdkUtils.getCoreContext(), config);
        // One try covers every registration, so the first exception skips all modules after it,
        // including the builder's extra ones.
        try {
            WXSDKEngine.registerModule("expressionBinding", WXExpressionBindingModule.class);
            WXSDKEngine.registerModule("binding", WXBindingXModule.class);
            WXSDKEngine.registerModule("bindingx", WXBindingXModule.class);
            WXSDKEngine.registerModule("logModule", LogModule.class);
            WXSDKEngine.registerModule("customNavigatorModule", CustomNavigatorModule.class);
            WXSDKEngine.registerModule("webGeneralModule", WebGeneralModule.class);
            if (moduleRegistry != null) {
                // Extra modules register in the order they were added, after the built-in names.
                for (WeexModuleRegistry.ModuleEntry entry : moduleRegistry.entries) {
                    WXSDKEngine.registerModule(entry.name, entry.moduleClass);
                }
            }
        } catch (Exception e) {
            VivoLog.error("WeexEngineInit", e.getMessage());
        }
        a_2.e1(a_2.newStringBuilder("intTime: ")
                .append(WXEnvironment.sSDKInitFrameWorkTimeOut).append(" ,"),
                WXEnvironment.sSDKInitFrameWorkReinitTimeOut, "WeexEngineInit");
    }
}
