/*
 * Lets a Weex page drive its native host page. Each method looks up the PageController registered
 * in PageControllerRegistry under the calling instance's id, then forwards a title change, an
 * exposure notice or a back-key flag. All three methods run on the UI thread and return early when
 * the module has no instance.
 */
package com.vivo.vreader.common.weex.module;

import android.text.TextUtils;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

import com.vivo.android.base.log.VivoLog;

/**
 * JS Module: GeneralModule
 * @role  weex 页面生命周期的通知
 */
public class WebGeneralModule extends WXModule {
    public static final String MODULE_NAME = "webGeneralModule";
    private static final String TAG = "WebGeneralModule";
    @JSMethod(uiThread = true)
    public void updateTitle(String title) {
        VivoLog.debug(TAG, "set title text ");
        if (mWXSDKInstance == null) {
            return;
        }
        // An empty title is dropped, so a page cannot clear its title through this call.
        if (!TextUtils.isEmpty(title)) {
            PageControllerRegistry registry = PageControllerRegistry.RegistryHolder.INSTANCE;
            String instanceId = mWXSDKInstance.getInstanceId();
            if (registry.controllers.containsKey(instanceId)) {
                PageControllerRegistry.PageController controller = registry.controllers.get(instanceId);
                if (controller != null) {
                    controller.setTitle(title);
                }
            }
        }
    }
    /**
     * The callback receives the controller's boolean, or false when no controller is registered.
     * If the module has no instance, the method returns before the callback is ever invoked.
     */
    @JSMethod(uiThread = true)
    public void updateBackFlag(int flag, JSCallback callback) {
        VivoLog.debug(TAG, "set title text ");
        WXSDKInstance mWXSDKInstance = this.mWXSDKInstance;
        if (mWXSDKInstance == null) {
            return;
        }
        PageControllerRegistry registry = PageControllerRegistry.RegistryHolder.INSTANCE;
        String instanceId = mWXSDKInstance.getInstanceId();
        PageControllerRegistry.PageController controller;
        boolean updated;
        // The assignment inside the condition reads the controller only after the key check. The
        // null test covers an entry removed between the two map reads.
        if (registry.controllers.containsKey(instanceId)
                && (controller = registry.controllers.get(instanceId)) != null) {
            updated = controller.updateBackFlag(flag);
        } else {
            updated = false;
        }
        if (callback != null) {
            callback.invoke(updated);
        }
    }
    @JSMethod(uiThread = true)
    public void weexExposure() {
        VivoLog.debug(TAG, "set title text ");
        WXSDKInstance mWXSDKInstance = this.mWXSDKInstance;
        if (mWXSDKInstance == null) {
            return;
        }
        PageControllerRegistry registry = PageControllerRegistry.RegistryHolder.INSTANCE;
        String instanceId = mWXSDKInstance.getInstanceId();
        if (registry.controllers.containsKey(instanceId)) {
            PageControllerRegistry.PageController controller = registry.controllers.get(instanceId);
            if (controller != null) {
                controller.onExposure();
            }
        }
    }
}
