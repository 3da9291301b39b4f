/*
 * Weex module that lets a page ask its host to push a new URL. The call finds the PushHandler
 * registered in CustomNavigatorManager under the calling instance's id, and the handler's result
 * goes back to JavaScript.
 */
package com.vivo.browser.base.weex.module;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

import com.vivo.android.base.log.LogUtils;

public class CustomNavigatorModule extends WXModule {
    public static final String TAG = "CustomNavigatorModule";
    public static final String MODULE_NAME = "customNavigatorModule";

    @JSMethod(uiThread = true)
    public void push(String url, JSCallback callback) {
        LogUtils.d(TAG, "push, param: " + url);

        // Stays false for an empty URL, a missing instance or no registered handler, so the
        // callback still reports failure, as value false.
        boolean succeeded = false;
        if (!TextUtils.isEmpty(url) && mWXSDKInstance != null) {
            CustomNavigatorManager manager = CustomNavigatorManager.Holder.INSTANCE;
            String instanceId = mWXSDKInstance.getInstanceId();
            if (manager.navigators.containsKey(instanceId)) {
                CustomNavigatorManager.PushHandler handler = manager.navigators.get(instanceId);
                if (handler != null) {
                    succeeded = handler.push(url);
                }
            }
        }

        if (callback != null) {
            Map<String, Object> currentPage = new HashMap<>();
            currentPage.put("value", succeeded);
            callback.invoke(currentPage);
        }
    }
}
