package org.apache.weex.ui.component;

import android.content.Context;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData data;
    private T hostView;
    /** The events fired, with their last parameters. */
    public final Map<String, Map<String, Object>> firedEvents = new HashMap<>();

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        this(instance, parent, 0, data);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData data) {
        this.instance = instance;
        this.parent = parent;
        this.data = data == null ? new BasicComponentData() : data;
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    public void createView() {
        if (hostView == null && getContext() != null) {
            hostView = initComponentHostView(getContext());
            if (hostView != null) {
                onHostViewInitialized(hostView);
            }
        }
    }

    protected void onHostViewInitialized(T host) {
    }

    public void updateAttrs(Map<String, Object> attrs) {
        if (attrs != null) {
            data.attrs.putAll(attrs);
        }
    }

    public Map<String, Object> getAttrs() {
        return data.attrs;
    }

    public T getHostView() {
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public WXVContainer getParent() {
        return parent;
    }

    public Context getContext() {
        return instance == null ? null : instance.getContext();
    }

    public void fireEvent(String type, Map<String, Object> params) {
        firedEvents.put(type, params);
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        hostView = null;
    }
}
