/*
 * Weex module for page calls about the native title bar and back control. Each method looks up the
 * WebGeneralManager listener registered under the calling instance's id and casts it to
 * WeexCommonPresenter.Navigator to reach the presenter. It then acts on the presenter's nav bar or
 * back flag. A missing instance or listener makes the call do nothing.
 */
package com.vivo.browser.base.weex.module;

import android.text.TextUtils;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.base.weex.common.WeexCommonPresenter;
import com.vivo.browser.base.weex.common.WeexNavBar;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WebGeneralModule extends WXModule {
    public static final String TAG = "WebGeneralModule";
    public static final String MODULE_NAME = "webGeneralModule";

    @JSMethod(uiThread = true)
    public void updateTitle(String value) {
        LogUtils.d(TAG, "set title text ");
        // Empty titles are ignored, so a page cannot clear the title through this call.
        if (mWXSDKInstance == null || TextUtils.isEmpty(value)) {
            return;
        }
        WebGeneralManager manager = WebGeneralManager.Holder.INSTANCE;
        String instanceId = mWXSDKInstance.getInstanceId();
        if (!manager.listeners.containsKey(instanceId)) {
            return;
        }
        WebGeneralManager.Listener listener = manager.listeners.get(instanceId);
        if (listener == null) {
            return;
        }
        WeexNavBar navBar = ((WeexCommonPresenter.Navigator) listener).getPresenter().navBar;
        if (navBar != null) {
            navBar.setTitleText(value);
        }
    }

    // 返回按钮控制
    @JSMethod(uiThread = true)
    public void updateBackFlag(int flag, JSCallback callback) {
        LogUtils.d(TAG, "set title text ");
        WXSDKInstance instance = mWXSDKInstance;
        // With no instance the method returns before the callback, so the page gets no answer;
        // otherwise the callback always receives a boolean.
        if (instance == null) {
            return;
        }
        boolean succeeded = false;

        WebGeneralManager manager = WebGeneralManager.Holder.INSTANCE;
        String instanceId = instance.getInstanceId();
        if (manager.listeners.containsKey(instanceId)) {
            WebGeneralManager.Listener listener = manager.listeners.get(instanceId);
            if (listener != null) {
                WeexCommonPresenter commonPresenter = ((WeexCommonPresenter.Navigator) listener).getPresenter();
                // Flag 0 passes true to setBackFlag and any other value passes false; for example,
                // 1 and -1 both give false.
                WeexCommonPresenter.setBackFlag(commonPresenter, flag == 0);
                // True means a presenter was found and given the flag, not that the flag changed.
                succeeded = true;
            }
        }

        if (callback != null) {
            callback.invoke(succeeded);
        }
    }

    @JSMethod(uiThread = true)
    public void weexExposure() {
        LogUtils.d(TAG, "set title text ");
        WXSDKInstance instance = mWXSDKInstance;
        if (instance == null) {
            return;
        }
        WebGeneralManager manager = WebGeneralManager.Holder.INSTANCE;
        String instanceId = instance.getInstanceId();
        if (!manager.listeners.containsKey(instanceId)) {
            return;
        }
        WebGeneralManager.Listener listener = manager.listeners.get(instanceId);
        if (listener == null) {
            return;
        }
        // As in updateTitle, the exposure goes to the presenter's nav bar only when one exists.
        WeexNavBar navBar = ((WeexCommonPresenter.Navigator) listener).getPresenter().navBar;
        if (navBar != null) {
            navBar.weexExposure();
        }
    }
}
