/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): an engine that runs
 * JS bundles is not rebuilt here. It keeps the members the app calls; a page "renders" as an empty
 * view once its bundle was fetched through the app's own IWXHttpAdapter.
 */
package org.apache.weex.ui.component;

import android.content.Context;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mData = basicComponentData;
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Makes the host view, as the engine does when the component is laid out. */
    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
            if (mHost != null) {
                onHostViewInitialized(mHost);
            }
        }
    }

    protected void onHostViewInitialized(T host) {
    }

    public void updateAttrs(Map<String, Object> attrs) {
    }

    /** The attributes the page gave the component; an empty map when it gave none. */
    public Map<String, Object> getAttrs() {
        return mData != null && mData.attrs != null ? mData.attrs : new java.util.HashMap<>();
    }

    /** Events go to the page's JS; no JS runs here, so there is no one to tell. */
    public void fireEvent(String type, Map<String, Object> params) {
    }

    public T getHostView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mData == null ? null : mData.mRef;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
    }
}
