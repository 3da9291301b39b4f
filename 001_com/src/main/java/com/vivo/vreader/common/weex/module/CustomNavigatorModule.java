/*
 * Exposes a push call to Weex scripts that forwards a navigation parameter to the handler
 * registered in NavigatorRegistry under the calling instance's id, then reports the outcome back
 * through the JS callback.
 */
package com.vivo.vreader.common.weex.module;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

import com.vivo.android.base.log.VivoLog;

/**
 * JS Module: CustomNavigator
 * @role  实现weex-navigator内跳转
 */
public class CustomNavigatorModule extends WXModule {
    public static final String MODULE_NAME = "customNavigatorModule";
    private static final String TAG = "CustomNavigatorModule";
    /**
     * Runs on the UI thread. The result stays false when param is empty, when the module has no
     * instance, or when no handler is registered for the id. If a callback is given, it is always
     * invoked with a map whose value key holds that boolean.
     */
    @JSMethod(uiThread = true)
    public void push(String param, JSCallback callback) {
        VivoLog.debug(TAG, "push, param: " + param);
        boolean push = false;
        if (!TextUtils.isEmpty(param)) {
            WXSDKInstance mWXSDKInstance = this.mWXSDKInstance;
            if (mWXSDKInstance != null) {
                NavigatorRegistry registry = NavigatorRegistry.NavigatorHolder.INSTANCE;
                String instanceId = mWXSDKInstance.getInstanceId();
                if (registry.handlers.containsKey(instanceId)) {
                    NavigatorRegistry.PushHandler handler = registry.handlers.get(instanceId);
                    if (handler != null) {
                        push = handler.push(param);
                    }
                }
            }
        }
        if (callback != null) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("value", push);
            callback.invoke(resultMap);
        }
    }
}
