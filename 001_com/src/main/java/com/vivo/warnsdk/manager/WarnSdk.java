/*
 * Provides the SDK entry point. init sets up monitoring at most once per process, and only in the
 * main process; reportBusinessInfo forwards custom events to BusinessReporter. init checks the
 * context, marks the SDK attached and compares the package name with the process name. It then
 * initializes BusinessReporter, builds the config with the application context, and calls
 * WarnSdkManager init and then start.
 */
package com.vivo.warnsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.warnsdk.business.BusinessReporter;
import com.vivo.warnsdk.utils.AppInfoUtils;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

public class WarnSdk {

    public static final String SUB_TAG = "WarnSdk";

    public static volatile WarnSdk sInstance;
    public static volatile boolean sIsAttached = false;


    public static WarnSdk getInstance() {
        if (sInstance == null) {
            synchronized (WarnSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new WarnSdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * 手动接入
     */
    public synchronized void init(Context context) {
        // Seeds the builder with the given context; the overload below swaps in the application
        // context before building.
        init(context, new WarnSdkConfig.ConfigBuilder().setAppContext(context));
    }

    /**
     * 手动接入(自定义配置)
     */
    public synchronized void init(Context context, WarnSdkConfig.ConfigBuilder configBuilder) {
        try {
            long time = System.currentTimeMillis();
            if (context == null) {
                LogX.e(SUB_TAG, "context == null");
                return;
            }
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                LogX.e(SUB_TAG, "appContext == null");
                return;
            }
            if (sIsAttached) {
                LogX.d(SUB_TAG, "already attached");
                return;
            }
            // The flag is set before the main-process check and before any step that can throw. So
            // later init calls return early even if this call stopped or failed.
            sIsAttached = true;
            LogX.d(SUB_TAG, "attach version(1.1.0.2)");
            if (!TextUtils.equals(appContext.getPackageName(), AppInfoUtils.getProcessName())) {
                // 非主进程不初始化
                return;
            }
            BusinessReporter.init(appContext);
            configBuilder.setAppContext(appContext);
            WarnSdkConfig mWarnSdkConfig = configBuilder.build();
            WarnSdkManager.getInstance().init(mWarnSdkConfig);
            // 开始采集数据
            WarnSdkManager.getInstance().start();
            time = System.currentTimeMillis() - time;
            LogX.d(SUB_TAG, "warnSDK init cost: " + time);
        } catch (Throwable e) {
            LogX.e("init failed", e);
        }
    }

    /**
     * 自定义业务埋点
     */
    public void reportBusinessInfo(String eventName, HashMap<String, String> customTags) {
        BusinessReporter.report(eventName, customTags);
    }

    public void reportBusinessInfo(String eventName, HashMap<String, String> customTags, boolean isRealTime) {
        BusinessReporter.report(eventName, customTags, isRealTime);
    }
}
